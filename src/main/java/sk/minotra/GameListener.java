/*
 * Receives game-screen events as a code and an optional payload.
 */
package sk.minotra;

public interface GameListener {

	public static final int GAME_MENU = 1;
	public static final int GAME_DONE = 2;
	public static final int GAME_OVER = 3;

	public void gameEvent(int eventCode, Object obj);
}
