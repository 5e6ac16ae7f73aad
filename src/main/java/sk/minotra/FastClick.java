/*
 * MIDlet entry point: the constructor registers the four supported screen sizes and reads the app
 * properties, the first startApp builds the controller that runs the game, and pause and resume
 * are passed on to it. quitApp stops sound, opens the more-games page if one was requested, then
 * ends the MIDlet.
 */
package sk.minotra;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FastClick extends MIDlet {
    static public FastClick singleton = null;
    static public FastClickController mainController = null;
    
    static public boolean moreGamesRequest = false;
    static public String moreGamesUrl = null;
    
    static public boolean disablePOW = true;
    
    public FastClick() {
        InlogicMidletActivity.addSupportedResolution(240, 320);
        InlogicMidletActivity.addSupportedResolution(320, 480);
        InlogicMidletActivity.addSupportedResolution(360, 640);
        InlogicMidletActivity.addSupportedResolution(480, 800);
        singleton = this;
        moreGamesUrl = getAppProperty("MORE-GAMES-URL");

        // A missing SEND_SCORE property makes equals throw, which is caught, so disablePOW stays
        // true.
        try {
            if (getAppProperty("SEND_SCORE").equals("true")) {
                disablePOW = false;
            }
        } catch (Exception e) {
        }
    }
    
    protected void startApp() throws MIDletStateChangeException {        
        if (mainController == null) {
            mainController = new FastClickController(this);
        } else {
            // Later calls come after a pause: the canvas is shown again and the controller's
            // resume handling runs.
            mainController.setCanvasDisplay();
            mainController.afterInteruption();
        }    
    }
    
    protected void pauseApp() {
        mainController.inInteruption();
    }
    
    public void destroyApp(boolean unconditional) {
        if (moreGamesUrl != null && moreGamesRequest == true) {
            try {
                platformRequest("http://" + moreGamesUrl);
            } catch (Exception e) {
            }
        }    
    }
    
    public static void quitApp() {
        if(SoundController.soundManager != null) SoundController.soundManager.Stop();
        // destroyApp runs before notifyDestroyed, so the platform request is made before the
        // MIDlet reports itself destroyed.
        singleton.destroyApp(true);
        singleton.notifyDestroyed(); 
    }        
}
