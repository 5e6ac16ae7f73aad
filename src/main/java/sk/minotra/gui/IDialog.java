package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Modal dialog. The left and right soft keys act as a tap on the dialog's function keys; other
 * keys go to the focused child.
 */
public class IDialog extends Container {

    public static final int KEY_SOFT_LEFT = -6;

    public static final int KEY_SOFT_RIGHT = -7;

    private IImage buttonLeftFunction;

    private IImage buttonRightFunction;

    public IDialog(Renderer renderer, Graphics g) {
        super(renderer, g);
    }

    public void setButtonLeftFunction(IImage button) {
        buttonLeftFunction = button;
    }

    public void setButtonRightFunction(IImage button) {
        buttonRightFunction = button;
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        IImage button = (keyCode == KEY_SOFT_LEFT) ? buttonLeftFunction
            : (keyCode == KEY_SOFT_RIGHT) ? buttonRightFunction : null;
        if (button != null) {
            if (event == KEY_PRESSED_EVENT) {
                button.invokeEvent(button.getActionListener(), (short) 0);
            }
            return true;
        }
        return super.handleKey(event, keyCode, gameAction);
    }
}
