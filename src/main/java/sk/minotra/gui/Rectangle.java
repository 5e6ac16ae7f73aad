package sk.minotra.gui;

/**
 * Mutable rectangle: bounds of components, view areas and repainted areas.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < getRight() && py < getBottom();
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    /**
     * Overlap of both rectangles, or null when they do not overlap (or r is null).
     */
    public Rectangle getIntersectsRectangle(Rectangle r) {
        if (r == null) {
            return null;
        }
        int left = Math.max(x, r.x);
        int top = Math.max(y, r.y);
        int right = Math.min(getRight(), r.getRight());
        int bottom = Math.min(getBottom(), r.getBottom());
        if (right <= left || bottom <= top) {
            return null;
        }
        return new Rectangle(left, top, right - left, bottom - top);
    }

    /**
     * Grows this rectangle to the union with r.
     */
    public void merge(Rectangle r) {
        if (r == null) {
            return;
        }
        int right = Math.max(getRight(), r.getRight());
        int bottom = Math.max(getBottom(), r.getBottom());
        x = Math.min(x, r.x);
        y = Math.min(y, r.y);
        width = right - x;
        height = bottom - y;
    }
}
