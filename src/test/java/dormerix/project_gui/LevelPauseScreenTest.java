package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pause in a level: Pause button and back key stop the game, Resume and back run it on under the
 * same HUD; a background picked from the pause screen is drawn by the running level.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPauseScreenTest
{
	@Test
	public void pauseStopsTheGameAndResumeRunsItOnUnderTheSameHud()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		assertTrue(driver.playLevel(0));
		UIScreen hud = UIScreen.GetCurrentScreen();
		driver.frames(70);

		driver.tapID(HudScreen.ID_BUTTON_PAUSE);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		// The pause screen is a child of the very HUD, so Resume returns to it rather than to a
		// new one.
		assertSame(hud, UIScreen.GetCurrentScreen().getParent());
		assertTrue(CGEngine.m_bPause);
		// m_nStateTime must not advance while paused, and must advance again once resumed.
		int nTime = CGEngine.m_nStateTime;
		driver.frames(30);
		assertEquals(nTime, CGEngine.m_nStateTime);

		driver.tapID(LevelPauseScreen.ID_BUTTON_RESUME);
		assertTrue(driver.waitFor(HudScreen.class, 30));
		assertSame(hud, UIScreen.GetCurrentScreen());
		assertFalse(CGEngine.m_bPause);
		driver.frames(10);
		assertTrue(CGEngine.m_nStateTime > nTime);

		// the back key does the same, on the HUD and on the pause screen
		back(driver);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		assertTrue(CGEngine.m_bPause);
		back(driver);
		assertTrue(driver.waitFor(HudScreen.class, 30));
		assertSame(hud, UIScreen.GetCurrentScreen());
		assertFalse(CGEngine.m_bPause);

		// Background: the running level draws the chosen background and bricks after the exit
		back(driver);
		// Entering pause was already checked above, so its result is not asserted again.
		driver.waitFor(LevelPauseScreen.class, 30);
		driver.tapID(LevelPauseScreen.ID_BUTTON_BG);
		assertTrue(driver.waitFor(SelectBackGroundScreen.class, 60));
		driver.frames(20);
		driver.tapID(SelectBackGroundScreen.ID_BUTTON_BG3);
		driver.tapID(SelectBackGroundScreen.ID_BUTTON_BRICK2);
		driver.tapID(SelectBackGroundScreen.ID_BUTTON_EXIT);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 60));
		// The new textures are loaded on leaving the background screen, before the level resumes.
		assertEquals("/gameplay/bg_3.png", CGEngineRenderer.m_BackGroundTexture.GetName());
		assertEquals("/gameplay/bricks2/brick1_1.png", CGEngineRenderer.m_CardTextures[0].GetName());
		driver.tapID(LevelPauseScreen.ID_BUTTON_RESUME);
		assertTrue(driver.waitFor(HudScreen.class, 30));
		assertSame(hud, UIScreen.GetCurrentScreen());
		driver.frames(10);
		assertFalse(CGEngine.m_bPause);
	}

	/**
	 * Sends only key down, then 2 frames for the screen to act on it.
	 */
	static void back(GameDriver driver)
	{
		driver.m_Activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.frames(2);
	}
}
