package sk.minotra.gui.util;

/**
 * Text formatter: only constructed by MenuController, which keeps it in a field nothing reads.
 */
public class TextFormater {
}
