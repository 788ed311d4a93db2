/*
 * Shows a localized loading text while the game initializes in the background of the update loop.
 * A tick counter starts once lifeTime passes 1000, and it calls ApplicationData.initGame once, at
 * tick 20. The screen moves to the main menu after tick 25 and a lifeTime of 4000, whichever comes
 * later. A touch after tick 20 pushes lifeTime forward to cut the wait short.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SplashScreen extends UIScreen {
	protected static final int ID_STATIC_TEXT = 200;

	int nTicker = 0;
	UIStaticText st = null;

	public SplashScreen() {
		super();

		// Fonts and languages are loaded first, because the translated text set below needs
		// ApplicationData.lp.
		ApplicationData.loadFonts();
		ApplicationData.loadLanguages();		
		
		// Default volumes are set here.
		Options.MusicVolume = 0.5f;
		Options.SoundVolume = 0.5f;
		
		loadFromFile("/splash_view.lrs");

		st = (UIStaticText) findByID(ID_STATIC_TEXT);
		if (st != null) {
			st.setFontSize(32.0f);
			st.setAlignment(3);
			st.setText(ApplicationData.lp.getTranslatedString(
					Options.languageID, "TID_LOADING"));

		}

		m_nModalScreen = 2;

		SetTransition(eTransitionType_Black, eTransitionType_Black, 400);
		StartTransitionIn();
	}

	public void onBack() {
		ApplicationData.quitApp();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		return false;
	}

	public void onUpdate(int deltaTimeInMs) {
		
		super.onUpdate(deltaTimeInMs);
		
		if (lifeTime > 1000.0f )
			nTicker++;

		if (!readyForClose) {
			// The equality test runs initialization on exactly one update, even though nTicker
			// keeps growing.
			if (nTicker == 20) {
				ApplicationData.initGame();
				CGEngine.m_bGameActive = false;
				ApplicationData.setMainMenuMode();
			}

			if (nTicker >= 25 && lifeTime >= 4000.0f) {
				// Resets the three career parameters before entering the main menu.
				CGUserCareer.m_arrParams[0] = 0;
				CGUserCareer.m_arrParams[1] = 0;
				CGUserCareer.m_arrParams[2] = 0;

				ApplicationData.setMainMenuMode();
				if (!CGSoundSystem.IsMusicPlayed ())
					ApplicationData.PlayMusicMenu();

				UIScreen.SetNextScreen(new MainMenuScreen());
				readyForClose = true;

				StartTransitionOut();
				StartAnimationOut();
			}
		}
	}

	@Override
	public boolean keyTouchEvent(TouchCommand cmd) {
		// a touch after loading skips the rest of the splash
		if (nTicker > 20)
			lifeTime += 5000.0f;
		
		// Returning true consumes every touch, whether it arrives before or after loading.
		return true;
	}

	public void paint() {
		// Fills the screen with color 0 before drawing the controls, and the transition is drawn
		// last so that it fades over them.
		Graphic2D.SetColor(0);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight);

		drawControlls();
		drawTransition();
	}

}
