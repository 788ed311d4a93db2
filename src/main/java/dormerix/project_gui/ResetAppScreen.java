/*
 * Confirmation dialog reached from the options screen for wiping player progress. Yes resets
 * CGUserCareer and CGAchievements, then closes to the parent just as No does. Both paths make sure
 * a parent exists, falling back to a new OptionsScreen. Both close with animation only and no next
 * screen set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class ResetAppScreen extends UIScreen
{
	protected static final int ID_BUTTON_YES = 61;
	protected static final int ID_BUTTON_NO = 63;
	
	protected static final int ID_STATIC_TEXT = 60;
	
	public ResetAppScreen()
	{
		loadFromFile("/yes_no_view.lrs");
		m_nModalScreen = 1;
		bDrawParent = true;
		
		// Relies on yes_no_view holding a UIStaticText with ID 60; the result is used without a
		// null check.
		UIStaticText st = (UIStaticText)findByID(ID_STATIC_TEXT);
		st.setFontSize(32);
		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_RESETGAME"));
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
			setParent(new OptionsScreen());
		
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_YES)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Career and achievement data are reset together, before the dialog starts closing.
			CGUserCareer.Reset();
			CGAchievements.Reset();
			
			// Same parent fallback as onBack, so a dialog opened without a parent still returns to
			// an options screen.
			if(getParent() == null)
				setParent(new OptionsScreen());
			
			UIScreen.SetNextScreen(null);
			readyForClose = true;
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
