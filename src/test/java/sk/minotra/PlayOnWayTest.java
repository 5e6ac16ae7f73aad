package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import sk.minotra.gui.Container;
import sk.minotra.gui.IImage;
import sk.minotra.pow.gui.IDialogScoreTable;

/** Job 16: with SEND_SCORE: true, the PlayOnWay item shows its text, and Top score its POW form. */
public class PlayOnWayTest {

    @Test
    public void playOnWayItemShowsItsTextAndTopScoreOpens() {
        // extras.jad: FastClick.jad plus SEND_SCORE: true (and MORE-GAMES-URL)
        Host.startToMenu("src/test/resources/extras.jad", true);
        assertFalse(FastClick.disablePOW);
        assertNotNull(Host.find(Host.PLAYONWAY));
        Host.openMenuItem(Host.PLAYONWAY);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        // m.csr 18: "PlayOnWay keeps your top scores."
        Container text = (Container) Host.find(Host.TEXT_LIST);
        assertEquals("PLAYONWAY", ((IImage) text.getComponents().firstElement()).getImage());
        Host.key(Host.SOFT_LEFT); // Back
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        Host.openMenuItem(Host.TOP_SCORE);
        Host.waitFor(() -> Host.lastId() == Host.TOP_SCORE_DIALOG);
        // built with disablePOW false: the PlayOnWay form (it keeps the flag only, nothing shows it)
        assertEquals(10, ((IDialogScoreTable) Host.last()).getTables()[0].getSize());
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
    }
}
