/*
 * Confirmation dialog over the pause overlay for restarting the level. Yes ends the current game
 * by clearing the engine flags and HUD and switching to main-menu mode. It then drops its parent
 * and opens a LoadingScreen, which loads "map1.lrs" again. No returns to the pause overlay,
 * creating one if no parent is set.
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

public class RestartAppScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	
	protected static final int ID_STATIC_TEXT = 60;
	
	public RestartAppScreen()
	{
		loadFromFile("/yes_no_view.lrs");
		m_nModalScreen = 1;
		bDrawParent = true;
		
		// Relies on yes_no_view holding a UIStaticText with ID 60; the result is used without a
		// null check.
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
		st.setFontSize(32);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RETRY"));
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
		readyForClose = true;
		
		// Animation only, no transition, matching the quiet return path of LevelPauseScreen.
		StartAnimationOut();
	}
	
	
	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_YES)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// Main-menu mode is set here and again by the LoadingScreen constructor a few lines
			// below.
			ApplicationData.setMainMenuMode();
			
			CGEngine.m_bGameActive = false;
			CGEngine.m_bPause = false;
			CGEngine.m_HudScreen = null;
			// Unlinks the pause overlay, whose game state was cleared just above.
			setParent(null);

			UIScreen.SetNextScreen(new LoadingScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_NO)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// No takes exactly the back-key path after the sound.
			onBack();
		}
		else
		{
			return false;
		}
		return true;
	}
}
