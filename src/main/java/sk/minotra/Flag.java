/*
 * A clickable image tied to one of twelve keys: its index picks the key from keyCodes, and a press
 * of that key fires action 0 to its listener. It also holds a type value, an animation step and
 * one of four states; each state change restarts the animation step at 0.
 */
package sk.minotra;

import sk.minotra.gui.IImage;
import sk.minotra.gui.Renderer;

public class Flag extends IImage {
    public int type;
    public int animStep;
    private int idx;
    
    public static final int STATE_INVISIBLE = 0;
    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_KILL = 3;
    
    public int[] flagOffMove;
    
    private int state;
    
    // key code that triggers the flag with the same index
    private static final int[] keyCodes = {8, 9, 10, 11, 
                                           12, 13, 14, 15, 
                                           16, 17, 7, 18};
    
    /**
     * flagIdx indexes keyCodes, so it must be from 0 to 11.
     */
    public Flag(Renderer rend, int flagIdx) {
        super(rend, true);
        idx = flagIdx;
        reset();
    }
    
    public void reset() {        
        type = 0;
        state = Flag.STATE_INVISIBLE;
        animStep = 0;        
    }
    
    /**
     * The type is set together with the state, so a shown flag carries the type given here until
     * reset clears it to 0.
     */
    public void show(int colorType) {
        state = Flag.STATE_SHOW;
        animStep = 0;
        type = colorType;
    }
    
    public void kill() {
        state = Flag.STATE_KILL;
        animStep = 0;
    }
    
    public void hide(){
        state = Flag.STATE_HIDE;
        animStep = 0;        
    }    
    
    public int getState(){
        return state;
    }
    
    public boolean handleKey(short event, int keyCode, int gameAction) {
        // Key releases are ignored. A matching key fires action 0 and is consumed.
        if(event != KEY_RELEASED_EVENT) {
            if(keyCode == keyCodes[idx]) {
                invokeEvent(getActionListener(), (short) 0);
                return true;
            }
        }
        return false;
    }
}
