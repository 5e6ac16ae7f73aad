/*
 * Gives the on-screen keyboard a plain black fill with no padding and no animation. The keyboard
 * reads the key and input-line renderers in its constructor, so they are set before it is built.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Renderer of the on-screen keyboard: a black background; holds the renderers of the keys and of
 * the input line.
 */
public class DefaultVirtualKeyboardRenderer implements Renderer {

    private Renderer buttonRenderer;

    private Renderer textEditRenderer;

    public void setButtonRenderer(Renderer renderer) {
        buttonRenderer = renderer;
    }

    public Renderer getButtonRenderer() {
        return buttonRenderer;
    }

    public void setTextEditRenderer(Renderer renderer) {
        textEditRenderer = renderer;
    }

    public Renderer getTextEditRenderer() {
        return textEditRenderer;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        // The clip and fill cover only the area being repainted, not the whole component.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(0x000000);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public Rectangle getInnerBounds(Component component) {
        // No padding: the inner area is the component's own bounds.
        return component.getBounds();
    }

    public Rectangle getMinBounds(Component component) {
        return new Rectangle(0, 0, 0, 0);
    }

    public short getAnimationLength(short animationType, Component component) {
        // Per Renderer, 1 means no show / hide animation.
        return 1;
    }
}
