/*
 * Lets a set dialog renderer draw the slide, then draws the slide's current picture centred on
 * top. Layout and animation queries go straight to the dialog renderer.
 */
package sk.minotra.gui.extra.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.extra.IDialogLogoSlide;

/**
 * Renderer of the logo slide: the dialog background, then the current picture centred.
 */
public class DefaultLogoSlideRenderer implements Renderer {

    private Renderer dialogRenderer;

    public void setDialogRenderer(Renderer renderer) {
        dialogRenderer = renderer;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        dialogRenderer.paint(g, bounds, component);
        // The cast ties this renderer to IDialogLogoSlide. A picture that failed to load is null
        // and is skipped.
        Image img = ((IDialogLogoSlide) component).getCurrentImage();
        if (img != null) {
            Rectangle b = component.getBounds();
            // The picture is centred on the whole component, while the clip limits drawing to the
            // area being repainted. Example: bounds 0, 0, 240 x 320 centre the picture at 120,
            // 160.
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
            g.drawImage(img, b.x + b.width / 2, b.y + b.height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public Rectangle getInnerBounds(Component component) {
        return dialogRenderer.getInnerBounds(component);
    }

    public Rectangle getMinBounds(Component component) {
        return dialogRenderer.getMinBounds(component);
    }

    public short getAnimationLength(short animationType, Component component) {
        return dialogRenderer.getAnimationLength(animationType, component);
    }
}
