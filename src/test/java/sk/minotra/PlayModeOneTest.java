package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 5: in mode 1 only the oldest flag scores, any other hit costs a life, no lives ends it. */
public class PlayModeOneTest {

    @Test
    public void oldestFlagScoresOtherHitsCostLivesUntilGameOver() {
        Host.startToMenu("FastClick.jad", false);
        Host.play(0);
        assertEquals("l3", Host.text(Host.GAME_TIME));
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, -1) >= 0, 5000);
        final int oldest = Host.flagIn(Flag.STATE_SHOW, -1);
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, oldest) >= 0, 5000);
        final int newer = Host.flagIn(Flag.STATE_SHOW, oldest);

        Host.key(Host.FLAG_KEYS[newer]);
        Host.waitFor(() -> "l2".equals(Host.text(Host.GAME_TIME)));
        assertEquals("0", Host.text(Host.GAME_SCORE));
        assertEquals(Flag.STATE_SHOW, Host.flag(newer).getState());

        Host.key(Host.FLAG_KEYS[oldest]);
        Host.waitFor(() -> Host.flag(oldest).getState() == Flag.STATE_KILL);
        assertEquals("3", Host.text(Host.GAME_SCORE));
        assertEquals("l2", Host.text(Host.GAME_TIME));

        // the killed flag's key is now a miss: the last two lives go and the game is over
        Host.key(Host.FLAG_KEYS[oldest]);
        Host.waitFor(() -> "l1".equals(Host.text(Host.GAME_TIME)));
        Host.key(Host.FLAG_KEYS[oldest]);
        Host.waitFor(() -> Host.lastId() == Host.RESULT);
        // the tick handler swallows exceptions; they show only in the log
        Host.sleep(200);
        assertFalse(Host.log().contains("ERROR: Exception"));
    }
}
