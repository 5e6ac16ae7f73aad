/*
 * Drives the Vibrations option twice and compares the controller's Vibrator with the boolean in
 * vibrator.conf. Moving the focus changes nothing until FIRE. Save writes the chosen value, and
 * Back sets the vibrator back to what the store holds.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import sk.minotra.gui.ILayerList;

/** Job 12: Vibrations On / Off applies on fire; Save writes vibrator.conf; Back reloads it. */
public class VibrationOptionTest {

    @Test
    public void fireAppliesSaveStoresBackReloads() throws Exception {
        Host.startToMenu("FastClick.jad", false);
        Vibrator vibrator = FastClick.mainController.vibrator;
        // Vibration starts On in this run, so the focus opens on On.
        assertTrue(vibrator.isVibratorOn());
        openVibrations();
        assertEquals(Host.VOLUME_ON, focus());
        Host.key(Host.UP);
        Host.waitFor(() -> focus() == Host.VOLUME_OFF);
        // The focus is already on Off here, yet the vibrator stays On until FIRE.
        assertTrue("applied only on fire", vibrator.isVibratorOn());
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        assertFalse(vibrator.isVibratorOn());
        Host.key(Host.SOFT_RIGHT); // Save
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        assertFalse(stored());
        // second visit: Off -> On, then Back reloads the stored Off
        openVibrations();
        assertEquals(Host.VOLUME_OFF, focus());
        // DOWN moves the focus back to On and FIRE applies it. Back then restores Off, because the
        // store still holds false.
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        assertTrue(vibrator.isVibratorOn());
        Host.key(Host.SOFT_LEFT); // Back
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        assertFalse(vibrator.isVibratorOn());
        assertFalse(stored());
    }

    private static void openVibrations() {
        Host.openMenuItem(Host.OPTIONS);
        Host.key(Host.DOWN); // Sounds, Vibrations
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.VOLUME_DIALOG);
    }

    private static int focus() {
        return ((ILayerList) Host.last().getComponents().elementAt(0)).getCanvasFocus().getComponentId();
    }

    private static boolean stored() throws Exception {
        // The store must already exist; record 1 holds a single boolean.
        RecordStore rs = RecordStore.openRecordStore("vibrator.conf", false);
        try {
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readBoolean();
        } finally {
            rs.closeRecordStore();
        }
    }
}
