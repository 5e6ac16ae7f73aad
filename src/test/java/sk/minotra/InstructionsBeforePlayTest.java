package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;

/** Job 4: the "x" key closes the mode's instructions and only then the game starts counting. */
public class InstructionsBeforePlayTest {

    @Test
    public void xKeyClosesTheInstructionsAndStartsTheGame() {
        Host.startToMenu("FastClick.jad", false);
        Host.chooseMode(1); // Mode 2: its first flag would come at once
        IDialog game = Host.canvas.getModal(Host.GAME);
        Host.sleep(1500);
        // under the instructions the game stands still
        assertEquals(0, shownFlags(game));
        assertEquals("t60", time(game));

        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.GAME);
        Host.waitFor(() -> shownFlags(game) > 0, 2000);
        Host.waitFor(() -> "t59".equals(time(game)), 3000);
    }

    private static int shownFlags(IDialog game) {
        int shown = 0;
        for (int i = 0; i < 12; i++) {
            Flag flag = (Flag) game.getComponentById(Host.FLAG1 + i);
            shown += flag.getState() == Flag.STATE_SHOW ? 1 : 0;
        }
        return shown;
    }

    private static Object time(IDialog game) {
        return ((IImage) game.getComponentById(Host.GAME_TIME)).getImage();
    }
}
