/*
 * Drives the game through Android pause and resume cycles, first on the options screen while
 * another app's music is active and then inside a level. It checks that volumes and checkboxes
 * follow the outside audio state, and that pausing a level saves the career store and opens the
 * pause screen. The pause screen must also outlast a resume until its own button continues play.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.LevelPauseScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.OptionsScreen;
import dormerix.stubs.GameDriver;
import dormerix.system.BGStore;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest
{
	/**
	 * The cast fails if the control with this ID on the current screen is not a check button.
	 */
	private static boolean checked(int nID)
	{
		return ((UICheckButton) UIScreen.GetCurrentScreen().findByID(nID)).getCheck();
	}

	/**
	 * Runs pause, a few frames, resume with window focus regained, then a few more frames, so the
	 * game handles each change on a running frame.
	 */
	private static void pauseResume(GameDriver driver)
	{
		driver.m_Controller.pause();
		driver.frames(5);
		driver.m_Controller.resume();
		driver.m_Controller.windowFocusChanged(true);
		driver.frames(5);
	}

	@Test
	public void pauseAndResumeKeepStateAndOptions()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));

		// Options open while another app starts playing: on resume the game's volumes go to 0 and
		// the boxes show sound and music off; when that audio stops, 0.5 and on again.
		driver.frames(30);
		driver.tapID(70);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		driver.frames(30);
		assertFalse(checked(67));
		shadowOf(ApplicationData.audioManager).setIsMusicActive(true);
		pauseResume(driver);
		assertEquals(0.0f, Options.MusicVolume, 0.0f);
		assertTrue(checked(67));
		assertTrue(checked(68));
		shadowOf(ApplicationData.audioManager).setIsMusicActive(false);
		pauseResume(driver);
		assertEquals(0.5f, Options.SoundVolume, 0.0f);
		assertFalse(checked(67));
		assertFalse(checked(68));
		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));

		// A level in play: pausing saves the career and shows the level's pause screen.
		driver.frames(30);
		assertTrue(driver.playLevel(0));
		driver.frames(90);
		// Level index 5 is read back under the key level_6, so store keys count from one. The
		// default of -9 makes a missing key fail the assertion.
		CGUserCareer.SetLevelState(5, 2);
		driver.m_Controller.pause();
		assertTrue(UIScreen.GetCurrentScreen() instanceof LevelPauseScreen);
		assertTrue(CGEngine.m_bPause);
		BGStore store = BGStore.openStoreToReadExt("UserCareer");
		assertEquals(2, store.ReadStringData().GetDataInt("level_6", -9));
		store.close();

		driver.frames(5);
		// Resuming does not leave the pause screen by itself. Only its button 60 returns to the
		// HUD and clears the engine's pause flag.
		driver.m_Controller.resume();
		driver.m_Controller.windowFocusChanged(true);
		driver.frames(30);
		assertTrue(UIScreen.GetCurrentScreen() instanceof LevelPauseScreen);
		assertTrue(CGEngine.m_bPause);
		driver.tapID(60);
		assertTrue(driver.waitFor(HudScreen.class, 100));
		assertFalse(CGEngine.m_bPause);
	}
}
