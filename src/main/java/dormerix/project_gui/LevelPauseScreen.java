/*
 * Overlay shown while a level is paused. It pauses the engine when constructed and draws a
 * translucent dark fill over the still-visible game. Its buttons either resume play or open a
 * child screen: quit confirm, restart confirm or background selection. Each child is opened in the
 * same order: register it as next screen, make this overlay its parent, set readyForClose, then
 * start the out effects. Resume and the back key run the same steps, clearing CGEngine.m_bPause
 * and setting m_bGameActive.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;

public class LevelPauseScreen extends UIScreen
{
	//Buttons - Icon Buttons
	protected static final int ID_BUTTON_BACK = 40;
	protected static final int ID_BUTTON_RESTART = 50;
	protected static final int ID_BUTTON_RESUME = 60;
	protected static final int ID_CHECK_SOUND = 70;
	
	protected static final int ID_BUTTON_BG = 102;
	
	
	/**
	 * Engine pause flag as it stood before this overlay forced it on.
	 */
	private boolean m_bWasPause;
	
	public LevelPauseScreen()
	{
		loadFromFile("/pause_view.lrs");
		findByID(ID_BUTTON_BG); // Button - Background
		m_nModalScreen = 1;
		// The old flag must be saved before the next line overwrites it, or the earlier state is
		// lost.
		m_bWasPause = CGEngine.m_bPause;
		CGEngine.m_bPause = true;
		// Keeps the game frame painted beneath the overlay.
		bDrawParent = true;
		SetTransition(eTransitionType_None, eTransitionType_Black, 300);
	}
	
	public void drawBackground()
	{
		// Covers the whole screen, so every part of the game behind the controls is dimmed by the
		// same fill.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();
		// Runs when a child screen closes and focus comes back here, putting the app back into
		// game mode.
		ApplicationData.setGameMode();	
	}
	
	public void onBack()
	{
		// No successor is registered, so closing the overlay opens no new screen.
		UIScreen.SetNextScreen(null);
		CGEngine.m_bGameActive = true;
		CGEngine.m_bPause = false;
		readyForClose = true;
		
		// Only the out animation is started, not the transition, so the black out-transition set
		// in the constructor is not played on resume.
		StartAnimationOut();
		
		if(!m_bWasPause)
			CGEngine.m_bPause = false;
	}
		
	public boolean onTouchDownAction(int nID)
	{	
		return false;
	}
	
	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_BACK)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// The quit dialog gets this overlay as parent; QuitGamePlayScreen falls back to a new
			// LevelPauseScreen only when that parent is missing.
			UIScreen.SetNextScreen(new QuitGamePlayScreen());
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartAnimationOut();
			StartTransitionOut();	
		}
		else if(nID == ID_BUTTON_RESTART)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new RestartAppScreen());
			UIScreen.GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_RESUME)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(null);
			CGEngine.m_bGameActive = true;
			CGEngine.m_bPause = false;
			readyForClose = true;
			
			StartAnimationOut();
			if(!m_bWasPause)
				CGEngine.m_bPause = false;
		}
		else if(nID == ID_BUTTON_BG)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Background selection is opened the same way as the other child screens, with this
			// overlay as parent.
			UIScreen.SetNextScreen(new SelectBackGroundScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else
		{
			// Unknown IDs are reported as unhandled.
			return false;
		}
		return true;
	}
}
