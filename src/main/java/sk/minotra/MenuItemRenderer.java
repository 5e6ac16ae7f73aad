/*
 * Paints menu entries in a bitmap font, drawing arrows on both sides of the focused entry and a
 * tiled separator image under every entry except its container's last. getMinBounds widens the
 * text by the arrows and any skin.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;

public class MenuItemRenderer extends DefaultGFontButtonRenderer {

	/**
	 * Both must be set before use: paint and getMinBounds read arrows, and paint reads line for
	 * every entry but the last.
	 */
	private Sprite arrows;
	private Image line;
	
	public void setArrows(Sprite arrows) {
		this.arrows = arrows;
	}
	
	public void setLine(Image line) {
		this.line = line;
	}
	
	@Override
	public void paint(Graphics g, Rectangle view, Component c) {
		super.paint(g, view, c);
		if (c.hasFocus()) {
			// Frame 0 goes at the left edge and frame 1 at the right edge, both centred
			// vertically.
			arrows.setFrame(0);
			arrows.setPosition(c.getBounds().x, c.getBounds().y+(c.getBounds().height-arrows.getHeight())/2);
			arrows.paint(g);
			arrows.setFrame(1);
			arrows.setPosition(c.getBounds().x+c.getBounds().width-arrows.getWidth(), c.getBounds().y+(c.getBounds().height-arrows.getHeight())/2);
			arrows.paint(g);
		}
		if (c.getParent().getLast() != c) {
			// The line image is tiled across the width along the bottom edge; the last tile may
			// run past the right edge.
			for (int i = c.getBounds().x; i < c.getBounds().x+c.getBounds().width; i+=line.getWidth()) {
				g.drawImage(line, i, c.getBounds().y+c.getBounds().height, Graphics.LEFT | Graphics.VCENTER);
			}
		}
	}

    @Override
    public Rectangle getMinBounds(Component c) {
        int w = 0;
        if (super.getGFont() == null)
            w = 0;
        else
            w = super.getGFont().stringWidth(((String)((IImage)c).getImage()).toCharArray());
        // An odd text width is rounded up to even, then room for both arrows is added: text 41
        // wide with 8-wide arrows gives 42 + 16 = 58. The height is the skin height, or twice the
        // arrow height when there is no skin.
        w += ((((w % 2) == 1) ? 1 : 0)) + arrows.getWidth()*2;
        if (super.getSkin() != null)
            w += super.getSkin().getWidth() * 2;
        return new Rectangle(0, 0, w,
                super.getSkin() != null ? 
                        super.getSkin().getHeight() : arrows.getHeight()*2);
    }

	
}
