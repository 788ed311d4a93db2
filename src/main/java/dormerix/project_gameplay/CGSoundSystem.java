/*
 * Keeps all game audio in static state: a SoundPool for short effects looked up by effect number,
 * one MediaPlayer for a looping music track, and vibration through the system service. Init must
 * run before initSound, Play or StopAll, since it creates the pool and the cache, and
 * m_AppActivity must be set before anything is loaded from resources or assets, music starts, or
 * the device vibrates. Loading is asynchronous: GetSize counts requested samples and GetLoadedSize
 * counts those that finished, so a caller can compare the two to wait for loading. Options flags
 * decide whether effects, music and vibration happen at all.
 */
package dormerix.project_gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.baltoro.emojimahjong.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CGSoundSystem
{
	private static final int MAX_NUM_CONCURENT_STREAMS = 30;
    public static Activity m_AppActivity = null;

	public static boolean m_bInitialized = false;
	
	private static SoundPool sp = null;

	/**
	 * Maps an effect number, as in CGSoundSystemEnums, to the sample id SoundPool.load returned;
	 * loading the same number again replaces its entry.
	 */
	private static Hashtable<Integer, Integer> soundsCache = null;
	// stream ids of the effects played since the last StopAll; the pool plays 8 at most, so the
	// last 8 are kept
	private static Vector<Integer> streams = new Vector<Integer>();
	/**
	 * Compared with GetSize to tell when every requested sample is ready.
	 */
	private static int nLoaded = 0;
	
	private static MediaPlayer musicPlayer = null;
	
	public static void Init()
	{
		System.out.println("Sound system initialization");
		nLoaded = 0;
		soundsCache = new Hashtable<Integer, Integer>();
		// At most 8 effects sound together, on the music stream, with quality 0.
		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		// counts the samples the pool has finished loading
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int sampleId, int status) { if (status == 0) nLoaded++; }
		});
		m_bInitialized = true;
	}
	
	public static int GetSize() 
	{
		return soundsCache.size();
	}
	public static int GetLoadedSize() 
	{
		return nLoaded;
	}
	
	public static void initSound(final int nEnum, final int nRes) 
	{
		// Loads a raw resource at priority 1; load returns the sample id at once, before the
		// sample is ready.
		soundsCache.put(new Integer(nEnum), new Integer(sp.load(m_AppActivity, nRes, 1) ));
	}	
	
	public static void initSound(final int nEnum, final String szFileName) 
	{
		try
		{
			int id = 0;
			
			// m_bReadFromNetwork selects a URL under FileManager.m_szURL instead of a packaged
			// asset, so it must be set before sounds are loaded.
			if(m_bReadFromNetwork)
			{
				id = sp.load(FileManager.m_szURL + "/" + szFileName, 1);
			}
			else
			{
				AssetFileDescriptor afd = m_AppActivity.getAssets().openFd(szFileName);			
				id = sp.load(afd, 1);
				afd.close();
			}
			
			soundsCache.put(new Integer(nEnum), new Integer(id) );
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("initSound  " + szFileName + "  - FAILED");
		}
	}	

	public static void Destroy() 
	{
		System.out.println("Sound system deinitialization");
		// Releases the pool and drops its reference, so any later Play or StopAll call with sound
		// on will throw.
		if (sp != null)
			sp.release();
		sp = null;
	}
	
	/**
	 * Both channels use Options.SoundVolume; loop -1 repeats until stopped and 0 plays once, at
	 * priority 1 and normal rate.
	 */
	static public void Play( int nEnum , boolean loop) 
	{
		if (Options.SoundOnOff) {
			Integer soundID = soundsCache.get(nEnum);
			if (soundID != null ) {
				streams.addElement(sp.play(soundID, Options.SoundVolume, Options.SoundVolume, 1, loop ? -1 : 0, 1.0f));
				// Only the 8 newest stream ids are kept, dropping the oldest first.
				if (streams.size() > 8)
					streams.removeElementAt(0);
			}
		}
	}
	
	static public void Play( int nEnum, int vol, boolean loop) 
	{
		if (Options.SoundOnOff) {
			Integer soundID = soundsCache.get(nEnum);
			if (soundID != null ) {
				// The right channel takes vol as a percentage, e.g. vol 50 gives 0.5f, while the
				// left keeps Options.SoundVolume.
				streams.addElement(sp.play(soundID, Options.SoundVolume, vol/100.0f, 1, loop ? -1 : 0, 1.0f));
				if (streams.size() > 8)
					streams.removeElementAt(0);
			}
		}
	}

	public static void StopAll() 
	{
		// Stops only effects started through Play; music is left running.
		System.out.println( "CGSound:StopAll() - All sounds will be stoped." );
		
		try
		{
			Enumeration<Integer> elements = streams.elements();
			
			while (elements.hasMoreElements())
			{	
				Integer id = elements.nextElement();
				// SoundPool.stop takes the stream ids that play returned.
				sp.stop(id);			
			}
			streams.removeAllElements();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println( "CGSound:StopAll() - FAILED");
		}
	}
	
	///////////////////
	// MUSIC	/////////////////////////
	
	public static void PlayMusic(int id)
	{
		// The previous player is stopped, reset and released before a new one is made; errors here
		// are ignored.
		try {
			if( musicPlayer != null )
			{
				if( musicPlayer.isPlaying() ) {
					musicPlayer.stop();
				}
				musicPlayer.reset();
				musicPlayer.release();
			}
		}
		catch(Exception e) {
		}
		
		if (Options.MusicOnOff) 
		{
			// MediaPlayer.create returns an already prepared player, so start can follow directly;
			// if it returns null, the next call throws and the catch prints the trace.
			musicPlayer = MediaPlayer.create(m_AppActivity, id);
			 
			 try
			 {
				 musicPlayer.setLooping(true);
				 musicPlayer.setVolume(Options.MusicVolume, Options.MusicVolume);
				 musicPlayer.start();
				 System.out.println("AAAAAAAA: CGSoundSystem.PlayMusic OK!....");
			 }
			 catch(Exception e)
			 {
				e.printStackTrace();
			 }
		}
	}
	
	public static void PlayMusicMenu() 
	{
		// Platform.m_bHiMusic chooses which of the two menu tracks is played.
		if( Platform.m_bHiMusic )
			PlayMusic(R.raw.mainmenu);
		else
			PlayMusic(R.raw.mainmenu_midi);
	}
	
	static int musicid = 0;
	
	public static void PlayMusicInGame() 
	{
		PlayMusic(R.raw.ingame);
		
		musicid ++;
		if(musicid > 2)
			musicid = 0;
	}
	
	/**
	 * Changes the volume only while music is playing and leaves Options.MusicVolume as it is, so
	 * the next PlayMusic goes back to the option value.
	 */
	public static void SetMusicVolume(float v)
	{
		try {
			if( musicPlayer != null )
			{
				if( musicPlayer.isPlaying() ) {
					musicPlayer.setVolume(v, v);
				}
			}
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * True only when a player exists and reports playing; any exception counts as not playing.
	 */
	public static boolean IsMusicPlayed() 
	{
		try {
			if( musicPlayer != null )
			{
				if( musicPlayer.isPlaying() ) {
					return true;
				}
			}
		}
		catch(Exception e) {
		return false;
		}
		return false;
	}

	/**
	 * Stops without releasing; the next PlayMusic resets and releases this player.
	 */
	public static void StopMusic() 
	{
		if(IsMusicPlayed())
		{
			musicPlayer.stop();
		}
	}
	
	public static boolean m_bReadFromNetwork = false;
	
	/**
	 * Vibrates only when Options.Vibration is on, while ForceVibrate below ignores that setting.
	 */
	public static void Vibrate( int nMiliseconds )
	{
		if(Options.Vibration)
		{
		    Vibrator v = (Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate( nMiliseconds );
		}
	}

	
	public static void ForceVibrate( int nMiliseconds )
	{
		    Vibrator v = (Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
		    v.vibrate( nMiliseconds );
	}

	
}
