package sk.minotra;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 7: the "x" in the game's corner leaves the game for the main menu. */
public class LeaveGameTest {

    @Test
    public void xInTheCornerLeavesTheGameForTheMainMenu() {
        Host.startToMenu("FastClick.jad", true);
        Host.play(0);

        Host.tap(Host.find(Host.GAME_FN));
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        assertNull(Host.canvas.getModal(Host.GAME));
        // the menu music is asked for, but MicroEmulator has no player: nothing to observe here
        // the game is left for good: a new one starts again
        Host.chooseMode(0);
    }
}
