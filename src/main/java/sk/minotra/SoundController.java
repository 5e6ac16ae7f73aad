/*
 * Loads the game's sound playlist into a static SoundManager and keeps a volume setting in the
 * sound.conf record store. If loading that store fails, it is created instead.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.fx.SoundManager;
import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

public class SoundController implements RMSHandler {

	public static final int DEFAULT_VOLUME = 100;
	private static final String RMS_SOUND_NAME = "sound.conf";
	public int rmsVolume = DEFAULT_VOLUME;

	private RMSConnect rmsSound;

	public static SoundManager soundManager;
	
	/**
	 * Playlist indexes handed to soundManager.Play, as GameController does with SOUND_GOOD and
	 * SOUND_BAD.
	 */
	public static int SOUND_MENU = 0;
	public static int SOUND_GOOD = 1;
	public static int SOUND_BAD = 2;
	public static int SOUND_COINS = 3;
	
	public static final int[] VOLUME_LEVELS = new int[] {0,DEFAULT_VOLUME};

	
	public SoundController() {
		rmsSound = new RMSConnect(RMS_SOUND_NAME, this);
		if (rmsSound.load() == false )
			rmsSound.create();
		
		initSounds();
	}
	
	
	/**
	 * Kept in step, index for index, with GAME_SOUND_FLAGS and the SOUND_ constants; reordering
	 * one of them breaks the others.
	 */
	private static final String[] GAME_SOUND_FILES = new String[]{
		"menu.mid",
		"good.wav",
		"bad.wav",
		"coins.wav",
	};

	private static final byte[] GAME_SOUND_FLAGS = new byte[] {
		4,
		1,
		2,
		3,
	};
	

	
	private void initSounds() {
		// Static, so the manager of the most recently constructed controller serves every static
		// Play call.
		soundManager = new SoundManager(1);
		soundManager.LoadPlayList(GAME_SOUND_FILES, GAME_SOUND_FLAGS);		
	}

	public RMSConnect getRMS() {
		return this.rmsSound;
	}
	
	@Override
	public void load(DataInputStream inStream, String rmsName) throws IOException {
		rmsVolume = inStream.readInt();
	}
	
	@Override
	public void save(DataOutputStream outStream, String rmsName) throws IOException {
		outStream.writeInt(rmsVolume);
	}

	@Override
	public void setDefault(DataOutputStream outStream, String rmsName) throws IOException {
		outStream.writeInt(DEFAULT_VOLUME);
	}
	
}
