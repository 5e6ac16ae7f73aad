package sk.minotra.gui.impl;

/**
 * Draws a dialog the way the container renderer draws a container.
 */
public class DefaultDialogRenderer extends DefaultContainerRenderer {
}
