/*
 * Builds every menu dialog of the game and routes their action events back to a MenuListener. The
 * dialogs are the main menu strip, game type picker, options, volume pickers, scrolling text
 * pages, score entry and score table. Each createDialog method assembles components, gives them
 * component ids, registers this object as their action listener, then runs a matching calculate
 * method that sets bounds from the screen size and the static dialogBorder. actionPerformed sends
 * each event through the main menu, game type and options handlers and then a common switch, each
 * keyed on the source component id. Moving between dialogs goes through
 * FastClick.mainController.hideLastModalShowNext or the canvas modal stack.
 * initAfterCanvasSizeInit must run before any dialog is built, because it creates the shared
 * renderers and sets dialogBorder.
 */
package sk.minotra;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.Component;
import sk.minotra.gui.Container;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.ILayerList;
import sk.minotra.gui.ITextEdit;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.extra.IDialogVirtualKeyboard;
import sk.minotra.gui.extra.impl.DefaultVirtualKeyboardRenderer;
import sk.minotra.gui.impl.DefaultButtonRenderer;
import sk.minotra.gui.impl.DefaultContainerRenderer;
import sk.minotra.gui.impl.DefaultDialogRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.impl.DefaultHelpRenderer;
import sk.minotra.gui.impl.DefaultProgressBarRenderer;
import sk.minotra.gui.impl.DefaultTextEditRenderer;
import sk.minotra.gui.impl.DefaultTextEditRendererWithBorder;
import sk.minotra.gui.util.ResourceBundle;
import sk.minotra.gui.util.TextFormater;
import sk.minotra.gui.util.TextParser;
import sk.minotra.pow.gui.IDialogScoreTable;
import sk.minotra.pow.gui.IDialogScoreTableHeader;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableHeaderRenderer;
import sk.minotra.pow.gui.impl.DefaultDialogScoreTableRenderer;
import sk.minotra.pow.gui.impl.DefaultHeaderRenderer;
import sk.minotra.pow.score.ScoreTable;
import sk.minotra.util.IntArray;

/**
 *
 * Common menu controller. Builds all menu dialogs and handles menu-related events.
 */
public class MenuController implements ActionListener {

    /**
     * Id of the main menu dialog; the only component id declared public, so it is the one visible
     * outside this class.
     */
    public static final int COMP_ID_MAIN_MENU = 0x4E20;
    /**
     * Ids of the two arrow images beside the main menu strip; actions on them move focus within
     * the strip rather than opening anything.
     */
    private static final int COMP_ID_MENU_ARROW_LEFT = 0xc;
    private static final int COMP_ID_MENU_ARROW_RIGHT = 0xd;
    /**
     * Id of the horizontal list holding the main menu entries; event code 0 on it opens whatever
     * entry has focus.
     */
    private static final int COMP_ID_MAIN_MENU_BOX = 0x2;
    /**
     * Entry ids inside the main menu list, matched against the focused child in apMainMenu; their
     * position in the buttons array, not these values, sets the order on screen.
     */
    private static final int COMP_ID_MENU_CONTINUE = 3;
    private static final int COMP_ID_MENU_NEW_GAME = 4;
    private static final int COMP_ID_MENU_OPTIONS = 6;
    private static final int COMP_ID_MENU_INSTRUCTIONS = 7;
    private static final int COMP_ID_MENU_TOP_SCORE = 8;
    /**
     * Listed in the buttons array but always skipped when the menu is built, so it never appears
     * and apMainMenu has no branch for it.
     */
    private static final int COMP_ID_MENU_GALLERY = 5;
    private static final int COMP_ID_MENU_QUIT = 11;
    /**
     * Shown and acted on only when FastClick.disablePOW is false.
     */
    private static final int COMP_ID_MENU_PLAYONWAY = 9;
    /**
     * Shown only when FastClick.moreGamesUrl is non-null.
     */
    private static final int COMP_ID_MENU_MORE_GAMES = 10;
    //
    private static final int COMP_ID_TOP_SCORE = 0x1F5;
    //
    private static final int COMP_ID_OPTIONS = 0x65;
    /**
     * Vertical list inside the options dialog; the ids below mark its entries and its two function
     * keys.
     */
    private static final int COMP_ID_OPTIONS_LIST = 102;
    /**
     * The Sounds entry is added only when SoundController.soundManager is non-null; Vibrations is
     * always added.
     */
    private static final int COMP_ID_OPTION_SOUNDS = 0x67;
    private static final int COMP_ID_OPTION_VIBRATIONS = 0x68;
    /**
     * Left key: reloads settings from storage, undoing what the volume pickers applied live, then
     * returns to the main menu.
     */
    private static final int COMP_ID_OPTION_BACK = 0x69;
    /**
     * Right key: writes the sound and vibration settings to storage, then returns to the main
     * menu.
     */
    private static final int COMP_ID_OPTION_SAVE = 0x6a;
    /**
     * Id shared by both volume picker dialogs; the list inside carries SOUNDS_VOLUME_LIST or
     * VIBRATIONS_VOLUME_LIST, which is what the handlers switch on.
     */
    private static final int COMP_ID_OPTION_VOLUME = 0x259;
    private static final int COMP_ID_SOUNDS_VOLUME_LIST = 0x25c;
    private static final int COMP_ID_VIBRATIONS_VOLUME_LIST = 0x25e;
    /**
     * Volume picker entries take consecutive ids from this value, so id minus VOLUME_START is the
     * entry's index; with the two names Off and On, On has id VOLUME_START + 1 and index 1.
     */
    private static final int COMP_ID_VOLUME_START = 0x262;
    private static final int COMP_ID_VOLUME_END = 0x2bb;
    //
    private static final int COMP_ID_GAME_TYPE = 0x10;
    /**
     * The game type list; its entries TYPE1 and TYPE2 take effect only through the PLAY key, not
     * by acting on the list.
     */
    private static final int COMP_ID_GAME_TYPE_LIST = 0x11;
    private static final int COMP_ID_GAME_TYPE_BACK = 0x12;
    private static final int COMP_ID_GAME_TYPE_PLAY = 0x13;
    private static final int COMP_ID_GAME_TYPE1 = 0x14;
    private static final int COMP_ID_GAME_TYPE2 = 0x15;
    //
    private static final int COMP_ID_ARROW_UP = 0xe;
    /**
     * Scroll arrows placed at the top and bottom of a text dialog, either side of its text list.
     */
    private static final int COMP_ID_ARROW_DOWN = 0xf;
    //
    private static final int COMP_ID_TEXT = 0xc9;
    /**
     * Text dialog and its list; TEXT_BACK returns to the main menu, while GAME_TEXT_BACK closes an
     * instruction page and starts the game.
     */
    private static final int COMP_ID_TEXT_LIST = 0xca;
    private static final int COMP_ID_TEXT_BACK = 0xcb;
    private static final int COMP_ID_GAME_TEXT_BACK = 0xcc;
    //
    private static final int COMP_ID_MORE_GAMES_YES = 0x12f;
    /**
     * Keys of the more games confirmation page: YES sets FastClick.moreGamesRequest and sends
     * MENU_QUIT, NO returns to the main menu.
     */
    private static final int COMP_ID_MORE_GAMES_NO = 0x130;
    //
    private static final int COMP_ID_QUIT_YES = 0x131;
    /**
     * Keys of the quit confirmation page: YES sends MENU_QUIT, NO returns to the main menu.
     */
    private static final int COMP_ID_QUIT_NO = 0x132;
    //
    private static final int COMP_ID_SCORE_ADD = 0x2bd;
    /**
     * Parts of the add-score dialog, whose user object is the int[] passed to
     * createDialogAddScore.
     */
    private static final int COMP_ID_SCORE_ADD_LABEL = 0x2be;
    /**
     * Text edit holding the player name; event code 0 on it opens a virtual keyboard seeded with
     * its current text.
     */
    private static final int COMP_ID_SCORE_ADD_VALUE = 0x2bf;
    /**
     * Commits the name: adds the score to its table and shows that table.
     */
    private static final int COMP_ID_SCORE_ADD_OK = 0x2c0;
    //
    private static final int COMP_ID_VIRTUAL_KEYBOARD = 0x385;
    // string ids
    private static final String STRING_RES = "m.csr";
    /**
     * Keys into the string bundle loaded from STRING_RES, read through rBundle.getHashedString;
     * every value in this group is distinct.
     */
    private static final int STRING_MAIN_MENU = 1;
    private static final int STRING_CONTINUE = 2;
    private static final int STRING_NEW_GAME = 3;
    private static final int STRING_GALLERY = 4;
    private static final int STRING_OPTIONS = 5;
    private static final int STRING_INSTRUCTIONS = 6;
    private static final int STRING_TOP_SCORE = 7;
    private static final int STRING_QUIT = 8;
    private static final int STRING_BACK = 9;
    private static final int STRING_SAVE = 10;
    private static final int STRING_SOUNDS = 11;
    private static final int STRING_ON = 12;
    private static final int STRING_OFF = 13;
    private static final int STRING_VIBRATIONS = 17;
    private static final int STRING_MUSIC = 16;
    private static final int STRING_YES = 19;
    private static final int STRING_NO = 20;
    private static final int STRING_POW_TEXT = 18;
    private static final int STRING_OK = 27;
    private static final int STRING_NAME = 28;
    private static final int STRING_REALY_QUIT = 15;
    private static final int STRING_MODE1 = 29;
    private static final int STRING_MODE2 = 30;
    private static final int STRING_INSTR_TEXT = 31;
    private static final int STRING_INSTR_GAME1 = 38;
    private static final int STRING_INSTR_GAME2 = 39;
    private static final int STRING_MORE_GAMES = 34;
    private static final int STRING_MORE_GAMES_INFO = 35;
    //
    private static final int GAME_MODES_COUNT = 2;

    //
    private static final int DIALOG_BG_COLOR = 0x7C5F3D;


    /**
     * Passed to the ResourceBundle and to IDialogScoreTable.
     */
    private MIDlet midlet;
    private ICanvas canvas;
    /**
     * Shared renderers, all assigned only in initDefaultRenderers: dbr draws plain labels in
     * gFont, dbr2 skinned arrows and function keys in gFont2, and dbr3 skinned main menu entries
     * in gFont.
     */
    private DefaultGFontButtonRenderer dbr;
    private DefaultGFontButtonRenderer dbr2;
    private DefaultGFontButtonRenderer dbr3;
    /**
     * dcr is the container renderer of the main menu and volume pickers; dcr2 adds the container
     * skin and DIALOG_BG_COLOR for the other dialogs.
     */
    private DefaultContainerRenderer dcr;
    private DefaultContainerRenderer dcr2;
    /**
     * Renders vertical list entries with the arrows sprite and line image, copying dbr's font and
     * skin.
     */
    private MenuItemRenderer mir;
    /**
     * Receives the MenuListener codes for continue, new game, start, quit and score save.
     */
    private MenuListener menuListener;
    private ResourceBundle rBundle;
    /**
     * Read only while the main menu is built, so setGameContinue affects the next
     * createDialogMainMenu call, not a menu already on screen.
     */
    private boolean canGameContinue;
    /**
     * Holds the stored volume; the options Save key writes storage only when this is set.
     */
    private SoundController soundController;
    /**
     * Read by the options handlers for the vibration setting and its storage.
     */
    private Vibrator vibrator = null;
    /**
     * Indexed by score[0] when a score is added and handed whole to the score table dialog.
     */
    private ScoreTable[] scoreTables = null;
    private static TextFormater tf;


    /**
     * Loads the string bundle at once but leaves every renderer null; initAfterCanvasSizeInit must
     * follow before any dialog is created.
     */
    public MenuController(MIDlet m, ICanvas c, MenuListener ml) {
        midlet = m;
        canvas = c;
        menuListener = ml;
        rBundle = new ResourceBundle(midlet, STRING_RES);
        canGameContinue = false;
        soundController = null;
        vibrator = null;
        scoreTables = null;
        tf = new TextFormater();
    }

    public void setScoreTables(ScoreTable[] st) {
        scoreTables = st;
    }

    public void setSoundController(SoundController ssc) {
        soundController = ssc;
    }

    public void setVibrator(Vibrator v) {
        vibrator = v;
    }

    /**
     * Loads each shared skin only when its static field is null, so repeated calls reuse images
     * until freeImages clears them. dialogBorder is derived last from the button skin: a frame 12
     * pixels wide gives a border of 6.
     */
    private void initDefaultRenderers() {
        dcr = new DefaultContainerRenderer();
        dcr.setBackgroundColor(-1);

        dcr2 = new DefaultContainerRenderer();
        // The skins are static, so every MenuController shares one loaded copy of each image.
        if (defaultContainerSkin == null) {
            defaultContainerSkin = Common.createSprite(
                    Common.createImage(DEFAULT_CONTAINER_SKIN), 3, 3);
        }
        dcr2.setSkin(defaultContainerSkin);
        dcr2.setBackgroundColor(DIALOG_BG_COLOR);

        dbr = new DefaultGFontButtonRenderer();
        // dbr has no skin; only its font and background settings are set.
        dbr.setGFont(FastClickController.gFont);
        dbr.setBackgroundColor(-1);
        dbr.setBackgroundColorFocused(-1);

        dbr2 = new DefaultGFontButtonRenderer();
        if (defaultButtonSkin == null) {
            defaultButtonSkin = Common.createSprite(
                    Common.createImage(DEFAULT_BUTTON_SKIN), 3, 1);
        }
        // dbr2 draws the main menu arrows and every function key, so its min bounds size those
        // keys.
        dbr2.setSkin(defaultButtonSkin);
        dbr2.setGFont(FastClickController.gFont2);
        dbr2.setBackgroundColor(-1);
        dbr2.setBackgroundColorFocused(-1);

        dbr3 = new DefaultGFontButtonRenderer();
        if (defaultButtonSkin == null) {
            defaultButtonSkin = Common.createSprite(
                    Common.createImage(DEFAULT_BUTTON_SKIN), 3, 1);
        }
        // dbr3 uses the same skin whether focused or not.
        dbr3.setSkin(defaultButtonSkin);
        dbr3.setSkinFocused(defaultButtonSkin);
        dbr3.setGFont(FastClickController.gFont);
        dbr3.setBackgroundColor(-1);
        dbr3.setBackgroundColorFocused(-1);

        // mir reads dbr's font and skin, so dbr must be configured before this point.
        mir = new MenuItemRenderer();
        mir.setGFont(dbr.getGFont());
        mir.setSkin(dbr.getSkin());
        mir.setBackgroundColor(-1);
        mir.setBackgroundColorFocused(-1);
        if (menuArrowsSpr == null) {
            menuArrowsSpr = Common.createSprite(
                    Common.createImage(MENU_ARROWS_SPR), 2, 1);
        }
        mir.setArrows(menuArrowsSpr);
        if (menuLineImg == null) {
            menuLineImg = Common.createImage(MENU_LINE_IMG);
        }
        mir.setLine(menuLineImg);

        //
        dialogBorder = defaultButtonSkin.getWidth() / 2;
        // Screens 128 pixels wide or narrower use a 1 pixel border whatever the skin width.
        if (ICanvas.SCREEN_WIDTH <= 128) {
            dialogBorder = 1;
        }
    }

    /**
     * Must run once ICanvas.SCREEN_WIDTH and SCREEN_HEIGHT hold the real size, since dialogBorder
     * and every layout read them.
     */
    public void initAfterCanvasSizeInit() {
        initDefaultRenderers();
    }

    /**
     * Release images used in menues
     */
    static public void freeImages() {
        // Drops the static references so the images can be collected; initDefaultRenderers,
        // createDialogTopScore and createVirtualKeyboard reload whichever of them they check for
        // null.
        defaultContainerSkin = null;
        defaultButtonSkin = null;
        defaultButtonSkin2 = null;
        menuArrowsSpr = null;
        menuLineImg = null;
        System.gc();
    }

    /**
     * If game not started or was restarted, we should hide continue button
     * @param canContinue flag if "Continue" button should be shown
     */
    public void setGameContinue(boolean canContinue) {
        canGameContinue = canContinue;
    }
    //

    /**
     * Returns Y position of main menu, may differ for smaller/bigger screens
     */
    private int getMenuItemY() {
        // Puts the top of the strip one button skin height plus dialogBorder above the screen
        // bottom; a 320 high screen with a 30 high skin and a border of 6 gives 284.
        return ICanvas.SCREEN_HEIGHT - defaultButtonSkin.getHeight() - dialogBorder;
    }

    /**
     * Calculates position for main menu, consider different widths
     * @param dialog main menu dialog itself
     */
    private void calculateBoundsMainMenu(IDialog dialog) {
        // Lays out the main menu: the dialog spans the screen width less the borders, an arrow
        // sits at each inner edge, and the entry list fills the space between them with a
        // dialogBorder gap on each side.
        ILayerList box = (ILayerList) dialog.getComponentById(COMP_ID_MAIN_MENU_BOX);
        IImage arrowLeft = (IImage) dialog.getComponentById(COMP_ID_MENU_ARROW_LEFT);
        IImage arrowRight = (IImage) dialog.getComponentById(COMP_ID_MENU_ARROW_RIGHT);

        // The arrow's min size from dbr2 sets the content height; dcr's min height adds the
        // container's own padding.
        Rectangle minBounds = dbr2.getMinBounds(arrowLeft);
        Rectangle dialogRect = new Rectangle(dialogBorder, getMenuItemY(),
                ICanvas.SCREEN_WIDTH - dialogBorder * 2, minBounds.height + dcr.getMinBounds(dialog).height);
        dialog.setBounds(dialogRect);

        Rectangle dialogInnerBounds = dcr.getInnerBounds(dialog);
        // Both arrows are centered vertically in the dialog's inner area at its left and right
        // edges.
        arrowLeft.setBounds(new Rectangle(dialogInnerBounds.x, dialogInnerBounds.y + (dialogInnerBounds.height - minBounds.height) / 2, minBounds.width, minBounds.height));
        arrowRight.setBounds(new Rectangle(dialogInnerBounds.getRight() - minBounds.width, dialogInnerBounds.y + (dialogInnerBounds.height - minBounds.height) / 2, minBounds.width, minBounds.height));
        // Same vertical centering as the arrows, with the width left after two arrows and two
        // border gaps.
        box.setBounds(new Rectangle(dialogInnerBounds.x + dialogBorder + minBounds.width, dialogInnerBounds.y - (minBounds.height - dialogInnerBounds.height) / 2, dialogInnerBounds.width - dialogBorder * 2 - minBounds.width * 2, minBounds.height));

        // A throwaway IImage with the list's canvas bounds lets the list renderer report inner
        // bounds for that rectangle, which is the size of one page of the strip.
        IImage tempComp = new IImage(null);
        tempComp.setBounds(new Rectangle(box.getCanvasBounds()));
        Rectangle tempRect = new Rectangle(box.getRenderer().getInnerBounds(tempComp));

        // Each entry gets one full page and the next starts one page width to the right, forming a
        // horizontal row; a page 100 wide at x 40 puts entries at 40, 140 and 240.
        for (int i = 0; i < box.getComponents().size(); i++) {
            ((Component) box.getComponents().elementAt(i)).setBounds(tempRect);
            tempRect = new Rectangle(tempRect.x + tempRect.width, tempRect.y, tempRect.width, tempRect.height);
        }
        // Runs after every entry has bounds so the scroll width covers the whole row.
        box.adaptScrollWidth();
    }

    /**
     * Creates main menu dialog
     * @return main menu dialog
     */
    public IDialog createDialogMainMenu() {

        // Uses dcr, while the other dialogs except the volume pickers use the skinned dcr2.
        IDialog dialog = new IDialog(dcr, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_MAIN_MENU);
        dialog.setActionListener(this);

        IImage arrowLeft = new IImage(dbr2, false);
        arrowLeft.setComponentId(COMP_ID_MENU_ARROW_LEFT);
        arrowLeft.setImage("<");
        arrowLeft.setActionListener(this);

        IImage arrowRight = new IImage(dbr2, false);
        arrowRight.setComponentId(COMP_ID_MENU_ARROW_RIGHT);
        arrowRight.setImage(">");
        arrowRight.setActionListener(this);

        DefaultContainerRenderer boxRend = new DefaultContainerRenderer();
        boxRend.setBackgroundColor(-1);
        ILayerList box = new ILayerList(boxRend, dialog.getGraphics());
        box.setComponentId(COMP_ID_MAIN_MENU_BOX);
        box.disableDragAndDrop();
        box.setActionListener(this);

        // Ids and captions are paired by index; a skipped index drops the id and its caption
        // together.
        int[] buttons = new int[]{
            COMP_ID_MENU_CONTINUE, COMP_ID_MENU_NEW_GAME, COMP_ID_MENU_GALLERY,
            COMP_ID_MENU_OPTIONS, COMP_ID_MENU_INSTRUCTIONS, COMP_ID_MENU_TOP_SCORE, COMP_ID_MENU_PLAYONWAY,
            COMP_ID_MENU_MORE_GAMES, COMP_ID_MENU_QUIT
        };

        String[] buttonsName = new String[]{
            rBundle.getHashedString(STRING_CONTINUE),
            rBundle.getHashedString(STRING_NEW_GAME),
            rBundle.getHashedString(STRING_GALLERY),
            rBundle.getHashedString(STRING_OPTIONS),
            rBundle.getHashedString(STRING_INSTRUCTIONS),
            rBundle.getHashedString(STRING_TOP_SCORE),
            "PlayOnWay",
            rBundle.getHashedString(STRING_MORE_GAMES),
            rBundle.getHashedString(STRING_QUIT)
        };

        for (int i = 0; i < buttons.length; i++) {
            // Continue is left out until setGameContinue(true) has been called.
            if (!canGameContinue && buttons[i] == COMP_ID_MENU_CONTINUE) {
                continue;
            }
            if (buttons[i] == COMP_ID_MENU_GALLERY) {
                continue;
            }
            if (FastClick.disablePOW && buttons[i] == COMP_ID_MENU_PLAYONWAY) {
                continue;
            }
            if (buttons[i] == COMP_ID_MENU_MORE_GAMES && FastClick.moreGamesUrl == null) {
                continue;
            }
            IImage button = new IImage(dbr3, true);
            button.setComponentId(buttons[i]);
            // Captions are shown in upper case.
            button.setImage(buttonsName[i].toUpperCase());
            box.add(button);
        }

        dialog.add(arrowLeft);
        dialog.add(box);
        dialog.add(arrowRight);
        // Layout runs after all children are added, because it looks them up by id.
        calculateBoundsMainMenu(dialog);

        return dialog;

    }

    /**
     * Calculate game type dialog bounds
     * @param dialog game type dialog itself
     */
    private void calculateGameType(IDialog dialog) {
        // The dialog height is the entry count times the first entry's min height plus dcr2's
        // padding, centered vertically and clipped to end one pixel above the left key. A 320 high
        // screen with two 30 high entries and padding 20 gives height 80 at y 120; a key top at
        // 150 would cut the height to 29.
        ILayerList gameTypeList = (ILayerList) dialog.getComponentById(COMP_ID_GAME_TYPE_LIST);
        Component item = (Component) gameTypeList.getComponents().firstElement();
        // Every entry is given the first entry's height; firstElement throws on an empty Vector,
        // so the list needs at least one entry.
        int itemHeight = item.getRenderer().getMinBounds(item).height;

        // Reads the back key's bounds, so the key must already be in the dialog; createLeftFnKey
        // gives it bounds when it is created.
        IImage fnKeyLeft = (IImage) dialog.getComponentById(COMP_ID_GAME_TYPE_BACK);

        int dHeight = gameTypeList.getComponents().size() * itemHeight + dcr2.getMinBounds(dialog).height;
        int dY = (ICanvas.SCREEN_HEIGHT - dHeight) / 2;
        // A dialog taller than the screen starts at the top instead of above it.
        if (dY < 0) {
            dY = 0;
        }
        if (dY + dHeight >= fnKeyLeft.getBounds().y) {
            dHeight = fnKeyLeft.getBounds().y - 1 - dY;
        }
        Rectangle dialogRect = new Rectangle(
                dialogBorder,
                dY,
                ICanvas.SCREEN_WIDTH - dialogBorder * 2,
                dHeight);
        dialog.setBounds(dialogRect);

        // The list fills the dialog's inner area and its entries are stacked one entry height
        // apart from the top.
        gameTypeList.setBounds(dcr2.getInnerBounds(dialog));
        Rectangle menuListInnerBounds = gameTypeList.getRenderer().getInnerBounds(gameTypeList);
        Rectangle tempRect = new Rectangle(menuListInnerBounds.x, menuListInnerBounds.y,
                menuListInnerBounds.width, itemHeight);

        for (int i = 0; i < gameTypeList.getComponents().size(); i++) {
            ((Component) gameTypeList.getComponents().elementAt(i)).setBounds(tempRect);
            tempRect = new Rectangle(tempRect.x, tempRect.y + itemHeight, tempRect.width, tempRect.height);
        }
        // Runs after every entry has bounds so the scroll height covers all of them.
        gameTypeList.adaptScrollHeight();
    }

    /**
     * Builds the game type picker: a list of the two modes plus back and play keys, added before
     * calculateGameType because its layout reads the back key's bounds.
     */
    public IDialog createDialogGameType() {

        IDialog dialog = new IDialog(dcr2, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_GAME_TYPE);
        dialog.setActionListener(this);

        DefaultContainerRenderer boxRend = new DefaultContainerRenderer();
        boxRend.setBackgroundColor(DIALOG_BG_COLOR);
        ILayerList gameTypeList = new ILayerList(boxRend, dialog.getGraphics());
        gameTypeList.setComponentId(COMP_ID_GAME_TYPE_LIST);
        gameTypeList.disableDragAndDrop();
        gameTypeList.setActionListener(this);

        // Ids and captions are paired by index. GAME_TYPE1 and GAME_TYPE2 lead to MENU_NEW_GAME1
        // and MENU_NEW_GAME2 in apGameType.
        int[] buttons = new int[]{COMP_ID_GAME_TYPE1, COMP_ID_GAME_TYPE2};
        String[] buttonsName = new String[]{rBundle.getHashedString(STRING_MODE1), rBundle.getHashedString(
                    STRING_MODE2)};

        for (int i = 0; i < buttons.length; i++) {
            IImage button = new IImage(mir, true);
            button.setComponentId(buttons[i]);
            button.setImage(buttonsName[i].toUpperCase());
            gameTypeList.add(button);
        }

        dialog.add(gameTypeList);
        dialog.add(createLeftFnKey(dialog, COMP_ID_GAME_TYPE_BACK, "b"));
        dialog.add(createRightFnKey(dialog, COMP_ID_GAME_TYPE_PLAY, "o"));

        calculateGameType(dialog);
        return dialog;
    }

    /**
     * Calculate options dialog bounds
     * @param dialog options dialog itself
     */
    private void calculateOptions(IDialog dialog) {
        // Same layout rules as calculateGameType, applied to the options list and its back key.
        ILayerList optionsList = (ILayerList) dialog.getComponentById(COMP_ID_OPTIONS_LIST);
        Component item = (Component) optionsList.getComponents().firstElement();
        int itemHeight = item.getRenderer().getMinBounds(item).height;

        IImage fnKeyLeft = (IImage) dialog.getComponentById(COMP_ID_OPTION_BACK);

        int dHeight = optionsList.getComponents().size() * itemHeight + dcr2.getMinBounds(dialog).height;
        int dY = (ICanvas.SCREEN_HEIGHT - dHeight) / 2;
        if (dY < 0) {
            dY = 0;
        }
        if (dY + dHeight >= fnKeyLeft.getBounds().y) {
            dHeight = fnKeyLeft.getBounds().y - 1 - dY;
        }
        Rectangle dialogRect = new Rectangle(
                dialogBorder,
                dY,
                ICanvas.SCREEN_WIDTH - dialogBorder * 2,
                dHeight);
        dialog.setBounds(dialogRect);

        optionsList.setBounds(dcr2.getInnerBounds(dialog));
        Rectangle menuListInnerBounds = optionsList.getRenderer().getInnerBounds(optionsList);
        Rectangle tempRect = new Rectangle(menuListInnerBounds.x, menuListInnerBounds.y,
                menuListInnerBounds.width, itemHeight);

        for (int i = 0; i < optionsList.getComponents().size(); i++) {
            ((Component) optionsList.getComponents().elementAt(i)).setBounds(tempRect);
            tempRect = new Rectangle(tempRect.x, tempRect.y + itemHeight, tempRect.width, tempRect.height);
        }
        optionsList.adaptScrollHeight();
    }

    /**
     * Builds the options dialog with its list and back and save keys; the keys exist before
     * calculateOptions reads the back key's bounds.
     */
    public IDialog createDialogOptions() {

        IDialog dialog = new IDialog(dcr2, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_OPTIONS);
        dialog.setActionListener(this);

        DefaultContainerRenderer boxRend = new DefaultContainerRenderer();
        boxRend.setBackgroundColor(DIALOG_BG_COLOR);
        ILayerList menuList = new ILayerList(boxRend, dialog.getGraphics());
        menuList.setComponentId(COMP_ID_OPTIONS_LIST);
        menuList.disableDragAndDrop();
        menuList.setActionListener(this);

        int[] buttons = new int[]{COMP_ID_OPTION_SOUNDS, COMP_ID_OPTION_VIBRATIONS};
        String[] buttonsName = new String[]{
            rBundle.getHashedString(STRING_SOUNDS).toUpperCase(),
            rBundle.getHashedString(STRING_VIBRATIONS).toUpperCase()
        };

        for (int i = 0; i < buttons.length; i++) {
            // Vibrations is always added, so the list is never empty when calculateOptions reads
            // its first entry.
            if (SoundController.soundManager != null || buttons[i] != COMP_ID_OPTION_SOUNDS) {
                IImage button = new IImage(mir, true);
                button.setComponentId(buttons[i]);
                button.setImage(buttonsName[i]);
                menuList.add(button);
            }
        }

        dialog.add(menuList);
        dialog.add(createLeftFnKey(dialog, COMP_ID_OPTION_BACK, "b"));
        dialog.add(createRightFnKey(dialog, COMP_ID_OPTION_SAVE, "o"));

        calculateOptions(dialog);
        return dialog;
    }

    /**
     * Centers a volume picker with no function keys to avoid; when the centered dialog would reach
     * the screen bottom its height becomes SCREEN_HEIGHT - 1.
     */
    private void calculateBoundsOptionVolume(IDialog dialog, int compListId) {
        ILayerList volumeList = (ILayerList) dialog.getComponentById(compListId);
        Component item = (Component) volumeList.getComponents().firstElement();
        int itemHeight = item.getRenderer().getMinBounds(item).height;

        int dHeight = (volumeList.getComponents().size()) * itemHeight + dcr.getMinBounds(dialog).height;
        int dY = (ICanvas.SCREEN_HEIGHT - dHeight) / 2;
        if (dY < 0) {
            dY = 0;
        }
        if (dY + dHeight >= ICanvas.SCREEN_HEIGHT) {
            dHeight = ICanvas.SCREEN_HEIGHT - 1;
        }
        Rectangle dialogRect = new Rectangle(
                dialogBorder,
                dY,
                ICanvas.SCREEN_WIDTH - dialogBorder * 2,
                dHeight);
        dialog.setBounds(dialogRect);

        volumeList.setBounds(dcr.getInnerBounds(dialog));
        Rectangle menuListInnerBounds = volumeList.getRenderer().getInnerBounds(volumeList);
        Rectangle tempRect = new Rectangle(menuListInnerBounds.x, menuListInnerBounds.y,
                menuListInnerBounds.width, itemHeight);

        for (int i = 0; i < volumeList.getComponents().size(); i++) {
            ((Component) volumeList.getComponents().elementAt(i)).setBounds(tempRect);
            tempRect = new Rectangle(tempRect.x, tempRect.y + itemHeight, tempRect.width, tempRect.height);
        }
        volumeList.adaptScrollHeight();
    }

    /**
     * Index 0 is Off and index 1 On; the picker maps the index straight into
     * SoundController.VOLUME_LEVELS.
     */
    private String[] getSoundVolumeNames() {
        return new String[]{
                    rBundle.getHashedString(STRING_OFF),
                    rBundle.getHashedString(STRING_ON)
        };
    }

    /**
     * Same two names; the vibration handler treats index 0 as off and any other index as on.
     */
    private String[] getVibrationVolumeNames() {
        return new String[]{
                    rBundle.getHashedString(STRING_OFF),
                    rBundle.getHashedString(STRING_ON)
        };
    }

    /**
     * Builds a volume picker whose list id, listId, tells the handlers which setting it edits.
     * selectedIdx picks the entry focused at start; a value matching no index, such as a negative
     * one, leaves focus untouched.
     */
    public IDialog createDialogOptionVolume(int listId, String[] buttonsName, int selectedIdx) {

        IDialog dialog = new IDialog(dcr, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_OPTION_VOLUME);
        dialog.setActionListener(this);

        DefaultContainerRenderer boxRend = new DefaultContainerRenderer();
        boxRend.setBackgroundColor(DIALOG_BG_COLOR);
        ILayerList volumeList = new ILayerList(boxRend, dialog.getGraphics());
        volumeList.setComponentId(listId);
        volumeList.disableDragAndDrop();
        volumeList.setActionListener(this);
        Component selectedComp = null;

        for (int i = 0; i < buttonsName.length; i++) {
            IImage button = new IImage(mir, true);
            // Ids run from COMP_ID_VOLUME_START upward, one per name.
            button.setComponentId(COMP_ID_VOLUME_START + i);
            button.setImage(buttonsName[i].toUpperCase());
            volumeList.add(button);
            if (i == selectedIdx) {
                selectedComp = button;
            }
        }

        dialog.add(volumeList);

        calculateBoundsOptionVolume(dialog, listId);
        if (selectedComp != null) {
            // Focus is transferred only after calculateBoundsOptionVolume has positioned every
            // entry.
            volumeList.transferCanvasFocusTo(selectedComp);
        }

        return dialog;
    }

    /**
     * Calculate text dialog
     * @param dialog text dialog itself
     * @param compFnKeyId function key ID, or -1 if none
     */
    private void calculateBoundsText(IDialog dialog, int compFnKeyId) {

        // If the lookup finds no key, as with id -1, fnKeyHeight stays 0 and no room is reserved
        // at the bottom.
        int fnKeyHeight = 0;
        IImage fnKey = (IImage) dialog.getComponentById(compFnKeyId);
        if (fnKey != null) {
            fnKeyHeight = fnKey.getBounds().height;
        }

        // Full screen inset by dialogBorder on each side, less the key height at the bottom; a 240
        // by 320 screen with border 6 and a 24 high key gives 228 by 284.
        Rectangle dialogRect = new Rectangle(
                dialogBorder,
                dialogBorder,
                ICanvas.SCREEN_WIDTH - dialogBorder * 2,
                ICanvas.SCREEN_HEIGHT - dialogBorder * 2 - fnKeyHeight
                );
        dialog.setBounds(dialogRect);

        Rectangle dialogInnerBounds = dialog.getRenderer().getInnerBounds(dialog);
        //
        int arrowWidth = FastClickController.gFont2.stringWidth("<".toCharArray());
        int arrowHeight = FastClickController.gFont2.getHeight();
        //
        dialog.getComponentById(COMP_ID_ARROW_UP).setBounds(new Rectangle(
                dialogInnerBounds.x + dialogInnerBounds.width / 2,
                dialogInnerBounds.y,
                arrowWidth,
                arrowHeight));
        // The up arrow sits at the top of the inner area and the down arrow at its bottom, both
        // starting at the horizontal middle; the text list takes the height between them.
        dialog.getComponentById(COMP_ID_ARROW_DOWN).setBounds(new Rectangle(
                dialogInnerBounds.x + dialogInnerBounds.width / 2,
                dialogInnerBounds.y + dialogInnerBounds.height - arrowHeight,
                arrowWidth,
                arrowHeight));
        //
        dialog.getComponentById(COMP_ID_TEXT_LIST).setBounds(new Rectangle(
                dialogInnerBounds.x,
                dialogInnerBounds.y + arrowHeight,
                dialogInnerBounds.width,
                dialogInnerBounds.height - arrowHeight * 2));
    }

    /**
     * Resize text dialog
     * @param dialog text dialog itself
     * @param resizeWidth unused width of text list
     * @param resizeHeight unused height of text list, removed from dialog height
     */
    private void resizeDialogText(IDialog dialog, int resizeWidth, int resizeHeight) {
        // Moves the dialog down by half the unused height and shrinks it by all of it, so its
        // center stays put; 60 unused pixels give y + 30 and height - 60. The width is not
        // changed.
        Rectangle dialogBounds = dialog.getBounds();
        dialog.setBounds(new Rectangle(
                dialogBounds.x,
                dialogBounds.y + resizeHeight / 2,
                dialogBounds.width,
                dialogBounds.height - resizeHeight));
        ILayerList textList = (ILayerList) dialog.getComponentById(COMP_ID_TEXT_LIST);
        // The list takes the inner bounds of the shrunken dialog.
        textList.setBounds(dialog.getRenderer().getInnerBounds(dialog));
        // move shifts the list by half the unused width and height; the next four lines take the
        // same amounts back off its canvas bounds and bounds, so those two rectangles end where
        // setBounds put them.
        textList.move(resizeWidth / 2, resizeHeight / 2);
        textList.getCanvasBounds().x -= resizeWidth / 2;
        textList.getCanvasBounds().y -= resizeHeight / 2;
        textList.getBounds().x -= resizeWidth / 2;
        textList.getBounds().y -= resizeHeight / 2;
    }

    /**
     * Builds a scrolling text page. Either function key is optional: pass -1 as its id to omit it.
     * TextParser splits the text into components placed in the list, then the dialog shrinks when
     * the text needs less than the available space.
     */
    public IDialog createDialogText(String text, int compFnKeyLeftId, Object fnKeyLeftObj, int compFnKeyRightId, Object fnKeyRightObj) {

        IDialog dialog = new IDialog(dcr2, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_TEXT);
        dialog.setActionListener(this);

        DefaultButtonRenderer abr;
        abr = new DefaultButtonRenderer();
        abr.setBackgroundColor(-1);
        abr.setBackgroundColorFocused(-1);
        IImage arrowUp = new IImage(abr, false);
        arrowUp.setComponentId(COMP_ID_ARROW_UP);
        arrowUp.setImage("<");
        arrowUp.setActionListener(this);
        dialog.add(arrowUp);
        //
        IImage arrowDown = new IImage(abr, false);
        arrowDown.setComponentId(COMP_ID_ARROW_DOWN);
        arrowDown.setImage(">");
        arrowDown.setActionListener(this);
        dialog.add(arrowDown);

        DefaultHelpRenderer helpRenderer = new DefaultHelpRenderer();
        helpRenderer.setBackgroundColor(DIALOG_BG_COLOR);

        DefaultContainerRenderer ddr2 = new DefaultContainerRenderer();
        ddr2.setBackgroundColor(DIALOG_BG_COLOR);
        ILayerList textList = new ILayerList(ddr2, dialog.getGraphics());
        textList.setComponentId(COMP_ID_TEXT_LIST);
        textList.setActionListener(this);

        // When both keys are given the right key's id is the one passed on, so its height is the
        // one reserved.
        int compFnKeyId = -1;

        dialog.add(textList);

        if (compFnKeyLeftId != -1) {
            dialog.add(createLeftFnKey(dialog, compFnKeyLeftId, fnKeyLeftObj));
            compFnKeyId = compFnKeyLeftId;
        }

        if (compFnKeyRightId != -1) {
            dialog.add(createRightFnKey(dialog, compFnKeyRightId, fnKeyRightObj));
            compFnKeyId = compFnKeyRightId;
        }

        // Layout runs before parsing because the parser needs the list's canvas bounds as its
        // area.
        calculateBoundsText(dialog, compFnKeyId);
        //
        Vector textItems;
        // A scratch container with the list's canvas bounds gives ddr2 a rectangle to report inner
        // bounds for; it is never added to the dialog.
        Container textListCanvas = new Container(ddr2, dialog.getGraphics());
        textListCanvas.setBounds(new Rectangle(textList.getCanvasBounds()));

        DefaultGFontButtonRenderer textItemRend = new DefaultGFontButtonRenderer();
        textItemRend.setBackgroundColor(DIALOG_BG_COLOR);
        textItemRend.setGFont(FastClickController.gFont);

        TextParser tp = new TextParser();
        // Parsing uses a space width of 10, and textItemRend is registered under the name r1.
        tp.setTextSpaceWidth(10);
        tp.addRenderer("r1", textItemRend);
        textItems = tp.prepareComponents(text, ddr2.getInnerBounds(textListCanvas));
        //
        int maxRight = 0;
        int maxBottom = 0;
        // Tracks the furthest right and bottom edges of the laid-out items while adding them to
        // the list.
        for (Enumeration e = textItems.elements(); e.hasMoreElements();) {
            Component comp = (Component) e.nextElement();
            if (comp.getBounds().getRight() > maxRight) {
                maxRight = comp.getBounds().getRight();
            }
            if (comp.getBounds().getBottom() > maxBottom) {
                maxBottom = comp.getBounds().getBottom();
            }
            textList.add(comp);
        }
        // Runs after all items are added so the scroll height covers the whole text.
        textList.adaptScrollHeight();
        //
        int resizeWidth = ddr2.getInnerBounds(textListCanvas).width - (maxRight - ddr2.getInnerBounds(textListCanvas).x);
        int resizeHeight = ddr2.getInnerBounds(textListCanvas).height - (maxBottom - ddr2.getInnerBounds(textListCanvas).y);
        // When the text overflows in either direction the dialog keeps its full size.
        if (resizeWidth >= 0 && resizeHeight >= 0) {
            // shrink dialog to fit the text
            resizeDialogText(dialog, resizeWidth, resizeHeight);
        }
        return dialog;

    }

    /**
     * Game.GAME_TYPE1 shows the first text; any other value shows the second. The GAME_TEXT_BACK
     * key closes the dialog and sends MENU_REALY_START_GAME.
     */
    public IDialog createDialogGameInstr(int gameType) {
        // Instruction pages have only a right key, so calculateBoundsText reserves that key's
        // height.
        if (gameType == Game.GAME_TYPE1) {
            return createDialogText(rBundle.getHashedString(STRING_INSTR_GAME1).toUpperCase(), -1, null, COMP_ID_GAME_TEXT_BACK, "x");
        } else {
            return createDialogText(rBundle.getHashedString(STRING_INSTR_GAME2).toUpperCase(), -1, null, COMP_ID_GAME_TEXT_BACK, "x");
        }
    }

    /**
     * Lays out against a full-screen dialog, then sets the real height and centers it, shifting
     * both children by the new y since they were placed for a dialog at y 0. Padding 20, label 16
     * and input 20 on a 320 high screen give height 20 + 16 + 20 + 32 = 88 at y 116.
     */
    private void calculateBoundsAddScore(IDialog dialog) {
        dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
        Rectangle innerBounds = dialog.getRenderer().getInnerBounds(dialog);

        int posY = innerBounds.y;
        IImage label = (IImage) dialog.getComponentById(COMP_ID_SCORE_ADD_LABEL);
        // The casts hold because createDialogAddScore gives these two components exactly these
        // renderer types.
        int labelHeight = ((DefaultGFontButtonRenderer)label.getRenderer()).getGFont().getHeight();
        label.setBounds(new Rectangle(
                innerBounds.x,
                posY, innerBounds.width,
                labelHeight));

        // Leaves one blank label height between the label and the input.
        posY += labelHeight * 2;
        ITextEdit inputText = (ITextEdit) dialog.getComponentById(COMP_ID_SCORE_ADD_VALUE);
        int inputTextHeight = ((DefaultTextEditRendererWithBorder)inputText.getRenderer()).getFont().getHeight();
        inputText.setBounds(new Rectangle(
                innerBounds.x,
                posY, innerBounds.width,
                inputTextHeight));

        dialog.getBounds().height = dialog.getRenderer().getMinBounds(dialog).height
                + label.getBounds().height + inputText.getBounds().height + labelHeight * 2;
        dialog.getBounds().y = (ICanvas.SCREEN_HEIGHT - dialog.getBounds().height) / 2;
        label.getBounds().y += dialog.getBounds().y;
        inputText.getBounds().y += dialog.getBounds().y;
    }

    /**
     * score becomes the dialog's user object; the OK handler reads score[0] as the index into
     * scoreTables and score[1] as the value added.
     */
    public IDialog createDialogAddScore(int[] score) {
        IDialog dialog = new IDialog(dcr2, canvas.getRootContainer().getGraphics());
        dialog.setComponentId(COMP_ID_SCORE_ADD);
        dialog.setActionListener(this);
        dialog.setUserObject(score);

        IImage label = new IImage(dbr, false);
        label.setComponentId(COMP_ID_SCORE_ADD_LABEL);
        label.setImage(rBundle.getHashedString(STRING_NAME).toUpperCase());

        DefaultTextEditRendererWithBorder dter = new DefaultTextEditRendererWithBorder(
                Font.getDefaultFont());
        dter.setBackgroundColor(DIALOG_BG_COLOR);
        dter.setBackgroundColorFocused(DIALOG_BG_COLOR);
        dter.setBorderColor(0xFFFFFF);
        dter.setBorderSize(1);
        dter.setTextColor(0xFFFFFF);
        dter.setHorizontalMargin(5);
        ITextEdit oneInputText = new ITextEdit(dter, (short) 0, 10);
        oneInputText.setComponentId(COMP_ID_SCORE_ADD_VALUE);
        oneInputText.setActionListener(this);
        oneInputText.setAnimationListener(this);

        dialog.add(label);
        dialog.add(oneInputText);
        // Only a right key, COMP_ID_SCORE_ADD_OK, which commits the name.
        dialog.add(createRightFnKey(dialog, COMP_ID_SCORE_ADD_OK, "o"));

        calculateBoundsAddScore(dialog);
        // The name starts empty, set after layout.
        oneInputText.setString("");

        return dialog;
    }

    /**
     * Builds the score table dialog over scoreTables with table activeTableIdx selected,
     * assembling renderers for its header, keys, child dialogs, virtual keyboard and text edits.
     * When FastClick.disablePOW is set, both the table renderer and the dialog use constructors
     * that take an extra true flag. scoreTables must be set before this runs.
     */
    public IDialog createDialogTopScore(int activeTableIdx) {

        // The keyboard skins are shared with createVirtualKeyboard and loaded only on first use.
        if (vkButtonSkin == null) {
            vkButtonSkin = Common.createSprite(
                    Common.createImage(VK_BUTTON_SKIN), 3, 1);
        }
        if (vkInputSkin == null) {
            vkInputSkin = Common.createSprite(
                    Common.createImage(VK_INPUT_SKIN), 3, 1);
        }

        DefaultButtonRenderer tsbr = new DefaultButtonRenderer();
        // use the virtual keyboard button skin for the keys
        tsbr.setSkin(vkButtonSkin);
        tsbr.setFont(Font.getDefaultFont());
        tsbr.setTextColor(0xFFFFFF);

        // create a default TextEditRenderer for the textInput
        DefaultTextEditRenderer dter = new DefaultTextEditRenderer(Font.getDefaultFont());
        // use skin for text input border
        dter.setSkin(
                vkInputSkin);
        dter.setHorizontalMargin(5);

        DefaultVirtualKeyboardRenderer dvkr = new DefaultVirtualKeyboardRenderer();
        dvkr.setButtonRenderer(tsbr);
        // set the TextEditRenderer
        dvkr.setTextEditRenderer(dter);

        DefaultProgressBarRenderer dpbr = new DefaultProgressBarRenderer();

        // Header captions are the two mode names in the same order as the game type list.
        DefaultDialogScoreTableHeaderRenderer ddsthr = new DefaultDialogScoreTableHeaderRenderer();
        ((DefaultHeaderRenderer) ddsthr.getHeaderRenderer()).setBackgroundColor(DIALOG_BG_COLOR);
        ((DefaultHeaderRenderer) ddsthr.getHeaderRenderer()).setStrings(new String[]{
                    rBundle.getHashedString(STRING_MODE1), rBundle.getHashedString(STRING_MODE2)
                });
        // arrows use the dialog background color
        ((DefaultButtonRenderer) ddsthr.getArrowLeftRenderer()).setBackgroundColor(DIALOG_BG_COLOR);
        ((DefaultButtonRenderer) ddsthr.getArrowRightRenderer()).setBackgroundColor(DIALOG_BG_COLOR);

        // The header is created before the dialog and linked to it once the dialog exists.
        IDialogScoreTableHeader dsth = new IDialogScoreTableHeader(ddsthr, canvas.getRootContainer().getGraphics());

        DefaultDialogRenderer ddr = new DefaultDialogRenderer();
        // Child dialogs copy dcr's skin and background color.
        ddr.setSkin(dcr.getSkin());
        ddr.setBackgroundColor(dcr.getBackgroundColor());

        // The second button skin is loaded on first use and used only for child dialog buttons.
        if (defaultButtonSkin2 == null) {
            defaultButtonSkin2 = Common.createSprite(
                    Common.createImage(DEFAULT_BUTTON_SKIN2), 3, 1);
        }
        DefaultButtonRenderer sbr = new DefaultButtonRenderer();
        sbr.setFont(Font.getDefaultFont());
        sbr.setSkin(defaultButtonSkin2);
        sbr.setSkinFocused(defaultButtonSkin2);
        sbr.setTextColor(0xD4D0C8);
        sbr.setTextColorFocused(0xFFFFFF);

        DefaultDialogScoreTableRenderer ddstr;
        // Table rows are drawn in a bold proportional medium font.
        if (FastClick.disablePOW) {
            ddstr = new DefaultDialogScoreTableRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), true);
        } else {
            ddstr = new DefaultDialogScoreTableRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        }
        DefaultButtonRenderer dbrts = new DefaultButtonRenderer();
        dbrts.setFont(Font.getDefaultFont());
        dbrts.setSkin(defaultButtonSkin);
        dbrts.setSkinFocused(defaultButtonSkin);
        dbrts.setTextColor(0xFFFFFF);
        dbrts.setTextColorFocused(0xFFFFFF);
        ddstr.setBackgroundItemColor(DIALOG_BG_COLOR);
        ddstr.setBackgroundItemColorFocused(DIALOG_BG_COLOR);

        ddstr.setItemColorFocused(0xFFFFFF);
        ddstr.setItemColor(0);
        ddstr.setChildDialogLabelColor(0xFFFFFF);
        ddstr.setChildDialogLabelFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        ddstr.setDialogRenderer(dcr2);
        ddstr.setButtonRenderer(dbrts);
        ddstr.setChildDialogRenderer(ddr);
        ddstr.setChildDialogButtonRenderer(sbr);
        ddstr.setVirtualKeyboardRenderer(dvkr);
        ddstr.setChildDialogTextEditRenderer(dter);
        ddstr.setChildDialogProgressBarRenderer(dpbr);
        ddstr.setHeader(dsth);

        IDialogScoreTable dialog;
        if (FastClick.disablePOW) {
            dialog = new IDialogScoreTable(midlet, ddstr, canvas.getRootContainer().getGraphics(), true);
        } else {
            dialog = new IDialogScoreTable(midlet, ddstr, canvas.getRootContainer().getGraphics());
        }
        // The back key is created first because the dialog height subtracts the key's height; its
        // id returns to the main menu.
        IImage fnKeyLeft = createLeftFnKey(dialog, COMP_ID_TEXT_BACK, "b");
        dialog.add(fnKeyLeft);

        // Same inset as a text dialog: full screen less the border on every side and the key
        // height at the bottom.
        Rectangle dialogRect = new Rectangle(dialogBorder, dialogBorder, ICanvas.SCREEN_WIDTH - dialogBorder * 2, ICanvas.SCREEN_HEIGHT - dialogBorder * 2 - fnKeyLeft.getBounds().height);
        dialog.setComponentId(COMP_ID_TOP_SCORE);
        dialog.setBounds(dialogRect);
        dialog.setActionListener(this);
        dialog.setTables(scoreTables);
        dialog.setActiveTableIndex(activeTableIdx);
        // The header and its renderer are given the finished dialog, so these links come last.
        dsth.setDialogScoreTable(dialog);
        ((DefaultHeaderRenderer) ddsthr.getHeaderRenderer()).setDialogScoreTable(dialog);

        return dialog;
    }
    /**
     * Shared skins, loaded on first use from the resource paths declared beside them and cleared
     * by freeImages.
     */
    private static Sprite defaultContainerSkin;
    private static String DEFAULT_CONTAINER_SKIN = "/dcSkin.png";
    private static Sprite defaultButtonSkin;
    private static String DEFAULT_BUTTON_SKIN = "/dbSkin.png";
    private static Sprite defaultButtonSkin2;
    private static String DEFAULT_BUTTON_SKIN2 = "/dbSkin2.png";

    // virtual keyboard skins
    private static Sprite vkButtonSkin;
    private static String VK_BUTTON_SKIN = "/vkBtnSkin.png";
    private static Sprite vkInputSkin;
    private static String VK_INPUT_SKIN = "/vkInpSkin.png";
    //
    private static Sprite menuArrowsSpr;
    private static String MENU_ARROWS_SPR = "/arrows.png";
    private static Image menuLineImg;
    private static String MENU_LINE_IMG = "/line.png";

    /**
     * Margin around dialogs, set by initDefaultRenderers; 0 until that runs.
     */
    public static int dialogBorder = 0;

    /**
     * Builds a virtual keyboard dialog with the same keyboard renderers as createDialogTopScore.
     * dialogId is kept as an Integer user object so the keyboard handler can find the dialog that
     * opened it through canvas.getModal.
     */
    private IDialogVirtualKeyboard createVirtualKeyboard(int dialogId, short textEditType) {
        if (vkButtonSkin == null) {
            vkButtonSkin = Common.createSprite(
                    Common.createImage(VK_BUTTON_SKIN), 3, 1);
        }
        if (vkInputSkin == null) {
            vkInputSkin = Common.createSprite(
                    Common.createImage(VK_INPUT_SKIN), 3, 1);
        }

        // This local dbr hides the shared field of the same name inside this method.
        DefaultButtonRenderer dbr = new DefaultButtonRenderer();
        // use the virtual keyboard button skin for the keys
        dbr.setSkin(vkButtonSkin);
        dbr.setFont(Font.getDefaultFont());
        dbr.setTextColor(0xFFFFFF);

        // create a default TextEditRenderer for the textInput
        DefaultTextEditRenderer dter = new DefaultTextEditRenderer(Font.getDefaultFont());
        // use skin for text input border
        dter.setSkin(vkInputSkin);
        dter.setHorizontalMargin(5);

        DefaultVirtualKeyboardRenderer dvkr = new DefaultVirtualKeyboardRenderer();
        dvkr.setButtonRenderer(dbr);
        // set the TextEditRenderer
        dvkr.setTextEditRenderer(dter);

        IDialogVirtualKeyboard vk = new IDialogVirtualKeyboard(
                dvkr, canvas.getRootContainer().getGraphics(),
                10, textEditType);
        vk.setComponentId(COMP_ID_VIRTUAL_KEYBOARD);
        vk.setUserObject(new Integer(dialogId));
        vk.setActionListener(this);

        return vk;
    }

    /**
     * Create left fucntion key to use in dialog
     * @param dialog dialog itself
     * @param fnKeyId used function key id
     * @param fnKeyObj used function key image object
     * @return created function key
     */
    private IImage createLeftFnKey(IDialog dialog, int fnKeyId, Object fnKeyObj) {
        // Builds a left key with dbr2, sized to its min bounds and placed in the bottom-left
        // corner.
        IImage btnLeft = new IImage(dbr2, false);
        btnLeft.setComponentId(fnKeyId);
        btnLeft.setSuppresContainerView(true);
        btnLeft.setActionListener(this);
        btnLeft.setImage(fnKeyObj);
        Rectangle minBounds = dbr2.getMinBounds(btnLeft);
        // The key's bottom sits one pixel above the screen edge; a key 24 high on a 320 high
        // screen gets y 295.
        btnLeft.setBounds(new Rectangle(0,
                ICanvas.SCREEN_HEIGHT - minBounds.height - 1, minBounds.width, minBounds.height));
        // Registered as the dialog's left function button and also returned; callers still add it
        // to the dialog themselves.
        dialog.setButtonLeftFunction(btnLeft);
        return btnLeft;
    }

    /**
     * Create right fucntion key to use in dialog
     * @param dialog dialog itself
     * @param fnKeyId used function key id
     * @param fnKeyObj used function key image object
     * @return created function key
     */
    private IImage createRightFnKey(IDialog dialog, int fnKeyId, Object fnKeyObj) {
        // Mirror of createLeftFnKey in the bottom-right corner: x is SCREEN_WIDTH minus the key
        // width.
        IImage btnRight = new IImage(dbr2, false);
        btnRight.setComponentId(fnKeyId);
        btnRight.setSuppresContainerView(true);
        btnRight.setActionListener(this);
        btnRight.setImage(fnKeyObj);
        Rectangle minBounds = dbr2.getMinBounds(btnRight);
        btnRight.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - minBounds.width,
                ICanvas.SCREEN_HEIGHT - minBounds.height - 1, minBounds.width, minBounds.height));
        dialog.setButtonRightFunction(btnRight);
        return btnRight;
    }

    /**
     * Handles the main menu list and its arrows, acting only on event code 0.
     */
    private void apMainMenu(ActionEvent e) {
        switch (e.getComponent().getComponentId()) {
            case COMP_ID_MAIN_MENU_BOX:
                if (e.getEvent() == 0) {
                    ILayerList list = (ILayerList) e.getComponent();

                    // Each branch compares the focused entry's id; Continue goes straight to the
                    // listener, the others replace the menu with a new dialog through
                    // hideLastModalShowNext.
                    if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_CONTINUE) {
                        menuListener.menuEvent(MenuListener.MENU_CONTINUE, null);
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_NEW_GAME) {
                        FastClick.mainController.hideLastModalShowNext(createDialogGameType());
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_OPTIONS) {
                        FastClick.mainController.hideLastModalShowNext(createDialogOptions());
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_TOP_SCORE) {
                        // The top score dialog opens with table 0 active.
                        FastClick.mainController.hideLastModalShowNext(createDialogTopScore(0));
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_INSTRUCTIONS) {
                        FastClick.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_INSTR_TEXT).toUpperCase(), COMP_ID_TEXT_BACK, "b", -1, null));
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_PLAYONWAY && !FastClick.disablePOW) {
                        FastClick.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_POW_TEXT).toUpperCase(), COMP_ID_TEXT_BACK, "b", -1, null));
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_MORE_GAMES) {
                        // More Games and Quit open a confirmation page with YES as the left key
                        // and NO as the right key.
                        FastClick.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_MORE_GAMES_INFO).toUpperCase(), COMP_ID_MORE_GAMES_YES, "o", COMP_ID_MORE_GAMES_NO, "x"));
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_MENU_QUIT) {
                        FastClick.mainController.hideLastModalShowNext(createDialogText(rBundle.getHashedString(STRING_REALY_QUIT).toUpperCase(), COMP_ID_QUIT_YES, "o", COMP_ID_QUIT_NO, "x"));
                    }
                }
                break;
            case COMP_ID_MENU_ARROW_LEFT:
                if (e.getEvent() == 0) {
                    // The arrows are siblings of the list, so it is found through their parent
                    // dialog.
                    ILayerList list = (ILayerList) e.getComponent().getParent().getComponentById(COMP_ID_MAIN_MENU_BOX);
                    // The left arrow moves focus back one entry; the right arrow moves it forward.
                    list.transferCanvasFocusBackward();
                }
                break;
            case COMP_ID_MENU_ARROW_RIGHT:
                if (e.getEvent() == 0) {
                    ILayerList list = (ILayerList) e.getComponent().getParent().getComponentById(COMP_ID_MAIN_MENU_BOX);
                    list.transferCanvasFocus();
                }
                break;
        }
    }

    /**
     * Only the play key acts; the list case does nothing, so moving through or acting on the list
     * never starts a game.
     */
    private void apGameType(ActionEvent e) {
        int componentId = e.getComponent().getComponentId();

        switch (componentId) {
            case COMP_ID_GAME_TYPE_LIST:
                break;
            case COMP_ID_GAME_TYPE_PLAY:
                if (e.getEvent() == 0) {
                    // The list is read from the canvas's last modal, which must be the game type
                    // dialog when the play key fires.
                    ILayerList list = (ILayerList) canvas.getLastModal().getComponentById(COMP_ID_GAME_TYPE_LIST);
                    if (list.getCanvasFocus().getComponentId() == COMP_ID_GAME_TYPE1) {
                        menuListener.menuEvent(MenuListener.MENU_NEW_GAME1, null);
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_GAME_TYPE2) {
                        menuListener.menuEvent(MenuListener.MENU_NEW_GAME2, null);
                    }
                }
                break;
        }
    }

    /**
     * Handles the options list, its back and save keys, and both volume pickers.
     */
    private void apOptions(ActionEvent e) {
        int componentId = e.getComponent().getComponentId();

        switch (componentId) {
            case COMP_ID_OPTIONS_LIST:
                if (e.getEvent() == 0) {
                    ILayerList list = (ILayerList) e.getComponent();
                    if (list.getCanvasFocus().getComponentId() == COMP_ID_OPTION_SOUNDS) {
                        // The current volume is looked up in VOLUME_LEVELS to focus the matching
                        // entry; this branch runs only when the Sounds entry exists, which
                        // requires soundManager to be non-null.
                        FastClick.mainController.hideLastModalShowNext(createDialogOptionVolume(COMP_ID_SOUNDS_VOLUME_LIST, getSoundVolumeNames(), IntArray.getIndexOfValue(SoundController.VOLUME_LEVELS, SoundController.soundManager.GetVolume(0))));
                    } else if (list.getCanvasFocus().getComponentId() == COMP_ID_OPTION_VIBRATIONS) {
                        // Vibration on focuses entry 1, off focuses entry 0.
                        FastClick.mainController.hideLastModalShowNext(createDialogOptionVolume(COMP_ID_VIBRATIONS_VOLUME_LIST, getVibrationVolumeNames(), (vibrator.isVibratorOn() ? 1 : 0)));
                    }
                }
                break;
            case COMP_ID_OPTION_BACK:
                if (e.getEvent() == 0) {
                    // Reloading from storage discards what the pickers applied live.
                    vibrator.getRMS().load();
                    if (SoundController.soundManager != null) {
                        // If sound was silent before reloading, the menu sound is started;
                        // otherwise the reloaded rmsVolume is applied to the sound already
                        // playing.
                        boolean wasPlaying = SoundController.soundManager.GetVolume(0) > 0;
                        soundController.getRMS().load();
                        if (!wasPlaying) {
                            SoundController.soundManager.Play(SoundController.SOUND_MENU, -1);
                        } else {
                            SoundController.soundManager.SetVolume(0, soundController.rmsVolume);
                        }
                    }
                    FastClick.mainController.hideLastModalShowNext(createDialogMainMenu());
                }
                break;
            case COMP_ID_OPTION_SAVE:
                if (e.getEvent() == 0) {
                    if (soundController != null) {
                        // A zero volume is not copied into rmsVolume, so rmsVolume keeps the last
                        // non-zero level; the sound storage is saved in either case.
                        if (SoundController.soundManager.GetVolume(0) != 0) {
                            soundController.rmsVolume = SoundController.soundManager.GetVolume(0);
                        }
                        // Both storage writes happen only when soundController is set.
                        soundController.getRMS().save();
                        vibrator.getRMS().save();
                    }
                    FastClick.mainController.hideLastModalShowNext(createDialogMainMenu());
                }
                break;
            case COMP_ID_SOUNDS_VOLUME_LIST:
                // Event code 13 applies the focused level at once: sound is stopped, the level at
                // index id minus VOLUME_START is set, and when that level is non-zero the coins
                // sound is played.
                if (e.getEvent() == 13) {
                    ILayerList list = (ILayerList) e.getComponent();
                    if (SoundController.soundManager.GetVolume(0) > 0) {
                        SoundController.soundManager.Stop();
                    }
                    SoundController.soundManager.SetVolume(0, SoundController.VOLUME_LEVELS[list.getCanvasFocus().getComponentId() - COMP_ID_VOLUME_START]);
                    if (SoundController.soundManager.GetVolume(0) > 0) {
                        SoundController.soundManager.Play(SoundController.SOUND_COINS, 1);
                    }
                } else if (e.getEvent() == 0) {
                    // Event code 0 restarts the menu sound if the chosen level is non-zero and
                    // returns to options; the level stays applied but reaches storage only through
                    // Save.
                    if (SoundController.soundManager.GetVolume(0) > 0) {
                        SoundController.soundManager.Play(SoundController.SOUND_MENU, -1);
                    }
                    FastClick.mainController.hideLastModalShowNext(createDialogOptions());
                }
                break;
            case COMP_ID_VIBRATIONS_VOLUME_LIST:
                if (e.getEvent() == 13) {
                    ILayerList list = (ILayerList) e.getComponent();
                    // Any entry but the first, which is Off, triggers Vibrator.vibrate(300).
                    if (list.getCanvasFocus().getComponentId() != COMP_ID_VOLUME_START) {
                        Vibrator.vibrate(300);
                    }
                } else if (e.getEvent() == 0) {
                    ILayerList list = (ILayerList) e.getComponent();
                    // Event code 0 stores the choice in vibrator, off for the first entry and on
                    // otherwise; storage is written only by Save.
                    vibrator.setVibratorOn(list.getCanvasFocus().getComponentId() == COMP_ID_VOLUME_START ? false : true);
                    FastClick.mainController.hideLastModalShowNext(createDialogOptions());
                }
                break;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every event goes through all three handlers and the switch below; the ids they test are
        // distinct, so at most one branch acts per event.
        apMainMenu(e);
        apGameType(e);
        apOptions(e);
        // common
        switch (e.getComponent().getComponentId()) {
            // Score table events, the back keys and the NO keys all return to the main menu on
            // event code 0.
            case COMP_ID_TOP_SCORE:
            case COMP_ID_TEXT_BACK:
            case COMP_ID_QUIT_NO:
            case COMP_ID_MORE_GAMES_NO:
            case COMP_ID_GAME_TYPE_BACK:
                if (e.getEvent() == 0) {
                    FastClick.mainController.hideLastModalShowNext(createDialogMainMenu());
                }
                break;
            // Acts on any event code, closes the instructions text, and sends MENU_REALY_START_GAME.
            case COMP_ID_GAME_TEXT_BACK:
                // The instruction page is hidden before the listener is told to start the game.
                canvas.hideLastModal();
                menuListener.menuEvent(MenuListener.MENU_REALY_START_GAME, null);
                break;
            case COMP_ID_MORE_GAMES_YES:
                if (e.getEvent() == 0) {
                    // The flag is set before MENU_QUIT, which Quit also sends, so the listener
                    // can tell More Games from Quit.
                    FastClick.moreGamesRequest = true;
                    // The closing dialog's animation listener is cleared before it is hidden and
                    // MENU_QUIT is sent.
                    canvas.getLastModal().setAnimationListener(null);
                    canvas.hideLastModal();
                    menuListener.menuEvent(MenuListener.MENU_QUIT, null);
                }
                break;
            case COMP_ID_QUIT_YES:
                if (e.getEvent() == 0) {
                    // Same steps as More Games YES, without setting FastClick.moreGamesRequest.
                    canvas.getLastModal().setAnimationListener(null);
                    canvas.hideLastModal();
                    menuListener.menuEvent(MenuListener.MENU_QUIT, null);
                }
                break;
            case COMP_ID_SCORE_ADD_VALUE:
                if (e.getEvent() == 0) {
                    ITextEdit textEdit = (ITextEdit) e.getComponent();
                    // The keyboard keeps the parent dialog's id, COMP_ID_SCORE_ADD, so its result
                    // can be written back to that dialog's text edit.
                    IDialogVirtualKeyboard vk = createVirtualKeyboard(textEdit.getParent().getComponentId(), (short) 0);
                    vk.setString(textEdit.getString());
                    // The keyboard is pushed as a new modal on top of the add-score dialog.
                    canvas.showModal(vk);
                }
                break;
            case COMP_ID_VIRTUAL_KEYBOARD:
                if (e.getEvent() == 0) {
                    ((ITextEdit) canvas.getModal((Integer) e.getComponent().getUserObject()).getComponentById(COMP_ID_SCORE_ADD_VALUE)).setString(((IDialogVirtualKeyboard) e.getComponent()).getString());
                    // The keyboard's text is written into the add-score dialog, found by the
                    // stored id, before the keyboard is hidden.
                    canvas.hideLastModal();
                }
                break;
            case COMP_ID_SCORE_ADD_OK:
                if (e.getEvent() == 0) {
                    // The OK key's parent is the add-score dialog, whose user object supplies the
                    // table index and the score.
                    IDialog parent = (IDialog) e.getComponent().getParent();
                    int[] score = (int[]) parent.getUserObject();
                    // score[0] must be a valid index into scoreTables; the typed name is stored
                    // with score[1].
                    scoreTables[score[0]].addLocalScore(((ITextEdit) parent.getComponentById(COMP_ID_SCORE_ADD_VALUE)).getString(), score[1]);
                    // The listener gets MENU_SAVE_SCORE after the score is added, and then the
                    // table holding it is shown.
                    menuListener.menuEvent(MenuListener.MENU_SAVE_SCORE, null);
                    FastClick.mainController.hideLastModalShowNext(createDialogTopScore(score[0]));
                }
                break;
        }
    }
}
