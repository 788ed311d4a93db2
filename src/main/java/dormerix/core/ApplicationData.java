/*
 * Static hub for the app's lifecycle and its per-frame loop. startApp creates the canvas once and
 * calls loadApp. loadApp restores the saved career and configuration, reads the screen size, picks
 * a language, loads fonts and texts, and chooses the first screen. Step runs once per frame: it
 * computes the frame delta, updates and draws gameplay only in in-game mode, then paints the
 * current UIScreen. It also drains the key and touch queues, handles back requests and screen
 * switching, and steps popups and dynamic objects. pauseApp and resumeApp toggle the shared
 * incomingCall and pauseApp flags that Step and CheckMusic read; m_AppActivity and audioManager
 * must be assigned before loadApp, resumeApp or CheckMusic run.
 */
package dormerix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.Logo1Screen;
import dormerix.project_gui.SoundScreen;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.baltoro.emojimahjong.R;

import java.util.Locale;
import java.util.Random;

public class ApplicationData {

	public final static int UPDATE_TIME = 5;

	// ///////////////////////////////////////////////////
	// definition of initial game settings that depends
	// of your type of game
	public final static int GAME_MODE_IN_GAME = 4;
	public final static int GAME_MODE_MAIN_MENU = 3;
	public final static int GAME_MODE_LOADING = 2;
	// /////////////////////////////////////////////////

	public static Activity m_AppActivity = null;

	public static int screenWidth;
	public static int screenHeight;
	public static int screenDPI;

	/**
	 * Makes sure the AppCanvas is created only on the first startApp; later starts reuse the same
	 * canvas.
	 */
	private static boolean firstTimeInit = true;

	/**
	 * Both flags are set by pauseApp. While incomingCall is true, Step draws nothing; while only
	 * pauseApp is true, Step paints the UI but skips gameplay.
	 */
	private static boolean incomingCall = false;
	private static boolean pauseApp = false;

	/**
	 * Timestamp of the previous Step, used to compute the next frame delta.
	 */
	public static long previousTime;

	private static Random rnd = new Random();

	/**
	 * While true, the next Step resets previousTime to now and uses a delta of 0, so the first
	 * frame never sees a large time jump.
	 */
	public static boolean modeFirstFrame = true;

	/**
	 * Last frame delta, published only while there is no incoming call.
	 */
	public static long m_deltaTime;
	public static String Midlet_Version = "v1.0";

	public static CGFont defaultFont = null;
	public static CGFont hudFont = null;

	public static LanguagePack lp = null;

	public static Game game = null;

	public static AppCanvas gameCanvas = null;

	/**
	 * Starts as loading, so neither isInGameMode nor isMainMenuMode is true until a setter runs.
	 * In that state Step skips gameplay and CheckMusic plays nothing.
	 */
	protected static int generalGameMode = GAME_MODE_LOADING;
	
	public static AudioManager audioManager = null;

	public static boolean m_bDestroyApp = false;

	/**
	 * FPS counters: frames are counted per Step, and the count is copied into m_nStats_FPS about
	 * once per second.
	 */
	public static long m_nStats_PrevTime = 0;
	public static int m_nStats_CurrFrame = 0;
	public static int m_nStats_FPS = 0;

	// ////////////////////////////////////////////////////
	public static boolean isInGameMode() {
		return (generalGameMode == GAME_MODE_IN_GAME);
	}

	public static void setGameMode() {
		generalGameMode = GAME_MODE_IN_GAME;
	}

	public static boolean isMainMenuMode() {
		return (generalGameMode == GAME_MODE_MAIN_MENU);
	}

	public static void setMainMenuMode() {
		generalGameMode = GAME_MODE_MAIN_MENU;
	}
	
	// //////////////////////////////////////////////////////
	public static CGFont getFontByID(int fontID) {
		// ID 0 gives the default font and 1 the HUD font; any other ID falls back to the default
		// font.
		if (fontID == 0)
			return defaultFont;
		else if (fontID == 1)
			return hudFont;

		return defaultFont;
	}

	public static Game getGame() {
		return game;
	}

	public static void startGameTimer() {
		
	}
	
	// picks the language ID from the device locale, English by default
	public static void selectLanguage()
	{
		// The language name is taken in English, so the comparisons below work whatever the device
		// language is. The full locale tag separates pt_BR (ID 6) from other Portuguese (ID 5).
		// Any unrecognised language maps to ID 0, and every branch marks the language as selected.
		String lang = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
		String localeTag = Locale.getDefault().toString();
		android.util.Log.i("Lang", "********************************************");
		android.util.Log.i("", "Lang = " + lang);
		
		if (lang.equals("English"))
		{
			Options.languageID = 0;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("German"))
		{
			Options.languageID = 1;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("French"))
		{
			Options.languageID = 4;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("Italian"))
		{
			Options.languageID = 3;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("Spanish"))
		{
			Options.languageID = 2;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("Portuguese"))
		{
			Options.languageID = 5;
			if (localeTag.equals("pt_BR"))
				Options.languageID = 6;
			Options.isLanguageSelected = true;
		}
		else if (lang.equals("Russian"))
		{
			Options.languageID = 7;
			Options.isLanguageSelected = true;
		}
		else 
		{
			Options.languageID = 0;
			Options.isLanguageSelected = true;
		}
	}

	public static void loadApp() {
		readFromStore();

		// load application data from main config
		Options.readConfigurationFromStore();

		// gameCanvas must already exist, which startApp ensures before calling loadApp.
		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
		
		// Must run before initFontAndLanguage, because loadLanguages reads the languageID chosen
		// here.
		selectLanguage();
		
		initFontAndLanguage();

		// If another app is already playing music, the sound system is initialised, music and
		// sound are switched off, and the logo screen is shown. Otherwise the sound screen is
		// shown.
		if (audioManager.isMusicActive())
		{	
			CGSoundSystem.Init();
			CGSoundSystemEnums.initialize();
			Options.MusicOnOff = false;
			Options.SoundOnOff = false;

			UIScreen.SetCurrentScreen(new Logo1Screen());
		}
		else
		{
			UIScreen.SetCurrentScreen(new SoundScreen());
		}
	}

	public static void loadFonts() {
		defaultFont = new CGFont();
		defaultFont.Load(Platform.mainFolder + "/font.txt");
		defaultFont.SetExtScale(1.2f);
		
		hudFont = new CGFont();
		hudFont.Load(Platform.mainFolder + "/hud_font.txt");
	}

	public static void loadLanguages() {

		// An unset ID of -1 becomes 0. LanguagePack.create returns null if the file is missing or
		// fails to parse, so lp can be null afterwards.
		if (Options.languageID == -1)
			Options.languageID = 0;

		lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
	}

	public static void initFontAndLanguage() {
		// Fonts must load first, because decoding the language pack calls
		// defaultFont.getDecodedCharIndex for every character.
		loadFonts();
		loadLanguages();
	}

	public static void initGame() {
		game = new MyGame();
		game.init();
	}

	public static void backPressed() {
		if (UIScreen.GetCurrentScreen() != null) {
			// Only sets a flag. Step calls onBack on the current screen after that frame's input
			// has been processed.
			UIScreen.m_bOnBackFlag = true;
		}
	}

	public static void readFromStore() {
		CGUserCareer.Load();
	}

	public static void writeToStore() {
		CGUserCareer.Save();
	}

	public static void startApp() {
		if (firstTimeInit) {
			gameCanvas = new AppCanvas();
			firstTimeInit = false;
		}

		incomingCall = false;
		pauseApp = false;

		startGameTimer();

		loadApp();
	}

	public static void pauseApp() {
		// Saves configuration and career and stops all audio. If gameplay is running and not
		// already paused, the current screen's onBack is called.
		incomingCall = true;
		pauseApp = true;

		Options.writeConfigurationToStore();
		writeToStore();
		CGUserCareer.Save();

		CGSoundSystem.StopAll();
		CGSoundSystem.StopMusic();

		if (isInGameMode() && CGEngine.m_bPause == false) {
			UIScreen.GetCurrentScreen().onBack();
		}
	}

	public static void resumeApp(boolean hasFocus) {
		incomingCall = false;
		// Acts only after a matching pauseApp. Volumes become 0 when another app's music is active
		// and 0.5 otherwise. pauseApp is cleared first so that CheckMusic is allowed to start
		// music.
		if (pauseApp) {
			pauseApp = false;
			CGSoundSystemEnums.initialize();

			if (audioManager.isMusicActive())
			{
				Options.MusicVolume = 0.0f;
				Options.SoundVolume = 0.0f;
				CheckMusic();

				if (UIScreen.GetCurrentScreen() != null) {
					UIScreen.GetCurrentScreen().afterPause();
				}
			}
			else
			{
				Options.MusicVolume = 0.5f;
				Options.SoundVolume = 0.5f;
				CheckMusic();

				if (UIScreen.GetCurrentScreen() != null) 
				{
					UIScreen.GetCurrentScreen().afterPause();
				}
			}
		}
	}

	public static boolean isScreenUnlocked() {
		KeyguardManager myKM = (KeyguardManager) m_AppActivity.getSystemService(Context.KEYGUARD_SERVICE);
		// True when the keyguard is not restricting input, meaning the screen is unlocked.
		return !myKM.inKeyguardRestrictedInputMode();
	}

	public static boolean getPauseApp() {
		return pauseApp;
	}

	public static void destroyApp(boolean unconditional) {
		Options.writeConfigurationToStore();
		writeToStore();
		CGUserCareer.Save();
		CGSoundSystem.StopAll();
		if (game != null) {
			game.destroy();
		}
		m_AppActivity.finish();
	}
	
	public static void MinimizeApp()	{
		m_AppActivity.finish();
	}

	public static void quitApp() {
		// The destroy flag is set before the configuration is saved and the activity is finished.
		m_bDestroyApp = true;
		destroyApp(true);
	}

	public static void PlayMusicMenu() 
	{
		CGSoundSystem.PlayMusic(R.raw.mainmenu);
	}

	public static void PlayMusicInGame() 
	{
		CGSoundSystem.PlayMusic(R.raw.ingame);
	}

	public static void StopMusic()	
	{
		CGSoundSystem.StopMusic();
	}

	public static void CheckMusic() 
	{	
		// Starts a track only if every condition holds: the screen is unlocked, the window has
		// focus, there is no call or pause, music is enabled and nothing is playing. In-game mode
		// plays the in-game track and main-menu mode the menu track; loading mode plays nothing.
		if (isScreenUnlocked() && m_AppActivity.hasWindowFocus() && 
				!incomingCall && !pauseApp && Options.MusicOnOff == true && !CGSoundSystem.IsMusicPlayed()) 
		{
			if (isInGameMode()) {
			     CGSoundSystem.PlayMusic(R.raw.ingame);
			} else if (isMainMenuMode()) {
			     CGSoundSystem.PlayMusic(R.raw.mainmenu);
			}
		}
	}

	public static void processKeyCommands() {
		// Drains the whole key queue each frame. The game gets a key only when the screen did not
		// use it and no modal screen is open (or no screen at all).
		while (true) {
			// Each command is removed by removeKeyCommand only after it has been dispatched, and
			// the queue is cleared once the loop ends.
			KeyCommand cmd = MsgManager.getKeyCommand(false);

			boolean bServed = false;

			if (cmd == null)
				break;

			if (UIScreen.GetCurrentScreen() != null) {
				bServed = UIScreen.GetCurrentScreen().keyEvent(cmd);
			}

			if (bServed == false && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)) {
				if (game != null)
					game.processKeyCommand(cmd);
			}

			MsgManager.removeKeyCommand();
		}

		MsgManager.clearKeyCommands();
	}

	public static void processTouchCommands() {
		while (true) {
			// Works like the key loop, except that unserved touches reach the game only in in-game
			// mode.
			TouchCommand cmd = MsgManager.getTouchCommand(false);

			boolean bServed = false;

			if (cmd == null)
				break;

			if (UIScreen.GetCurrentScreen() != null) {
				if (bServed == false) {
					bServed = UIScreen.GetCurrentScreen().keyTouchEvent(cmd);
				}
			}

			if (bServed == false && generalGameMode == GAME_MODE_IN_GAME && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)) {
				if (game != null)
					game.processTouchCommand(cmd);
			}

			MsgManager.removeTouchCommand();
		}

		MsgManager.clearTouchCommands();
	}

	public static void Step() {
		long currentTime;
		long deltaTime;

		// statistics
		m_nStats_CurrFrame++;
		// Example: 60 frames counted when 1002 ms have passed gives an FPS of 60, and the counter
		// restarts.
		if (System.currentTimeMillis() - m_nStats_PrevTime >= 1000) {
			m_nStats_FPS = m_nStats_CurrFrame;
			m_nStats_PrevTime = System.currentTimeMillis();
			m_nStats_CurrFrame = 0;

			System.out.println("FPS = " + m_nStats_FPS);
		}

		if (modeFirstFrame) {
			modeFirstFrame = false;

			currentTime = System.currentTimeMillis();
			previousTime = currentTime;
			deltaTime = currentTime - previousTime;
		} else {
			// A step setting of 0 means real time, clamped so that a 200 ms stall yields 50. A
			// non-zero setting gives a fixed delta, and time advances by exactly that step each
			// frame.
			if (Platform.STEP_DELTA_TIME_IN_MS == 0) {
				currentTime = System.currentTimeMillis();
				deltaTime = currentTime - previousTime;

				if (deltaTime > 50)
					deltaTime = 50;
			} else {
				deltaTime = Platform.STEP_DELTA_TIME_IN_MS;
				currentTime = previousTime + deltaTime;
			}
		}

		previousTime = currentTime;

		if (!incomingCall) {
			m_deltaTime = deltaTime;
		
			if (!pauseApp) {
				if (isInGameMode() && game != null) {

					game.updateLogic(deltaTime);
					// Checked again because updateLogic may have left in-game mode.
					if (isInGameMode())
						game.drawGamePlay();

				}

				// The 2D view is set up after the gameplay draw, so the UI is painted on top of
				// it.
				Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);

				if (UIScreen.GetCurrentScreen() != null) {
					UIScreen.GetCurrentScreen().onUpdate((int) deltaTime);
					UIScreen.GetCurrentScreen().paint();

				}

				Graphic2D.FlushGraphics();
			} else {
				// Resets the timestamp to now while paused, so the first frame after resuming gets
				// a small delta.
				previousTime = System.currentTimeMillis();

				Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);

				if (UIScreen.GetCurrentScreen() != null) {
					UIScreen.GetCurrentScreen().onUpdate((int) deltaTime);
					UIScreen.GetCurrentScreen().paint();
					
				}
				Graphic2D.FlushGraphics();
			}
		} else {
			// During a call nothing is drawn, but input handling, screen switching, popups and
			// dynamics still run below.
			previousTime = System.currentTimeMillis();
		}

		processKeyCommands();

		processTouchCommands();

		// //////////////////////////////////////////////////////////////////
		// ///////////////// BACK ON THE CORRECT SCREEN /////////////////////
		if (UIScreen.m_bOnBackFlag) {
			if (UIScreen.GetCurrentScreen() != null) {
				UIScreen.GetCurrentScreen().onBack();
			}

			UIScreen.m_bOnBackFlag = false;
		}

		// A screen closes only when it is ready, its transition and its out-animation are all
		// over. A queued next screen is shown; otherwise the parent gets focus back. A null parent
		// leaves no current screen.
		if (UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose()
				&& UIScreen.GetCurrentScreen().IsTransitionOver() && UIScreen.GetCurrentScreen().IsAnimationOutOver()) {
			UIScreen.GetCurrentScreen().onDestroy();

			if (UIScreen.GetNextScreen() != null) {
				UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
				UIScreen.SetNextScreen(null);
			} else {
				UIScreen scr = UIScreen.GetCurrentScreen().getParent();
				UIScreen.SetCurrentScreen(scr);
				if (scr != null)
					scr.onFocusBack();

			}
		}
		// ////////////////////////////////////////////////////////////////////

		// //////////////////////////////////////////////////////////////////
		// ////////////// UPDATE THE POPUP SYSTEM OF GAME ///////////////////
		AchievementPopup.Step();
		// ////////////////////////////////////////////////////////////////////

		// ==================================================================
		// ======================= STEP LOGIC =======================

		// ============== UPDATE SYSTEMS ==============
		// update the dynamic objects
		CGDynamicObj.StepCurrentDynamics((int) deltaTime, 1);

		// ==================================================================		
	}

	public static long getAppTime() {
		return System.currentTimeMillis();
	}

}
