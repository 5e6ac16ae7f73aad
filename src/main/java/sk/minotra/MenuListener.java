/*
 * Receives menu choices as one of the MENU_ codes plus an optional payload object.
 */
package sk.minotra;

public interface MenuListener {

	public static final int MENU_CONTINUE = 1;
	public static final int MENU_NEW_GAME1 = 2;
	public static final int MENU_NEW_GAME2 = 3;
	public static final int MENU_QUIT = 5;
	public static final int MENU_SAVE_SCORE = 6;
	public static final int MENU_REALY_START_GAME = 7;

	public void menuEvent(int eventCode, Object obj);

}
