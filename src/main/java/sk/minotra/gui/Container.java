package sk.minotra.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Container class contains additional common methods for layouting and modifying set of components.
 *
 */
public class Container extends Component {
/**
 * List of child components
 */
	protected Vector childs = new Vector();
	
/**
 * optional bounds manager instance
 */	
	private BoundsManager boundsManager = null;
/**
 * flag for this component is focusable (for traversing with focus change)
 */
	private boolean isFocusable = true;

	private Component first = null;
	private Component last = null;
	private Component focus;
	private short helpId = -1;

/**
 * If any of childs request for repainting during its repaint, then this flag is set
 */
	private boolean requestRepaintDuringRepaint;
	
/**
 * Local graphics object reference (for use in repainting - see {@link Component#paint(Graphics, Rectangle) Component.paint } method)
 */
	private Graphics graphics;
	
	/**
	 * Visible area of component's child. This is area of component, that child components can be seen and used.
	 */
	private Rectangle innerView;

	public Container(Renderer renderer, Graphics g) {
		super(renderer);
		graphics = g;
	}

	public Container(Renderer renderer, Graphics g, boolean isFocusable) {
		this(renderer, g);
		this.isFocusable = isFocusable;
	}

	/**
	 * Add component to a Container 
	 * @param component the component to add
	 */
	public void add(Component component) {
		synchronized (childs) {
			childs.addElement(component);
			component.setParent(this);
			// A newly added child gets focus only if nothing is focused yet and some child is
			// focusable.
			if (focus == null)
				transferFocus();
			
			if (component.isVisible())
				asapRepaint();
			
			// first and last are cached copies and must be refreshed after every change to the
			// vector.
			setFirstLast();
		}
	}
	
	/**
	 * Insert component to a Container at {@code pos} position
	 * @param pos component position in child vector
	 * @param component the component to add
	 */
	public void insert(int pos, Component component) {
		synchronized (childs) {
			childs.insertElementAt(component, pos);
			component.setParent(this);
			if (focus == null)
				transferFocus();
			
			if (component.isVisible())
				asapRepaint();
			
			setFirstLast();
		}
	}
	
	/**
	 * Get child components
	 * @return Vector containing child elements
	 */
	public Vector getComponents(){
		return childs;
	}

	private void setFirstLast() {
		synchronized (childs) {
			if (childs.isEmpty()) {
				first = null;
				last = null;
			} else {
				first = (Component) childs.elementAt(0);
				last = (Component) childs.elementAt(childs.size() - 1);
			}
		}
	}
	
	/**
	 *  get first child component of container
	 **/
	public Component getFirst() {
		return first;
	}

	/**
	 *  get last child component of container
	 **/
	public Component getLast() {		
		return last;
	}

	public void remove(Component component) {
		if (component != null) {
			synchronized (childs) {

				// Focus is moved before the child leaves the vector, so the search starts from its
				// index and lands on the next focusable sibling.
				if (focus == component)
					transferFocus();

				// The parent link is cut and a repaint requested only when the component really
				// was a child.
				if (childs.removeElement(component)) {
					component.setParent(null);
					asapRepaint();
				}
				
				// If no other child could take focus, focus still points at the removed component
				// here, so it is cleared.
				if (focus == component) {
					focus = null;
				}

				setFirstLast();
			}
		}
	}

	public void removeAll() {
		synchronized (childs) {
			for (int i = 0; i < childs.size(); i++)
				((Component) childs.elementAt(i)).setParent(null);
			childs.removeAllElements();
			focus = null;
			asapRepaint();
			setFirstLast();
		}
	}

	/**
	 * Depth first in child order; a child's own id is checked before its descendants. Returns null
	 * when nothing matches.
	 */
	public Component getComponentById(int id) {
		synchronized (childs) {
			Enumeration e = childs.elements();
			Component c;
			while (e.hasMoreElements()) {
				c = (Component) e.nextElement();
				if (c.getComponentId() == id)
					return c;
				else if (c instanceof Container) {
					c = ((Container) c).getComponentById(id);
					if (c != null)
						return c;
				}
			}
			return null;
		}
	}

	/**
	 * Move keyboard focus to next focusable component.
	 * Can bubble up to parent component's if current container have not next 
	 * or backward focusable component
	 */
	public void transferFocus() {
		transferFocus(true);
	}
	
	/**
	 * Move keyboard focus to next focusable component.
	 * Optional cancel bubbling to up to parent component's if current container have not next 
	 * focusable child component
	 */
	public void transferFocus(boolean onlyInContainer) {
		Component currentFocus = focus;
		synchronized (childs) {
			if (childs.size() == 0){
				focus = null;
				if (getParent() instanceof Container)
					getParent().transferFocus();
			} else {
				int index;
				// The old focus counts only while it is still a child; otherwise the search
				// restarts from index 0.
				if (focus != null && (index = childs.indexOf(focus)) != -1) {

					Component c = getFirstFocusableComponent(index + 1, 1);
					if (c == null) {
						// Past the last focusable child, focus bubbles to the parent only when
						// onlyInContainer is false; otherwise it wraps to the first focusable
						// child.
						if (getParent() != null && !onlyInContainer){
							getParent().transferFocus();
							
						}else {
							focus = null;
							focus = getFirstFocusableComponent(0, 1);
							// Event and repaint fire only on a real change, so wrapping back to a
							// single focusable child fires nothing.
							if (focus != currentFocus) {
								invokeEvent(getActionListener(),
										(short) 13);
								asapRepaint();
							}
						}
					} else {
						focus = c;
						if (focus != currentFocus) {
							invokeEvent(getActionListener(), (short) 13);
							asapRepaint();
						}
					}
				} else {
					focus = getFirstFocusableComponent(0, 1);
					if (focus != currentFocus) {
						invokeEvent(getActionListener(), (short) 13);
						asapRepaint();
					} else if (focus == null && getParent() instanceof Container)
						getParent().transferFocus();
				}
			}
		}
	}
	
	/**
	 * transfer focus to first focusable child on container
	 */
	public void transferFocusToFirst(){
		Component currentFocus = focus;
		synchronized (childs) {
			if (childs.size() == 0){
				focus = null;
			} else {
				focus = getFirstFocusableComponent(0, 1);
				if (focus != currentFocus) {
					invokeEvent(getActionListener(), (short) 13);
					asapRepaint();
				}
			}
		}
	}
	
	/**
	 * transfer focus to specified child component (if contained in this container),
	 * or to the next focusable child after it
	 * @param component component to transfer focus to
	 */
	public void transferFocusTo(Component component){
		Component currentFocus = focus;
		synchronized (childs) {
			if (childs.contains(component)){
				// The search starts at the given component itself, so a non-focusable target
				// passes focus to the next focusable child after it, or to null.
				focus = getFirstFocusableComponent(childs.indexOf(component), 1);
				if (focus != currentFocus) {
					invokeEvent(getActionListener(), (short) 13);
					asapRepaint();
				}
			}
		}
	}
	
	public void transferFocusBackward() {
		transferFocusBackward(true);
	}
	
	public void transferFocusBackward(boolean onlyInContainer) {
		Component currentFocus = focus;
		synchronized (childs) {
			if (childs.size() == 0){
				focus = null;
				if (getParent() instanceof Container)
					getParent().transferFocusBackward();
			} else {
				int index;
				if (focus != null && (index = childs.indexOf(focus)) != -1) {

					Component c = getFirstFocusableComponent(index - 1, -1);
					if (c == null) {
						if (getParent() != null && !onlyInContainer)
							getParent().transferFocusBackward();
						else {
							focus = null;
							focus = getFirstFocusableComponent(getComponents().size() - 1, -1);
							if (focus != currentFocus) {
								invokeEvent(getActionListener(),
										(short) 13);
								asapRepaint();
							}
						}
					} else {
						focus = c;
						if (focus != currentFocus) {
							invokeEvent(getActionListener(), (short) 13);
							asapRepaint();
						}
					}
				} else {
					focus = getFirstFocusableComponent(childs.size()-1, -1);
					if (focus != currentFocus) {
						invokeEvent(getActionListener(), (short) 13);
						asapRepaint();
					} else if (focus == null && getParent() instanceof Container)
						getParent().transferFocusBackward();
				}
			}
		}
	}

	/**
	 * Walks from index from by step (1 forward, -1 backward) and stops at either end of the
	 * vector. It returns null when no child there is focusable or from is out of range, e.g. from
	 * equal to size when focus is on the last child.
	 */
	private Component getFirstFocusableComponent(int from, int step) {
		Component component = null;
		for(int i = from; i >= 0 && i < childs.size(); i += step){
			if (((Component)childs.elementAt(i)).isFocusable()){
				component = (Component)childs.elementAt(i);
				break;
			}
		}
		return component;
	}

	public Component getFocus() {
		return focus;
	}
	
	public int getFocusIndex() {
		return childs.indexOf(focus);
	}
	
	public void move(int x, int y){
		synchronized (childs) {
			getBounds().x +=  x;
			getBounds().y +=  y;
			Enumeration e = childs.elements();
			Component c;
			while (e.hasMoreElements()){
				c = (Component)e.nextElement();
				// Child containers shift themselves and their descendants, so each bounds is moved
				// exactly once. Children without bounds are skipped.
				if (c instanceof Container)
					((Container)c).move(x, y);
				else { 
					if (c.getBounds() != null){
						c.getBounds().x += x;
						c.getBounds().y += y;
					}
				}
			}
		}
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (this.childs != null) {
			synchronized (childs) {
				Enumeration e = childs.elements();
				while (e.hasMoreElements())
					((Component) e.nextElement()).setVisible(visible);
			}
		}
	}
	
	/**
	 * get local graphics object reference
	 */
 	public Graphics getGraphics() {
		return graphics;
	}

	public void asapRepaint() {
		// if this component is currently repainting, we must repaint again because childs may 
		// request repaint during previous repaint process
		requestRepaintDuringRepaint = true;
		super.asapRepaint();
		if (this.childs != null) {
			Enumeration e = childs.elements();
			while (e.hasMoreElements()) {
				((Component) e.nextElement()).asapRepaint();
			}
		}
	}
	
	protected Rectangle paint(Graphics g, Rectangle viewBounds) {
		// The flag is cleared first, so only repaint requests made during this pass schedule
		// another repaint at the end.
		requestRepaintDuringRepaint = false;
		super.paint(g, viewBounds);
		
		// view bounds for childs
		if (getRenderer() == null)
			innerView = viewBounds.getIntersectsRectangle(getBounds());
		else 
			innerView = viewBounds.getIntersectsRectangle(getRenderer().getInnerBounds(this));

		Enumeration e  = this.childs.elements();
		Component c;
		while (e.hasMoreElements()){
			c = (Component) e.nextElement();
			
			// repaint visible childs that need it; childs suppressing container view are painted within their own bounds
			if (c.needRepaint() && c.isVisible()){
				if (c.isSuppresContainerView()){
					if (c.paint(g, c.getBounds()) != null){
						// repaintedBounds grows to the union of the areas reported by the children
						// that painted.
						if (repaintedBounds == null)
							repaintedBounds = new Rectangle(c.getRepaintedBounds());
						else 
							repaintedBounds.merge(c.getRepaintedBounds());
					}
				} else if (innerView != null && (c.paint(g, innerView)) != null){
					if (repaintedBounds == null)
						repaintedBounds = new Rectangle(c.getRepaintedBounds());
					else 
						repaintedBounds.merge(c.getRepaintedBounds());
				}
			}
			// Runs for every child, even hidden or skipped ones, so their pending repaint request
			// is dropped.
			c.repaintDone();
		}
		
		// is any child requested asapRepaint() during repaint ? make asapRepaint for me also
		if (requestRepaintDuringRepaint)
			this.asapRepaint();
		return repaintedBounds;
	}
	
	
/**
 * Real implementation of needRepaint - inspect also childs components, if any of them request repaint
 * @see sk.minotra.gui.Component#needRepaint()
 */	
	public boolean needRepaint() {
		// True if this component or any direct child needs repaint; child containers check their
		// own children the same way.
		if (!super.needRepaint()){
			Enumeration e = childs.elements();
			while (e.hasMoreElements())
				if (((Component)e.nextElement()).needRepaint())
					return true;
		} else {
			return true;
		}
		
		return false;
	}

	protected void updateAnimationSuppresContainerView() {
		updateAnimation(true);
	}
	
	protected void updateAnimation() {
		updateAnimation(false);
	}
	
	protected void updateAnimation(boolean suppresContainerView) {
		
		// first update animation for this instance
		if(!suppresContainerView || suppresContainerView && this.isSuppresContainerView())
			super.updateAnimation();
		
		// then lookup all childs and update their animation
		Enumeration e = this.childs.elements();
		Component c;
		while (e.hasMoreElements()){
			c = (Component)e.nextElement();
			// Child containers are called even when hidden, through the no-argument form, which in
			// a Container runs with suppresContainerView false.
			if ((c instanceof Container) || (c.isVisible() &&
					(!suppresContainerView || suppresContainerView && (suppresContainerView && c.isSuppresContainerView()))))
				c.updateAnimation();
		}
	}

/**
 *  provide handling keys events delegation to focused component
 */
	public boolean handleKey(short event, int keyCode, int gameAction) {
		// Keys reach only the focused child; false when nothing has focus.
		return (focus != null) ? focus.handleKey(event, keyCode, gameAction) : false;
	}
/**
 * flag for retrive, if this component is focusable
 * @return true, if component can get focus
 */
	public boolean isFocusable() {
		return isFocusable;
	}
	
	public short getHelpId() {
		return helpId;
	}
	
	public void setHelpId(short helpId) {
		this.helpId = helpId;
	}
	
	private Component selectedComponent;
	public boolean pointerReleased(int x, int y) {
		boolean process = false;
		synchronized (childs) {
			for(int i = childs.size()-1; i >= 0; i--) {
				Component comp = (Component)childs.elementAt(i);
				// Each child is told whether it took the press before hit-testing, so a release
				// over a different component can be told apart.
				if (comp == selectedComponent)
					comp.setPointerPressedFlag(true);
				else
					comp.setPointerPressedFlag(false);
				
				if (comp.getBounds() != null && comp.getBounds().contains(x, y))
					if (comp.pointerReleased(x, y)) {
						process = true;
						break;
					}
			}
			if (!process && getActionListener() != null && getBounds() != null && getBounds().contains(x, y)) {
				if (this == selectedComponent)
					super.setPointerPressedFlag(true);
				else
					super.setPointerPressedFlag(false);
				super.pointerReleased(x, y);
			}
		}
		// The selection ends with every release, so later drags reach nobody until the next press.
		selectedComponent = null;
		return true;
	}
	
	public boolean pointerPressed(int x, int y) {
		boolean process = false;
		synchronized (childs) {
			// Children are hit-tested from last to first, so a child painted later wins. The first
			// one that accepts the press becomes selectedComponent and gets the drags.
			for(int i = childs.size()-1; i >= 0; i--) {
				Component comp = (Component)childs.elementAt(i);
				if (comp.getBounds() != null && comp.getBounds().contains(x, y))
					if (comp.pointerPressed(x, y)) {
						selectedComponent = comp;
						process = true;
						break;
					}
			}
			if (!process) {
				// The container takes the press itself only when no child did, it has an action
				// listener and the point lies inside its bounds.
				if (getActionListener() != null && getBounds() != null && getBounds().contains(x, y)) {
					super.pointerPressed(x, y);
					selectedComponent = this;
				}
			}
		}
		
		// Always reports the event as handled, whether or not anything took it.
		return true;
	}
	
	public boolean pointerDragged(int x, int y) {
		// Drags go to the component that took the press, wherever the pointer now is.
		if (selectedComponent == this )
			super.pointerDragged(x, y);
		else if (selectedComponent != null)
			selectedComponent.pointerDragged(x, y);
		return true;
	}
	
	/**
	 * Get bounds manager instance for this container
	 * @return bounds manager instance
	 */
	public BoundsManager getBoundsManager() {
		return boundsManager;
	}
	
	/**
	 * Set bounds manager instance for this container
	 * @param boundsManager 
	 */
	public void setBoundsManager(BoundsManager boundsManager) {
		this.boundsManager = boundsManager;
	}
}
