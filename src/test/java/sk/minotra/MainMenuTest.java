/*
 * Walks the main menu of FastClick.jad through its five items in order: New game, Options,
 * Instructions, Top score, Quit. RIGHT moves focus through them and wraps from Quit to New game,
 * LEFT wraps back, and the on-screen arrows step as well.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.minotra.gui.ILayerList;

/** Job 2: the main menu walks its items with keys and arrows and opens the chosen one. */
public class MainMenuTest {

    @Test
    public void keysAndArrowsWalkTheItemsAndFireOpensTheFocusedOne() {
        Host.startToMenu("FastClick.jad", true);
        ILayerList box = (ILayerList) Host.find(Host.MENU_BOX);
        int[] items = {Host.NEW_GAME, Host.OPTIONS, Host.INSTRUCTIONS, Host.TOP_SCORE, Host.QUIT};
        assertEquals(items.length, box.getComponents().size());
        // Starts at 1 because focus begins on New game.
        for (int i = 1; i < items.length; i++) {
            final int next = items[i];
            Host.key(Host.RIGHT);
            Host.waitFor(() -> Host.menuFocus() == next);
            // the focused item is scrolled into the strip
            assertEquals(box.getBounds().x, box.getCanvasFocus().getBounds().x);
        }
        Host.key(Host.RIGHT);
        Host.waitFor(() -> Host.menuFocus() == Host.NEW_GAME);
        Host.key(Host.LEFT);
        Host.waitFor(() -> Host.menuFocus() == Host.QUIT);
        Host.tap(Host.find(Host.MENU_ARROW_LEFT));
        Host.waitFor(() -> Host.menuFocus() == Host.TOP_SCORE);
        Host.tap(Host.find(Host.MENU_ARROW_RIGHT));
        Host.waitFor(() -> Host.menuFocus() == Host.QUIT);
        // A tap on the focused Quit item opens its TEXT dialog.
        Host.tap(box.getCanvasFocus());
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
    }
}
