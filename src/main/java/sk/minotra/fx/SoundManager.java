/*
 * Plays sound effects from a play list of resource file names through a single JSR-135 Player kept
 * on channel 0. LoadPlayList stores the names and flags and must come before Play or
 * ChangeSfxInPlayList do anything. Play builds a Player for the named resource, or rewinds and
 * reuses it when the same effect id is played again. Stop and Release close it. The sound-on
 * switch and the channel volume gate playback: muted calls return true without playing.
 */
package sk.minotra.fx;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundManager
{
   /**
    * Resource file names indexed by effect id; this is the array passed to LoadPlayList itself,
    * held by reference.
    */
   private String[] iSfxNameList;  
   private boolean iIsInitialized;
   private boolean iIsSoundOn;
   private byte[] iSfxFlagList;
   private int[] iVolume;

   private Player[] iPlayer;
   /**
    * Per channel, the id of the effect whose Player is open, or -1 when none; Play compares
    * against it to choose between rebuilding and rewinding.
    */
   private int[] iLastPlayed;

   final public static int KDefVolume=100;
   final private static int iChannelCnt=1;
   public final static byte KSfxFlgPlayIn2ndChannel =(1 << 0);
   public final static byte KSfxFlgPlayIn3rdChannel =(1 << 1);
   public final static byte KSfxFlgResumeAfterInterrupt =(1 << 2);
   
   // Formáty
   public final static byte KSTMIDI=0;
   public final static byte KSTWAV=1;
   private final static String []KMIMETypes={"audio/midi","audio/x-wav"};

   

   public SoundManager(int aChannelCnt)
   {
      iIsSoundOn=true;
      // The per-channel arrays are sized by the constant iChannelCnt, and each slot starts at full
      // volume with no effect loaded.
      iVolume=new int[iChannelCnt];
      iPlayer=new Player[iChannelCnt];
      iLastPlayed=new int[iChannelCnt];
      
      for (int i=iChannelCnt; i-- !=0;) 
      {
         iVolume[i]=KDefVolume;
         iLastPlayed[i]=-1;
      }
   }


   private Player InitializePlayer(Player aPlayer, String aFileName)
   {
      try
      {
         // The resource path is made absolute on the classpath, and the MIME type depends only on
         // the suffix: "boom.mid" gives audio/midi, while "boom.wav" or any other name gives
         // audio/x-wav.
         aPlayer=Manager.createPlayer(getClass().getResourceAsStream("/"+aFileName), KMIMETypes[aFileName.endsWith(".mid") ? KSTMIDI : KSTWAV]);
         aPlayer.realize();
         return aPlayer;
      }
      catch (Throwable ex)
      {
         // Any failure while creating or realizing returns null, which makes Play return false.
         if (aPlayer!=null) aPlayer.close();
         aPlayer=null;
      }
      return null;
   }


   private boolean InitializeSfx(int aSfxId, String aFileName)
   {
      iSfxNameList[aSfxId] = aFileName;
      return true;
   }

   private void ReleaseSfx(int aSfxId)
   {
      // Only channel 0 is checked; if the released id is the loaded one, its Player is closed so
      // the old file cannot be replayed under that id.
      if (iLastPlayed[0] == aSfxId)
      {
         iLastPlayed[0] = -1;
         Stop(0);
      }
   }

   public void Release()
   {
      if (iIsInitialized)
      {
         // Walks the flag array's length, so each index of the flag list is treated as an effect
         // id.
         for(int i = 0; i < iSfxFlagList.length; i++)
         {
            ReleaseSfx(i);
         }
         iSfxFlagList = null;
         iIsInitialized = false;
      }
   }

   public boolean LoadPlayList(String[] aFileNames, byte[] aFlags)
   {
      // Releasing first closes a Player opened from the previous list before the ids are remapped.
      Release();
      iSfxFlagList = aFlags;
      iSfxNameList = aFileNames;
      iIsInitialized = true;
      return true;
   }


   public boolean ChangeSfxInPlayList(int aSfxId, String aFileName, byte aFlags)
   {
      if(!iIsInitialized)
         return false;
      // The cached Player for this id is closed before the name is replaced, otherwise the next
      // Play of this id would rewind the old file.
      ReleaseSfx(aSfxId);

      iSfxFlagList[aSfxId] = aFlags;
      return InitializeSfx(aSfxId, aFileName);
   }


   public boolean Play(int aSfxId, int aRepeat)
   {
      // Sound off, no play list or volume 0 all count as success, so callers do not see muting as
      // an error.
      if(!iIsSoundOn || !iIsInitialized || iVolume[0]==0)
      {
         return true;
      }
      // A new id closes the current Player and opens the new file; the same id only stops and
      // rewinds the existing Player.
      if (iLastPlayed[0] != aSfxId)
      {
         Stop(0);
         iPlayer[0] = InitializePlayer(iPlayer[0],iSfxNameList[aSfxId]);

      }
      else
      {
         try
         {
            iPlayer[0].stop();
            iPlayer[0].setMediaTime(-1);
         }
         catch(Throwable ex)
         {};
      }

      if(iPlayer[0] == null)
         return false;

      // aRepeat is passed straight through as the loop count, so -1 loops until stopped.
      iPlayer[0].setLoopCount(aRepeat);
      try
      {
         iPlayer[0].prefetch();
         // The stored volume is applied on every play, so a SetVolume made while no Player existed
         // still takes effect.
         VolumeControl volCtrl=  (VolumeControl)iPlayer[0].getControl("VolumeControl");
         if(volCtrl!=null)
            volCtrl.setLevel(iVolume[0]);
		   System.out.println("E");
         iPlayer[0].start();

      }
      catch(Throwable ex)
      {
         // Marking no effect as loaded makes the next Play take the new-id path, whose Stop(0)
         // closes this Player before a fresh one is built.
         iLastPlayed[0] = -1;
         return false;
      }

      iLastPlayed[0] = aSfxId;
      return true;
   }


   public void Stop()
   {
      for(int i=0; i<iChannelCnt; i++)
      Stop(i);
   }


   public void Stop(int aChannelId)
   {
      {
         if(iPlayer[aChannelId] != null)
         {
            {
               try
               {
                  // stop is only called in the states where the player may be running; close is
                  // done in every case and the slot cleared.
                  int state=iPlayer[aChannelId].getState();
                  if(state==Player.PREFETCHED || state==Player.STARTED)
                     iPlayer[aChannelId].stop();
               }
               catch(Throwable ex)
               {};
               iPlayer[aChannelId].close();
            }
            iPlayer[aChannelId] = null;
            iLastPlayed[aChannelId] = -1;
         }
      }
   }

   public void SetSoundOn(boolean aOn)
   {
      iIsSoundOn = aOn;
      if (!aOn) Stop();
   }

   public boolean IsSoundOn()
   {
      return iIsSoundOn;
   }

   public void SetVolume(int aChannelId, int aLevel)
   {
      // Clamped to 0..100, for example 150 becomes 100 and -5 becomes 0.
      if (aLevel<0) aLevel=0; else if (aLevel>100) aLevel=100;
      iVolume[aChannelId] = aLevel;

      Player pl=iPlayer[aChannelId];
      if(pl!=null && pl.getState()==Player.STARTED)
      {
         // A level of 0 stops the running Player instead of muting it, and Play then returns early
         // while the level stays 0.
         if(aLevel!=0)
         {
            VolumeControl volCtrl=  (VolumeControl)iPlayer[aChannelId].getControl("VolumeControl");
            if(volCtrl!=null)
               volCtrl.setLevel(iVolume[aChannelId]);
         }
         else
            Stop(aChannelId);
      }
   }
   public int GetVolume(int aChannel)
   {
      return iVolume[aChannel];
   }
}
