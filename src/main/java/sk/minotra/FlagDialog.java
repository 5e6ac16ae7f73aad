/*
 * A dialog that passes key events only to its Flag children, in child order, and stops at the
 * first one that consumes the key; other children get no keys.
 */
package sk.minotra;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.Component;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.Renderer;

public class FlagDialog extends IDialog {
    public FlagDialog(Renderer rend, Graphics aG) {
        super(rend, aG);
    }
    
    public boolean handleKey(short event, int keyCode, int gameAction){
        boolean retVal = false;
        for (Enumeration en = childs.elements(); en.hasMoreElements();) {
            Component child = (Component) en.nextElement();
            // only flags receive key events
            if ((child instanceof Flag)) {
                // Breaking here keeps two flags from firing on one key.
                if(child.handleKey(event, keyCode, gameAction)){
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }
}
