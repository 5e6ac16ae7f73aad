package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a component and tells the layout its padding and size.
 */
public interface Renderer {

    public void paint(Graphics g, Rectangle bounds, Component component);

    /** Area left for the content or the children: the bounds less the renderer's padding. */
    public Rectangle getInnerBounds(Component component);

    /** Smallest size that fits the content (or, for containers, the padding alone). */
    public Rectangle getMinBounds(Component component);

    /** Steps of the show / hide animation; 1 or less means none. */
    public short getAnimationLength(short animationType, Component component);
}
