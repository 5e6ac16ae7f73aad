package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the music question, the logo slide, then the main menu with its music. */
public class StartTest {

    @Test
    public void startAsksForMusicThenShowsTheLogosAndTheMenu() {
        Host.start("FastClick.jad");
        assertEquals(Host.ENABLE_MUSIC, Host.lastId());
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.LOGO_SLIDE);
        assertEquals(0, SoundController.soundManager.GetVolume(0));
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        assertEquals(Host.NEW_GAME, Host.menuFocus());
    }
}
