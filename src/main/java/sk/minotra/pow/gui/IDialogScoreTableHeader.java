package sk.minotra.pow.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Container;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableHeaderRenderer;

/**
 * Header of the score-table dialog: the active table's caption (drawn by the renderer) between a
 * "<" and a ">" arrow; a tap on an arrow switches the dialog's table.
 */
public class IDialogScoreTableHeader extends Container implements ActionListener {

    private IImage arrowLeft;

    private IImage arrowRight;

    private IDialogScoreTable dialogScoreTable;

    public IDialogScoreTableHeader(DefaultDialogScoreTableHeaderRenderer renderer, Graphics g) {
        super(renderer, g, false);
        arrowLeft = new IImage(renderer.getArrowLeftRenderer());
        arrowLeft.setImage("<");
        arrowLeft.setActionListener(this);
        arrowRight = new IImage(renderer.getArrowRightRenderer());
        arrowRight.setImage(">");
        arrowRight.setActionListener(this);
        // The left arrow stays the first child: the renderer measures it.
        add(arrowLeft);
        add(arrowRight);
    }

    public void setDialogScoreTable(IDialogScoreTable dialogScoreTable) {
        this.dialogScoreTable = dialogScoreTable;
    }

    /**
     * Also puts the arrows at both ends, as high as the header and at least as wide (a tap target),
     * or wider when their renderers need it.
     */
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        int width = Math.max(bounds.height, arrowLeft.getRenderer().getMinBounds(arrowLeft).width);
        arrowLeft.setBounds(new Rectangle(bounds.x, bounds.y, width, bounds.height));
        width = Math.max(bounds.height, arrowRight.getRenderer().getMinBounds(arrowRight).width);
        arrowRight.setBounds(new Rectangle(bounds.getRight() - width, bounds.y, width, bounds.height));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getEvent() == 0) {
            dialogScoreTable.setActiveTableIndex(dialogScoreTable.getActiveTableIndex()
                + (e.getComponent() == arrowLeft ? -1 : 1));
        }
    }
}
