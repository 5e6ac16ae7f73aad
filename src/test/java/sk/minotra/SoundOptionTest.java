/*
 * Walks the Sounds option twice by keys and reads the result two ways: the sound manager's
 * channel-0 volume and the sound.conf record store. The first visit turns sound On and saves, so
 * the stored int must be 100 and the store's version must rise. The second visit turns it Off and
 * backs out, so the version must stay the same. Reflection reads the sound manager's private
 * player array to show the menu tune got a player.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import sk.minotra.fx.SoundManager;
import sk.minotra.gui.ILayerList;

/** Job 11: Sounds On / Off applies at once; Save writes sound.conf; Back writes nothing. */
public class SoundOptionTest {

    @Test
    public void focusAppliesTheVolumeAndOnlySaveStoresIt() throws Exception {
        Host.startToMenu("FastClick.jad", false);
        openSounds();
        assertEquals(Host.VOLUME_OFF, focus());
        Host.key(Host.DOWN);
        // Moving the focus alone changes the volume at once, before FIRE confirms anything.
        Host.waitFor(() -> SoundController.soundManager.GetVolume(0) == 100);
        Host.key(Host.UP);
        Host.waitFor(() -> SoundController.soundManager.GetVolume(0) == 0);
        Host.key(Host.DOWN);
        Host.waitFor(() -> SoundController.soundManager.GetVolume(0) == 100);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        assertNotNull("the menu tune gets a player from its resource", player());
        // The version is taken before Save, so a rewrite shows in the version number even if the
        // stored int is the same.
        int[] before = stored();
        Host.key(Host.SOFT_RIGHT); // Save
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        int[] saved = stored();
        assertEquals(100, saved[0]);
        assertTrue("Save rewrites sound.conf", saved[1] > before[1]);
        // second visit: On -> Off, then Back leaves the store as it was
        openSounds();
        assertEquals(Host.VOLUME_ON, focus());
        Host.key(Host.UP);
        Host.waitFor(() -> SoundController.soundManager.GetVolume(0) == 0);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.OPTIONS_DIALOG);
        Host.key(Host.SOFT_LEFT); // Back
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        // Only the version is compared, because any write would raise it whatever value it stored.
        assertEquals("Back does not write", saved[1], stored()[1]);
    }

    private static void openSounds() {
        Host.openMenuItem(Host.OPTIONS);
        Host.key(Host.FIRE); // Sounds is the first option
        Host.waitFor(() -> Host.lastId() == Host.VOLUME_DIALOG);
    }

    private static int focus() {
        // The dialog's first child is the option list, and the id of its focused item is VOLUME_ON
        // or VOLUME_OFF.
        return ((ILayerList) Host.last().getComponents().elementAt(0)).getCanvasFocus().getComponentId();
    }

    /** The player on the sound manager's one channel, or null when none could be made. */
    private static Object player() throws Exception {
        // iPlayer is private, so it is read by reflection; entry 0 is the channel the volume
        // checks use.
        Field players = SoundManager.class.getDeclaredField("iPlayer");
        players.setAccessible(true);
        return ((Object[]) players.get(SoundController.soundManager))[0];
    }

    /** The int in sound.conf, and the store's version. */
    private static int[] stored() throws Exception {
        // Opening with false requires the store to exist already; record 1 holds the volume as one
        // int.
        RecordStore rs = RecordStore.openRecordStore("sound.conf", false);
        try {
            return new int[] {new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt(),
                rs.getVersion()};
        } finally {
            // The store is closed in finally, so it is released even when reading fails.
            rs.closeRecordStore();
        }
    }
}
