package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * List of items (its children) laid on a "canvas" rectangle that spans all of them. Scrolling
 * shifts the canvas and every item together; the renderer's inner bounds are the visible window.
 * Left / up move the focus back, right / down forward, fire sends event 0 from the list. Without
 * focusable items up / down scroll the canvas.
 */
public class ILayerList extends Container {

    private static final int SCROLL_STEP = 10;

    private Rectangle canvasBounds;

    private boolean dragAndDrop = true;

    private int lastPointerX;

    private int lastPointerY;

    public ILayerList(Renderer renderer, Graphics g) {
        super(renderer, g);
    }

    public Rectangle getCanvasBounds() {
        return canvasBounds;
    }

    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        canvasBounds = new Rectangle(bounds);
    }

    public void move(int x, int y) {
        super.move(x, y);
        canvasBounds.x += x;
        canvasBounds.y += y;
    }

    public void disableDragAndDrop() {
        dragAndDrop = false;
    }

    /** Stretches the canvas to the right edge of the farthest item. */
    public void adaptScrollWidth() {
        for (int i = 0; i < childs.size(); i++) {
            Rectangle b = ((Component) childs.elementAt(i)).getBounds();
            if (b.getRight() > canvasBounds.getRight()) {
                canvasBounds.width = b.getRight() - canvasBounds.x;
            }
        }
    }

    /** Stretches the canvas to the bottom edge of the lowest item. */
    public void adaptScrollHeight() {
        for (int i = 0; i < childs.size(); i++) {
            Rectangle b = ((Component) childs.elementAt(i)).getBounds();
            if (b.getBottom() > canvasBounds.getBottom()) {
                canvasBounds.height = b.getBottom() - canvasBounds.y;
            }
        }
    }

    public Component getCanvasFocus() {
        return getFocus();
    }

    public void transferCanvasFocus() {
        transferFocus();
        scrollToFocus();
    }

    public void transferCanvasFocusBackward() {
        transferFocusBackward();
        scrollToFocus();
    }

    public void transferCanvasFocusTo(Component component) {
        transferFocusTo(component);
        scrollToFocus();
    }

    /** Scrolls the focused item into the visible window. */
    private void scrollToFocus() {
        if (getFocus() == null || getFocus().getBounds() == null) {
            return;
        }
        Rectangle view = getRenderer().getInnerBounds(this);
        Rectangle item = getFocus().getBounds();
        int dx = (item.x < view.x) ? view.x - item.x
            : (item.getRight() > view.getRight()) ? view.getRight() - item.getRight() : 0;
        int dy = (item.y < view.y) ? view.y - item.y
            : (item.getBottom() > view.getBottom()) ? view.getBottom() - item.getBottom() : 0;
        scroll(dx, dy);
    }

    /**
     * Shifts the canvas and every item; the canvas keeps covering the visible window.
     */
    private void scroll(int dx, int dy) {
        Rectangle view = getRenderer().getInnerBounds(this);
        dx = limit(dx, view.x - canvasBounds.x, view.getRight() - canvasBounds.getRight());
        dy = limit(dy, view.y - canvasBounds.y, view.getBottom() - canvasBounds.getBottom());
        if (dx != 0 || dy != 0) {
            super.move(dx, dy);
            // the list itself stays where it is
            getBounds().x -= dx;
            getBounds().y -= dy;
            canvasBounds.x += dx;
            canvasBounds.y += dy;
            asapRepaint();
        }
    }

    private static int limit(int d, int max, int min) {
        if (min > max) {
            return 0;
        }
        return (d > max) ? max : (d < min) ? min : d;
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        if (event != KEY_PRESSED_EVENT) {
            return false;
        }
        boolean forward = gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN;
        boolean backward = gameAction == Canvas.LEFT || gameAction == Canvas.UP;
        if (gameAction == Canvas.FIRE) {
            invokeEvent(getActionListener(), (short) 0);
        } else if (getFocus() != null && forward) {
            transferCanvasFocus();
        } else if (getFocus() != null && backward) {
            transferCanvasFocusBackward();
        } else if (gameAction == Canvas.DOWN || gameAction == Canvas.UP) {
            scroll(0, gameAction == Canvas.DOWN ? -SCROLL_STEP : SCROLL_STEP);
        } else {
            return false;
        }
        return true;
    }

    public boolean pointerPressed(int x, int y) {
        lastPointerX = x;
        lastPointerY = y;
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(int x, int y) {
        if (dragAndDrop) {
            scroll(x - lastPointerX, y - lastPointerY);
        }
        lastPointerX = x;
        lastPointerY = y;
        return super.pointerDragged(x, y);
    }
}
