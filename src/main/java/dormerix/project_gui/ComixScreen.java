/*
 * Shows a modal overlay over the game while dimming the parent. Opening it sets CGEngine.m_bPause.
 * Closing it, through onBack or the back button, marks the game active, clears the pause and plays
 * the out animation with no next screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;

public class ComixScreen extends UIScreen
{
	
protected static final int	ID_BUTTON_BACK		= 100;
	
	public ComixScreen()
	{
		loadFromFile( "comix_view.lrs" );
		
		findByID( ID_BUTTON_BACK ).SetChangeSizeOnSelect( 1.2f );
		m_nModalScreen = 1;
		// Pauses gameplay while the overlay is open; both close paths clear this flag again.
		CGEngine.m_bPause = true;
		bDrawParent = true;
		
		// The widget with ID 1 from the layout is hidden on open.
		findByID( 1 ).setVisible( false );
		
		SetTransition( UIScreen.eTransitionType_None,
				UIScreen.eTransitionType_None, 300 );
		StartAnimationIn();
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000 );
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();
	}
	
	public void onBack()
	{
		SetNextScreen( null );
		CGEngine.m_bGameActive = true;
		CGEngine.m_bPause = false;
		readyForClose = true;
		readyForClose = true;
		StartAnimationOut();
		StartTransitionOut();
		CGEngine.m_bPause = false;
	}
	
	/**
	 * Repeats onBack's flag changes but starts only the out animation, not the out transition.
	 */
	public boolean onTouchUpAction( int nID ) {
		
		if ( nID == ID_BUTTON_BACK ) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			
			SetNextScreen( null );
			CGEngine.m_bGameActive = true;
			CGEngine.m_bPause = false;
			readyForClose = true;
			
			StartAnimationOut();
			
			CGEngine.m_bPause = false;
			
		} else {
			return false;
		}
		
		return true;
	}

}
