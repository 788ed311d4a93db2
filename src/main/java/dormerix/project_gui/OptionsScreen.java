/*
 * Options screen with music and sound toggles, plus links to an about screen and a progress-reset
 * prompt. The check boxes are inverted against the settings: checked means off. afterPause
 * rebuilds them from Options when the screen is built and whenever focus returns. Toggles are
 * handled on touch down and write straight to Options, stopping music, or requesting audio focus
 * and restarting menu music. Exit and back both make sure a parent exists, creating a new
 * MainMenuScreen when none is set. They then close without naming a next screen.
 */
package dormerix.project_gui;

import android.annotation.SuppressLint;
import android.media.AudioManager;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class OptionsScreen extends UIScreen
{
	//Buttons - Icon Buttons
	protected static final int ID_CHECK_SOUND = 67;
	protected static final int ID_CHECK_MUSIC = 68;
	protected static final int ID_BUTTON_ABOUT = 69;
	protected static final int ID_BUTTON_RESET = 70;
	protected static final int ID_BUTTON_EXIT = 100;

	public OptionsScreen()
	{
		loadFromFile("/options_view.lrs");
		afterPause();
		m_nModalScreen = 1;
		bDrawParent = false;
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
	}
	
	public void afterPause()
	{
		// A setting shows as on only when it is enabled and its volume is above zero; e.g.
		// MusicOnOff true with MusicVolume 0.0 still shows the box checked as muted.
		if(Options.MusicOnOff && Options.MusicVolume > 0.0f)
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(false);
		else
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(true);

		if(Options.SoundOnOff && Options.SoundVolume > 0.0f)
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(false);
		else
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(true);
	}

	public void onBack()
	{
		// Opened without a parent, the screen gets a new main menu as parent so closing has a
		// screen to fall back to.
		if(getParent() == null)
			setParent(new MainMenuScreen());
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public void onFocusBack()
	{
		super.onFocusBack();
		// Re-reads Options so the boxes match the current settings after a child screen closes.
		afterPause();
		StartTransitionIn();
		StartAnimationIn();
	}

    public void onUpdate(int deltaTimeInMs)
    {
		super.onUpdate(deltaTimeInMs);
    }

	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_ABOUT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new AboutScreen());
			UIScreen.GetNextScreen().setParent(this);	
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_RESET)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new ResetAppScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_EXIT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// Exit plays the sound, then takes exactly the back-key path.
			onBack();
		}
		else
		{
			return false;
		}
		return true;
	}  
	  
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchDownAction(int nID)
	{
		// Handled on touch down; the box has already flipped, so getCheck() is the new state (checked = muted).
		if(nID == ID_CHECK_MUSIC)
		{
			if(((UICheckButton)findByID(ID_CHECK_MUSIC)).getCheck())
			{
				Options.MusicOnOff = false;
				CGSoundSystem.StopMusic();
			}
			else
			{
				Options.MusicOnOff = true;
				// Turning music on resets its volume to 0.5, so a zero volume cannot leave it
				// silent while the box shows it as on.
				Options.MusicVolume = 0.5f;

				// Audio focus for the music stream is requested before menu music starts.
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				ApplicationData.PlayMusicMenu();
			}
			return true;
		}
		else if(nID == ID_CHECK_SOUND)
		{
			// Muting sound only clears the flag; SoundVolume is left as it was.
			if(((UICheckButton)findByID(ID_CHECK_SOUND)).getCheck())
				Options.SoundOnOff = false;
			else
			{
				// Same 0.5 reset as music, so afterPause will then show the box unchecked.
				Options.SoundVolume = 0.5f;
				Options.SoundOnOff = true;
				ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
			return true;
		}
		// Other IDs are left to onTouchUpAction, where the plain buttons are handled.
		return false;
	}
}
