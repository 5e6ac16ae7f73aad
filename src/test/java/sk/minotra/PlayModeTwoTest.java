package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 6: in mode 2 any shown flag scores, a miss costs nothing, 60 s count down to game over. */
public class PlayModeTwoTest {

    @Test
    public void anyShownFlagScoresMissesCostNothingAndTimeRunsOut() {
        Host.startToMenu("FastClick.jad", false);
        Host.play(1);
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, -1) >= 0, 2000);
        final int older = Host.flagIn(Flag.STATE_SHOW, -1);
        Host.waitFor(() -> Host.flagIn(Flag.STATE_SHOW, older) >= 0, 2000);
        final int newer = Host.flagIn(Flag.STATE_SHOW, older);
        int missed = 0;
        while (Host.flag(missed).getState() != Flag.STATE_INVISIBLE) {
            missed++;
        }

        // the miss comes first; keys are handled in order, so the score shows both
        Host.key(Host.FLAG_KEYS[missed]);
        Host.key(Host.FLAG_KEYS[newer]);
        Host.waitFor(() -> !"0".equals(Host.text(Host.GAME_SCORE)));
        assertEquals("3", Host.text(Host.GAME_SCORE));
        assertEquals(Flag.STATE_KILL, Host.flag(newer).getState());
        Host.waitFor(() -> ((String) Host.text(Host.GAME_TIME)).matches("t5[0-9]"), 3000);

        Host.waitFor(() -> Host.lastId() == Host.RESULT, 62000);
        // the tick handler swallows exceptions; they show only in the log
        assertFalse(Host.log().contains("ERROR: Exception"));
    }
}
