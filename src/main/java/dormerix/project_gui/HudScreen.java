/*
 * Runs the in-game overlay, with pause and hint buttons and a panel holding shuffle, restart and
 * exit buttons. onExternalMethod switches the panel: command 1 shows it with shuffle and the
 * no-moves text, 11 shows it without shuffle and with the level-lost text, and 2 hides it. While
 * the inherited lifeTime is below 2000, the pause button is hidden and pause requests are ignored.
 * Restart and exit open confirmation screens whose parent is this HUD.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class HudScreen extends UIScreen
{
	public static final int	ID_BUTTON_PAUSE			= 100;
	public static final int	ID_BUTTON_HINT			= 101;
	public static final int	ID_IMAGE_BG				= 199;
	public static final int	ID_IMAGE_PANEL			= 200;
	public static final int	ID_STATIC_TEXT			= 201;
	public static final int	ID_BUTTON_SHUFFLE2		= 220;
	public static final int	ID_BUTTON_RESTART		= 210;
	public static final int	ID_BUTTON_EXIT			= 230;
	
	public static final float eDefaultScoreSize = 110.f;
	public static final float eExtScoreSize = 150.f;
	public static final float eScoreSizeSpeed = 250.0f;
	
	UIStaticText			m_ScoreText;
	UIStaticText			m_TextCoins;
	float					m_fCurrentScoreSize		= eDefaultScoreSize;
	UIImage					coinIcon				= null;

	boolean					m_bSterringEnable		= true;
	
	public HudScreen()
	{
		loadFromFile( "/hud_view.lrs" );
		
		SetTransition( UIScreen.eTransitionType_Black, UIScreen.eTransitionType_None, 300 );
		// Set to 0, whereas the other screens in this package use 1.
		m_nModalScreen = 0;
		
		findByID( ID_BUTTON_HINT ).SetChangeSizeOnSelect( 1.2f );
		findByID( ID_BUTTON_PAUSE ).SetChangeSizeOnSelect( 1.2f );
		findByID( ID_BUTTON_SHUFFLE2 ).SetChangeSizeOnSelect( 1.2f );
		findByID( ID_BUTTON_RESTART ).SetChangeSizeOnSelect( 1.2f );
		findByID( ID_BUTTON_EXIT ).SetChangeSizeOnSelect( 1.2f );
		
		UIStaticText st = (UIStaticText)findByID( ID_STATIC_TEXT );
		st.setFontSize( 26 );
		st.setAlignment( 3 );
		st.setAutoSize( true );
		st.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_LEVELFAIL_INFO" ) );
		st.setAutoSize( true );
		
		// The panel starts hidden.
		onExternalMethod( 2 );
	}
	
	public void onBack()
	{
		// Back requests are ignored until lifeTime reaches 2000.
		if( lifeTime < 2000.0f )
		{
			return;
		}
		else
		{
			// Gameplay is paused before the pause screen is created.
			CGEngine.m_bPause = true;

			SetNextScreen( new LevelPauseScreen() );
			GetNextScreen().setParent( this );
			// The pause screen is made current immediately, and then the next-screen slot is
			// cleared.
			SetCurrentScreen( GetNextScreen() );
			SetNextScreen( null );

			readyForClose = true;
			StartAnimationOut();
		}
	}
	
	public boolean onTouchDownAction( int nID )
	{
		// Returns false for every ID, so this screen handles no touch-down events itself.
		return false;
	}
	
	public boolean onTouchUpAction( int nID )
	{
		boolean out = false;
		// Re-enabled on every release, whatever the ID.
		m_bSterringEnable = true;
		if( nID == ID_BUTTON_PAUSE )
		{
			if( lifeTime < 2000.0f )
			{
				// Before lifeTime reaches 2000, a pause press is dropped and false is returned.
				return out;
			}
			else
			{
				CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
				onBack();
				out = true;
			}
		}
		else if( nID == ID_BUTTON_HINT )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			CGEngine.Hint();
			out = true;
		}
		else if( nID == ID_BUTTON_SHUFFLE2 )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			// Hides the panel before the engine's shuffle starts.
			onExternalMethod( 2 );
			
			CGEngine.StartShuffleIn();
			out = true;
		}
		else if( nID == ID_BUTTON_RESTART )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			
			// Restart and exit each set a confirmation screen parented to this HUD as the next
			// screen, then close the HUD.
			SetNextScreen( new RestartAppScreen() );
			GetNextScreen().setParent( this );
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
			out = true;
		}
		else if( nID == ID_BUTTON_EXIT )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			
			SetNextScreen( new QuitGamePlayScreen() );
			GetNextScreen().setParent( this );
			readyForClose = true;
			StartAnimationOut();
			StartTransitionOut();
			out = true;
		}
		
		return out;
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();
		
		StartAnimationIdle();
	}
	
	public void onUpdate( int deltaTimeInMs )
	{
		super.onUpdate( deltaTimeInMs );
		
		// Keeps the pause button's visibility in step with the same 2000 threshold that onBack and
		// the pause button use.
		if( lifeTime < 2000.0f )
		{
			findByID( ID_BUTTON_PAUSE ).setVisible( false );
		}
		else
		{
			findByID( ID_BUTTON_PAUSE ).setVisible( true );
		}
	}
	
	public void onExternalMethod( int nCommand )
	{
		// Command 1 shows the panel with the shuffle button and the TID_NO_MOVES text.
		if( nCommand == 1 )//nie ma ruchów
		{
			findByID( ID_IMAGE_BG ).setVisible( true );
			findByID( ID_IMAGE_PANEL ).setVisible( true );
			findByID( ID_STATIC_TEXT ).setVisible( true );
			findByID( ID_BUTTON_SHUFFLE2 ).setVisible( true );
			
			findByID( ID_BUTTON_RESTART ).setVisible( true );
			findByID( ID_BUTTON_EXIT ).setVisible( true );
			
			UIStaticText st = (UIStaticText)findByID( ID_STATIC_TEXT );
			st.setAutoSize( true );
			st.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_NO_MOVES" ) );
			st.setAutoSize( true );
		}
		else if( nCommand == 11 )//lost level
		{
			findByID( ID_IMAGE_BG ).setVisible( true );
			findByID( ID_IMAGE_PANEL ).setVisible( true );
			findByID( ID_STATIC_TEXT ).setVisible( true );
			findByID( ID_BUTTON_SHUFFLE2 ).setVisible( false );
			
			findByID( ID_BUTTON_RESTART ).setVisible( true );
			findByID( ID_BUTTON_EXIT ).setVisible( true );
			
			UIStaticText st = (UIStaticText)findByID( ID_STATIC_TEXT );
			st.setAutoSize( true );
			st.setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_LEVEL_LOST" ) );
			st.setAutoSize( true );
		}
		else if( nCommand == 2 )//niewidoczny
		{
			findByID( ID_IMAGE_BG ).setVisible( false );
			findByID( ID_IMAGE_PANEL ).setVisible( false );
			findByID( ID_STATIC_TEXT ).setVisible( false );
			findByID( ID_BUTTON_SHUFFLE2 ).setVisible( false );
			
			findByID( ID_BUTTON_RESTART ).setVisible( false );
			findByID( ID_BUTTON_EXIT ).setVisible( false );
		}
	}
}
