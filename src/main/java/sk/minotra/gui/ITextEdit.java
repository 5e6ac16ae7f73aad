package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;

/**
 * One line of editable text, at most maxLength characters. Fire sends event 0, after which the
 * listener opens an editor.
 */
public class ITextEdit extends Component {

    private short type;

    private int maxLength;

    private String string = "";

    public ITextEdit(Renderer renderer, short type, int maxLength) {
        super(renderer);
        this.type = type;
        this.maxLength = maxLength;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = (string.length() > maxLength) ? string.substring(0, maxLength) : string;
        asapRepaint();
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (event == KEY_PRESSED_EVENT && gameAction == Canvas.FIRE) {
            invokeEvent(getActionListener(), (short) 0);
            return true;
        }
        return false;
    }

    public boolean isFocusable() {
        return true;
    }
}
