package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws an ITextEdit's text in white, left aligned after the margin, inside a 3 x 1 skin (left
 * cap, middle tiled across, right cap, at the top of the bounds): the keyboard's input line.
 */
public class DefaultTextEditRenderer implements Renderer {

    private Font font;

    private int horizontalMargin;

    private Sprite skin;

    public DefaultTextEditRenderer(Font font) {
        this.font = font;
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    public void setSkin(Sprite skin) {
        this.skin = skin;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        Rectangle b = component.getBounds();
        int cap = 0;
        if (skin != null) {
            cap = skin.getWidth();
            DefaultButtonRenderer.paintSkin(g, skin, b, bounds);
        }
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(((ITextEdit) component).getString(), b.x + cap + horizontalMargin,
            b.y + (b.height - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
    }

    public Rectangle getInnerBounds(Component component) {
        Rectangle b = component.getBounds();
        int cap = (skin != null) ? skin.getWidth() : 0;
        return new Rectangle(b.x + cap, b.y, b.width - 2 * cap, b.height);
    }

    /**
     * Height: the font's, at least the skin frame's; width: the text plus margins and caps.
     */
    public Rectangle getMinBounds(Component component) {
        int width = font.stringWidth(((ITextEdit) component).getString()) + 2 * horizontalMargin;
        int height = font.getHeight();
        if (skin != null) {
            width += 2 * skin.getWidth();
            height = Math.max(height, skin.getHeight());
        }
        return new Rectangle(0, 0, width, height);
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
