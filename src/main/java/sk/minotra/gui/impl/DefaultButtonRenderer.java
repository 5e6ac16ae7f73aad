package sk.minotra.gui.impl;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

/**
 * Draws an IImage as a button: background colour, a 3 x 1 skin (left cap, middle tiled across,
 * right cap, at the top of the bounds), then the String (font, text colour) or Image centred.
 * With the focus the focused variants are used; a focused one that was never set falls back to
 * the plain one.
 */
public class DefaultButtonRenderer implements Renderer {

    /** Marks a focused colour that was never set. */
    private static final int UNSET = -2;

    private Font font = Font.getDefaultFont();

    private int textColor = 0xFFFFFF;

    private int textColorFocused = UNSET;

    private int backgroundColor = -1;

    private int backgroundColorFocused = UNSET;

    private Sprite skin;

    private Sprite skinFocused;

    public void setFont(Font font) {
        this.font = font;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorFocused(int color) {
        textColorFocused = color;
    }

    /** -1: no background. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setBackgroundColorFocused(int color) {
        backgroundColorFocused = color;
    }

    public void setSkin(Sprite skin) {
        this.skin = skin;
    }

    public void setSkinFocused(Sprite skin) {
        skinFocused = skin;
    }

    public Sprite getSkin() {
        return skin;
    }

    public void paint(Graphics g, Rectangle bounds, Component component) {
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        boolean focused = component.hasFocus();
        Rectangle b = component.getBounds();
        int color = (focused && backgroundColorFocused != UNSET) ? backgroundColorFocused : backgroundColor;
        if (color != -1) {
            g.setColor(color);
            g.fillRect(b.x, b.y, b.width, b.height);
        }
        Sprite s = (focused && skinFocused != null) ? skinFocused : skin;
        if (s != null) {
            paintSkin(g, s, b, bounds);
        }
        Object content = ((IImage) component).getImage();
        if (content instanceof Image) {
            g.drawImage((Image) content, b.x + b.width / 2, b.y + b.height / 2,
                Graphics.HCENTER | Graphics.VCENTER);
        } else if (content != null) {
            paintString(g, (String) content, b, focused);
        }
    }

    /**
     * Draws the text centred in the bounds.
     */
    protected void paintString(Graphics g, String text, Rectangle b, boolean focused) {
        g.setFont(font);
        g.setColor((focused && textColorFocused != UNSET) ? textColorFocused : textColor);
        g.drawString(text, b.x + b.width / 2, b.y + (b.height - font.getHeight()) / 2,
            Graphics.HCENTER | Graphics.TOP);
    }

    protected int stringWidth(String text) {
        return font.stringWidth(text);
    }

    protected int stringHeight() {
        return font.getHeight();
    }

    public Rectangle getInnerBounds(Component component) {
        Rectangle b = component.getBounds();
        int cap = (skin != null) ? skin.getWidth() : 0;
        return new Rectangle(b.x + cap, b.y, b.width - 2 * cap, b.height);
    }

    /**
     * The content's size plus the skin's caps: the width grows by two frame widths, the height is
     * at least the frame height.
     */
    public Rectangle getMinBounds(Component component) {
        Object content = ((IImage) component).getImage();
        int width;
        int height;
        if (content instanceof Image) {
            width = ((Image) content).getWidth();
            height = ((Image) content).getHeight();
        } else {
            width = stringWidth((String) content);
            height = stringHeight();
        }
        if (skin != null) {
            width += 2 * skin.getWidth();
            height = Math.max(height, skin.getHeight());
        }
        return new Rectangle(0, 0, width, height);
    }

    public short getAnimationLength(short animationType, Component component) {
        return 1;
    }

    /**
     * Draws a 3 x 1 skin at the top of b: left cap, the middle tiled, right cap; clip is the
     * painted area.
     */
    static void paintSkin(Graphics g, Sprite s, Rectangle b, Rectangle clip) {
        int fw = s.getWidth();
        s.setFrame(1);
        g.clipRect(b.x + fw, b.y, b.width - 2 * fw, b.height);
        for (int x = b.x + fw; x < b.getRight() - fw; x += fw) {
            s.setPosition(x, b.y);
            s.paint(g);
        }
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        s.setFrame(0);
        s.setPosition(b.x, b.y);
        s.paint(g);
        s.setFrame(2);
        s.setPosition(b.getRight() - fw, b.y);
        s.paint(g);
    }
}
