package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.score.ScoreTable;

/** Job 10: Top score shows ten rows per mode; left / right and the header arrows switch modes. */
public class TopScoreTest {

    @Test
    public void newTablesHoldTheGamestersAndTheModesSwitch() {
        Host.startToMenu("FastClick.jad", true);
        Host.openMenuItem(Host.TOP_SCORE);
        Host.waitFor(() -> Host.lastId() == Host.TOP_SCORE_DIALOG);
        IDialogScoreTable dialog = (IDialogScoreTable) Host.last();
        assertEquals(2, dialog.getTables().length);
        for (ScoreTable table : dialog.getTables()) {
            assertEquals(10, table.getSize());
            for (int i = 0; i < 10; i++) {
                assertEquals("Gamester", table.getName(i));
                assertEquals(70 - 5 * i, table.getScore(i));
            }
        }
        assertEquals(0, dialog.getActiveTableIndex());
        Host.key(Host.RIGHT);
        Host.waitFor(() -> dialog.getActiveTableIndex() == 1);
        Host.key(Host.LEFT);
        Host.waitFor(() -> dialog.getActiveTableIndex() == 0);
        // the header (the dialog's first child) holds the "<" and ">" arrows
        Container header = (Container) dialog.getComponents().elementAt(0);
        Host.tap((Component) header.getComponents().elementAt(1));
        Host.waitFor(() -> dialog.getActiveTableIndex() == 1);
        Host.tap((Component) header.getComponents().elementAt(0));
        Host.waitFor(() -> dialog.getActiveTableIndex() == 0);
        // the "b" key, the dialog's second child, leads back to the menu
        Host.tap((Component) dialog.getComponents().elementAt(1));
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
    }
}
