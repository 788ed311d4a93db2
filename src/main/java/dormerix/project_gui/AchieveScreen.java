/*
 * Browses achievements one at a time. The left and right buttons change m_nCurrentIndex and call
 * UpdateData. UpdateData fills the name and description from translated keys suffixed with the
 * index and swaps the image and particles depending on completion. For four of the achievements,
 * it also writes progress text. The exit button stops the current dynamics and closes the screen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class AchieveScreen extends UIScreen
{
	protected static final int	ID_BUTTON_LEFT					= 70;
	protected static final int	ID_BUTTON_RIGHT					= 80;
	protected static final int	ID_IMAGE_ACHIEVE				= 60;
	protected static final int	ID_STATIC_NAME					= 90;
	protected static final int	ID_STATIC_DESCRIPTION			= 91;
	protected static final int	ID_BUTTON_EXIT					= 100;
	protected static final int	ID_STATIC_PROGRESS				= 95;
	protected static final int	ID_IMAGE_ICO					= 88;
	
	/**
	 * Index of the achievement on display. It is appended to the TID_ACHI_NAME_ and TID_ACHI_DESC_
	 * keys, so index 3 reads TID_ACHI_NAME_3.
	 */
	int							m_nCurrentIndex					= 0;

	public AchieveScreen()
	{
		loadFromFile( "/achi_view.lrs" );
		
		( (UIStaticText)findByID( ID_STATIC_NAME ) ).setFontSize( 32 );
		( (UIStaticText)findByID( ID_STATIC_NAME ) ).setAlignment( 3 );
		
		( (UIStaticText)findByID( ID_STATIC_DESCRIPTION ) ).setFontSize( 26 );
		( (UIStaticText)findByID( ID_STATIC_DESCRIPTION ) ).setAlignment( 3 );
		
		// The progress label may be absent from the layout, so every access to it is guarded by a
		// null check.
		if( findByID( ID_STATIC_PROGRESS ) != null )
		{
			( (UIStaticText)findByID( ID_STATIC_PROGRESS ) ).setFontSize( 32 );
			( (UIStaticText)findByID( ID_STATIC_PROGRESS ) ).setAlignment( 3 );
		}
		
		( (UIImage)findByID( ID_IMAGE_ACHIEVE ) ).m_bAutoIdleParticle = false;
		
		m_nModalScreen = 1;
		bDrawParent = false;
		SetTransition( UIScreen.eTransitionType_Black,
					   UIScreen.eTransitionType_Black, 300 );
		StartAnimationIn();
		
		// Fills the widgets for index 0 as soon as the screen is built.
		UpdateData();
	}
	
	public void UpdateData()
	{
		( (UIStaticText)findByID( ID_STATIC_NAME ) ).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_ACHI_NAME_" + m_nCurrentIndex ) );
		( (UIStaticText)findByID( ID_STATIC_DESCRIPTION ) ).setText( ApplicationData.lp.getTranslatedString( Options.languageID, "TID_ACHI_DESC_" + m_nCurrentIndex ) );
		
		if( CGAchievements.isAchievementCompleted( m_nCurrentIndex ) )
		{
			( (UIImage)findByID( ID_IMAGE_ACHIEVE ) ).setTexture( "/menu/transparent.png" );
			( (UIImage)findByID( ID_IMAGE_ACHIEVE ) ).StartParticleIdle();
		}
		else
		{
			( (UIImage)findByID( ID_IMAGE_ACHIEVE ) ).setTexture( "/menu/a_achive_off.png" );
			( (UIImage)findByID( ID_IMAGE_ACHIEVE ) ).StopParticles();
		}
		
		// cStr stays empty for completed achievements and for achievements without a tracked
		// counter, which clears the progress label.
		String cStr = "";
		float fPercent;
		//progress
		if( !CGAchievements.isAchievementCompleted( m_nCurrentIndex ) )
		{
			if( m_nCurrentIndex == CGAchievements.eAchi_PlaMoreThan10MinutesInTotal )
			{
				// Total play time is divided by 600000 to get the percent: 300000 yields 50.0,
				// shown as 50%. The int cast truncates, so 599999 shows 99%.
				fPercent = ( CGAchievements.m_nTotalPlayTime * 100.0f ) / ( 600.0f * 1000.0f );
				cStr = ApplicationData.defaultFont.encodeDynamicString( (int)fPercent + "%" );	
			}
			else if( m_nCurrentIndex == CGAchievements.eAchi_PlaMoreThan60MinutesInTotal )
			{
				// Same calculation against 3600000: 1800000 yields 50%.
				fPercent = ( CGAchievements.m_nTotalPlayTime * 100.0f ) / ( 60.0f * 60.0f * 1000.0f );
				cStr = ApplicationData.defaultFont.encodeDynamicString( (int)fPercent + "%" );	
			}
			else if( m_nCurrentIndex == CGAchievements.eAchi_Gather1000StarsInTotal )
			{
				// The two counter-based achievements show a raw count such as 250 / 1000 instead
				// of a percent.
				cStr = ApplicationData.defaultFont.encodeDynamicString( CGAchievements.m_nTotalStarsCounter + " / 1000" );
			}
			else if( m_nCurrentIndex == CGAchievements.eAchi_Gather500BigStarsInTotal )
			{
				cStr = ApplicationData.defaultFont.encodeDynamicString( CGAchievements.m_nTotalBigStarsCounter + " / 500" );
			}
		}
		
		if( findByID( ID_STATIC_PROGRESS ) != null )
		{
			( (UIStaticText)findByID( ID_STATIC_PROGRESS ) ).setText( cStr );
		}
	
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();
	}
	
	public void onBack()
	{
		if ( this.getParent() == null )
		{
			setParent( new MainMenuScreen() );
		}
		SetNextScreen( null );
		// Current dynamics are stopped before the close transition and animation start.
		CGDynamicObj.StopCurrentDynamics();
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public void onUpdate( int deltaTimeInMs )
	{
		super.onUpdate( deltaTimeInMs );
	}
	
	public boolean onTouchUpAction( int nID )
	{
		if( nID == ID_BUTTON_LEFT )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			m_nCurrentIndex--;
			if( m_nCurrentIndex < 0 )
			{
				// Stepping left from index 0 wraps to index 10.
				m_nCurrentIndex = 10;
			}
			UpdateData();
		}
		else if( nID == ID_BUTTON_RIGHT )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			m_nCurrentIndex++;
			// Stepping right wraps modulo eMaxAchievements, so the last index goes back to 0.
			m_nCurrentIndex = m_nCurrentIndex % CGAchievements.eMaxAchievements;
			UpdateData();
		}
		else if( nID == ID_BUTTON_EXIT )
		{
			CGSoundSystem.Play( CGSoundSystemEnums.eMenu1, false );
			onBack();
		}
		else
		{
			return false;
		}
		
		return true;
	}
}
