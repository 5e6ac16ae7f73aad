/*
 * Routes every Renderer call for the music dialog to a separately set dialog renderer, and stores
 * three more renderers for the label and the two buttons. The dialog's constructor reads those
 * three once and hands them to its parts. So they take effect only if they are set before the
 * dialog is built. Painting and layout need setDialogRenderer to have been called first.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Renderer of the music question: paints the dialog through its dialog renderer and holds the
 * renderers of the question label and the Yes / No buttons.
 */
public class DefaultEnableMusicRenderer implements Renderer {

    /**
     * Used by all four Renderer methods below, so it is set before the dialog is painted or laid
     * out.
     */
    private Renderer dialogRenderer;

    private Renderer leftButtonRenderer;

    private Renderer rightButtonRenderer;

    private Renderer questionlabelRenderer;

    public void setDialogRenderer(Renderer renderer) {
        dialogRenderer = renderer;
    }

    public void setLeftButtonRenderer(Renderer renderer) {
        leftButtonRenderer = renderer;
    }

    public Renderer getLeftButtonRenderer() {
        return leftButtonRenderer;
    }

    public void setRightButtonRenderer(Renderer renderer) {
        rightButtonRenderer = renderer;
    }

    public Renderer getRightButtonRenderer() {
        return rightButtonRenderer;
    }

    public void setQuestionlabelRenderer(Renderer renderer) {
        questionlabelRenderer = renderer;
    }

    public Renderer getQuestionlabelRenderer() {
        return questionlabelRenderer;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        // Only the dialog itself is drawn here; the label and buttons carry their own renderers.
        dialogRenderer.paint(g, bounds, component);
    }

    public Rectangle getInnerBounds(Component component) {
        return dialogRenderer.getInnerBounds(component);
    }

    public Rectangle getMinBounds(Component component) {
        return dialogRenderer.getMinBounds(component);
    }

    public short getAnimationLength(short animationType, Component component) {
        return dialogRenderer.getAnimationLength(animationType, component);
    }
}
