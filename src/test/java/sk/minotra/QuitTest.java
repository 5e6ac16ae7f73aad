package sk.minotra;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: Quit asks first; `x` returns to the menu, `o` destroys the MIDlet. */
public class QuitTest {

    @Test
    public void noReturnsToTheMenuYesDestroysTheMidlet() {
        Host.startToMenu("FastClick.jad", true);
        Host.openMenuItem(Host.QUIT);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        // createDialogText(text, QUIT_YES, "o", QUIT_NO, "x"): "o" is the left key, "x" the right
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        Host.openMenuItem(Host.QUIT);
        assertSame(FastClick.singleton, MIDletBridge.getCurrentMIDlet());
        Host.key(Host.SOFT_LEFT);
        // notifyDestroyed: the host forgets the MIDlet's context and starts its own launcher
        Host.waitFor(() -> MIDletBridge.getMIDletContext(FastClick.singleton) == null);
        assertNotSame(FastClick.singleton, MIDletBridge.getCurrentMIDlet());
    }
}
