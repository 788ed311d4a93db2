/*
 * Shows one page of levels, with a thumbnail, a button and up to three stars for each slot, plus
 * left and right arrows and one dot per page. Control IDs are derived from the slot number, so
 * UpdateData and onTouchUpAction must use the same arithmetic. Changing page only changes
 * m_nCurrentPageIndex and redraws. Picking a level stores it in CGEngine.m_nCurrentLevel and hands
 * over to LoadingScreen.
 */
package dormerix.project_gui;

import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;

public class SelectLevelScreen extends UIScreen 
{
    /**
     * Page dots use IDs 200, 201 and so on, one per page from 0 to the last page index.
     */
    protected static final int ID_BUTTON_FIRSTDOT = 200;
    /**
     * Slot i uses button i*10+10, thumbnail i*10+11 and stars i*10+12 to i*10+14; slot 2, for
     * example, uses 30, 31 and 32 to 34.
     */
    protected static final int ID_BUTTON_FIRSTLEVEL = 10;
	protected static final int ID_IMAGE_FIRSTLEVEL = 11;
	protected static final int ID_IMAGE_FIRSTSTAR = 12;
	
	protected static final int ID_BUTTON_EXIT		= 300;
	
	protected static final int ID_BUTTON_LEFT = 100;
	protected static final int ID_BUTTON_RIGHT = 101;
	
	int m_nCurrentPageIndex = 0;
	
    public SelectLevelScreen(int nPageIndex) 
	{
		super();
		
		loadFromFile("/level_select_view.lrs");

		m_nModalScreen = 1;
		bDrawParent = false;
    
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
		StartAnimationIn();
		
		m_nCurrentPageIndex = nPageIndex;
		UpdateData ();
    }
    
    public void UpdateData()
    {
    	// Clears every texture first so that only the current page's thumbnails stay loaded; they
    	// are added again below on each page change.
    	TextureManager.ClearTextures ();
    	
    	// This is the last valid page index, and pages run from 0 to nMaxL inclusive. With 30
    	// levels at 10 per page, nMaxL is 3, which gives four pages and four dots.
    	int nMaxL = CGUserCareer.eMaxLevel / CGUserCareer.eLevelPerPage;
    	
    	findByID (ID_BUTTON_LEFT).setVisible(m_nCurrentPageIndex > 0);
    	findByID (ID_BUTTON_RIGHT).setVisible(m_nCurrentPageIndex < nMaxL);
    	
    	
    	for ( int i = 0; i < CGUserCareer.eLevelPerPage; i ++)
    	{
    		int nLevel = (m_nCurrentPageIndex * CGUserCareer.eLevelPerPage) + i;
    		findByID (i * 10 + ID_BUTTON_FIRSTLEVEL).SetChangeSizeOnSelect (1.1f);
	    	
    		// The level state doubles as a star count, and each star image is shown only when the
    		// count reaches its position.
    		int nStars = CGUserCareer.GetLevelState(nLevel);
	    	findByID (i * 10 + ID_IMAGE_FIRSTSTAR + 0).setVisible(nStars >= 1);
	    	findByID (i * 10 + ID_IMAGE_FIRSTSTAR + 1).setVisible(nStars >= 2);
	    	findByID (i * 10 + ID_IMAGE_FIRSTSTAR + 2).setVisible(nStars >= 3);
    		
    		UIImage image = (UIImage)findByID (i * 10 + ID_IMAGE_FIRSTLEVEL);
    		if (image != null)
    		{
    			// Thumbnail file names are 1-based, so level index 0 loads ico_level_1.png.
    			CGTexture tex = TextureManager.AddTexture("/menu/ico_levels/ico_level_" + (nLevel + 1) + ".png");
    			if (tex != null)
    				image.setTexture(tex);
    		}
    	}
    		
    	// DOTS
    	for (int i = 0; i <= nMaxL; i ++)
    	{
    		UIButton btn = (UIButton)findByID ( ID_BUTTON_FIRSTDOT + i );
    		btn.setActive(i == m_nCurrentPageIndex);
    	}
    }
    
	public void onFocusBack()
	{
        super.onFocusBack();
	}
	
	public void onBack() 
	{
    	if (getParent() == null)
    		setParent(new MainMenuScreen());
        UIScreen.SetNextScreen(null);
		CGDynamicObj.StopCurrentDynamics();
		readyForClose = true;		
		
		StartTransitionOut();	
		StartAnimationOut();		
	}
	
	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);
	}
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bHandled = true;
		if (nID == ID_BUTTON_LEFT)
		{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			// The page index is clamped to 0 to nMaxL, matching the range UpdateData uses for the
			// arrows and dots.
			m_nCurrentPageIndex --;
			if (m_nCurrentPageIndex < 0)
				m_nCurrentPageIndex = 0;
			UpdateData ();
		}
		else if (nID == ID_BUTTON_RIGHT)
		{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		int nMaxL = CGUserCareer.eMaxLevel / CGUserCareer.eLevelPerPage;
			
			m_nCurrentPageIndex ++;
			if (m_nCurrentPageIndex > nMaxL)
				m_nCurrentPageIndex = nMaxL;
			UpdateData ();
		}
		else
    	if (nID == ID_BUTTON_EXIT)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		onBack ();
    	}
		else
    	{
    		for ( int i = 0; i < CGUserCareer.eLevelPerPage; i ++)
    		{
    			if (nID == i * 10 + ID_BUTTON_FIRSTLEVEL)
    			{
		    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    				// Turns the slot back into an absolute level index, with the same formula as
    				// UpdateData: slot 3 on page 2 at 10 per page gives level 23.
    				CGEngine.m_nCurrentLevel = (m_nCurrentPageIndex * CGUserCareer.eLevelPerPage) + i;
    				// The screen is cleared of its parent and LoadingScreen is queued as the next
    				// screen, instead of returning to a menu.
    				setParent (null);
					UIScreen.SetNextScreen(new LoadingScreen ());
					readyForClose = true;		
					
					StartTransitionOut();	
					StartAnimationOut();
	
					return true;
	    		}
    		}	    		
    		// This is reached only when no slot ID matched, because a match returns true from
    		// inside the loop.
    		bHandled = false;
    	}    		
		
		return bHandled;
	}
}
