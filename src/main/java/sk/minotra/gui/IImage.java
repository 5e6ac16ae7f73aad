package sk.minotra.gui;

/**
 * Component showing one object: a String (text) or an Image, drawn by its renderer.
 */
public class IImage extends Component {

    private Object image;

    private boolean focusable;

    public IImage(Renderer renderer) {
        this(renderer, false);
    }

    public IImage(Renderer renderer, boolean focusable) {
        super(renderer);
        this.focusable = focusable;
    }

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
        asapRepaint();
    }

    public boolean handleKey(short event, int keyCode, int gameAction) {
        return false;
    }

    public boolean isFocusable() {
        return focusable;
    }
}
