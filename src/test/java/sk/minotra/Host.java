package sk.minotra;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;

/**
 * Starts FastClick in MicroEmulator's Headless host, in this JVM (one MIDlet per JVM), and sends
 * it keys and taps the way the host does.
 */
public class Host {

    // component ids of the game's dialogs (MenuController, GameController, FastClickController)
    static final int ENABLE_MUSIC = 90001, LOGO_SLIDE = 90002, ORIENT = 90003;
    static final int MAIN_MENU = 0x4E20, MENU_BOX = 2, MENU_ARROW_LEFT = 0xc, MENU_ARROW_RIGHT = 0xd;
    static final int NEW_GAME = 4, OPTIONS = 6, INSTRUCTIONS = 7, TOP_SCORE = 8, PLAYONWAY = 9,
        MORE_GAMES = 10, QUIT = 11;
    static final int GAME_TYPE = 0x10, GAME_TYPE_LIST = 0x11, MODE1 = 0x14, MODE2 = 0x15;
    static final int OPTIONS_DIALOG = 0x65, SOUNDS = 0x67, VIBRATIONS = 0x68, VOLUME_DIALOG = 0x259,
        VOLUME_OFF = 0x262, VOLUME_ON = 0x263;
    static final int TEXT = 0xc9, TEXT_LIST = 0xca;
    static final int GAME = 10000, GAME_TIME = 6, GAME_SCORE = 5, GAME_FN = 3, RESULT = 7, FLAG1 = 100;
    static final int TOP_SCORE_DIALOG = 0x1F5, SCORE_ADD = 0x2bd, SCORE_ADD_VALUE = 0x2bf,
        KEYBOARD = 0x385;

    // key codes as MicroEmulator delivers them; the flags answer the Android codes 7..18
    static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5, SOFT_LEFT = -6,
        SOFT_RIGHT = -7;
    static final int[] FLAG_KEYS = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 7, 18};

    static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    static ICanvas canvas;

    /** Starts the game with the given JAD and waits for the music question. */
    static void start(String jad) {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                synchronized (log) {
                    log.write(b);
                }
                out.write(b);
            }
        }, true));
        Headless.main(new String[] {"--device", "org/microemu/device/resizable/device.xml",
            "--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system",
            "sk.minotra.FastClick", "--propertiesjad", jad});
        waitFor(() -> FastClick.singleton != null
            && display() != null && display().getCurrent() instanceof ICanvas);
        canvas = (ICanvas) display().getCurrent();
        waitFor(() -> lastId() == ENABLE_MUSIC);
    }

    /** Starts the game, answers the music question and waits for the main menu. */
    static void startToMenu(String jad, boolean music) {
        start(jad);
        key(music ? SOFT_LEFT : SOFT_RIGHT);
        waitFor(() -> lastId() == MAIN_MENU);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(FastClick.singleton).getDisplayAccess();
    }

    static IDialog last() {
        return canvas.getLastModal();
    }

    static int lastId() {
        IDialog last = canvas == null ? null : canvas.getLastModal();
        return last == null ? -1 : last.getComponentId();
    }

    static Component find(int id) {
        return last().getComponentById(id);
    }

    static void key(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    static void tap(Component c) {
        int x = c.getBounds().x + c.getBounds().width / 2;
        int y = c.getBounds().y + c.getBounds().height / 2;
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    /** Turns the screen as the resizable device's window does. */
    static void resize(int width, int height) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
            .setDisplayRectangle(new Rectangle(0, 0, width, height));
        display().sizeChanged();
    }

    static String log() {
        synchronized (log) {
            return log.toString();
        }
    }

    /** Walks the main menu to the item with the given id and opens it. */
    static void openMenuItem(int itemId) {
        waitFor(() -> lastId() == MAIN_MENU);
        for (int i = 0; i < 10 && menuFocus() != itemId; i++) {
            final int before = menuFocus();
            key(RIGHT);
            waitFor(() -> menuFocus() != before);
        }
        key(FIRE);
        waitFor(() -> lastId() != MAIN_MENU && lastId() != LOGO_SLIDE);
    }

    /** New game, mode 0 or 1, Play: the game with that mode's instructions on top. */
    static void chooseMode(int mode) {
        openMenuItem(NEW_GAME);
        waitFor(() -> lastId() == GAME_TYPE);
        if (mode == 1) {
            key(DOWN);
        }
        key(SOFT_RIGHT);
        waitFor(() -> lastId() == TEXT);
    }

    /** Chooses the mode and closes its instructions: the game runs. */
    static void play(int mode) {
        chooseMode(mode);
        key(SOFT_RIGHT);
        waitFor(() -> lastId() == GAME);
    }

    static Flag flag(int index) {
        return (Flag) find(FLAG1 + index);
    }

    /** The index of the first flag in that state other than the one given, or -1. */
    static int flagIn(int state, int other) {
        for (int i = 0; i < 12; i++) {
            if (i != other && flag(i).getState() == state) {
                return i;
            }
        }
        return -1;
    }

    /** What the IImage with that id holds. */
    static Object text(int id) {
        return ((sk.minotra.gui.IImage) find(id)).getImage();
    }

    static int menuFocus() {
        return ((sk.minotra.gui.ILayerList) find(MENU_BOX)).getCanvasFocus().getComponentId();
    }

    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 15000);
    }

    static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last modal " + lastId());
            }
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
