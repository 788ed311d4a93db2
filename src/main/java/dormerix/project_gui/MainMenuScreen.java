/*
 * Main menu. Each button plays the menu sound and opens a child screen (level select, options,
 * help or background select) with this menu as its parent. Exit goes through Back(), which opens
 * an AbortAppScreen confirmation rather than quitting at once. The system back key only minimises
 * the app. When a child closes and focus returns, the menu replays its in transition and
 * animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;

public class MainMenuScreen extends UIScreen
{
	//Buttons - Icon Buttons
	protected static final int ID_BUTTON_PLAY = 60;
	protected static final int ID_BUTTON_OPTIONS = 70;
	protected static final int ID_BUTTON_HELP = 90;
	protected static final int ID_BUTTON_EXIT = 100;
	
	protected static final int ID_BUTTON_BG = 102;
	
	public MainMenuScreen()
	{
		loadFromFile("/main_menu_view.lrs");
		findByID(ID_BUTTON_BG); // Button - Background
		m_nModalScreen = 1;
		SetTransition (eTransitionType_Black, eTransitionType_Black, 300);
	}

	
	public void drawBackground()
	{	
	}
	
	public void onBack()
	{
		// The hardware back key minimises the app; only the Exit button leads to the quit prompt.
		ApplicationData.MinimizeApp();
	}
	
	/**
	 * Opens the quit confirmation as a child of this menu and starts closing the menu behind it.
	 */
	public void Back()
	{
		UIScreen.SetNextScreen(new AbortAppScreen());
		UIScreen.GetNextScreen().setParent(this);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
    public void onUpdate(int deltaTimeInMs)
    {
		super.onUpdate(deltaTimeInMs);
    }

	public void onFocusBack()
	{
		super.onFocusBack();
		// Replays the entry effects so the menu fades back in each time a child screen closes.
		StartTransitionIn();
		StartAnimationIn();
	}
	  
	public boolean onTouchDownAction(int nID)
	{	
		return false;
	}
	
	public boolean onTouchUpAction(int nID)
	{
		if(nID == ID_BUTTON_PLAY)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new SelectLevelScreen(0));
			
			// Parent link set before the menu starts closing, as for every child opened here.
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_OPTIONS)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new OptionsScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_HELP)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new HelpScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_BG)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			UIScreen.SetNextScreen(new SelectBackGroundScreen());
			UIScreen.GetNextScreen().setParent(this);
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
		else if(nID == ID_BUTTON_EXIT)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			// Exit plays the sound here, then uses the same path as Back().
			Back();
		}
		else
		{
			// Unrecognised IDs return false, marking the touch as unhandled.
			return false;
		}
		return true;
	}

	
    @Override
	public void onExternalMethod(int nCommand)
    {
    }
}
