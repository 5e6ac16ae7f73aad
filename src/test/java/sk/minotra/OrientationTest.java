/*
 * Turning the screen to 320 by 240 before the music question is answered stacks the ORIENT dialog
 * and updates ICanvas.SCREEN_WIDTH. Turning back leaves the music question on top, sized to the
 * full 240 by 320 screen, and answering it reaches the menu.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.minotra.gui.ICanvas;

/** Job 18: turning the screen stacks the rotate picture; turning back removes it. */
public class OrientationTest {

    @Test
    public void turningAwayShowsTheRotatePictureAndTurningBackRefitsTheQuestion() {
        Host.start("FastClick.jad");
        Host.resize(320, 240);
        Host.waitFor(() -> Host.lastId() == Host.ORIENT);
        assertEquals(320, ICanvas.SCREEN_WIDTH);
        Host.resize(240, 320);
        Host.waitFor(() -> Host.lastId() == Host.ENABLE_MUSIC);
        assertEquals(240, Host.last().getBounds().width);
        assertEquals(320, Host.last().getBounds().height);
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
    }
}
