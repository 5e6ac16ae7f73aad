package sk.minotra.gui;

/**
 * Optional layout helper a Container may hold.
 */
public interface BoundsManager {
}
