/*
 * Exercises Game directly, without the emulator. The lives-mode test checks that a game starts
 * with three lives and that only the oldest shown flag is first in row, with the next taking over
 * once it is removed. It also checks that game over comes after three lost lives, that lives stop
 * at zero, and that FLAG_COUNT distinct flags end the game with addFlag returning -1. The
 * time-mode test checks 60 seconds on the clock, the seven-flag limit, random picks among shown
 * flags only, and 3 points per hit.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of both modes as Game applies them (jobs 5 and 6). */
public class GameRulesTest {

    @Test
    public void livesModeScoresOnlyTheOldestFlagAndEndsOnLivesOrAFullGrid() {
        Game game = new Game();
        game.resartGame(Game.GAME_TYPE1);
        assertEquals(3, game.getLifes());
        int oldest = game.addFlag();
        int second = game.addFlag();
        assertTrue(game.isFlagFirstInRow(oldest));
        assertFalse(game.isFlagFirstInRow(second));
        game.removeFlagOnPos(oldest);
        assertFalse(game.isFlagShowed(oldest));
        assertTrue(game.isFlagFirstInRow(second));

        for (int i = 0; i < 3; i++) {
            assertFalse(game.isGameOver());
            game.lifeLost();
        }
        assertTrue(game.isGameOver());
        game.lifeLost();
        assertEquals(0, game.getLifes());

        game.resartGame(Game.GAME_TYPE1);
        // Marks each position addFlag returns, so a repeated position fails the test.
        boolean[] shown = new boolean[Game.FLAG_COUNT];
        for (int i = 0; i < Game.FLAG_COUNT; i++) {
            int flag = game.addFlag();
            assertFalse(shown[flag]);
            shown[flag] = true;
        }
        assertEquals(-1, game.addFlag());
        assertTrue(game.isGameOver());
    }

    @Test
    public void timeModeKeepsAtMostSevenFlagsAndLastsSixtySeconds() {
        Game game = new Game();
        game.resartGame(Game.GAME_TYPE2);
        assertEquals(60, game.getTimeTo60s());
        assertFalse(game.isGameOver());
        for (int i = 0; i < 6; i++) {
            game.addFlag();
            assertFalse(game.isTimeToRemoveFlag());
        }
        game.addFlag();
        assertFalse(game.isTimeToAddFlag());
        assertTrue(game.isTimeToRemoveFlag());
        for (int i = 0; i < 20; i++) {
            assertTrue(game.isFlagShowed(game.getRandomFlagOnScreen()));
        }
        int flag = game.getRandomFlagOnScreen();
        game.removeFlagOnPos(flag);
        assertFalse(game.isFlagShowed(flag));
        game.scorePlus();
        assertEquals(3, game.getScore());
    }
}
