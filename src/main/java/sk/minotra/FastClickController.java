/*
 * Sets up and drives the app: the constructor builds the canvas, whose root container reports to
 * actionPerformed, loads both score tables, and creates the sound, vibration, menu and game
 * controllers. Dialogs are stacked as modals on the canvas: root event 21 shows the music
 * question, or the logo slide directly when there is no sound manager, and the logo slide's
 * completion loads the fonts and opens the main menu. Menu and game callbacks then swap dialogs
 * through hideLastModalShowNext, which keeps the logo slide at the bottom of the stack.
 * isModeStarted blocks a second game start, and isInInteruption pairs pause with resume.
 */
package sk.minotra;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.IDialogEnableMusic;
import sk.minotra.gui.extra.IDialogLogoSlide;
import sk.minotra.gui.extra.impl.DefaultEnableMusicRenderer;
import sk.minotra.gui.extra.impl.DefaultLogoSlideRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.rms.RMSConnect;

public class FastClickController implements ActionListener, MenuListener, GameListener {

    private MIDlet midlet = null;
    private ICanvas canvas = null;
    MenuController menuController = null;
    GameController gameController = null;
    Vibrator vibrator = null;
    /**
     * Two tables, named fastclick0 and fastclick1; rmsScore holds the record store bound to the
     * table at the same index.
     */
    ScoreTable[] scoreTables = new ScoreTable[2];
    private RMSConnect[] rmsScore = new RMSConnect[2];
    private boolean isInInteruption = false;
    /**
     * Set while a game runs; menuEvent ignores new-game requests until a game event or an
     * interruption clears it.
     */
    private boolean isModeStarted = false;
    /**
     * Ids set on the root container and the startup dialogs, used to recognise them in events and
     * on the modal stack.
     */
    public static final int COMP_ID_ROOT_CONTAINTER = 90000;
    public static final int COMP_ID_ENABLE_MUSIC = 90001;
    public static final int COMP_ID_LOGO_SLIDE = 90002;
    private static final int COMP_ID_ORIENT_DIALOG = 90003;
    private SoundController soundController;
    public static GFont gFont;
    public static GFont gFont2;
    private static Image gFont2Img;
    private static Image gFontImg;
    private static Image orientImg;
    private static String GFONT_IMG = "/menuFont.png";
    private static String GFONT2_IMG = "/font.png";
    private static String ORIENTATION_IMG = "/rot.png";
    private static Random randGenerator = new Random(System.currentTimeMillis());
    /**
     * Characters of the main font image in order; GFontCharWidth gives the pixel width of the
     * character at the same index.
     */
    private static char[] GFontChar = {
        'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
        'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î',
        'Ľ', 'Ñ', 'Ň', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ù', 'Ú', 'Ü', 'Û', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž',
        'ß', '$', '£', '¥', '#', '&', '*', '@', '\\', '€', '®', '©', '™',
        '[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '÷', '~', '^',
        '.', ',', ':', ';', '\'', '`', '\u201c', '!', '?', '¿', '¡', '_', '-',
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' '};
    private static short[] GFontCharWidth = {
        8, 9, 7, 7, 7, 8, 6, 6, 7, 7, 4, 6, 7, 6, 7, 7, 7, 9, 7, 7, 7, 7, 6, 7, 7, 10, 7, 8, 7, 7,
        7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 8, 6, 6, 6, 5, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 7, 7, 7, 7, 7,
        6, 7, 7, 7, 7, 8, 9, 9, 9, 10, 7, 9, 11, 10, 9, 5, 5, 6, 6, 5, 5, 4, 8, 7, 7, 7, 8,
        6, 8, 8, 7, 3, 4, 4, 4, 4, 5, 7, 4, 8, 8, 5, 8, 6, 7, 5, 7, 7, 8,
        7, 7, 7, 7, 8, 8};
    /**
     * The second font holds five glyphs of one width, which setResMultiValues adjusts to the image
     * height.
     */
    private static char[] GFont2Char = {'<', '>', 'x', 'o', 'b'};
    private static short[] GFont2CharWidth = {
        34, 34, 34, 34, 34};

    /**
     * The score tables are loaded before the menu controller receives them, and the canvas is made
     * current only after both controllers exist.
     */
    public FastClickController(MIDlet aMidlet) {
        midlet = aMidlet;
        // The root container gets a fixed id and this controller as listener, so its events reach
        // the COMP_ID_ROOT_CONTAINTER branch of actionPerformed.
        canvas = new ICanvas(new DefaultDialogRenderer());
        canvas.getRootContainer().setComponentId(COMP_ID_ROOT_CONTAINTER);
        canvas.getRootContainer().setActionListener(this);
        initScoreTables();
        soundController = new SoundController();
        vibrator = new Vibrator();
        menuController = new MenuController(midlet, canvas, this);
        menuController.setSoundController(soundController);
        menuController.setVibrator(vibrator);
        menuController.setScoreTables(scoreTables);
        gameController = new GameController(midlet, canvas, this);
        Display.getDisplay(midlet).setCurrent(canvas);
    }

    /**
     * Picks glyph widths from the loaded image heights: a 17-pixel second-font image gives width
     * 18, a 34-pixel one 39, and any other height keeps the current table; the main font switches
     * between its 15- and 34-pixel tables the same way. Both images must already be loaded, since
     * getHeight is called on them.
     */
    private void setResMultiValues() {
        int height = gFont2Img.getHeight();
        switch (height) {
            case 17: {
                GFont2CharWidth = new short[]{
                    18, 18, 18, 18, 18};
                break;
            }
            case 34: {
                GFont2CharWidth = new short[]{
                    39, 39, 39, 39, 39};
                break;
            }
        }

        height = gFontImg.getHeight();
        switch (height) {
            case 15: {
                GFontCharWidth = new short[]{
                    8, 9, 7, 7, 7, 8, 6, 6, 7, 7, 4, 6, 7, 6, 7, 7, 7, 9, 7, 7, 7, 7, 6, 7, 7, 10, 7, 8, 7, 7,
                    7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 8, 6, 6, 6, 5, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 7, 7, 7, 7, 7,
                    6, 7, 7, 7, 7, 8, 9, 9, 9, 10, 7, 9, 11, 10, 9, 5, 5, 6, 6, 5, 5, 4, 8, 7, 7, 7, 8,
                    6, 8, 8, 7, 3, 4, 4, 4, 4, 5, 7, 4, 8, 8, 5, 8, 6, 7, 5, 7, 7, 8,
                    7, 7, 7, 7, 8, 8};
                break;
            }
            case 34: {
                GFontCharWidth = new short[]{
                    15, 19, 14, 13, 14, 15, 12, 11, 15, 14, 6, 14, 15, 12, 19, 14, 14, 14, 14,
                    14, 13, 14, 12, 14, 16, 24, 15, 16, 12, 14, 15, 15, 14, 14, 15, 14, 13, 14,
                    12, 12, 12, 12, 12, 6, 7, 10, 10, 13, 14, 14, 13, 15, 14, 13, 14, 14,
                    14, 14, 14, 15, 15, 13, 14, 14, 14, 12, 13, 14, 14, 14, 16, 17, 18,
                    12, 21, 9, 16, 18, 20, 18, 11, 10, 13, 13, 10, 10, 5, 25, 10, 11, 10,
                    13, 13, 13, 12, 10, 6, 6, 5, 6, 6, 6, 10, 6,
                    13, 6, 14, 16, 9, 14, 8,
                    13, 14, 14, 14, 13,
                    13, 13, 13, 15};
                break;
            }
        }
    }

    /**
     * For each index the table and its record store are created once; when load fails, the table
     * is filled with default entries and the store is created, so a first run starts with default
     * scores.
     */
    private void initScoreTables() {
        for (int i = 0; i < 2; i++) {
            if (scoreTables[i] == null) {
                scoreTables[i] = new ScoreTable(
                        "fastclick" + Integer.toString(i), 0, 10, true, 0);
                rmsScore[i] = new RMSConnect(scoreTables[i].getRMSName(), scoreTables[i]);
            }

            if (!rmsScore[i].load()) {
                scoreTables[i].initTable("Gamester", 70, 5);
                rmsScore[i].create();
            }
        }
    }

    /**
     * Images are loaded once and kept in static fields, but the widths and both GFont objects are
     * rebuilt on each call; setResMultiValues runs between loading and building so each font gets
     * the widths for its image.
     */
    public void initDefaultGFont() {
        if (gFontImg == null) {
            gFontImg = Common.createImage(GFONT_IMG);
        }
        if (gFont2Img == null) {
            gFont2Img = Common.createImage(GFONT2_IMG);
        }

        setResMultiValues();
        gFont = new GFont(gFontImg, GFontChar, GFontCharWidth, 1, GFontCharWidth[0]);
        gFont2 = new GFont(gFont2Img, GFont2Char, GFont2CharWidth, 1, GFont2CharWidth[0]);
    }

    public void setCanvasDisplay() {
        Display.getDisplay(midlet).setCurrent(canvas);
    }

    /**
     * One button renderer with a bold large system font serves both buttons and the question
     * label, and the dialog covers the whole screen.
     */
    private IDialog createDialogEnableMusic() {
        DefaultDialogRenderer ddr = new DefaultDialogRenderer();
        ddr.setBackgroundColor(0x000000);
        DefaultButtonRenderer dbr = new DefaultButtonRenderer();
        dbr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        dbr.setBackgroundColor(0x000000);
        DefaultEnableMusicRenderer demr = new DefaultEnableMusicRenderer();
        demr.setDialogRenderer(ddr);
        demr.setLeftButtonRenderer(dbr);
        demr.setRightButtonRenderer(dbr);
        demr.setQuestionlabelRenderer(dbr);
        IDialogEnableMusic dem = new IDialogEnableMusic(midlet, demr, canvas.getRootContainer().getGraphics());
        dem.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
        dem.setComponentId(COMP_ID_ENABLE_MUSIC);
        if (ICanvas.SCREEN_WIDTH <= 128) {
            dem.setShortQuestion(true);
        }
        dem.setActionListener(this);
        return dem;
    }

    private IDialog createDialogSlideLogo() {
        DefaultDialogRenderer ddr = new DefaultDialogRenderer();
        ddr.setBackgroundColor(0x000000);

        DefaultLogoSlideRenderer dlsr = new DefaultLogoSlideRenderer();
        dlsr.setDialogRenderer(ddr);
        // The image paths already carry dirPrefix, so setDirPrefix must have run first, as it does
        // in the root event 21 branch.
        IDialogLogoSlide dls = new IDialogLogoSlide(
                dlsr, canvas.getRootContainer().getGraphics(),
                new String[]{Common.dirPrefix + "/l.png", Common.dirPrefix + "/s.png"});
        dls.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
        dls.setComponentId(COMP_ID_LOGO_SLIDE);
        dls.setImgTime(canvas.REFRESH_TIME);
        dls.setActionListener(this);
        return dls;
    }

    private IDialog createDialogChangeOrientation() {
        DefaultDialogRenderer ddr = new DefaultDialogRenderer();
        ddr.setBackgroundColor(0x000000);

        // The rotate image is loaded once; it is centred, so on a 240-pixel-wide screen a
        // 100-pixel-wide image starts at x 70.
        if (orientImg == null) {
            orientImg = Common.createImage(ORIENTATION_IMG);
        }
        int imgWidth = orientImg.getWidth();
        int imgHeight = orientImg.getHeight();

        IImage img = new IImage(new DefaultButtonRenderer(), false);
        img.setBounds(new Rectangle(
                (ICanvas.SCREEN_WIDTH - imgWidth) / 2, (ICanvas.SCREEN_HEIGHT - imgHeight) / 2,
                imgWidth, imgHeight));
        img.setImage(orientImg);
        // No action listener is set; this dialog is removed in the root event 18 branch when it is
        // on top.
        IDialog dialog = new IDialog(ddr, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_ORIENT_DIALOG);
        dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
        dialog.add(img);
        return dialog;
    }

    public void actionPerformed(ActionEvent e) {
        switch (e.getComponent().getComponentId()) {
            case COMP_ID_ROOT_CONTAINTER:
                switch (e.getEvent()) {
                    // Sets the resource folder before any dialog loads images, then stacks the
                    // orientation dialog above the first dialog when the canvas and the current
                    // screen disagree, one portrait and the other landscape: for example
                    // SCREEN_WIDTH_DC 240 and SCREEN_HEIGHT_DC 320 against a 320x240 screen.
                    case 21:
                        Common.setDirPrefix(ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT);
                        canvas.showModal((soundController.soundManager == null) ? createDialogSlideLogo() : createDialogEnableMusic());
                        if ((ICanvas.SCREEN_WIDTH_DC < ICanvas.SCREEN_HEIGHT_DC && ICanvas.SCREEN_WIDTH > ICanvas.SCREEN_HEIGHT)
                                || (ICanvas.SCREEN_WIDTH_DC > ICanvas.SCREEN_HEIGHT_DC && ICanvas.SCREEN_WIDTH < ICanvas.SCREEN_HEIGHT)) {
                            canvas.showModal(createDialogChangeOrientation());
                        }
                        break;
                    case 18:
                        // With the orientation dialog on top, the event removes it and resizes a
                        // music dialog left on top to the current screen; otherwise orientation is
                        // checked again and the dialog is shown on a mismatch.
                        if (ICanvas.isDisplayInitialized()) {
                            if (canvas.getLastModal().getComponentId() == COMP_ID_ORIENT_DIALOG) {
                                canvas.getLastModal().setAnimationListener(null);
                                canvas.hideLastModal();
                                if (canvas.getLastModal().getComponentId() == COMP_ID_ENABLE_MUSIC) {
                                    canvas.getLastModal().setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
                                }
                            } else {
                                if ((ICanvas.SCREEN_WIDTH_DC < ICanvas.SCREEN_HEIGHT_DC && ICanvas.SCREEN_WIDTH > ICanvas.SCREEN_HEIGHT)
                                        || (ICanvas.SCREEN_WIDTH_DC > ICanvas.SCREEN_HEIGHT_DC && ICanvas.SCREEN_WIDTH < ICanvas.SCREEN_HEIGHT)) {
                                    canvas.showModal(createDialogChangeOrientation());
                                }

                            }
                        }
                        break;
                    // Events 20 and 19 call the same pause and resume handlers that FastClick
                    // calls.
                    case 20:
                        inInteruption();
                        break;
                    case 19:
                        afterInteruption();
                        break;
                }
                break;
            case COMP_ID_ENABLE_MUSIC:
                switch (e.getEvent()) {
                    case 0:
                        // Enabling applies the stored volume from soundController.rmsVolume, and
                        // declining sets it to 0; either way the question is replaced by the logo
                        // slide.
                        if (((IDialogEnableMusic) e.getComponent()).isMusicEnabled()) {
                            soundController.soundManager.SetVolume(0, soundController.rmsVolume);
                        } else {
                            soundController.soundManager.SetVolume(0, 0);
                        }
                        canvas.getLastModal().setAnimationListener(null);
                        canvas.hideLastModal();
                        canvas.showModal(createDialogSlideLogo());
                        break;
                }
                break;
            case COMP_ID_LOGO_SLIDE:
                switch (e.getEvent()) {
                    case 0:
                        // Startup ends here: menu music starts, fonts are loaded, both controllers
                        // finish the setup that needs the canvas size, and the main menu goes on
                        // top of the logo slide, which stays beneath all later dialogs.
                        if (soundController.soundManager != null) {
                            soundController.soundManager.Play(SoundController.SOUND_MENU, -1);
                        }
                        initDefaultGFont();
                        menuController.initAfterCanvasSizeInit();
                        gameController.initAfterCanvasSizeInit();
                        menuController.setGameContinue(false);
                        canvas.showModal(menuController.createDialogMainMenu());
                        break;
                }
                break;
        }
    }

    private void calculateFormPosition() {
    }

    public void menuEvent(int menuAction, Object param) {
        switch (menuAction) {
            case MENU_NEW_GAME1:
                // The game dialog replaces the menu and the instruction dialog is stacked above
                // it, so the instructions are seen first; menu music stops.
                if (!isModeStarted) {
                    isModeStarted = true;
                    gameController.startGame(Game.GAME_TYPE1);
                    hideLastModalShowNext(gameController.createDialogGame());
                    canvas.showModal(menuController.createDialogGameInstr(Game.GAME_TYPE1));
                    if (soundController.soundManager != null) {
                        soundController.soundManager.Stop();
                    }
                }
                break;
            case MENU_NEW_GAME2:
                if (!isModeStarted) {
                    isModeStarted = true;
                    gameController.startGame(Game.GAME_TYPE2);
                    hideLastModalShowNext(gameController.createDialogGame());
                    canvas.showModal(menuController.createDialogGameInstr(Game.GAME_TYPE2));
                    if (soundController.soundManager != null) {
                        soundController.soundManager.Stop();
                    }
                }
                break;
            case MENU_QUIT:
                // Quitting goes through FastClick.quitApp, which stops sound and ends the MIDlet.
                FastClick.quitApp();
                break;
            case MENU_SAVE_SCORE:
                // Both tables are written, whichever one changed.
                rmsScore[0].save();
                rmsScore[1].save();
                break;
            case MENU_REALY_START_GAME:
                gameController.realyStartGame();
                break;
        }
    }

    public void gameEvent(int gameAction, Object param) {
        switch (gameAction) {
            case GAME_MENU:
                isModeStarted = false;
                if (soundController.soundManager != null) {
                    soundController.soundManager.Play(SoundController.SOUND_MENU, -1);
                }
                hideLastModalShowNext(menuController.createDialogMainMenu());
                break;
            case GAME_DONE:
                isModeStarted = false;
                // param is an int array: element 0 picks the score table and element 1 is passed
                // to isLocalScoreForTable; when that returns true the score entry dialog replaces
                // the game, otherwise the main menu does.
                if (scoreTables[((int[]) param)[0]].isLocalScoreForTable(((int[]) param)[1])) {
                    hideLastModalShowNext(menuController.createDialogAddScore((int[]) param));
                } else {
                    hideLastModalShowNext(menuController.createDialogMainMenu());
                }
                if (soundController.soundManager != null) {
                    soundController.soundManager.Play(SoundController.SOUND_MENU, -1);
                }
                break;
        }
    }

    /**
     * Runs once per interruption: isInInteruption makes repeat calls return until afterInteruption
     * clears it.
     */
    public void inInteruption() {
        if (!isInInteruption) {
            isInInteruption = true;
            if (soundController.soundManager != null) {
                soundController.soundManager.Stop();
            }
            // When the game dialog is on top, the running mode ends and the main menu replaces it.
            if (canvas.getLastModal().getComponentId() == GameController.COMP_ID_GAME) {
                isModeStarted = false;
                hideLastModalShowNext(menuController.createDialogMainMenu());
            }
        }
    }

    public void afterInteruption() {
        if (isInInteruption) {
            isInInteruption = false;
            // Music is not restarted while the music question is on top, because the answer to it
            // sets the volume; a logo slide on the stack is repainted.
            if (soundController.soundManager != null && canvas.getLastModal().getComponentId() != COMP_ID_ENABLE_MUSIC) {
                soundController.soundManager.Play(SoundController.SOUND_MENU, -1);
            }
            if (canvas.getModal(COMP_ID_LOGO_SLIDE) != null) {
                canvas.getModal(COMP_ID_LOGO_SLIDE).asapRepaint();
            }
        }
    }

    // zmaze hned posledny modal a do radu vlozi nasledujuci modal
    public void hideLastModalShowNext(IDialog nextRootComponent) {
        // After the top dialog is hidden, the empty loop spins until the logo slide dialog is the
        // last modal, so the next dialog is always stacked directly above the logo slide.
        canvas.getLastModal().setAnimationListener(null);
        canvas.hideLastModal();
        while (canvas.getLastModal().getComponentId() != COMP_ID_LOGO_SLIDE) {
        }
        canvas.showModal(nextRootComponent);
    }
}
