package sk.minotra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 15: with MORE-GAMES-URL set, More games: `x` back to the menu, `o` quits and opens the URL. */
public class MoreGamesTest {

    @Test
    public void noReturnsToTheMenuYesAsksTheHostToOpenTheUrl() {
        // extras.jad: FastClick.jad plus MORE-GAMES-URL: example.org/games (and SEND_SCORE: true)
        Host.startToMenu("src/test/resources/extras.jad", true);
        assertNotNull(Host.find(Host.MORE_GAMES));
        Host.openMenuItem(Host.MORE_GAMES);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        // createDialogText(info, MORE_GAMES_YES, "o", MORE_GAMES_NO, "x"): "o" left, "x" right
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        Host.openMenuItem(Host.MORE_GAMES);
        assertFalse(Host.log().contains("following URL"));
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.log().contains(
            "MIDlet requests that the device handle the following URL: http://example.org/games"));
        Host.waitFor(() -> MIDletBridge.getMIDletContext(FastClick.singleton) == null);
    }
}
