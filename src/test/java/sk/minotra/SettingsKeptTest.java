/*
 * Sets vibration Off through the Options dialog, adds a score to the second table and stores both.
 * It then clears the controller reference and calls startApp again, so a second controller is
 * built, and checks that it reads both values back.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** Job 19: vibration and both score tables come back from the record stores. */
public class SettingsKeptTest {

    @Test
    public void aRestartedGameReadsWhatTheLastRunStored() throws Exception {
        Host.startToMenu("FastClick.jad", true);
        FastClickController first = FastClick.mainController;
        Host.openMenuItem(Host.OPTIONS);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        // DOWN then FIRE opens Vibrations, the second option; UP then FIRE picks Off; SOFT_RIGHT
        // is Save.
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.VOLUME_DIALOG);
        Host.key(Host.UP);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        first.scoreTables[1].addLocalScore("ZED", 99);
        first.menuEvent(MenuListener.MENU_SAVE_SCORE, null);

        // a new start of the MIDlet, with the statics a fresh JVM has
        first.vibrator.setVibratorOn(true);
        // With the old vibrator put back On, an Off read by the new controller can only come from
        // the stored value.
        FastClick.mainController = null;
        MIDletBridge.getMIDletAccess(FastClick.singleton).startApp();
        FastClickController second = FastClick.mainController;
        assertNotSame(first, second);
        assertFalse(second.vibrator.isVibratorOn());
        assertEquals("ZED", second.scoreTables[1].getName(0));
        assertEquals(99, second.scoreTables[1].getScore(0));
        // Table 0 was never changed, so its top row keeps the default 70.
        assertEquals(70, second.scoreTables[0].getScore(0));
    }
}
