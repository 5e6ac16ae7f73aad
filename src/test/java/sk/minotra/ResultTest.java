package sk.minotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 8: game over shows the score; "o" opens the name dialog only for a score the table takes. */
public class ResultTest {

    /** GameController.COMP_ID_RESULT_SCORE: the score on the result dialog. */
    private static final int RESULT_SCORE = 9;

    @Test
    public void resultShowsTheScoreAndOkOpensTheNameDialogOnlyForATableScore() {
        Host.startToMenu("FastClick.jad", false);
        // three misses at once: 0 points do not enter the default table (70 .. 25)
        Host.play(0);
        for (int i = 0; i < 3; i++) {
            Host.key(Host.FLAG_KEYS[0]);
        }
        Host.waitFor(() -> Host.lastId() == Host.RESULT);
        assertEquals("0", Host.text(RESULT_SCORE));
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);

        // a table ending at 2 takes 3 points: the oldest flag, then three misses on its key
        FastClick.mainController.scoreTables[0].initTable("Gamester", 47, 5);
        Host.play(0);
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, -1) >= 0, 5000);
        int key = Host.FLAG_KEYS[Host.flagIn(Flag.STATE_SHOW, -1)];
        for (int i = 0; i < 4; i++) {
            Host.key(key);
        }
        Host.waitFor(() -> Host.lastId() == Host.RESULT);
        assertEquals("3", Host.text(RESULT_SCORE));
        Host.key(Host.SOFT_RIGHT);
        Host.waitFor(() -> Host.lastId() == Host.SCORE_ADD);
        assertArrayEquals(new int[] {0, 3}, (int[]) Host.last().getUserObject());
    }
}
