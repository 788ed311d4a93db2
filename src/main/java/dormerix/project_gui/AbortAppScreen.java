/*
 * Shows a modal yes/no prompt asking whether to exit the application, drawn over its parent screen
 * on a dimmed background. Yes plays the menu sound and quits the application; No plays the same
 * sound and closes the prompt through onBack.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen {

/**
 * Widget IDs looked up in the layout loaded from yes_no_view.lrs.
 */
protected static final int	ID_STATIC_TEXT		= 60;
protected static final int	ID_BUTTON_YES		= 61;
protected static final int	ID_BUTTON_NO		= 63;
	

	public AbortAppScreen() {
		loadFromFile( "/yes_no_view.lrs" );
		
        // Marks the screen as modal and keeps its parent drawn underneath.
        m_nModalScreen = 1;
        bDrawParent = true;

        UIStaticText st = (UIStaticText)findByID( ID_STATIC_TEXT );
        st.setFontSize(32);
        st.setText(ApplicationData.lp.getTranslatedString( Options.languageID, "TID_SURE_EXIT" ) );
        st.setAlignment( 3 );        
        
        SetTransition( UIScreen.eTransitionType_Black,
                       UIScreen.eTransitionType_Black, 300 );
	}
	
	public void drawBackground() {
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xAA000000 );
	}
	
	public void onBack() {
		// With no parent set, a new MainMenuScreen is attached before the screen closes with no
		// next screen.
		if ( this.getParent() == null ) {
			setParent( new MainMenuScreen() );
		}
        SetNextScreen( null );
        readyForClose = true;
		StartAnimationOut();
	}
	
	/**
	 * Returns true only for the two buttons it handles; any other ID returns false.
	 */
	public boolean onTouchUpAction( int nID ) {
		
		if ( nID == ID_BUTTON_YES ) {
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			ApplicationData.quitApp();
		} 
		else if ( nID == ID_BUTTON_NO ) {
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
		} 
		else {
			return false;
		}
		
		return true;
	}
	
	
	

}
