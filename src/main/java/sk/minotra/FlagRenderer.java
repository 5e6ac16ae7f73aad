/*
 * Draws a Flag component and advances its animStep on each paint, so painting drives the
 * animation. The constructor loads one seven-frame strip per flag type (/on0.png to /on4.png) plus
 * shared off and flash strips. paint picks the sprite and frame from the flag's state and
 * animStep, then calls reset() on the flag when a hide or kill sequence ends.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gui.Component;
import sk.minotra.gui.ICanvas;
import sk.minotra.gui.Rectangle;
import sk.minotra.gui.Renderer;

public class FlagRenderer implements Renderer{
	public static final int FLAGS_TYPE_COUNT = 5;
	
	private Flag flag = null;
	
	/**
	 * Indexed by flag.type, so type must lie in 0..FLAGS_TYPE_COUNT-1; frames 0-1 open the show
	 * sequence, 2 is the idle frame, 3 the alternate idle frame, 3-6 the hide sequence and 4-6 the
	 * tail of the kill sequence.
	 */
	private Sprite flagOnSpr[] = null;	
	
	private Sprite flashSpr = null;
	
	private static final String FLAG_OFF_IMG = "/off.png";
	private static final String FLAG_ON_SPR_PART = "/on";
	private static final String FLASH_SPR = "/flash.png";
	private static final int FLAG_OFF_STEPS = 4;
	private static final int FLAG_FLASH_STEPS = 3;
	private static final int FLAG_HIDING_STEPS = 4;
	/**
	 * Kill lasts seven ticks: off-strip frames for steps 0-3, then on-strip frames 4-6 for steps
	 * 4-6.
	 */
	private static final int FLAG_KILLING_STEPS = FLAG_HIDING_STEPS + FLAG_FLASH_STEPS;
	private Sprite flagOffSpr = null;
	
	public FlagRenderer() {
		flagOnSpr = new Sprite[FLAGS_TYPE_COUNT];
		for (int i=0; i < FLAGS_TYPE_COUNT; i++) {
			flagOnSpr[i] = Common.createSprite( Common.createImage(FLAG_ON_SPR_PART + i + ".png"), 7,1);
		}		
			
		flagOffSpr = Common.createSprite( Common.createImage(FLAG_OFF_IMG), FLAG_OFF_STEPS,1);
		flashSpr = Common.createSprite(Common.createImage(FLASH_SPR), FLAG_FLASH_STEPS,1);
	}

	public short getAnimationLength(short animationType, Component component){
		return 0;
	}
	
	public Rectangle getInnerBounds(Component container){
		return new Rectangle( container.getBounds());
	}
	
	public void paint(Graphics g, Rectangle bounds, Component component) {
		flag = (Flag)component;
		
		g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
		switch (flag.getState()) {
			case Flag.STATE_SHOW:
				// From 0 the flag draws frames 0 and 1, then jumps to 50. Steps 50-100 draw frame
				// 2 and 101-106 draw frame 3, and 107 wraps back to 50, giving a 57-tick idle loop
				// with a 6-tick alternate frame.
				switch (flag.animStep) {
					case 0:
					case 1:
						flagOnSpr[flag.type].setFrame(flag.animStep);
						break;
					case 101:
					case 102:
					case 103:
					case 104:
					case 105:
					case 106:
						flagOnSpr[flag.type].setFrame(3);
						break;
					default:						
						flagOnSpr[flag.type].setFrame(2);
				}
				
				flagOnSpr[flag.type].setPosition(flag.getBounds().x, flag.getBounds().y);
				flagOnSpr[flag.type].paint(g);
				flag.animStep++;
				
				if (flag.animStep == 2) {
					flag.animStep = 50;
				} else if(flag.animStep == 107) {
					flag.animStep = 50;
				}
				
				break;
				
			case Flag.STATE_HIDE:
				// Starting from 0, steps 0-3 map to frames 3-6, and the flag resets after the
				// fourth tick.
				flagOnSpr[flag.type].setFrame(flag.animStep + 3);
				flagOnSpr[flag.type].setPosition(flag.getBounds().x, flag.getBounds().y);
				flagOnSpr[flag.type].paint(g);								
				flag.animStep++;
				if (flag.animStep == 4) {
					flag.reset();
				}
				
				break;
				
			case Flag.STATE_KILL:
				System.out.println("fla:" + flag.animStep);
				// Widened to the whole screen because the flash is drawn above the flag's bounds
				// and the off sprite is shifted by flagOffMove.
				g.setClip(0, 0, ICanvas.SCREEN_WIDTH, ICanvas.SCREEN_HEIGHT);
				
				if (flag.animStep < FLAG_HIDING_STEPS) {
					flagOffSpr.setFrame(flag.animStep);
					flagOffSpr.setPosition(flag.getBounds().x - flag.flagOffMove[0], flag.getBounds().y - flag.flagOffMove[1]);
					flagOffSpr.paint(g);					
				} else if (flag.animStep >= FLAG_HIDING_STEPS){					
					flagOnSpr[flag.type].setFrame( (flag.animStep -FLAG_HIDING_STEPS)+4);
					flagOnSpr[flag.type].setPosition(flag.getBounds().x, flag.getBounds().y);
					flagOnSpr[flag.type].paint(g);
				}
				
				
				if (flag.animStep < FLAG_FLASH_STEPS ) {
					flashSpr.setFrame(flag.animStep %  FLAG_FLASH_STEPS);
					// Places the left edge at the flag's horizontal centre and the bottom edge
					// against the flag's top.
					flashSpr.setPosition(flag.getBounds().x + (flag.getBounds().width / 2), flag.getBounds().y - flashSpr.getHeight());
					flashSpr.paint(g);
				}
				flag.animStep++;
				if (flag.animStep == FLAG_KILLING_STEPS) {
					flag.reset();
				}
				
				break;
		}		
	}
	
	public Rectangle getMinBounds(Component component) {
		return new Rectangle(0, 0, flagOnSpr[0].getWidth(), flagOnSpr[0].getHeight());
	}
}
