package sk.minotra.pow.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.Rectangle;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableRenderer;
import sk.minotra.pow.score.ScoreTable;

/**
 * Dialog showing the rows of the active score table under its header (the renderer's header, a
 * child of this dialog). Left / right switch tables, fire sends event 0 to the listener.
 */
public class IDialogScoreTable extends IDialog {

    /** True for the form built while PlayOnWay is off; kept only. */
    private boolean powDisabled;

    private ScoreTable[] tables;

    private int activeTableIndex;

    public IDialogScoreTable(MIDlet midlet, DefaultDialogScoreTableRenderer renderer, Graphics g) {
        this(midlet, renderer, g, false);
    }

    public IDialogScoreTable(MIDlet midlet, DefaultDialogScoreTableRenderer renderer, Graphics g,
        boolean powDisabled) {
        super(renderer, g);
        this.powDisabled = powDisabled;
        add(renderer.getHeader());
    }

    /**
     * Also lays the header out at the top of the inner bounds, as high as its renderer needs; the
     * renderer draws the rows below it.
     */
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        Rectangle inner = getRenderer().getInnerBounds(this);
        IDialogScoreTableHeader header = ((DefaultDialogScoreTableRenderer) getRenderer()).getHeader();
        header.setBounds(new Rectangle(inner.x, inner.y, inner.width,
            header.getRenderer().getMinBounds(header).height));
    }

    public void setTables(ScoreTable[] tables) {
        this.tables = tables;
    }

    public ScoreTable[] getTables() {
        return tables;
    }

    /**
     * Wraps around, so the index before the first table is the last one and after the last the
     * first.
     */
    public void setActiveTableIndex(int index) {
        activeTableIndex = (index + tables.length) % tables.length;
        asapRepaint();
    }

    public int getActiveTableIndex() {
        return activeTableIndex;
    }

    /**
     * Soft keys first (IDialog), then left / right switch tables and fire sends event 0.
     */
    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (super.handleKey(event, keyCode, gameAction)) {
            return true;
        }
        if (event == KEY_PRESSED_EVENT) {
            switch (gameAction) {
                case Canvas.LEFT:
                    setActiveTableIndex(activeTableIndex - 1);
                    return true;
                case Canvas.RIGHT:
                    setActiveTableIndex(activeTableIndex + 1);
                    return true;
                case Canvas.FIRE:
                    invokeEvent(getActionListener(), (short) 0);
                    return true;
            }
        }
        return false;
    }
}
