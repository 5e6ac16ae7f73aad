/*
 * Picks the resource folder for the screen size, loads images and sprites from it, scales bar
 * lengths, draws random numbers and keeps one saved clip rectangle. setDirPrefix must run before
 * createImage, since every image path gets dirPrefix in front.
 */
package sk.minotra;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Common {
    
    public static int iClipX;
    public static int iClipY;
    public static int iClipW;
    public static int iClipH;
    final static Random randGenerator = new Random( );	
    
    
    public static String dirPrefix = "";
    
    /**
     * Uses the smaller side, so 640x360 gives "/360x640"; any smaller side other than 240, 320 or
     * 360 falls back to "/480x800".
     */
    public final static void setDirPrefix(int iWidth, int iHeight) {
	int iSmaller = (iWidth > iHeight) ? iHeight : iWidth;
	switch(iSmaller) {
	    case(240): {
		dirPrefix = "/240x320";
		break;
	    } case(320): {
		dirPrefix = "/320x480";
		break;
	    } case(360): {
		dirPrefix = "/360x640";
		break;
	    } default: {
		dirPrefix = "/480x800";
		break;
	    }
	}
    }
    
    static final int barValue(int nowValue, int maxValue, int stretchVal){
	// Keeps 8 fractional bits in the ratio: for 50, 100, 200 the quotient 3276800/25600 is 128,
	// times 51200 is 6553600, and two shifts by 8 give 100.
	return ((((nowValue << 8) << 8) / (maxValue << 8) * (stretchVal << 8) >> 8) >> 8);
    }
    
    static final int getRandomInt(int maxValue){
	// The remainder keeps the sign of nextInt, so results lie between -maxValue and maxValue, both
	// excluded.
	return (randGenerator.nextInt() % maxValue);
    }
    static final int getRandomUInt(int maxValue){
	return ((maxValue == 1) ? 0 : Math.abs(randGenerator.nextInt() % maxValue));
    }
    
    static final byte getRandomByte(int maxValue) {    
	return (byte) Math.abs(Common.getRandomInt(maxValue));	
    }
    
    /**
     * There is a single static slot, so a second save overwrites the first.
     */
    static final void saveClipState(Graphics mainGraphics){
	iClipX = mainGraphics.getClipX();
	iClipY = mainGraphics.getClipY();
	iClipW = mainGraphics.getClipWidth();
	iClipH = mainGraphics.getClipHeight();
    }
    
    static final void restoreClipState(Graphics mainGraphics){
	mainGraphics.setClip(iClipX, iClipY, iClipW, iClipH);	
    }
    
    static final Image createImage(String sResPath){
	Image RetVal = null;	
	try{	    
	    RetVal = Image.createImage(dirPrefix + sResPath);
	}catch(Throwable e){
	}
	System.gc();
	return RetVal;
    }    
    
    static final Sprite createSprite(Image resImage, int iCntX, int iCntY){
	Sprite RetVal = null;	
	try{
	    // Frame size is the image size divided by the counts; a 120x40 image split 3 by 1 gives
	    // 40x40 frames.
	    final int sprWidth = resImage.getWidth() / iCntX;
	    final int sprHeight = resImage.getHeight() / iCntY;
	    RetVal = new Sprite(resImage, sprWidth, sprHeight); 
	}catch(Throwable e){
	}	
	return RetVal;
    }    
}
