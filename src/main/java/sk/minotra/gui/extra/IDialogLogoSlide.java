package sk.minotra.gui.extra;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.IDialog;
import sk.minotra.gui.extra.impl.DefaultLogoSlideRenderer;

/**
 * Shows each picture for imgTime ticks, then sends event 0 once and stays with the last picture
 * (it is the bottom modal for the rest of the run).
 */
public class IDialogLogoSlide extends IDialog {

    private Image[] images;

    private int imgTime;

    private int index;

    private int ticks;

    private boolean done;

    /**
     * paths are complete resource paths; a picture that cannot be loaded is not drawn.
     */
    public IDialogLogoSlide(DefaultLogoSlideRenderer renderer, Graphics g, String[] paths) {
        super(renderer, g);
        images = new Image[paths.length];
        for (int i = 0; i < paths.length; i++) {
            try {
                images[i] = Image.createImage(paths[i]);
            } catch (IOException e) {
            }
        }
    }

    /** Ticks (ICanvas.REFRESH_TIME ms each) each picture stays. */
    public void setImgTime(int imgTime) {
        this.imgTime = imgTime;
    }

    public Image getCurrentImage() {
        return images[index];
    }

    protected void updateAnimation() {
        super.updateAnimation();
        if (done || ++ticks < imgTime) {
            return;
        }
        ticks = 0;
        if (index < images.length - 1) {
            index++;
            asapRepaint();
        } else {
            done = true;
            invokeEvent(getActionListener(), (short) 0);
        }
    }
}
