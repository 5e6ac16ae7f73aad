/*
 * Builds and drives the in-game screen and the result screen, and turns their UI events into game
 * actions. initAfterCanvasSizeInit must run once the canvas size is known: it picks layout numbers
 * for that screen size, then builds the score font and the renderers that the dialog factories
 * use. createDialogGame lays out a background, a counter, a score, an exit key and a grid of
 * flags. actionPerformed receives both taps and the dialog's animation ticks, asks the Game model
 * what to add, remove or score, and copies the result onto components fetched from the canvas's
 * last modal dialog. When the game ends, a result dialog replaces it, and its done key reports the
 * type and score to the GameListener.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.gui.ICanvas;
import sk.minotra.gui.IDialog;
import sk.minotra.gui.IImage;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.event.ActionEvent;
import sk.minotra.gui.event.ActionListener;
import sk.minotra.gui.impl.DefaultContainerRenderer;
import sk.minotra.gui.impl.DefaultGFontButtonRenderer;
import sk.minotra.gui.util.GFont;
import sk.minotra.gui.util.ResourceBundle;

public class GameController implements ActionListener {
	
	/**
	 * Keys looked up through rBundle.getHashedString.
	 */
	private static final int STRING_OK 						= 3;
	private static final int STRING_SCORE 					= 4;
	
	/**
	 * Component ids that actionPerformed switches on. Flag ids take the block from COMP_ID_FLAG1
	 * to COMP_ID_FLAG1 + Game.FLAG_COUNT - 1, which the default branch tests as a range.
	 */
	private static final int COMP_ID_BG = 2;
	private static final int COMP_ID_GAME_FN_RIGHT 	= 3;
	private static final int COMP_ID_LIFES	 		= 4;
	private static final int COMP_ID_SCORE 			= 5;
	private static final int COMP_ID_TIME 			= 6;
	private static final int COMP_ID_RESULT			= 7;
	private static final int COMP_ID_RESULT_TEXT	= 8;
	private static final int COMP_ID_RESULT_SCORE	= 9;
	private static final int COMP_ID_GAME_DONE		= 10;
	private static final int COMP_ID_RESULT_FLAG	= 11;
	private static final int COMP_ID_FLAG1 			= 100;
	/**
	 * Id of the game dialog itself; its animation ticks reach actionPerformed under this id.
	 */
	public static final int COMP_ID_GAME 			= 10000;

	private MIDlet midlet;
	private ICanvas canvas;
	private GameListener gameListener;
	private Game game;
	
	private DefaultGFontButtonRenderer dbr, dbr2, dbr3;
	private DefaultContainerRenderer dcr, dcr2;
	
	private ResourceBundle rBundle;

	private static final String BG_IMG = "/bg.png";
	private static final String RESULT_FLAG_IMG = "/result.png";
	
	/**
	 * Static caches, each loaded the first time it is needed while still null, so they outlive a
	 * single controller instance.
	 */
	private static Image bgImg, resultFlagImg;
	private static Sprite defaultContainerSkin, defaultButtonSkin;
	private static final String  STRING_RES = "g.csr";
	private static final String GFONT_SCORE_IMG = "/numbers.png";
	
	private static Image gFontScoreImg;
	private static GFont gFontScore;

	/**
	 * Glyphs of the score font, paired index for index with gFontScoreCharWidth, so both arrays
	 * must keep 13 entries in step; 'x' is the exit key, 't' prefixes the time and 'l' the lives.
	 */
	private static char[] gFontScoreChar = new char[] {'1','2','3','4','5','6','7','8','9','0', 'x','t','l'};
	/**
	 * Initial widths, equal to the table setResMultiValues picks for the larger layouts;
	 * createDialogGame reads index 10, the 'x' glyph, to size the exit key.
	 */
	public static short[] gFontScoreCharWidth = new short[] {17,20,23,23,23,23,24,21,23, 26,31,31,31};

	private static final int DIALOG_BG_COLOR = 0x7C5F3D;
	
	private static String DEFAULT_CONTAINER_SKIN = "/dcSkin.png";
	private static String DEFAULT_BUTTON_SKIN = "/dbSkin.png";
	
	/**
	 * Pixel layout for the counter and score, retuned per screen size by setResMultiValues; being
	 * static, the last call sets them for every instance.
	 */
	private static int TIME_X = 50;
	private static int TIME_Y = 20;
	private static int TIME_W = 190;
	private static int TIME_H = 34;
	
	private static int SCORE_X = 260;
	/**
	 * Top-left of the first flag cell; FLAGS_SPACE_X and FLAGS_SPACE_Y are the steps between grid
	 * columns and rows.
	 */
	private static int FLAG1_X = 44;
	private static int FLAG1_Y = 84;
	
	private static int FLAGS_SPACE_X = 150;
	private static int FLAGS_SPACE_Y = 145;
	
	/**
	 * Handed to every Flag as its flagOffMove.
	 */
	private static int[] FLAG_OFF_MOVE = new int[]{14,28};
	
			
	/**
	 * Fonts, renderers and layout are not ready until initAfterCanvasSizeInit has been called.
	 */
	public GameController(MIDlet midlet, ICanvas canvas, GameListener gameListener)	{
		this.midlet = midlet;
		this.canvas = canvas;
		this.gameListener = gameListener;

		game = new Game();
		 
		rBundle = new ResourceBundle(this.midlet, STRING_RES);
	}
	
	/**
	 * Picks layout numbers by exact screen size: 240 wide, 320 wide split by whether it is 240
	 * high, 360 wide and 480 wide. Any other width keeps the values already set, which start as
	 * the 480 numbers except for FLAG1_X and FLAG1_Y (44 and 84 instead of 23 and 100).
	 */
	private void setResMultiValues() {
		
		if (ICanvas.SCREEN_WIDTH == 240)
		{
			gFontScoreCharWidth = new short[] {10,12,13,13,13,15,14,13,14, 16,19,18,18};

			TIME_X = 20;
			TIME_Y = 2;
			TIME_W = 90;
			TIME_H = 20;
			
			SCORE_X = 140;
			
			FLAG1_X = 14;
			FLAG1_Y = 20;
			
			FLAGS_SPACE_X = 75;
			FLAGS_SPACE_Y = 73;
			
			FLAG_OFF_MOVE = new int[] {10, 15};
		}
		
		else if (ICanvas.SCREEN_WIDTH == 320)
		{
			if (ICanvas.SCREEN_HEIGHT == 240) {
				gFontScoreCharWidth = new short[] {10,12,13,13,13,15,14,13,14, 16,19,18,18};

				TIME_X = 20;
				TIME_Y = 2;
				TIME_W = 120;
				TIME_H = 20;
				
				SCORE_X = 180;

				FLAG1_X = 5;
				FLAG1_Y = 10;
				
				FLAGS_SPACE_X = 79;
				FLAGS_SPACE_Y = 65;
				
				FLAG_OFF_MOVE = new int[] {8, 11};
				
			} else {
				gFontScoreCharWidth = new short[] {17,20,23,23,23,23,24,21,23, 26,31,31,31};

				TIME_X = 20;
				TIME_Y = 2;
				TIME_W = 130;
				TIME_H = 34;
				
				SCORE_X = 200;
				
				FLAG1_X = 12;
				FLAG1_Y = 45;
				
				FLAGS_SPACE_X = 100;
				FLAGS_SPACE_Y = 96;
				
				FLAG_OFF_MOVE = new int[] {10, 20};
			}
		}
		
		else if (ICanvas.SCREEN_WIDTH == 360)
		{
			gFontScoreCharWidth = new short[] {17,20,23,23,23,23,24,21,23, 26,31,31,31};

			TIME_X = 20;
			TIME_Y = 10;
			TIME_W = 170;
			TIME_H = 34;
			
			SCORE_X = 180;
			
			FLAG1_X = 20;
			FLAG1_Y = 110;
			
			FLAGS_SPACE_X = 113;
			FLAGS_SPACE_Y = 109;
			
			FLAG_OFF_MOVE = new int[] {11, 23};
		}
		
		else if (ICanvas.SCREEN_WIDTH == 480)
		{
			gFontScoreCharWidth = new short[] {17,20,23,23,23,23,24,21,23, 26,31,31,31};

			TIME_X = 50;
			TIME_Y = 20;
			TIME_W = 190;
			TIME_H = 34;
			
			SCORE_X = 260;
			
			FLAG1_X = 23;
			FLAG1_Y = 100;
			
			FLAGS_SPACE_X = 150;
			FLAGS_SPACE_Y = 145;
			
			FLAG_OFF_MOVE = new int[] {14, 28};
			// A 480x854 screen keeps the 480 layout but moves the grid down, so FLAG1_Y becomes
			// 100 + 27 = 127.
			if (ICanvas.SCREEN_HEIGHT == 854)
				FLAG1_Y += 27;
		}

	}
	
	/**
	 * The image is loaded once and then kept. The GFont is rebuilt on every call so that it picks
	 * up the width table setResMultiValues has just chosen.
	 */
	private void initDefaultGFont() {
		if (gFontScoreImg == null) gFontScoreImg = Common.createImage(GFONT_SCORE_IMG);
		gFontScore = new GFont(gFontScoreImg, gFontScoreChar, gFontScoreCharWidth, 1, 5);		
	}

	/**
	 * Builds five renderers: dcr for the black game background, dcr2 for the skinned result
	 * dialog, dbr and dbr2 for text in the shared FastClickController fonts, and dbr3 in the score
	 * font. Must run after initDefaultGFont, because dbr3 takes gFontScore.
	 */
	private void initDefaultRenderers() {

		dcr  = new DefaultContainerRenderer();
		dcr.setBackgroundColor(0x000000);
		
		dcr2 = new DefaultContainerRenderer();
		if (defaultContainerSkin == null) defaultContainerSkin = Common.createSprite(Common.createImage(DEFAULT_CONTAINER_SKIN), 3, 3);
		dcr2.setSkin(defaultContainerSkin);
		dcr2.setBackgroundColor(DIALOG_BG_COLOR);
		
		dbr = new DefaultGFontButtonRenderer();
		dbr.setGFont(FastClickController.gFont);
		dbr.setGFontFocused(    FastClickController.gFont);
		dbr.setBackgroundColor(-1);
		dbr.setBackgroundColorFocused(-1);
		
		dbr2 = new DefaultGFontButtonRenderer();
		if (defaultButtonSkin == null) defaultButtonSkin = Common.createSprite(Common.createImage(DEFAULT_BUTTON_SKIN), 3, 1);
		dbr2.setSkin(defaultButtonSkin);
		dbr2.setGFont(FastClickController.gFont2);
		dbr2.setBackgroundColor(-1);
		dbr2.setBackgroundColorFocused(-1);
		
		dbr3 = new DefaultGFontButtonRenderer();
		dbr3.setGFont(gFontScore);
		dbr3.setGFontFocused(gFontScore);
		dbr3.setBackgroundColor(-1);
		dbr3.setBackgroundColorFocused(-1);

	}
	

	/**
	 * The order matters: the layout table feeds the score font, and the font feeds the renderers.
	 */
	public void initAfterCanvasSizeInit() {
		setResMultiValues();
		initDefaultGFont();
		initDefaultRenderers();
	}
	
	/**
	 * Drops the background and skin caches and asks the VM to collect them; the next
	 * createDialogGame or initDefaultRenderers loads them again.
	 */
	public static void freeImages() {
		bgImg = null;
		defaultContainerSkin = defaultButtonSkin = null;
		System.gc();
	}
	
	/**
	 * False after startGame and true after realyStartGame. Animation ticks advance the game only
	 * while it is true, so the board stays still until then.
	 */
	private boolean realyStartGame = false;
	
	/**
	 * Each call builds a fresh full-screen dialog. This controller listens to both its actions and
	 * its animation ticks, and those ticks drive the game loop in actionPerformed.
	 */
	public IDialog createDialogGame() {
		FlagDialog dialog = new FlagDialog(dcr, canvas.getRootContainer().getGraphics());
		dialog.setComponentId(COMP_ID_GAME);
		dialog.setBounds(new Rectangle(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT));
		dialog.setActionListener(this);
		dialog.setAnimationListener(this);
		
		if (bgImg == null) bgImg = Common.createImage(BG_IMG);
	    IImage button = new IImage(dbr, false);
	    button.setComponentId(COMP_ID_BG);
	    button.setImage(bgImg);
	    button.setBounds(new Rectangle(0, 0, bgImg.getWidth(), bgImg.getHeight()));
	    dialog.add(button);

	    // type 0 counts lives, any other type counts time
	    button = new IImage(dbr3, false);
	    button.setComponentId(COMP_ID_TIME);
	    // The text is drawn in the score font, where 'l' and 't' are glyphs, so 3 lives shows as
	    // "l3".
	    button.setImage(game.getType() == Game.GAME_TYPE1 ? "l"+game.getLifes() : "t"+game.getTimeTo60s());
	    button.setBounds(new Rectangle(TIME_X, TIME_Y, TIME_W, TIME_H));
	    dialog.add(button);

	    button = new IImage(dbr3, false);
	    button.setComponentId(COMP_ID_SCORE);
	    button.setImage("0");
	    // The score shares the counter's top, width and height, sits further right at SCORE_X, and
	    // starts at "0".
	    button.setBounds(new Rectangle(SCORE_X, TIME_Y, TIME_W, TIME_H));
	    dialog.add(button);

	    IImage fnButton = new IImage(dbr3, false);
	    fnButton.setComponentId(COMP_ID_GAME_FN_RIGHT);
	    fnButton.setImage("x");
	    // Anchored to the bottom-right corner. With the default table, the 'x' width is 31, so on
	    // a 480-wide screen x = 480 - 31 = 449, and y is the screen height minus the font height.
	    fnButton.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH-gFontScoreCharWidth[10],ICanvas.SCREEN_HEIGHT-gFontScore.getHeight(),gFontScoreCharWidth[10], gFontScore.getHeight()));
	    fnButton.setActionListener(this);

	    System.out.println("B");
	    FlagRenderer flagRend = new FlagRenderer();
	    // Flags fill a grid three columns wide, with flag i in column i%3 and row i/3. With the
	    // 480 numbers, flag 4 lands at x = 23 + 150 = 173 and y = 100 + 145 = 245.
	    for (int i = 0; i < Game.FLAG_COUNT; i++) {
	    	Flag flagButton = new Flag(flagRend, i);
	    	flagButton.setComponentId(COMP_ID_FLAG1+i);
	    	// The size comes from the renderer's minimum bounds; only the position is overwritten
	    	// afterwards.
	    	flagButton.setBounds(flagRend.getMinBounds(flagButton));
	    	flagButton.getBounds().x = FLAG1_X + FLAGS_SPACE_X*(i%3);
	    	flagButton.getBounds().y = FLAG1_Y + FLAGS_SPACE_Y*(i/3);
			flagButton.flagOffMove = FLAG_OFF_MOVE;
	    	flagButton.setActionListener(this);
		    dialog.add(flagButton);
	    }
	    System.out.println("C");

	    // The exit key is added after the flags and is also registered as the dialog's right
	    // function key.
	    dialog.add(fnButton);
	    dialog.setButtonRightFunction(fnButton);
	    
		return dialog;
	}
	
	
	
	/**
	 * Inset by one eighth of the screen on each side, so the dialog covers three quarters of the
	 * width and height; a 240x320 screen gives x 30, y 40, 180x240. The score shown is read from
	 * game when the dialog is built.
	 */
	public IDialog createDialogResult() {
	    IDialog dialog = new IDialog(dcr2, canvas.getRootContainer().getGraphics());
	    dialog.setComponentId(COMP_ID_RESULT);
	    dialog.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH/8, ICanvas.SCREEN_HEIGHT/8, ICanvas.SCREEN_WIDTH-(ICanvas.SCREEN_WIDTH/4), ICanvas.SCREEN_HEIGHT-(ICanvas.SCREEN_HEIGHT/4)));
	    dialog.setActionListener(this);
	    dialog.setAnimationListener(this);

	    // Children are placed within the inner bounds that dcr2 reports for this dialog.
	    Rectangle mb = dcr2.getInnerBounds(dialog);
	    
	    IImage button = new IImage(dbr, false);
	    button.setComponentId(COMP_ID_RESULT_FLAG);
	    if (resultFlagImg == null) resultFlagImg = Common.createImage(RESULT_FLAG_IMG);
	    button.setImage(resultFlagImg);
	    // Centred horizontally, with its top one eighth of the way down the inner area.
	    button.setBounds(new Rectangle(mb.x+(mb.width-resultFlagImg.getWidth())/2, mb.y+mb.height/8, resultFlagImg.getWidth(), resultFlagImg.getHeight()));

	    IImage textButton = new IImage(dbr, false);
	    textButton.setComponentId(COMP_ID_RESULT_TEXT);
	    textButton.setImage(rBundle.getHashedString(STRING_SCORE).toUpperCase()+":");
	    // The label row starts a quarter of the inner height plus the image height below the inner
	    // top.
	    textButton.setBounds(new Rectangle(mb.x, mb.y+mb.height/4+resultFlagImg.getHeight(), mb.width, dbr2.getGFont().getHeight()));
	    
	    IImage scoreButton = new IImage(dbr, false);
	    scoreButton.setComponentId(COMP_ID_RESULT_SCORE);
	    scoreButton.setImage(""+game.getScore());
	    // The score row sits directly under the label row.
	    scoreButton.setBounds(new Rectangle(mb.x,
	    		textButton.getBounds().y+textButton.getBounds().height, 
	    		mb.width, 
	    		dbr2.getGFont().getHeight()));
	                 
	    dialog.add(button);
	    dialog.add(textButton);
	    dialog.add(scoreButton);

	    // Pressing this "o" key reaches the COMP_ID_GAME_DONE case in actionPerformed.
	    dialog.add(createRightFnKey(dialog, COMP_ID_GAME_DONE, "o"));

	    return dialog;
	}
	
	

	// Creates the right function key in the bottom-right screen corner and registers it on the dialog
	private IImage createRightFnKey(IDialog dialog, int fnKeyId, Object fnKeyObj) {
		IImage btnRight = new IImage(dbr2, false);
		btnRight.setComponentId(fnKeyId);
		btnRight.setSuppresContainerView(true);
		btnRight.setActionListener(this);
		btnRight.setImage(fnKeyObj);
		Rectangle minBounds = dbr2.getMinBounds(btnRight);
		// Sized from the renderer's minimum bounds and placed at the right edge, one pixel above
		// the bottom edge.
		btnRight.setBounds(new Rectangle(ICanvas.SCREEN_WIDTH - minBounds.width,ICanvas.SCREEN_HEIGHT - minBounds.height-1, minBounds.width, minBounds.height));
		dialog.setButtonRightFunction(btnRight);
		return btnRight;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Dispatches by component id. Event 0 is treated as a press for keys and flags, and event
		// 7 as the game dialog's tick.
		switch  (e.getComponent().getComponentId()) {
			case COMP_ID_GAME_FN_RIGHT: {
				if (e.getEvent() == 0) {
					// Only asks the listener for the menu, with no data; the game state is left as
					// it is.
					gameListener.gameEvent(GameListener.GAME_MENU, null);
				}
				break;
			}
			
			case COMP_ID_GAME_DONE: {
				if (e.getEvent() == 0)
					gameListener.gameEvent(GameListener.GAME_DONE, new int[] {game.getType(), game.getScore()});
				break;
			}

			case COMP_ID_GAME: {
				// animation tick of the game dialog
				if (e.getEvent() == 7) {
					// Repaints on every tick, even before the game really starts.
					e.getComponent().asapRepaint();
					if (realyStartGame) {
						// Game over is checked before any flag change, so a finished game gets no
						// further flags.
						if (game.isGameOver()) { 
							// The result dialog replaces the game, so the rest of this tick,
							// which reads the game dialog, does not run.
							FastClick.mainController.hideLastModalShowNext(createDialogResult());
							return;
						}
						if (game.isTimeToAddFlag()) {
							// Only a non-negative slot from addFlag is shown. The Flag with id
							// COMP_ID_FLAG1 + slot gets a flag type from
							// Common.getRandomUInt(FlagRenderer.FLAGS_TYPE_COUNT).
							int ret = game.addFlag();
							if (ret >= 0)
								((Flag)canvas.getLastModal().getComponentById(COMP_ID_FLAG1+ret)).show(Common.getRandomUInt(FlagRenderer.FLAGS_TYPE_COUNT));
						}
						if (game.isTimeToRemoveFlag()) {
							int ret = game.getRandomFlagOnScreen();
							// The model slot and its Flag component are cleared together so the
							// two stay in step.
							game.removeFlagOnPos(ret);
							((Flag)canvas.getLastModal().getComponentById(COMP_ID_FLAG1+ret)).hide();
						}
						// Only the timed game refreshes its counter on every tick; the lives
						// counter changes only after a wrong tap.
						if (game.getType() == Game.GAME_TYPE2)
							((IImage)canvas.getLastModal().getComponentById(COMP_ID_TIME)).setImage("t"+game.getTimeTo60s());
					}
				}
				break;
			}		
			default: {
				// Any other id counts as a flag only when it lies in the flag block and the event
				// is a press. Its slot is id - COMP_ID_FLAG1, so id 104 is slot 4.
				if (e.getComponent().getComponentId() >= COMP_ID_FLAG1 && e.getComponent().getComponentId() < COMP_ID_FLAG1+Game.FLAG_COUNT && e.getEvent() == 0) {
					
					switch(game.getType()) {
						// time game
						case Game.GAME_TYPE2: {
							// In the timed game any shown flag scores; tapping an empty slot only
							// vibrates and costs nothing.
							if (game.isFlagShowed(e.getComponent().getComponentId()-COMP_ID_FLAG1)) {
								SoundController.soundManager.Play(SoundController.SOUND_GOOD, 1);
								game.scorePlus();
								// The model forgets the flag before its component is killed, and
								// then the score label is refreshed.
								game.removeFlagOnPos(e.getComponent().getComponentId()-COMP_ID_FLAG1);
								((Flag)e.getComponent()).kill();
								((IImage)canvas.getLastModal().getComponentById(COMP_ID_SCORE)).setImage(""+game.getScore());
							}
							else {
								Vibrator.vibrate(300);
							}
							break;
						}
						// lives game
						case Game.GAME_TYPE1: {
							// Only a tap for which game.isFlagFirstInRow holds scores. Any other
							// tap plays the bad sound, vibrates, costs a life and rewrites the "l"
							// counter.
							if (game.isFlagFirstInRow(e.getComponent().getComponentId()-COMP_ID_FLAG1)) {
								SoundController.soundManager.Play(SoundController.SOUND_GOOD, 1);
								game.scorePlus();
								game.removeFlagOnPos(e.getComponent().getComponentId()-COMP_ID_FLAG1);
								((Flag)e.getComponent()).kill();
								((IImage)canvas.getLastModal().getComponentById(COMP_ID_SCORE)).setImage(""+game.getScore());
							}
							else {
								SoundController.soundManager.Play(SoundController.SOUND_BAD, 1);
								Vibrator.vibrate(300);
								game.lifeLost();
								((IImage)canvas.getLastModal().getComponentById(COMP_ID_TIME)).setImage("l"+game.getLifes());
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the model to the given type but keeps the board frozen until realyStartGame is
	 * called.
	 */
	public void startGame(int type) {
		this.realyStartGame = false;
		game.resartGame(type);
	}

	/**
	 * Restarts the model once more with its stored type before setting the flag, so play begins
	 * from a fresh state at this moment.
	 */
	public void realyStartGame() {
		game.resartGame(game.getType());
		realyStartGame = true;
	}
}
