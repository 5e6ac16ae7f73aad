package sk.minotra.gui.impl;

/**
 * Help renderer: MenuController only sets its background colour; it draws nothing.
 */
public class DefaultHelpRenderer {

    private int backgroundColor = -1;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
