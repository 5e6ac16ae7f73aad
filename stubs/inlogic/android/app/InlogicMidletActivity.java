// Stand-in for the Android wrapper that ran this MIDlet on phones (not to be had here): it only
// records the resolutions the MIDlet declares as supported.
package inlogic.android.app;

import java.util.Vector;

public class InlogicMidletActivity {

    /** Declared resolutions, each an int[] {width, height}. */
    public static final Vector supportedResolutions = new Vector();

    public static void addSupportedResolution(int width, int height) {
        supportedResolutions.addElement(new int[] {width, height});
    }
}
