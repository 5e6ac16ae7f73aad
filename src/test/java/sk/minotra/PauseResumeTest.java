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
        startGame();
        MIDletBridge.getMIDletAccess(FastClick.singleton).pauseApp();
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        MIDletBridge.getMIDletAccess(FastClick.singleton).startApp();
        Host.waitFor(() -> Host.display().getCurrent() == Host.canvas);
        assertEquals(Host.MAIN_MENU, Host.lastId());

        startGame();
        Display.getDisplay(FastClick.singleton).setCurrent(new Form("call"));
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        Display.getDisplay(FastClick.singleton).setCurrent(Host.canvas);
        Host.waitFor(() -> Host.display().getCurrent() == Host.canvas);
        assertEquals(Host.MAIN_MENU, Host.lastId());
    }

    private static void startGame() {
        Host.openMenuItem(Host.NEW_GAME);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.GAME);
    }
}
