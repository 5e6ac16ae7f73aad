/*
 * Turns a tap or soft key on either button into one stored boolean. The dialog registers itself as
 * the listener of both buttons, and IDialog maps the soft keys onto the same buttons, so every
 * path ends in actionPerformed. Layout is recomputed on each setBounds from the dialog's inner
 * bounds and each part's minimum size.
 */
package sk.minotra.gui.extra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.impl.DefaultEnableMusicRenderer;

/**
 * The music question: Yes on the left soft key, No on the right, both tappable. A choice sets
 * isMusicEnabled() and sends event 0 from the dialog.
 */
public class IDialogEnableMusic extends IDialog implements ActionListener {

    private IImage question;

    private IImage yes;

    private IImage no;

    /**
     * False until a button sends event 0, and overwritten by each later choice.
     */
    private boolean musicEnabled;

    public IDialogEnableMusic(MIDlet midlet, DefaultEnableMusicRenderer renderer, Graphics g) {
        super(renderer, g);
        question = new IImage(renderer.getQuestionlabelRenderer());
        question.setImage("Enable music?");
        yes = new IImage(renderer.getLeftButtonRenderer());
        yes.setImage("Yes");
        yes.setActionListener(this);
        no = new IImage(renderer.getRightButtonRenderer());
        no.setImage("No");
        no.setActionListener(this);
        add(question);
        add(yes);
        add(no);
        // A soft key press then sends event 0 from the button itself, which actionPerformed
        // receives like a tap.
        setButtonLeftFunction(yes);
        setButtonRightFunction(no);
    }

    public void setShortQuestion(boolean shortQuestion) {
        question.setImage(shortQuestion ? "Music?" : "Enable music?");
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    /**
     * Lays the parts out in the new bounds: the question centred, Yes bottom left, No bottom right.
     */
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        Rectangle inner = getRenderer().getInnerBounds(this);
        Rectangle min = question.getRenderer().getMinBounds(question);
        // Example: an inner height of 100 and a label height of 20 put the label at inner.y + 40,
        // spanning the full inner width.
        question.setBounds(new Rectangle(inner.x, inner.y + (inner.height - min.height) / 2,
                inner.width, min.height));
        min = yes.getRenderer().getMinBounds(yes);
        yes.setBounds(new Rectangle(inner.x, inner.getBottom() - min.height, min.width, min.height));
        min = no.getRenderer().getMinBounds(no);
        no.setBounds(new Rectangle(inner.getRight() - min.width, inner.getBottom() - min.height,
                min.width, min.height));
        asapRepaint();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getEvent() == 0) {
            // Event 0 from No, or from any other component, gives false.
            musicEnabled = e.getComponent() == yes;
            invokeEvent(getActionListener(), (short) 0);
        }
    }
}
