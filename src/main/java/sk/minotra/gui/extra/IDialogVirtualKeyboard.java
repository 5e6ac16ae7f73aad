package sk.minotra.gui.extra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.impl.DefaultVirtualKeyboardRenderer;

/**
 * Full-screen on-screen keyboard: an input line over a grid of keys (A-Z, 0-9, space, delete, OK).
 * Arrows move the focus over the keys, fire or a tap presses one; OK or the right soft key sends
 * event 0 from the keyboard.
 */
public class IDialogVirtualKeyboard extends IDialog implements ActionListener {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";

    private static final int KEY_DELETE = CHARS.length();

    private static final int KEY_OK = KEY_DELETE + 1;

    private static final int COLUMNS = 6;

    private ITextEdit text;

    private IImage[] keys = new IImage[KEY_OK + 1];

    public IDialogVirtualKeyboard(DefaultVirtualKeyboardRenderer renderer, Graphics g,
            int maxLength, short type) {
        super(renderer, g);
        // Keys are added first, so the first key gets the focus.
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new IImage(renderer.getButtonRenderer(), true);
            keys[i].setImage(i == KEY_OK ? "OK" : i == KEY_DELETE ? "DEL"
                    : i == KEY_DELETE - 1 ? "SPC" : CHARS.substring(i, i + 1));
            keys[i].setActionListener(this);
            add(keys[i]);
        }
        text = new ITextEdit(renderer.getTextEditRenderer(), type, maxLength);
        // Its events are ignored; as a listener it keeps a tap on the line from reaching the
        // keyboard's own listener as event 0.
        text.setActionListener(this);
        add(text);
        setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
    }

    /**
     * The input line takes the top row, the keys share the rest in COLUMNS columns.
     */
    public void setBounds(Rectangle b) {
        super.setBounds(b);
        int rows = (keys.length + COLUMNS - 1) / COLUMNS + 1;
        text.setBounds(new Rectangle(b.x, b.y, b.width, b.height / rows));
        for (int i = 0; i < keys.length; i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS + 1;
            int x = b.x + col * b.width / COLUMNS;
            int y = b.y + row * b.height / rows;
            keys[i].setBounds(new Rectangle(x, y, b.x + (col + 1) * b.width / COLUMNS - x,
                    b.y + (row + 1) * b.height / rows - y));
        }
        asapRepaint();
    }

    public String getString() {
        return text.getString();
    }

    public void setString(String string) {
        text.setString(string);
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (event != KEY_PRESSED_EVENT) {
            return false;
        }
        if (keyCode == KEY_SOFT_RIGHT) {
            press(KEY_OK);
            return true;
        }
        int i = 0;
        while (i < keys.length && keys[i] != getFocus()) {
            i++;
        }
        i %= keys.length;
        switch (gameAction) {
            case Canvas.LEFT:
                i--;
                break;
            case Canvas.RIGHT:
                i++;
                break;
            case Canvas.UP:
                i -= COLUMNS;
                break;
            case Canvas.DOWN:
                i += COLUMNS;
                break;
            case Canvas.FIRE:
                press(i);
                return true;
            default:
                return false;
        }
        if (i >= 0 && i < keys.length) {
            transferFocusTo(keys[i]);
        }
        return true;
    }

    private void press(int key) {
        String s = text.getString();
        if (key == KEY_OK) {
            invokeEvent(getActionListener(), (short) 0);
        } else if (key == KEY_DELETE) {
            if (s.length() > 0) {
                text.setString(s.substring(0, s.length() - 1));
            }
        } else {
            // ITextEdit.setString keeps at most maxLength characters.
            text.setString(s + CHARS.charAt(key));
        }
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; e.getEvent() == 0 && i < keys.length; i++) {
            if (keys[i] == e.getComponent()) {
                press(i);
            }
        }
    }
}
