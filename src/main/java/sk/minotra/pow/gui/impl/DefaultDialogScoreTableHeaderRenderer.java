/*
 * Renders the score-table header. Painting and inner bounds are delegated to a
 * DefaultHeaderRenderer, and the component also gets two button renderers for its arrows.
 * getMinBounds combines the caption's size with the left arrow's to leave room for an arrow at
 * each end.
 */
package sk.minotra.pow.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;

/**
 * Renderer of the score-table header: paints the caption through its DefaultHeaderRenderer and
 * holds the renderers of the two arrows.
 */
public class DefaultDialogScoreTableHeaderRenderer implements Renderer {

    private DefaultHeaderRenderer headerRenderer = new DefaultHeaderRenderer();

    private DefaultButtonRenderer arrowLeftRenderer = new DefaultButtonRenderer();

    private DefaultButtonRenderer arrowRightRenderer = new DefaultButtonRenderer();

    public Renderer getHeaderRenderer() {
        return headerRenderer;
    }

    public Renderer getArrowLeftRenderer() {
        return arrowLeftRenderer;
    }

    public Renderer getArrowRightRenderer() {
        return arrowRightRenderer;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        headerRenderer.paint(g, bounds, component);
    }

    public Rectangle getInnerBounds(Component component) {
        return headerRenderer.getInnerBounds(component);
    }

    /**
     * High enough for the caption and for the left arrow (the header's first child).
     */
    public Rectangle getMinBounds(Component component) {
        Rectangle caption = headerRenderer.getMinBounds(component);
        // The component must be a Container whose first child is the left arrow, which
        // IDialogScoreTableHeader ensures by adding it first.
        Component arrow = ((Container) component).getFirst();
        Rectangle arrowMin = arrowLeftRenderer.getMinBounds(arrow);
        // Both ends are sized like the left arrow. A caption of 60 x 12 and an arrow of 16 x 20
        // give 92 x 20.
        return new Rectangle(0, 0, caption.width + 2 * arrowMin.width,
            Math.max(caption.height, arrowMin.height));
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
