/*
 * Drives the emulated MIDlet through two interruptions of a running mode-0 game. The first is a
 * lifecycle pause followed by start. The second makes another screen current, then puts the canvas
 * back. After each one the test waits for the main menu and checks that it is still there once the
 * canvas shows again.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 17: a pause, or the canvas hidden, ends a running game; the menu stays on resume. */
public class PauseResumeTest {

    @Test
    public void pausingOrHidingDuringAGameBringsTheMainMenu() throws Exception {
        Host.startToMenu("FastClick.jad", true);
        Host.play(0);
        MIDletBridge.getMIDletAccess(FastClick.singleton).pauseApp();
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        MIDletBridge.getMIDletAccess(FastClick.singleton).startApp();
        Host.waitFor(() -> Host.display().getCurrent() == Host.canvas);
        assertEquals(Host.MAIN_MENU, Host.lastId());

        Host.play(0);
        // Making any other Displayable current hides the canvas, and a plain Form is enough to do
        // that.
        Display.getDisplay(FastClick.singleton).setCurrent(new Form("call"));
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        Display.getDisplay(FastClick.singleton).setCurrent(Host.canvas);
        Host.waitFor(() -> Host.display().getCurrent() == Host.canvas);
        assertEquals(Host.MAIN_MENU, Host.lastId());
    }
}
