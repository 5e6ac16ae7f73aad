/*
 * Paints a text field as an optional filled box, a border made of borderSize nested one-pixel
 * rectangles, and its string, and reports the border as padding. The fill colour depends on focus,
 * and either colour can be -1 to skip the fill in that state. getInnerBounds removes only the
 * border. getMinBounds also adds the margins, so the inner area it implies is wider than the text
 * by 2 * horizontalMargin.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws an ITextEdit as a filled box with a border and its text left aligned after the margin
 * (the name field).
 */
public class DefaultTextEditRendererWithBorder implements Renderer {

    private Font font;

    private int backgroundColor = -1;

    /**
     * Used instead of backgroundColor while the component has focus; -1 means no fill.
     */
    private int backgroundColorFocused = -1;

    private int borderColor;

    private int borderSize;

    private int textColor;

    private int horizontalMargin;

    public DefaultTextEditRendererWithBorder(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    /** -1: no background. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBackgroundColorFocused(int color) {
        backgroundColorFocused = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderSize(int size) {
        borderSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        Rectangle b = component.getBounds();
        int color = component.hasFocus() ? backgroundColorFocused : backgroundColor;
        if (color != -1) {
            g.setColor(color);
            g.fillRect(b.x, b.y, b.width, b.height);
        }
        g.setColor(borderColor);
        for (int i = 0; i < borderSize; i++) {
            // Each pass draws one ring inset by i. drawRect covers width + 1 pixels, so width - 1
            // fills exactly b.width. With width 50 and borderSize 2, the rings are 49 wide at b.x
            // and 47 wide at b.x + 1.
            g.drawRect(b.x + i, b.y + i, b.width - 1 - 2 * i, b.height - 1 - 2 * i);
        }
        g.setFont(font);
        g.setColor(textColor);
        // Text starts past the border and margin and is centred vertically in the whole box.
        g.drawString(((ITextEdit) component).getString(), b.x + borderSize + horizontalMargin,
            b.y + (b.height - font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
    }

    public Rectangle getInnerBounds(Component component) {
        Rectangle b = component.getBounds();
        return new Rectangle(b.x + borderSize, b.y + borderSize, b.width - 2 * borderSize,
            b.height - 2 * borderSize);
    }

    /**
     * The text plus margins and border.
     */
    public Rectangle getMinBounds(Component component) {
        // For text 40 wide, a margin of 3 and a border of 2, the minimum width is 40 + 2 * (3 + 2)
        // = 50.
        return new Rectangle(0, 0,
            font.stringWidth(((ITextEdit) component).getString()) + 2 * (horizontalMargin + borderSize),
            font.getHeight() + 2 * borderSize);
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
