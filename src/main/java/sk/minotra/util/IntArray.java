package sk.minotra.util;

/**
 * Helpers for int arrays.
 */
public class IntArray {

    /**
     * First index holding the value, or -1 when no element holds it.
     */
    public static int getIndexOfValue(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
