/*
 * Asks on first start whether sound should be enabled. Either answer initializes the sound system,
 * sets the sound and music switches, frees the splash texture and moves on to Logo1Screen.
 * Pressing back quits the app instead of moving on.
 */
package dormerix.project_gui;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SoundScreen extends UIScreen 
{
	protected static final int ID_STATIC_TEXT = 60;
    protected static final int ID_BUTTON_YES = 61;
    protected static final int ID_BUTTON_NO = 63;
    
    public SoundScreen() 
	{
		super();
		
		// Writes the current options to storage before the layout loads and the question is shown.
		Options.writeConfigurationToStore();
		
		loadFromFile("/sound_view.lrs");
		
		// This screen uses modal mode 2, as the logo, splash and loading screens do, while the
		// menus use 1.
		m_nModalScreen = 2;

		
    	UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
    	st.setFontSize(32.0f);
    	st.setText (ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ENABLESOUND"));
    	
 
    	SetTransition(eTransitionType_Black, eTransitionType_Black, 400);
    }
	
	public void onBack() 
	{
		ApplicationData.quitApp();
	}
	
	public void drawBackground() 
	{
	    // Clears the whole screen to opaque black in ARGB, since the alpha byte is FF.
	    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xFF000000);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bHandled = true;
		
    	if (nID == ID_BUTTON_YES)
    	{
    		// The sound system and its enums are initialized before the Play call below, so the
    		// click sound can be played on this screen.
    		CGSoundSystem.Init ();
    		CGSoundSystemEnums.initialize();
    		Options.SoundOnOff = true;
    		Options.MusicOnOff = true;
    		Options.MusicVolume = 0.5f;
    		Options.SoundVolume = 0.5f;
    		// Requests audio focus for the music stream with no listener, so the app gains focus
    		// but is not told when it loses it.
    		ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
    		
    		// The splash texture is freed on either answer.
    		CGTexture texture = TextureManager.FindTexture("/menu/splash.png");
        	if (texture != null)
        		TextureManager.DeleteTexture(texture);
    		
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		UIScreen.SetNextScreen(new Logo1Screen ());
    		readyForClose = true;		
    		StartTransitionOut();	
    		StartAnimationOut();
    	}
    	else
    	if (nID == ID_BUTTON_NO)
    	{
    		// The sound system is initialized even when the player says no, so the later StopMusic
    		// call and other sound calls have a system to act on.
    		CGSoundSystem.Init ();
    		CGSoundSystemEnums.initialize();
    		Options.MusicOnOff = false;
    		Options.SoundOnOff = false;
    		CGSoundSystem.StopMusic ();
    		
    		CGTexture texture = TextureManager.FindTexture("/menu/splash.png");
        	if (texture != null)
        		TextureManager.DeleteTexture(texture);
    		
    		UIScreen.SetNextScreen(new Logo1Screen ());
    		readyForClose = true;		
    		StartTransitionOut();	
    		StartAnimationOut();
    	}
    	else    		
    		bHandled = false;
    		
		return bHandled;
	}
}
