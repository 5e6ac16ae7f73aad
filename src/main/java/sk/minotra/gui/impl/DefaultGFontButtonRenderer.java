package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Rectangle;
import sk.minotra.gui.util.GFont;

/**
 * The button renderer with Strings measured and drawn in a bitmap font (the focused one when the
 * button has the focus and it was set). Without a GFont the system font is used.
 */
public class DefaultGFontButtonRenderer extends DefaultButtonRenderer {

    private GFont gFont;

    private GFont gFontFocused;

    public void setGFont(GFont gFont) {
        this.gFont = gFont;
    }

    public void setGFontFocused(GFont gFont) {
        gFontFocused = gFont;
    }

    public GFont getGFont() {
        return gFont;
    }

    protected void paintString(Graphics g, String text, Rectangle b, boolean focused) {
        GFont font = (focused && gFontFocused != null) ? gFontFocused : gFont;
        if (font == null) {
            super.paintString(g, text, b, focused);
            return;
        }
        char[] chars = text.toCharArray();
        font.drawChars(g, chars, b.x + (b.width - font.stringWidth(chars)) / 2,
            b.y + (b.height - font.getHeight()) / 2);
    }

    protected int stringWidth(String text) {
        return (gFont != null) ? gFont.stringWidth(text.toCharArray()) : super.stringWidth(text);
    }

    protected int stringHeight() {
        return (gFont != null) ? gFont.getHeight() : super.stringHeight();
    }
}
