/*
 * Paints a score-table header: an optional background fill over the component's bounds, then the
 * caption of the dialog's active table in white default font, centred both ways. The caption array
 * and the dialog must be set before paint or getMinBounds is called, and the active table index
 * must stay inside the array.
 */
package sk.minotra.pow.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.pow.gui.IDialogScoreTable;

/**
 * Draws the score-table header: the background and the active table's caption, centred, in the
 * system font.
 */
public class DefaultHeaderRenderer implements Renderer {

    private static final Font FONT = Font.getDefaultFont();

    private static final int TEXT_COLOR = 0xFFFFFF;

    private int backgroundColor = -1;

    private String[] strings;

    private IDialogScoreTable dialogScoreTable;

    /** -1: none. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** One caption per table, in table order. */
    public void setStrings(String[] strings) {
        this.strings = strings;
    }

    public void setDialogScoreTable(IDialogScoreTable dialogScoreTable) {
        this.dialogScoreTable = dialogScoreTable;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        // Clipping to the repaint area while drawing over the component's own bounds limits the
        // fill and the text to where the two overlap.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        Rectangle b = component.getBounds();
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(b.x, b.y, b.width, b.height);
        }
        g.setColor(TEXT_COLOR);
        g.setFont(FONT);
        // Centres vertically: a 30-pixel header with a 16-pixel font puts the top of the text at
        // b.y + 7.
        g.drawString(strings[dialogScoreTable.getActiveTableIndex()], b.x + b.width / 2,
            b.y + (b.height - FONT.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
    }

    public Rectangle getInnerBounds(Component component) {
        return new Rectangle(component.getBounds());
    }

    /** The widest caption, one line high. */
    public Rectangle getMinBounds(Component component) {
        int width = 0;
        for (int i = 0; i < strings.length; i++) {
            width = Math.max(width, FONT.stringWidth(strings[i]));
        }
        return new Rectangle(0, 0, width, FONT.getHeight());
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
