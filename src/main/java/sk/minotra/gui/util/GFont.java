package sk.minotra.gui.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: every glyph sits in one horizontal strip, glyph i starting at the sum of the widths
 * before it. Characters are looked up exactly as given (no case folding).
 */
public class GFont {

    private Image image;

    private char[] chars;

    private short[] widths;

    /** x of each glyph in the strip. */
    private int[] offsets;

    /** Pixels between two glyphs. */
    private int gap;

    /** Advance of a character the table lacks; nothing is drawn for it. */
    private int missingWidth;

    public GFont(Image image, char[] chars, short[] widths, int gap, int missingWidth) {
        this.image = image;
        this.chars = chars;
        this.widths = widths;
        this.gap = gap;
        this.missingWidth = missingWidth;
        offsets = new int[widths.length];
        for (int i = 1; i < widths.length; i++) {
            offsets[i] = offsets[i - 1] + widths[i - 1];
        }
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int stringWidth(char[] text) {
        int width = 0;
        for (int i = 0; i < text.length; i++) {
            width += charWidth(indexOf(text[i])) + ((i > 0) ? gap : 0);
        }
        return width;
    }

    /**
     * Draws the text with its top-left corner at x, y, within the current clip.
     */
    public void drawChars(Graphics g, char[] text, int x, int y) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int height = image.getHeight();
        for (int i = 0; i < text.length; i++) {
            int index = indexOf(text[i]);
            if (index >= 0) {
                // Only the glyph's cell of the strip shows through the clip.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.clipRect(x, y, widths[index], height);
                g.drawImage(image, x - offsets[index], y, Graphics.LEFT | Graphics.TOP);
            }
            x += charWidth(index) + gap;
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private int indexOf(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private int charWidth(int index) {
        return (index >= 0) ? widths[index] : missingWidth;
    }
}
