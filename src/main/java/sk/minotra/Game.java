/*
 * Holds the state of one round: which flags are on screen, score, lives, level and the timers that
 * pace adding and removing flags. flagsOnScreen is a queue packed from slot 0, with -1 in the
 * empty slots after the last flag. addFlag appends, removeFlagOnPos shifts later entries left, and
 * counting stops at the first -1. resartGame sets type, timers and lives; the caller then polls
 * isTimeToAddFlag, isTimeToRemoveFlag and isGameOver.
 */
package sk.minotra;

import java.util.Random;

public class Game {
	private int flagsOnScreen[] = null; //-1 means empty position, value is position in flags component
	private static Random randGenerator = new Random( System.currentTimeMillis());
	
	//Game types
	public static final int GAME_TYPE1 = 0;
	public static final int GAME_TYPE2 = 1;	
	
	private int gameType;
	
	public static final int FLAG_COUNT = 12;
	
	private long addedTime;
	private long removedTime;
	private int level;
	private int flagsInLevel;
	private int score;
	private int lifes;
	private long startTime;
	
	public int getType() {
		return gameType;
	}
	
	private long timeToAdd; //time in ms to add new flag
	private long timeToRemove; //time in ms to random flag to remove (not pressed in time limit)
	private int START_TIME_FOR_ADD = 2000;
	
	public Game() {
		flagsOnScreen = new int[FLAG_COUNT];
	}
	
	public void resartGame( int type) {
		gameType = type;
		resetFlags();
		score = 0;
		lifes = 0;
		level = 0;
		flagsInLevel =0;
		
		startTime();
		
		addedTime = System.currentTimeMillis();
		removedTime = System.currentTimeMillis();
		
		switch (gameType) {
			case GAME_TYPE1:
				timeToAdd = START_TIME_FOR_ADD;
			    timeToRemove = START_TIME_FOR_ADD;
			    lifes = 3;
				break;
				
			case GAME_TYPE2:
				timeToAdd = 0;
			    timeToRemove = 0;
				break;
		}
	}
	
	private void resetFlags(){		 
		for( int i =0; i < FLAG_COUNT; i++) {
			flagsOnScreen[i] = -1;
		}
	}
	
	/**
	 * Relies on the packing: the index of the first -1 is the count, so slots [4,7,-1,...] give 2.
	 */
	private int getFlagsOnScreenCount() {
		int i=0;
		for( i =0; i < Game.FLAG_COUNT; i++) {
			if (flagsOnScreen[i] == -1) {
				break;
			}
		}		
		return i;
	}
	
	public boolean isFlagOnScreen(int flagIdx) {
		boolean isOnScreen = false;
		for( int i =0; i < Game.FLAG_COUNT; i++) {
			if (flagsOnScreen[i] == flagIdx) {
				isOnScreen = true;
				break;
			}
		}		
		
		return isOnScreen;
	}
	
	public int addFlag() {
		// Starts at a random index in 0..11, then probes forward to the next index not on screen.
		// Since freepos is below 12, at most 11 flags are shown, so the probe always ends.
		int idx = Math.abs(randGenerator.nextInt() % FLAG_COUNT);
		int freepos = getFlagsOnScreenCount();
		
		if (freepos == FLAG_COUNT) {
			return -1;
		}
		
		while(isFlagOnScreen(idx)) {			
			idx++;
			if (idx >= FLAG_COUNT)
				idx = 0;
		}				
		
		flagsOnScreen[freepos] = idx;
		
		switch (gameType) {
			case GAME_TYPE1:
				addedTime = System.currentTimeMillis();
				// Level n ends once n flags have been added in it. From level 0 the first add
				// moves to level 1, and after a level-up the increment below sets flagsInLevel to
				// 1. At level 3 the delay is 450 ms plus Common.getRandomUInt(500).
				if (flagsInLevel == level) {
					flagsInLevel = 0;
					timeToAdd = START_TIME_FOR_ADD;
					if (level < 11)
						level++;
				} else {
					timeToAdd = (12 - level) * 50 + Common.getRandomUInt(500);
				}
				break;
				
			case GAME_TYPE2:
				addedTime = System.currentTimeMillis();
				timeToAdd = Common.getRandomUInt(300);
				break;
		}
		
		flagsInLevel++;
		
		return idx;
	}
	
	public void removeFlagOnPos(int flagPos) {
		int flagsOnScreenCount = getFlagsOnScreenCount(); 
		int idxToOff = 0;
		
		for (int i =0; i < flagsOnScreenCount; i++) {
			if (flagsOnScreen[i] == flagPos) {
				idxToOff = i;
			}
		}
		
		// Shifting up to the count copies the -1 after the last flag down, which keeps the queue
		// packed; slot 11 has no successor, so it is cleared directly.
		for (int i =idxToOff; i < flagsOnScreenCount; i++) {
			if (i == 11) {
				flagsOnScreen[i] = -1;
			} else {
				flagsOnScreen[i] = flagsOnScreen[i+1];
			}
		}		
		
		removedTime = System.currentTimeMillis();
		timeToRemove = Common.getRandomUInt(300);
		
	}
	
	public boolean isFlagFirstInRow(int flagOnScreenIdx) {
		return flagsOnScreen[0] == flagOnScreenIdx;
	}
	
	public boolean isFlagShowed( int flagOnScreenIdx) {
		boolean isOnScreen = false;
		for (int i=0; i < FLAG_COUNT; i++) {
			if (flagsOnScreen[i] == flagOnScreenIdx) {
				isOnScreen = true;
				break;
			}
		}
		return isOnScreen;
	}
	
	public void scorePlus() {
		score += 3;
	}
	
	public int getScore() {
		return score;
	}

	public int getLifes() {
		return lifes;
	}
	
	public void lifeLost() {
		if ( lifes > 0) {
			lifes--;
		}
	}
	
	public int getRandomFlagOnScreen() {
		int idx = getFlagsOnScreenCount();		
		return flagsOnScreen[Common.getRandomUInt(idx)];
	}
	
	public boolean isTimeToAddFlag() {
		// In the second game type, no flag is added while seven or more are shown.
		if (gameType == GAME_TYPE2 && getFlagsOnScreenCount() > 6) {											
			return false;
		}
		
		return (System.currentTimeMillis() - addedTime) >= timeToAdd && (getFlagsOnScreenCount() < FLAG_COUNT) ;
	}
	
	public boolean isTimeToRemoveFlag() {
		boolean timeToRemove = false;
		if (gameType == GAME_TYPE2 && getFlagsOnScreenCount() > 6) {							
			// The local variable shadows the field, hence this.timeToRemove; removal only happens
			// in the second type with more than six flags shown.
			timeToRemove = (System.currentTimeMillis() - removedTime) >= this.timeToRemove && (getFlagsOnScreenCount() > 0);											
		}
		
		return timeToRemove;
	}

	public boolean isGameOver() {
		boolean isOver = false;
		
		switch (gameType) {
			case GAME_TYPE1:
				isOver = getFlagsOnScreenCount() == FLAG_COUNT || lifes <= 0;
				break;
			case GAME_TYPE2:
				isOver = getTimeTo60s() <= 0;
				break;
		}
		
		return isOver;
	}

	public void startTime() {
		startTime = System.currentTimeMillis();
	}
	
	public int getTimeTo60s() {
		// The cast applies to the elapsed milliseconds before the division, so 15,400 ms gives 60
		// - 15 = 45; the result is clamped at 0.
		int sec = 60 - (int)(System.currentTimeMillis() - startTime) / 1000;
		if (sec < 0) {
			sec = 0;
		}
		return sec;
	}
}
