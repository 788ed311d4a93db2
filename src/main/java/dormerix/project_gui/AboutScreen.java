/*
 * Shows credits that scroll on their own, loaded from credits_view.lrs. The constructor builds one
 * string from the translated title, version and credits text, and onUpdate advances the scroll
 * each frame. The back button plays the menu sound and closes the screen, attaching a new
 * OptionsScreen as parent when none is set.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AboutScreen extends UIScreen {
	
	protected static final int	ID_STATIC_TEXT		= 50;
	protected static final int	ID_BUTTON_BACK		= 100;
	


	public AboutScreen() {
		loadFromFile( "/credits_view.lrs" );
		
		UIStaticText	st;
		
		st = (UIStaticText)findByID( ID_STATIC_TEXT );
		st.setFontSize( 32.f );
		st.SetInteractive( false );
		
		//
		// prepare text string for displaying credits
		//
		String text 	= String.valueOf( '\u00ff' ) + ApplicationData.lp.getTranslatedString( Options.languageID, "GAME_TITLE" );
		text			= text + '\u00ff';
		text			= text + ApplicationData.lp.getTranslatedString( Options.languageID, "GAME_VERSION" );
		text			= text + '\u00ff';
		text			= text + '\u00ff';
		text			= text + ApplicationData.lp.getTranslatedString( Options.languageID, "TID_CREDITS_TEXT" );
		
		( (UIStaticText)findByID( ID_STATIC_TEXT ) ).setText(text);
		
        m_nModalScreen = 1;
        
        
		
		((UIStaticText)findByID( ID_STATIC_TEXT )).SetClipping( true );
		((UIStaticText)findByID( ID_STATIC_TEXT )).SetInteractive( true );
        ((UIStaticText)findByID( ID_STATIC_TEXT )).setAlignment( 17 );
        ((UIStaticText)findByID( ID_STATIC_TEXT )).setMultiLineScrollPos( -findByID( ID_STATIC_TEXT ).getHeight() );
        
        SetTransition( UIScreen.eTransitionType_Black,
                       UIScreen.eTransitionType_Black, 300 );
	}
	
	public void drawBackground() {
		Graphic2D.ClearScreen( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000 );
	}
	
	public void onBack() {

		if ( this.getParent() == null ) {
			setParent( new OptionsScreen() );
		}
        SetNextScreen( null );
        readyForClose = true;
		StartAnimationOut();
		// Unlike AbortAppScreen, this close starts both the out animation and the out transition.
		StartTransitionOut();
	}
	
	public boolean onTouchUpAction( int nID ) {
		if ( nID == ID_BUTTON_BACK ) {
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			onBack();
		} else {
			return false;
		}
		
		return true;
	}
	
	public void onUpdate( int deltaTimeInMs ) {
		super.onUpdate( deltaTimeInMs );
		
		((UIStaticText)findByID( ID_STATIC_TEXT )).automateScroll( 30.0f * (float)deltaTimeInMs / 1000.0f );
	}

}
