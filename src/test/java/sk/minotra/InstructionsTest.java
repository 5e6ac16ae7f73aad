package sk.minotra;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sk.minotra.gui.IImage;
import sk.minotra.gui.ILayerList;
import sk.minotra.gui.Rectangle;

/** Job 13: Instructions shows the rules wrapped to the screen, scrollable; Back to the menu. */
public class InstructionsTest {

    @Test
    public void rulesAreWrappedToTheScreenAndScrollWhenLonger() {
        Host.startToMenu("FastClick.jad", true);
        // at 240 x 320 the whole text fits: the dialog shrinks to it
        ILayerList list = open();
        assertTrue(last(list).getBounds().getBottom() <= list.getBounds().getBottom());
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
        // on a 176 x 208 screen it is longer than the list: DOWN shifts the words up
        Host.resize(176, 208);
        ILayerList small = open();
        assertTrue(last(small).getBounds().getBottom() > small.getBounds().getBottom());
        Rectangle word = ((IImage) small.getComponents().firstElement()).getBounds();
        int y = word.y;
        Host.key(Host.DOWN);
        Host.waitFor(() -> word.y < y);
        Host.key(Host.SOFT_LEFT);
        Host.waitFor(() -> Host.lastId() == Host.MAIN_MENU);
    }

    /** Opens Instructions; checks every word is text inside the dialog's width, on many lines. */
    private static ILayerList open() {
        Host.openMenuItem(Host.INSTRUCTIONS);
        Host.waitFor(() -> Host.lastId() == Host.TEXT);
        Rectangle dialog = Host.last().getBounds();
        assertTrue(dialog.getRight() <= Host.canvas.getWidth());
        ILayerList list = (ILayerList) Host.find(Host.TEXT_LIST);
        for (Object o : list.getComponents()) {
            Rectangle b = ((IImage) o).getBounds();
            assertTrue(((IImage) o).getImage() instanceof String);
            assertTrue(b.x >= dialog.x && b.getRight() <= dialog.getRight());
        }
        IImage first = (IImage) list.getComponents().firstElement();
        assertTrue("wrapped", last(list).getBounds().y > first.getBounds().y);
        return list;
    }

    private static IImage last(ILayerList list) {
        return (IImage) list.getComponents().lastElement();
    }
}
