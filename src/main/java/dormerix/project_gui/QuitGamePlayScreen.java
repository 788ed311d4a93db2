/*
 * Yes/no dialog over the pause overlay asking whether to quit the level. It uses the shared
 * yes_no_view layout with the translated TID_SURE_QUIT prompt. Yes ends the game: it clears engine
 * flags and the HUD, stops music, switches to main-menu mode and opens a new MainMenuScreen. No
 * acts like back, returning to the parent and creating a LevelPauseScreen if there is none.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class QuitGamePlayScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	
	protected static final int ID_STATIC_TEXT = 60;
	
	public QuitGamePlayScreen()
	{
		loadFromFile("/yes_no_view.lrs");
		m_nModalScreen = 1;
		bDrawParent = true;
		
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
		// Relies on yes_no_view holding a UIStaticText with ID 60; the result is used without a
		// null check.
		st.setFontSize(32);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_QUIT"));
		st.setAlignment(3);
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
	}
	
	
	public void drawBackground()
	{	
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xAA000000);
	}
	
	public void onBack()
	{
		if(getParent() == null)
			setParent(new LevelPauseScreen());
		
		UIScreen.SetNextScreen(null);
		// Only the animation runs, with no transition, so the return to the pause overlay is not
		// faded through black.
		readyForClose = true;
		
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_YES)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Engine flags and the HUD reference are cleared before the menu is queued, so no
			// paused game state is left behind.
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			CGEngine.m_HudScreen = null;
			
			CGSoundSystem.StopMusic();
			ApplicationData.setMainMenuMode();

			UIScreen.SetNextScreen(new MainMenuScreen());
			// CheckMusic runs after gameplay music has been stopped and the menu queued.
			ApplicationData.CheckMusic();
			readyForClose = true;
			StartAnimationOut();
			StartTransitionOut();
		}
		else if(nID == ID_BUTTON_NO)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
		}
		else
		{
			return false;
		}
		return true;
	}
}
