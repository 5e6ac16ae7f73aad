/*
 * Checks two layout pieces with no device screen: GFont's summed widths and TextParser's word
 * placement. A stub renderer sizes each word at 10 pixels per character and 15 high, so every
 * expected position can be worked out by hand.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.TextParser;

/** Bitmap font widths and word wrapping that the text screens are laid out with (jobs 3, 13). */
public class TextLayoutTest {

    @Test
    public void fontWidthsAddTheGapAndTheWidthOfMissingCharacters() {
        GFont font = new GFont(null, new char[] {'A', 'B'}, new short[] {4, 6}, 1, 5);
        // Widths add with one gap between characters: A 4 + gap 1 + B 6 = 11. '?' is not in the
        // font, so it takes the fallback width 5.
        assertEquals(4 + 1 + 6, font.stringWidth("AB".toCharArray()));
        assertEquals(4 + 1 + 5, font.stringWidth("A?".toCharArray()));
    }

    @Test
    public void wordsWrapAtTheWidthOneLineHeightApart() {
        TextParser parser = new TextParser();
        parser.setTextSpaceWidth(10);
        parser.addRenderer("r1", new Renderer() {
            public void paint(Graphics g, Rectangle bounds, Component component) {
            }

            public Rectangle getInnerBounds(Component component) {
                return component.getBounds();
            }

            public Rectangle getMinBounds(Component component) {
                // The word's text is held as the component's image, so its length sets the width.
                return new Rectangle(0, 0, 10 * ((String) ((IImage) component).getImage()).length(), 15);
            }

            public short getAnimationLength(short animationType, Component component) {
                return 1;
            }
        });
        // In a 100-wide box at x 5, AB (20 wide) sits at 5 and CDE at 5 + 20 + 10 = 35.
        // FGHIJKLMNOP (110) does not fit and drops to y 7 + 15 = 22. Q goes down one more line, to
        // y 37.
        Vector words = parser.prepareComponents("AB CDE FGHIJKLMNOP Q", new Rectangle(5, 7, 100, 300));
        int[][] expected = {{5, 7}, {35, 7}, {5, 22}, {5, 37}};
        assertEquals(expected.length, words.size());
        for (int i = 0; i < expected.length; i++) {
            Rectangle b = ((Component) words.elementAt(i)).getBounds();
            assertEquals(expected[i][0], b.x);
            assertEquals(expected[i][1], b.y);
        }
    }
}
