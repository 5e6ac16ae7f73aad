/*
 * Offers the same Play, Stop and volume calls as SoundManager, but Play and Stop do nothing and
 * the volume is kept in steps of 25.
 */
package sk.minotra.fx;

public class SoundManagerMMF {
	
	private String[] iSfxNameList;
	private byte[] iSfxTypeList;
	
	private int iVolume;

	public void Play(int sfxIdx, int repeatCount) {
	}
	
	public SoundManagerMMF(String[] aSndList, byte[] aTypeList)
	{	
		iSfxNameList = aSndList;
		iSfxTypeList = aTypeList;		
	}
	
	public void Stop()
	{
	}	
	
	public void SetVolume(int channel, int aVolume)
	{
		if(aVolume < 0)
			aVolume = 0;
		else
			if(aVolume > 100)
				aVolume = 100;

		// Integer division quantizes the level: 60 becomes 2, so GetVolume returns 50.
		iVolume = aVolume/25;
	}

	public int GetVolume(int channel)
	{
		return iVolume * 25;
	}
		
}
