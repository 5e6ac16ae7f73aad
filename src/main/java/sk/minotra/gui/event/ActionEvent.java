package sk.minotra.gui.event;

import sk.minotra.gui.Component;

/**
 * Event sent from a component to its listener: the event code, and the key or pointer data that
 * caused it.
 */
public class ActionEvent {

    private Component component;
    private short event;
    private int keyCode;
    private int gameAction;
    private int pointerX;
    private int pointerY;

    public ActionEvent(Component component, short event) {
        this.component = component;
        this.event = event;
    }

    public Component getComponent() {
        return component;
    }

    public short getEvent() {
        return event;
    }

    public void setEvent(short event) {
        this.event = event;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setGameAction(int gameAction) {
        this.gameAction = gameAction;
    }

    public void setPointerX(int pointerX) {
        this.pointerX = pointerX;
    }

    public void setPointerY(int pointerY) {
        this.pointerY = pointerY;
    }
}
