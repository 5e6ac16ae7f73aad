/*
 * Vibrates the running MIDlet's display on request unless vibration is switched off, and stores
 * the switch as one boolean in the vibrator.conf record store.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

public class Vibrator implements RMSHandler {

	private static final String RMS_VIBRATOR_NAME = "vibrator.conf";
	/**
	 * Static, so vibrate can test it without an instance, and all instances share one switch.
	 */
	private static boolean vibratorOn = true;
	private RMSConnect rmsVibrator;

	public Vibrator() {
		rmsVibrator = new RMSConnect(RMS_VIBRATOR_NAME, this);
		// When no stored value loads, vibration is turned on and the store is created.
		if (rmsVibrator.load() == false) {
			vibratorOn = true;
			rmsVibrator.create();
		}
	}
	
	public static void vibrate(int length) {
		if (vibratorOn) {
			// Any Throwable from the device call is caught and ignored, so a failed vibration
			// never interrupts the caller.
			try {
				Display.getDisplay(FastClick.singleton).vibrate(length);	
			} catch (Throwable e) {
			}
		}
	}
	
	public void setVibratorOn(boolean vibratorOn) {
		this.vibratorOn = vibratorOn;
	}
	
	public boolean isVibratorOn() {
		return vibratorOn;
	}
	
	public RMSConnect getRMS() {
		return this.rmsVibrator;
	}

	@Override
	public void load(DataInputStream inStream, String rmsName) throws IOException {
		vibratorOn = inStream.readBoolean();
	}
	
	@Override
	public void save(DataOutputStream outStream, String rmsName) throws IOException {
		outStream.writeBoolean(vibratorOn);
	}

	@Override
	public void setDefault(DataOutputStream outStream, String rmsName) throws IOException {
		outStream.writeBoolean(vibratorOn);
	}

	
}
