/*
 * Base class for GUI widgets, holding bounds, a parent link, listeners and a Renderer, and
 * handling repaint, focus lookup, pointer dispatch and show/hide animation. paint draws through
 * the renderer only when the repaint flag is set, clipped to view bounds that getViewBounds
 * intersects up the parent chain. Listeners receive one reused ActionEvent, and exceptions they
 * throw are caught and printed. updateAnimation is a per-tick state machine that setVisible and
 * setAnimationListener restart. Each tick advances a step counter and fires start, step and end
 * events until the renderer-supplied length is reached.
 */
package sk.minotra.gui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;

public abstract class Component
{

    private Rectangle bounds;

    private int componentId;

    private boolean suppresContainerView;

    private ActionListener actionListener;

    private ActionListener animationListener;

    private Renderer renderer;

    /**
     * Area drawn in the last paint call, or null when that call painted nothing; it is reset at
     * the start of every paint.
     */
    protected Rectangle repaintedBounds;

    private boolean needRepaint;

    private Object userObject;

    private Container parent;

    public final static short KEY_PRESSED_EVENT = 0;

    public final static short KEY_RELEASED_EVENT = 1;

    /**
     * Show and hide lengths in ticks, read from the renderer when an animation listener is set;
     * with the default 1, the start and end events fire in the same tick.
     */
    private short animationOnShowLength = 1;

    private short animationOnHideLength = 1;

    private short animationStep = 1;

    public final static short ANIMATION_STATE_DEFAULT = 0;

    public final static short ANIMATION_STATE_ON_SHOW = 1;

    public final static short ANIMATION_STATE_ON_HIDE = 2;

    public final static short ANIMATION_STATE_DONE = 3;

    /**
     * DEFAULT fires a per-tick event, ON_SHOW and ON_HIDE count steps, and DONE fires nothing.
     */
    private short animationState = ANIMATION_STATE_DEFAULT;

    private boolean visible = false;

    /**
     * A single event object is reused for every event this component fires, so a listener that
     * keeps it will see it changed by the next event.
     */
    private ActionEvent actionEvent;

    /**
     * pointerReleased fires the action event only while this flag is set; the flag is set only
     * through setPointerPressedFlag.
     */
    private boolean pointerPressed = false;

    public Component(Renderer renderer)
    {
        needRepaint = true;
        userObject = null;
        parent = null;
        repaintedBounds = null;
        this.renderer = renderer;
        actionEvent = new ActionEvent(this, (short) 0);
        // visible starts false, so this call takes the change branch and marks the component for
        // repaint and sets the animation state.
        setVisible(true);
    }

    public Container getParent()
    {
        return parent;
    }

    protected void setParent(Container parent)
    {
        this.parent = parent;
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(Rectangle bounds)
    {
        this.bounds = bounds;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    public int getComponentId()
    {
        return componentId;
    }

    public void setComponentId(int componentId)
    {
        this.componentId = componentId;
    }

    public boolean isSuppresContainerView()
    {
        return this.suppresContainerView;
    }

    public void setSuppresContainerView(boolean suppresContainerView)
    {
        this.suppresContainerView = suppresContainerView;
    }

    public void setActionListener(ActionListener listener)
    {
        this.actionListener = listener;
    }

    public void setAnimationListener(ActionListener animationListener)
    {
        this.animationListener = animationListener;
        // Lengths are read once here, so setting the listener needs a non-null renderer and
        // restarts the animation from step 1.
        this.animationOnShowLength = renderer.getAnimationLength(
            ANIMATION_STATE_ON_SHOW, this);
        this.animationOnHideLength = renderer.getAnimationLength(
            ANIMATION_STATE_ON_HIDE, this);
        setAnimationState();
    }

    public abstract boolean handleKey(short event, int keyCode, int gameAction);

    public abstract boolean isFocusable();

    public ActionListener getActionListener()
    {
        return actionListener;
    }

    public ActionListener getAnimationListener()
    {
        return animationListener;
    }

    public Renderer getRenderer()
    {
        return renderer;
    }

    public boolean hasFocus()
    {
        boolean result = false;
        // A component without a parent, including a root, reports no focus.
        if (getParent() == null)
        {
            return result;
        }
        Component current = this;
        result = true;

        //Zariadi vyhodnotenie ze rodic tu komponentu v
        //hierarchi focusu neposunul co je signal
        //ze ma focus tato komponenta.
        while ((current.getParent()) != null)
        {
            // Focus holds only if every ancestor's focus points down this chain: with A focusing B
            // and B focusing C, C has focus, but if B focuses D, C does not.
            if (current.getParent().getFocus() != current)
            {
                result = false;
                break;
            }
            current = current.getParent();
        }
        return result;

    }

    public Rectangle getViewBounds()
    {
        if (parent != null)
        {
            // Recurses to the root, whose own bounds are the start, and intersects with each
            // level's bounds on the way down.
            Rectangle parentBounds = parent.getViewBounds();

            return parentBounds.getIntersectsRectangle(bounds);
        }
        return bounds;
    }

    public void asapRepaint()
    {
        this.needRepaint = true;
    }

    public void repaintDone()
    {
        this.needRepaint = false;
    }

    public boolean needRepaint()
    {
        return needRepaint;
    }

    protected Rectangle paint(Graphics g, Rectangle viewBounds)
    {
        Rectangle result = null;
        // Reset on every call, so getRepaintedBounds describes only the latest pass.
        repaintedBounds = null;

        if (needRepaint)
        {
            // The flag is cleared before drawing, so an asapRepaint made during renderer.paint
            // survives for the next pass.
            needRepaint = false;
            repaintedBounds = viewBounds.getIntersectsRectangle(bounds);
            if (renderer != null && repaintedBounds != null && isVisible())
            {
                renderer.paint(g, repaintedBounds, this);
            }
            // The intersection is returned even when the component is invisible or has no renderer
            // and so nothing was drawn.
            result = repaintedBounds;
        }

        return result;
    }

    public Rectangle getRepaintedBounds()
    {
        return this.repaintedBounds;
    }

    protected void invokeEvent(ActionListener listener, short event)
    {
        // -1 for key code and game action marks an event that did not come from a key.
        invokeEvent(listener, event, -1, -1);
    }

    protected void invokeEvent(ActionListener listener, short event,
        int keyCode, int gameAction)
    {
        if (listener != null)
        {
            // Pointer coordinates are not touched here, so they carry over from the last pointer
            // call.
            actionEvent.setEvent(event);
            actionEvent.setGameAction(gameAction);
            actionEvent.setKeyCode(keyCode);

            /**
             * Zariadil som aby chyby v handlery eventu nezastavili vlakno ktore
             * vola event handler.
             */
            try
            {
                listener.actionPerformed(actionEvent);
            }
            catch (Exception e)
            {
                // Only Exception is caught; an Error thrown by a listener still propagates.
                System.out.println(Thread.currentThread()
                    + ": ERROR: Exception in ActionEvent " + this + "["
                    + getComponentId() + "] event=" + event + " " + e + "="
                    + e.getMessage());
            }
        }
    }

    public void setVisible(boolean visible)
    {
        // An unchanged value is ignored, so repeated calls do not restart the animation or force a
        // repaint.
        if (this.visible != visible)
        {
            this.visible = visible;
            this.asapRepaint();
            setAnimationState();
        }
    }

    private void setAnimationState()
    {
        // Without an animation listener the state is always DEFAULT; otherwise showing starts
        // ON_SHOW and hiding starts ON_HIDE, both from step 1.
        animationState = this.animationListener == null
            ? ANIMATION_STATE_DEFAULT
            : visible ? ANIMATION_STATE_ON_SHOW : ANIMATION_STATE_ON_HIDE;
        animationStep = 1;
    }

    public boolean isVisible()
    {
        // A hidden component still counts as visible while a hide animation longer than one tick
        // runs; updateAnimation clears the flag at its end.
        return this.visible
            || (animationState == ANIMATION_STATE_ON_HIDE && animationOnHideLength > 1);
    }

    public short getAnimationState()
    {
        return this.animationState;
    }

    public short getAnimationStep()
    {
        return this.animationStep;
    }

    protected void updateAnimation()
    {
        if (animationListener != null)
        {
            // Stays true when this tick fired neither the start nor the end event, in which case a
            // step event (5 or 6) is sent.
            boolean noneAnimEventInvoked = true;
            try
            {
                switch (animationState)
                {
                    case ANIMATION_STATE_DEFAULT:
                    {
                        this.invokeEvent(animationListener, (short) 7);
                        break;
                    }
                    case ANIMATION_STATE_ON_SHOW:
                    {
                        // Length 3 traced: tick 1 fires 1 and step becomes 2, tick 2 fires 5 and
                        // step becomes 3, tick 3 fires 2 and switches to DEFAULT, where step ends
                        // at 2 because the increment still runs.
                        if (animationStep == 1)
                        {
                            this.invokeEvent(animationListener, (short) 1);
                            noneAnimEventInvoked = false;
                        }
                        if (animationStep >= animationOnShowLength)
                        {
                            this.invokeEvent(animationListener, (short) 2);
                            animationStep = 1;
                            animationState = ANIMATION_STATE_DEFAULT;
                            noneAnimEventInvoked = false;
                        }
                        if (noneAnimEventInvoked)
                        {
                            this.invokeEvent(animationListener, (short) 5);
                        }
                        animationStep = (short) (animationStep + 1);
                        break;
                    }
                    case ANIMATION_STATE_ON_HIDE:
                    {
                        if (animationStep == 1)
                        {
                            this.invokeEvent(animationListener, (short) 3);
                            noneAnimEventInvoked = false;
                        }
                        if (animationStep >= animationOnHideLength)
                        {
                            this.invokeEvent(animationListener, (short) 4);
                            animationStep = 1;
                            animationState = ANIMATION_STATE_DONE;
                            // The flag is cleared directly rather than through setVisible, so no
                            // repaint is requested and the state stays DONE.
                            visible = false;
                            noneAnimEventInvoked = false;
                        }
                        if (noneAnimEventInvoked)
                        {
                            this.invokeEvent(animationListener, (short) 6);
                        }
                        animationStep = (short) (animationStep + 1);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    protected void setPointerPressedFlag(boolean value)
    {
        this.pointerPressed = value;
    }

    public boolean pointerReleased(int x, int y)
    {
        if (getActionListener() == null)
        {
            return false;
        }
        // Release coordinates are made relative to the bounds origin, while press and drag pass
        // screen coordinates unchanged.
        actionEvent.setPointerX(x - bounds.x);
        actionEvent.setPointerY(y - bounds.y);
        // The event counts as handled whenever a listener exists, even when the press flag is
        // unset and no event fires.
        if (pointerPressed)
        {
            invokeEvent(getActionListener(), (short) 0);
        }
        return true;
    }

    public boolean pointerPressed(int x, int y)
    {
        // Focus moves before the listener check, so a focusable component without a listener still
        // takes focus.
        if ((getParent() != null) && (isFocusable()))
        {
            getParent().transferFocusTo(this);
        }
        if (getActionListener() == null)
        {
            return false;
        }
        actionEvent.setPointerX(x);
        actionEvent.setPointerY(y);
        // Press fires event 24, drag fires 23 and release fires 0.
        invokeEvent(getActionListener(), (short) 24);
        return true;
    }

    public boolean pointerDragged(int x, int y)
    {
        if (getActionListener() == null)
        {
            return false;
        }
        actionEvent.setPointerX(x);
        actionEvent.setPointerY(y);
        invokeEvent(getActionListener(), (short) 23);
        return true;
    }

}
