/*
 * Renders the score-table dialog. It lets the dialog renderer draw the frame, then lists the
 * active table's rows in the space between the header's bottom edge and the dialog's inner bottom.
 * Inner and minimum bounds come from the dialog renderer as well, so setDialogRenderer must be
 * called before any of these methods. The header is shared with IDialogScoreTable, which adds it
 * as a child and lays it out; paint reads the header's bounds, so the header must be laid out
 * before the first paint. The child-dialog and keyboard renderers are only stored by their
 * setters.
 */
package sk.minotra.pow.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.gui.IDialogScoreTableHeader;
import sk.minotra.pow.score.ScoreTable;

/**
 * Renderer of the score-table dialog: paints the dialog through the dialog renderer, then the
 * active table's rows ("N. NAME" left, the score right) spread over the space below the header.
 * The child-dialog renderers belong to the online submission, which nothing opens: they are only
 * kept.
 */
public class DefaultDialogScoreTableRenderer implements Renderer {

    /**
     * Inset of the name from the inner left edge and of the score from the inner right edge.
     */
    private static final int MARGIN = 4;

    private Font font;

    /** True for the form built while PlayOnWay is off; kept only. */
    private boolean powDisabled;

    /**
     * Row fill colour; -1 means rows are not filled, so the dialog background shows through.
     */
    private int backgroundItemColor = -1;

    private int backgroundItemColorFocused = -1;

    private int itemColor;

    private int itemColorFocused;

    private Renderer dialogRenderer;

    private Renderer buttonRenderer;

    /**
     * The same instance IDialogScoreTable adds as its child; its bottom edge is where the rows
     * begin.
     */
    private IDialogScoreTableHeader header;

    private Renderer childDialogRenderer;

    private Renderer childDialogButtonRenderer;

    private int childDialogLabelColor;

    private Font childDialogLabelFont;

    private Renderer childDialogTextEditRenderer;

    private Object childDialogProgressBarRenderer;

    private Renderer virtualKeyboardRenderer;

    public DefaultDialogScoreTableRenderer(Font font) {
        this(font, false);
    }

    public DefaultDialogScoreTableRenderer(Font font, boolean powDisabled) {
        this.font = font;
        this.powDisabled = powDisabled;
    }

    /** -1: none. */
    public void setBackgroundItemColor(int color) {
        backgroundItemColor = color;
    }

    public void setBackgroundItemColorFocused(int color) {
        backgroundItemColorFocused = color;
    }

    public void setItemColor(int color) {
        itemColor = color;
    }

    public void setItemColorFocused(int color) {
        itemColorFocused = color;
    }

    public void setDialogRenderer(Renderer dialogRenderer) {
        this.dialogRenderer = dialogRenderer;
    }

    public void setButtonRenderer(Renderer buttonRenderer) {
        this.buttonRenderer = buttonRenderer;
    }

    public void setHeader(IDialogScoreTableHeader header) {
        this.header = header;
    }

    public IDialogScoreTableHeader getHeader() {
        return header;
    }

    public void setChildDialogRenderer(Renderer renderer) {
        childDialogRenderer = renderer;
    }

    public void setChildDialogButtonRenderer(Renderer renderer) {
        childDialogButtonRenderer = renderer;
    }

    public void setChildDialogLabelColor(int color) {
        childDialogLabelColor = color;
    }

    public void setChildDialogLabelFont(Font font) {
        childDialogLabelFont = font;
    }

    public void setChildDialogTextEditRenderer(Renderer renderer) {
        childDialogTextEditRenderer = renderer;
    }

    /** Object: DefaultProgressBarRenderer is no Renderer. */
    public void setChildDialogProgressBarRenderer(Object renderer) {
        childDialogProgressBarRenderer = renderer;
    }

    public void setVirtualKeyboardRenderer(Renderer renderer) {
        virtualKeyboardRenderer = renderer;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        dialogRenderer.paint(g, bounds, component);
        // Reset the clip, because the dialog renderer may have left it narrowed.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        IDialogScoreTable dialog = (IDialogScoreTable) component;
        // setActiveTableIndex wraps the index, so it stays within the tables array once tables are
        // set.
        ScoreTable table = dialog.getTables()[dialog.getActiveTableIndex()];
        Rectangle inner = dialogRenderer.getInnerBounds(component);
        int top = header.getBounds().getBottom();
        // Rows share the remaining height evenly, and the division's remainder is left blank at
        // the bottom. With the header ending at 40, the inner bottom at 200 and 7 rows, each row
        // is 22 pixels high and 6 pixels stay empty.
        int rowHeight = (inner.getBottom() - top) / table.getSize();
        g.setFont(font);
        for (int i = 0; i < table.getSize(); i++) {
            int y = top + i * rowHeight;
            if (backgroundItemColor != -1) {
                g.setColor(backgroundItemColor);
                g.fillRect(inner.x, y, inner.width, rowHeight);
            }
            g.setColor(itemColor);
            // Centre the text vertically in its row.
            int textY = y + (rowHeight - font.getHeight()) / 2;
            // Ranks are shown from 1, while the table indices start at 0.
            g.drawString((i + 1) + ". " + table.getName(i), inner.x + MARGIN, textY,
                Graphics.TOP | Graphics.LEFT);
            // Anchoring on the right edge lines the scores up regardless of their digit count.
            g.drawString(Integer.toString(table.getScore(i)), inner.getRight() - MARGIN, textY,
                Graphics.TOP | Graphics.RIGHT);
        }
    }

    public Rectangle getInnerBounds(Component component) {
        return dialogRenderer.getInnerBounds(component);
    }

    public Rectangle getMinBounds(Component component) {
        // Only the dialog's padding is counted; the header and rows add nothing to the minimum
        // size.
        return dialogRenderer.getMinBounds(component);
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
