/*
 * Builds the level-complete screen from the finished game's state. It rates the run by its shuffle
 * count, records the stars and a state for the next level, picks a random emoticon for the rating
 * and saves the career. The player can exit to level select, retry the level or go to the next
 * one. Exit keeps the screen's parent, while retry and next drop it and queue LoadingScreen for
 * CGEngine.m_nCurrentLevel.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SurvivalScoreScreen extends UIScreen 
{
	protected static final int ID_BUTTON_NEXT = 30;
	protected static final int ID_BUTTON_EXIT = 40;
	protected static final int ID_BUTTON_RETRY = 50;
	
	protected static final int ID_STATIC_TEXT = 200;
	protected static final int ID_IMAGE_STAR1 = 100;
	protected static final int ID_IMAGE_STAR2 = 101;
	protected static final int ID_IMAGE_STAR3 = 102;
	protected static final int ID_IMAGE_EMOTICONS = 400;
	
	protected static final float eDefaultSize = 72.0f;
	protected static final float eExtendedSize = 90.0f;
	
	int m_nStars = 0;
	
    public SurvivalScoreScreen() 
	{
		super ();
		
		CGEngine.m_bPause = true;
		loadFromFile("/score_view.lrs");
		m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = true;
		
		bDrawParent = false;
		
		// Fewer shuffles earn more stars: 0 shuffles give 3 stars, 1 gives 2, and any other count
		// gives 1.
		if (CGEngine.m_nShuffleCounter == 0)
			m_nStars = 3;
		else 
			if (CGEngine.m_nShuffleCounter == 1)
				m_nStars = 2;
			else
				m_nStars = 1;
				
		findByID(ID_IMAGE_STAR1).setVisible ( m_nStars >= 1);
		findByID(ID_IMAGE_STAR2).setVisible (m_nStars >= 2);
		findByID(ID_IMAGE_STAR3).setVisible (m_nStars >= 3);
		
		// Stores this level's stars, then state 0 for the following level, before the single Save
		// call at the end of the constructor.
		CGUserCareer.SetLevelState ( CGEngine.m_nCurrentLevel, m_nStars );
		CGUserCareer.SetLevelState ( CGEngine.m_nCurrentLevel + 1, 0 );
		
		// The Next button is hidden on the last level; onTouchUpAction repeats this bound as a
		// guard.
		if (CGEngine.m_nCurrentLevel == CGUserCareer.eMaxLevel)
			findByID (ID_BUTTON_NEXT).setVisible (false);
		
		// STATIC TEXT
		{
    		UIStaticText st = (UIStaticText)findByID (ID_STATIC_TEXT);
    		st.setFontSize (50.0f);
    		st.setAlignment (3);	
    		st.setAutoSize ( true );
    		st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LEVEL_WIN"));
    		st.setAutoSize ( true );
		}
		
		UIImage image = (UIImage)findByID (ID_IMAGE_EMOTICONS);
		if (image != null)
		{
			// 1 ,6, 11
			if (m_nStars == 1)
				image.setTexture (TextureManager.AddTexture("/menu/score_bg(emoji)" + (RandSync.nextInt(5) + 1) + ".png" ));
			else
			if (m_nStars == 2)
				image.setTexture (TextureManager.AddTexture("/menu/score_bg(emoji)" + (RandSync.nextInt(5) + 6) + ".png" ));
			else
				image.setTexture (TextureManager.AddTexture("/menu/score_bg(emoji)" + (RandSync.nextInt(5) + 11) + ".png" ));
		}
			
		// There is no fade on the way in, because the screen appears over the game, but it fades
		// to black on the way out.
		SetTransition(eTransitionType_None, eTransitionType_Black, 300);
		StartAnimationIn();
		
		CGUserCareer.Save();
    }
    
	public void onFocusBack() 
	{
        super.onFocusBack();
		// Returning to this screen restores game mode.
		ApplicationData.setGameMode();
	}	
   
	public void drawBackground() 
	{
		// Clears with translucent black, with alpha 0x88.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
	
	public void onBack() 
	{
    	CGSoundSystem.StopMusic();
		ApplicationData.setMainMenuMode ();
		
    	// Opens level select on the page that holds the finished level: level 23 at 10 per page
    	// opens page 2.
    	UIScreen.SetNextScreen(new SelectLevelScreen ( CGEngine.m_nCurrentLevel / CGUserCareer.eLevelPerPage));
		// The music check comes after the switch to menu mode.
		ApplicationData.CheckMusic();
		
		CGDynamicObj.StopCurrentDynamics();
		readyForClose = true;		
		
		StartAnimationOut();
		StartTransitionOut();
		
		// Resets the game flags that the constructor set, so the next session starts unpaused and
		// inactive.
		CGEngine.m_bGameActive = false;
		CGEngine.m_bPause = false;
	}
	
	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);
	}
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bHandled = true;
		
    	if (nID == ID_BUTTON_EXIT)
    	{
    		CGEngine.m_HudScreen = null;
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		onBack ();
    	}
    	else
    	if (nID == ID_BUTTON_RETRY)
    	{
    		// Retry leaves m_nCurrentLevel unchanged, so LoadingScreen reloads the same level.
    		CGEngine.m_HudScreen = null;
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		CGDynamicObj.StopCurrentDynamics();
    		
    		ApplicationData.setMainMenuMode();
    		CGEngine.m_bGameActive = false;
    		CGEngine.m_bPause = false;
    		setParent (null);
    		UIScreen.SetNextScreen(new LoadingScreen ());
        	readyForClose = true;		
    		
    		StartTransitionOut();	
    		StartAnimationOut();
    	}
    	else
    	if (nID == ID_BUTTON_NEXT && CGEngine.m_nCurrentLevel < CGUserCareer.eMaxLevel)
    	{
			// The level is increased before LoadingScreen is created, so it loads the next level.
			CGEngine.m_nCurrentLevel ++;        			
    		CGEngine.m_HudScreen = null;
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			CGDynamicObj.StopCurrentDynamics();
			
			ApplicationData.setMainMenuMode();
        	CGEngine.m_bGameActive = false;
        	CGEngine.m_bPause = false;
        	setParent (null);
        	UIScreen.SetNextScreen(new LoadingScreen ());
        	readyForClose = true;		
    		
    		StartTransitionOut();	
    		StartAnimationOut();    				    			
    	}
    	else    		
    		bHandled = false;
    		
		return bHandled;
	}
}
