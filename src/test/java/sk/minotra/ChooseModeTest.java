/*
 * Drives the mode chooser through the emulated host. It opens New game, checks that the list holds
 * two entries captioned MODE 1 and MODE 2, backs out with the left soft key and checks that the
 * chooser dialog is gone. It then reopens the chooser, moves focus down to the second mode and
 * plays it. Afterwards the instructions sit directly over the game dialog, their words include the
 * 60-second rule, and the game's time field reads t60.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILayerList;

/** Job 3: New game lists Mode 1 / Mode 2; Back returns to the menu, Play opens that mode. */
public class ChooseModeTest {

    @Test
    public void backReturnsToTheMenuAndPlayOpensTheChosenModeUnderItsInstructions() {
        Host.startToMenu("FastClick.jad", false);
        Host.openMenuItem(Host.NEW_GAME);
        Host.waitFor(() -> Host.lastId() == Host.GAME_TYPE);
        Vector<?> modes = ((ILayerList) Host.find(Host.GAME_TYPE_LIST)).getComponents();
        assertEquals(2, modes.size());
        assertEquals("MODE 1", ((IImage) modes.elementAt(0)).getImage());
        assertEquals("MODE 2", ((IImage) modes.elementAt(1)).getImage());
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        assertNull(Host.canvas.getModal(Host.GAME_TYPE));

        Host.openMenuItem(Host.NEW_GAME);
        Host.waitFor(() -> Host.lastId() == Host.GAME_TYPE);
        Host.key(Host.DOWN);
        Host.waitFor(() -> focus() == Host.MODE2);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        Vector<?> modals = Host.canvas.getRootContainer().getComponents();
        // The second-to-last root component is the one beneath the top modal, so this shows the
        // instructions were stacked on the game.
        assertEquals(Host.GAME, ((Component) modals.elementAt(modals.size() - 2)).getComponentId());
        // the mode 2 instructions over a game that counts time
        StringBuilder text = new StringBuilder();
        for (Object word : ((ILayerList) Host.find(Host.TEXT_LIST)).getComponents()) {
            text.append(((IImage) word).getImage()).append(' ');
        }
        assertTrue(text.toString(), text.toString().contains("YOU HAVE 60 SECONDS"));
        assertEquals("t60", ((IImage) Host.canvas.getModal(Host.GAME)
            .getComponentById(Host.GAME_TIME)).getImage());
    }

    private static int focus() {
        // Id of the mode list's focused entry, compared with MODE2 after DOWN.
        return ((ILayerList) Host.find(Host.GAME_TYPE_LIST)).getCanvasFocus().getComponentId();
    }
}
