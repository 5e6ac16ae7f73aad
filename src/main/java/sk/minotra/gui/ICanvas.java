package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full screen canvas holding the root container with the modal dialogs in showing order. A thread
 * ticks every REFRESH_TIME ms: animations of the whole tree, then the dirty parts are painted into
 * an off-screen image that paint() copies to the screen. Keys and pointer events go to the last
 * modal only. Ticks, keys and pointer run under one lock, because they change the same tree.
 */
public class ICanvas extends Canvas implements Runnable {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /** Size of the canvas when it was created: the device's own orientation. */
    public static int SCREEN_WIDTH_DC;
    public static int SCREEN_HEIGHT_DC;

    public static final int REFRESH_TIME = 50;

    private static boolean displayInitialized = false;

    private final Object lock = new Object();

    private Container root;

    private Image buffer;

    public ICanvas(Renderer rootRenderer) {
        setFullScreenMode(true);
        SCREEN_WIDTH = SCREEN_WIDTH_DC = getWidth();
        SCREEN_HEIGHT = SCREEN_HEIGHT_DC = getHeight();
        buffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
        root = new Container(rootRenderer, buffer.getGraphics());
        root.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
        new Thread(this).start();
    }

    public static boolean isDisplayInitialized() {
        return displayInitialized;
    }

    public Container getRootContainer() {
        return root;
    }

    public void showModal(IDialog dialog) {
        synchronized (lock) {
            root.add(dialog);
            root.transferFocusTo(dialog);
            dialog.asapRepaint();
        }
    }

    /**
     * Removes the last modal at once and gives the focus to the new last one.
     */
    public void hideLastModal() {
        synchronized (lock) {
            root.remove(root.getLast());
            if (root.getLast() != null) {
                root.transferFocusTo(root.getLast());
            }
        }
    }

    public IDialog getLastModal() {
        return (IDialog) root.getLast();
    }

    public IDialog getModal(int id) {
        synchronized (lock) {
            for (int i = 0; i < root.getComponents().size(); i++) {
                Component c = (Component) root.getComponents().elementAt(i);
                if (c.getComponentId() == id) {
                    return (IDialog) c;
                }
            }
            return null;
        }
    }

    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            synchronized (lock) {
                if (displayInitialized) {
                    root.updateAnimation();
                    // a modal that repaints covers those above it: they repaint too
                    boolean above = false;
                    for (int i = 0; i < root.getComponents().size(); i++) {
                        Component c = (Component) root.getComponents().elementAt(i);
                        if (above) {
                            c.asapRepaint();
                        }
                        above = above || c.needRepaint();
                    }
                    if (root.needRepaint()) {
                        root.paint(buffer.getGraphics(), root.getBounds());
                        repaint();
                    }
                }
            }
            long wait = REFRESH_TIME - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void showNotify() {
        synchronized (lock) {
            if (!displayInitialized) {
                setSize(getWidth(), getHeight());
                displayInitialized = true;
                root.invokeEvent(root.getActionListener(), (short) 21);
            } else {
                root.invokeEvent(root.getActionListener(), (short) 19);
            }
        }
    }

    protected void hideNotify() {
        // setting the current canvas again makes MicroEmulator post a hide while it stays shown
        if (isShown()) {
            return;
        }
        synchronized (lock) {
            root.invokeEvent(root.getActionListener(), (short) 20);
        }
    }

    protected void sizeChanged(int w, int h) {
        synchronized (lock) {
            if (w == SCREEN_WIDTH && h == SCREEN_HEIGHT) {
                return;
            }
            setSize(w, h);
            if (displayInitialized) {
                root.invokeEvent(root.getActionListener(), (short) 18);
            }
        }
    }

    private void setSize(int w, int h) {
        SCREEN_WIDTH = w;
        SCREEN_HEIGHT = h;
        if (buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = Image.createImage(w, h);
        }
        root.setBounds(new Rectangle(0, 0, w, h));
        root.asapRepaint();
    }

    private int getAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (Exception e) {
            // the device does not know this key (e.g. the Android key codes 7..18)
            return 0;
        }
    }

    private void handleKey(short event, int keyCode) {
        synchronized (lock) {
            if (getLastModal() != null) {
                getLastModal().handleKey(event, keyCode, getAction(keyCode));
            }
        }
    }

    protected void keyPressed(int keyCode) {
        handleKey(Component.KEY_PRESSED_EVENT, keyCode);
    }

    protected void keyRepeated(int keyCode) {
        handleKey(Component.KEY_PRESSED_EVENT, keyCode);
    }

    protected void keyReleased(int keyCode) {
        handleKey(Component.KEY_RELEASED_EVENT, keyCode);
    }

    protected void pointerPressed(int x, int y) {
        synchronized (lock) {
            if (getLastModal() != null) {
                getLastModal().pointerPressed(x, y);
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (lock) {
            if (getLastModal() != null) {
                getLastModal().pointerReleased(x, y);
            }
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (lock) {
            if (getLastModal() != null) {
                getLastModal().pointerDragged(x, y);
            }
        }
    }
}
