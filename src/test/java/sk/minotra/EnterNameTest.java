package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import sk.minotra.gui.IImage;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.rms.RMSConnect;

/** Job 9: a score that enters the table asks for a name, typed on the on-screen keyboard. */
public class EnterNameTest {

    @Test
    public void typedNameAndScoreGoIntoTheTableAndTheRecordStores() {
        Host.startToMenu("FastClick.jad", false);
        // Scoring 27 (nine hits) to beat the default last row (25) would take ~15 s of play, so
        // both tables are lowered in memory (20, 18 .. 2); a game of one hit (3) then enters.
        ScoreTable[] tables = FastClick.mainController.scoreTables;
        tables[0].initTable("Gamester", 20, 2);
        tables[1].initTable("Gamester", 20, 2);
        Host.play(0);
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, -1) >= 0);
        Host.key(Host.FLAG_KEYS[Host.flagIn(Flag.STATE_SHOW, -1)]);
        Host.waitFor(() -> "3".equals(Host.text(Host.GAME_SCORE)));
        for (int i = 0; i < 3; i++) {
            // the key of a hidden flag is not the oldest flag's: it costs a life
            Host.key(Host.FLAG_KEYS[Host.flagIn(Flag.STATE_INVISIBLE, -1)]);
        }
        Host.waitFor(() -> Host.lastId() == Host.RESULT);
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.SCORE_ADD);
        ITextEdit field = (ITextEdit) Host.find(Host.SCORE_ADD_VALUE);
        Host.key(Host.FIRE);
        Host.waitFor(() -> Host.lastId() == Host.KEYBOARD);
        // the focus starts on A; six keys a row: B, then down twice to N, right to O
        for (int k : new int[] {Host.RIGHT, Host.FIRE, Host.DOWN, Host.DOWN, Host.RIGHT, Host.FIRE}) {
            Host.key(k);
        }
        IDialogVirtualKeyboard keyboard = (IDialogVirtualKeyboard) Host.last();
        Host.waitFor(() -> "BO".equals(keyboard.getString()));
        Host.tap((IImage) keyboard.getComponents().elementAt(1)); // keys A, B, ...
        Host.waitFor(() -> "BOB".equals(keyboard.getString()));
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.SCORE_ADD);
        assertEquals("BOB", field.getString());
        assertFalse("the keyboard's ok is not taken for the score's", Host.log().contains("ERROR: Exception"));
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.TOP_SCORE_DIALOG);
        assertEquals(0, ((IDialogScoreTable) Host.last()).getActiveTableIndex());
        assertEquals("BOB 3", row(tables[0], 9));
        ScoreTable stored = new ScoreTable("fastclick0", 0, 10, true, 0);
        new RMSConnect("fastclick0", stored).load();
        assertEquals("BOB 3", row(stored, 9));
        new RMSConnect("fastclick1", stored).load();
        assertEquals("Gamester 20", row(stored, 0));
    }

    private static String row(ScoreTable table, int i) {
        return table.getName(i) + " " + table.getScore(i);
    }
}
