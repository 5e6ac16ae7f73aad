/*
 * Paints a container as an optional background fill plus a nine-part skin frame, and reports that
 * frame as padding for layout. paint fills the component's bounds, then works out each frame's
 * cell from the frame number (column frame % 3, row frame / 3) and hands it to tile. tile narrows
 * the clip to where that cell meets the painted rectangle and repeats the frame across it.
 * getInnerBounds and getMinBounds both use the size of the skin's current frame, so the padding
 * they report matches what paint draws.
 */
package sk.minotra.gui.impl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws a container: a background colour and a 3 x 3 skin frame (frames row-major: top-left, top,
 * top-right, left, middle, right, bottom-left, bottom, bottom-right). The padding is one skin frame
 * on each side.
 */
public class DefaultContainerRenderer implements Renderer {

    private int backgroundColor = -1;

    private Sprite skin;

    /** -1: no background. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setSkin(Sprite skin) {
        this.skin = skin;
    }

    public Sprite getSkin() {
        return skin;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        // Clip to the rectangle being repainted first, since the component's own bounds can reach
        // outside it.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        Rectangle b = component.getBounds();
        if (backgroundColor != -1) {
            g.setColor(backgroundColor);
            g.fillRect(b.x, b.y, b.width, b.height);
        }
        if (skin != null) {
            int fw = skin.getWidth();
            int fh = skin.getHeight();
            // Cell starts per column: the left edge, just after the left frame, and one frame
            // before the right edge; ys does the same for rows. With b.x = 10, width 100 and fw =
            // 8, xs is {10, 18, 102} and ws is {8, 84, 8}.
            int[] xs = {b.x, b.x + fw, b.getRight() - fw};
            int[] ys = {b.y, b.y + fh, b.getBottom() - fh};
            int[] ws = {fw, b.width - 2 * fw, fw};
            int[] hs = {fh, b.height - 2 * fh, fh};
            for (int frame = 0; frame < 9; frame++) {
                // Frame 5, for example, gives column 2 and row 1: the right edge piece, stretched
                // down the middle rows.
                tile(g, bounds, frame, xs[frame % 3], ys[frame / 3], ws[frame % 3], hs[frame / 3]);
            }
            // The last tile call left the clip narrowed to the bottom-right cell, so widen it back
            // to the painted rectangle.
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    /**
     * Repeats a skin frame over the area, only where it meets the painted rectangle.
     */
    private void tile(Graphics g, Rectangle bounds, int frame, int x, int y, int w, int h) {
        // clipRect only intersects with the current clip, which the previous cell narrowed, so
        // reset it before intersecting with this cell.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        g.clipRect(x, y, w, h);
        skin.setFrame(frame);
        int fw = skin.getWidth();
        int fh = skin.getHeight();
        int right = Math.min(x + w, bounds.getRight());
        int bottom = Math.min(y + h, bounds.getBottom());
        // Skip whole frame steps above the painted rectangle while keeping the tiling aligned to
        // the cell's origin. With y = 10, fh = 8 and bounds.y = 35, it skips 24 and starts at 34.
        // When the rectangle begins above the cell, the difference is negative and max keeps the
        // start at y.
        for (int j = y + Math.max(0, (bounds.y - y) / fh * fh); j < bottom; j += fh) {
            for (int i = x + Math.max(0, (bounds.x - x) / fw * fw); i < right; i += fw) {
                skin.setPosition(i, j);
                skin.paint(g);
            }
        }
    }

    public Rectangle getInnerBounds(Component component) {
        Rectangle b = component.getBounds();
        if (skin == null) {
            return new Rectangle(b);
        }
        // Inset by one frame on every side, matching the edge cells that paint draws.
        return new Rectangle(b.x + skin.getWidth(), b.y + skin.getHeight(),
            b.width - 2 * skin.getWidth(), b.height - 2 * skin.getHeight());
    }

    /** The padding alone: one skin frame on each side. */
    public Rectangle getMinBounds(Component component) {
        if (skin == null) {
            return new Rectangle(0, 0, 0, 0);
        }
        return new Rectangle(0, 0, 2 * skin.getWidth(), 2 * skin.getHeight());
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }
}
