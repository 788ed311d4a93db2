/*
 * Removes one matching pair, then opens the restart prompt from the pause screen twice. No returns
 * to the same pause screen, still paused, with the board unchanged. Yes builds a new HUD, deals
 * level 0 with the full tile count, and leaves the game running in game mode. The pair is found
 * and tapped with PlayLevelTest's helpers.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Card;
import dormerix.project_gameplay.Layer;
import dormerix.project_gameplay.PlayLevelTest;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restart from the pause screen: No returns to the pause screen, Yes deals the level anew. */
@RunWith(RobolectricTestRunner.class)
public class RestartAppScreenTest
{
	@Test
	public void restartAsksFirstThenLoadsTheLevelAnew()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(false));
		assertTrue(driver.playLevel(0));
		UIScreen hud = UIScreen.GetCurrentScreen();
		// 150 frames wait past the cards flying in. nFull is counted from the board rather than
		// fixed, so the test holds for any size of level 0.
		driver.frames(150);
		int nFull = tileCount();
		Card[] pair = PlayLevelTest.freePair();
		PlayLevelTest.tapCard(driver, pair[0]);
		PlayLevelTest.tapCard(driver, pair[1]);
		assertEquals(nFull - 2, tileCount());

		driver.tapID(HudScreen.ID_BUTTON_PAUSE);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		UIScreen pause = UIScreen.GetCurrentScreen();
		driver.tapID(LevelPauseScreen.ID_BUTTON_RESTART);
		assertTrue(driver.waitFor(RestartAppScreen.class, 60));
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(RestartAppScreen.ID_STATIC_TEXT);
		assertEquals(ApplicationData.lp.getTranslatedString(0, "TID_SURE_RETRY"), text.getText());

		driver.tapID(RestartAppScreen.ID_BUTTON_NO);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		assertSame(pause, UIScreen.GetCurrentScreen());
		assertTrue(CGEngine.m_bPause);
		assertEquals(nFull - 2, tileCount());

		driver.tapID(LevelPauseScreen.ID_BUTTON_RESTART);
		assertTrue(driver.waitFor(RestartAppScreen.class, 60));
		driver.tapID(RestartAppScreen.ID_BUTTON_YES);
		assertTrue(driver.waitFor(HudScreen.class, 200));
		// A different HudScreen instance shows the level was loaded again, not resumed.
		assertNotSame(hud, UIScreen.GetCurrentScreen());
		assertEquals(0, CGEngine.m_nCurrentLevel);
		assertEquals(nFull, tileCount());
		assertFalse(CGEngine.m_bPause);
		assertTrue(ApplicationData.isInGameMode());
	}

	/**
	 * Sums Layer.GetCount over every entry of CGEngine.m_arrLayers. With no layers it returns 0.
	 */
	static int tileCount()
	{
		int n = 0;
		for (Layer layer : CGEngine.m_arrLayers)
			n += layer.GetCount();
		return n;
	}
}
