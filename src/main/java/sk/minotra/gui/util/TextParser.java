package sk.minotra.gui.util;

import java.util.Vector;

import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Breaks a text into word components laid out line by line inside a rectangle. The first renderer
 * added draws every word.
 */
public class TextParser {

    private int textSpaceWidth;

    private Renderer renderer;

    public void setTextSpaceWidth(int width) {
        textSpaceWidth = width;
    }

    public void addRenderer(String name, Renderer renderer) {
        if (this.renderer == null) {
            this.renderer = renderer;
        }
    }

    /**
     * One IImage per space-separated word, sized by the renderer's min bounds, placed from the
     * rectangle's top-left and wrapped at its width; a word wider than the line stands alone on
     * its line.
     */
    public Vector prepareComponents(String text, Rectangle r) {
        Vector words = new Vector();
        int x = r.x;
        int y = r.y;
        int lineHeight = 0;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                IImage word = new IImage(renderer, false);
                word.setImage(text.substring(start, end));
                Rectangle size = renderer.getMinBounds(word);
                if (x > r.x && x + size.width > r.getRight()) {
                    x = r.x;
                    y += lineHeight;
                }
                word.setBounds(new Rectangle(x, y, size.width, size.height));
                x += size.width + textSpaceWidth;
                lineHeight = size.height;
                words.addElement(word);
            }
            start = end + 1;
        }
        return words;
    }
}
