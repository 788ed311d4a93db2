/*
 * Lets the player pick one of three backgrounds and one of three brick styles. The choice is
 * written straight into the static CGUserCareer indices, and UpdateData then re-checks the
 * matching buttons. Picks react on touch down, while the exit button reacts on touch up. On
 * leaving, a game already running reloads its background and bricks from those same indices, so
 * the change shows at once.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;

public class SelectBackGroundScreen extends UIScreen 
{
    protected static final int ID_BUTTON_BG1 = 40;
    protected static final int ID_BUTTON_BG2 = 50;
    protected static final int ID_BUTTON_BG3 = 60;
    
    protected static final int ID_BUTTON_BRICK1 = 70;
    protected static final int ID_BUTTON_BRICK2 = 80;
    protected static final int ID_BUTTON_BRICK3 = 90;
    
	protected static final int	ID_BUTTON_EXIT				= 300;
	
    /**
     * Holds the three background check buttons, in the same order as the index values 0 to 2
     * stored in CGUserCareer.m_nBackgroundIndex.
     */
    UICheckButton arrCheckBG[];
    /**
     * Holds the three brick check buttons, indexed the same way as CGUserCareer.m_nBrickIndex.
     */
    UICheckButton arrCheckBrick[];
    
    public SelectBackGroundScreen() 
	{
		super();
		
		loadFromFile("/select_bg_view.lrs");
		
		// The buttons must be looked up after loadFromFile, because findByID searches the controls
		// that the layout file created.
		arrCheckBG = new UICheckButton[3];
		arrCheckBG[0] = (UICheckButton)findByID (ID_BUTTON_BG1);
		arrCheckBG[1] = (UICheckButton)findByID (ID_BUTTON_BG2);
		arrCheckBG[2] = (UICheckButton)findByID (ID_BUTTON_BG3);
		
		arrCheckBrick = new UICheckButton[3];
		arrCheckBrick[0] = (UICheckButton)findByID (ID_BUTTON_BRICK1);
		arrCheckBrick[1] = (UICheckButton)findByID (ID_BUTTON_BRICK2);
		arrCheckBrick[2] = (UICheckButton)findByID (ID_BUTTON_BRICK3);
		
		UpdateData ();
		
		m_nModalScreen = 1;
		bDrawParent = false;
    
		SetTransition(eTransitionType_Black, eTransitionType_Black, 300);		
		StartAnimationIn();
    }
    
    /**
     * Makes the check marks act as radio groups: it unchecks all six buttons, then checks one per
     * row from the stored indices. Both indices must lie in 0 to 2, since each array holds three
     * buttons.
     */
    void UpdateData()
    {
    	for (int i = 0; i < 3; i ++)
    	{
    		arrCheckBG[i].setCheck(false);
    		arrCheckBrick[i].setCheck(false);
    	}
    	
    	arrCheckBG[CGUserCareer.m_nBackgroundIndex].setCheck(true);
    	arrCheckBrick[CGUserCareer.m_nBrickIndex].setCheck(true);
    }
    
	public void onFocusBack() 
	{
        super.onFocusBack();
	}
	
	public void onBack() 
	{
    	// Makes sure a parent exists when the screen closes, falling back to the main menu if it
    	// was opened without one.
    	if (getParent() == null)
    		setParent(new MainMenuScreen());
        UIScreen.SetNextScreen(null);
        
		CGDynamicObj.StopCurrentDynamics();
    	// The new indices only reach a running game through these reloads; in menu mode nothing is
    	// loaded here.
    	if (ApplicationData.isInGameMode())
    	{
    		CGEngineRenderer.LoadGameBackground (CGUserCareer.m_nBackgroundIndex );
    		CGEngineRenderer.LoadGameBricks (CGUserCareer.m_nBrickIndex);
    	}
		readyForClose = true;		
		
		StartTransitionOut();	
		StartAnimationOut();
	}	
	
	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);
	}
	
	@Override
	public boolean onTouchDownAction(int nID) 
	{
		boolean bHandled = true;
		
    	// Each branch stores a fixed index and redraws the checks. For example, BG3 sets the
    	// background index to 2, so only arrCheckBG[2] ends up checked.
    	if (nID == ID_BUTTON_BG1)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBackgroundIndex = 0;
    		UpdateData ();
    	}
    	else if (nID == ID_BUTTON_BG2)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBackgroundIndex = 1;
    		UpdateData ();
    	}
    	else if (nID == ID_BUTTON_BG3)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBackgroundIndex = 2;
    		UpdateData ();
    	}
    	else
    	if (nID == ID_BUTTON_BRICK1)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBrickIndex = 0;
    		UpdateData ();
    	}
    	else if (nID == ID_BUTTON_BRICK2)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBrickIndex = 1;
    		UpdateData ();
    	}
    	else if (nID == ID_BUTTON_BRICK3)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu2, false);
    		CGUserCareer.m_nBrickIndex = 2;
    		UpdateData ();
    	}
    	else    		
    		bHandled = false;
    		
		return bHandled;
	}
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		boolean bHandled = false;
		
    	if (nID == ID_BUTTON_EXIT)
    	{
    		CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
    		onBack ();
    		bHandled = true;
    	}
    	
		return bHandled;
	}
}
