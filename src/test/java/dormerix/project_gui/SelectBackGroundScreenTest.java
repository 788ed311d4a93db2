/*
 * Drives the game from the main menu into the background screen, ticks two boxes, and goes back.
 * It then checks that the career saved on pause and loaded again holds the chosen indices, and
 * that level slot 0 is drawn with the matching textures.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Background: one box per row, the choice is saved on pause and the next level is drawn with it. */
@RunWith(RobolectricTestRunner.class)
public class SelectBackGroundScreenTest
{
	@Test
	public void chosenBackgroundAndBricksAreSavedAndUsedByTheNextLevel()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		driver.frames(20);
		driver.tapID(102);
		assertTrue(driver.waitFor(SelectBackGroundScreen.class, 200));
		driver.frames(20);
		driver.tapID(60);
		driver.tapID(80);
		UIScreen screen = UIScreen.GetCurrentScreen();
		// The box ids run from 40 to 90 in steps of ten, so after the taps on 60 and 80 only
		// indices 2 and 4 should be checked.
		boolean[] bExpected = { false, false, true, false, true, false };
		for (int i = 0; i < 6; i++)
			assertEquals("box " + (40 + i * 10), bExpected[i], screen.findByID(40 + i * 10).getCheck());
		driver.tapID(300);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));

		// The Activity's onPause saves the career; the game's own loader reads it back.
		driver.m_Controller.pause();
		// Reset comes before Load, so the values checked below are the ones that were stored, not
		// the ones the taps left in memory.
		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(2, CGUserCareer.m_nBackgroundIndex);
		assertEquals(1, CGUserCareer.m_nBrickIndex);
		// The game is resumed and refocused, and frames run, before a level is played.
		driver.m_Controller.resume();
		driver.m_Controller.windowFocusChanged(true);
		driver.frames(20);

		assertTrue(driver.playLevel(0));
		// Per these paths, background index 2 gives bg_3 and brick index 1 gives the bricks2
		// folder.
		assertEquals("/gameplay/bg_3.png", CGEngineRenderer.m_BackGroundTexture.GetName());
		assertEquals("/gameplay/bricks2/brick1_1.png", CGEngineRenderer.m_CardTextures[0].GetName());
	}
}
