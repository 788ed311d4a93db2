package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back from the pause screen: No returns to it, Yes leaves for the main menu in menu mode (where
 * CheckMusic starts the menu music; MediaPlayer gives no player under Robolectric). The back key
 * on the main menu then minimizes.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitGamePlayScreenTest
{
	@Test
	public void quitAsksFirstThenGoesToTheMainMenu()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		assertTrue(driver.playLevel(0));
		driver.frames(70);
		// The back key on the HUD opens the pause screen.
		LevelPauseScreenTest.back(driver);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		UIScreen pause = UIScreen.GetCurrentScreen();

		driver.tapID(LevelPauseScreen.ID_BUTTON_BACK);
		assertTrue(driver.waitFor(QuitGamePlayScreen.class, 60));
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(QuitGamePlayScreen.ID_STATIC_TEXT);
		assertEquals(ApplicationData.lp.getTranslatedString(0, "TID_SURE_QUIT"), text.getText());
		driver.tapID(QuitGamePlayScreen.ID_BUTTON_NO);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		// No returns to the same pause screen, with the game still paused.
		assertSame(pause, UIScreen.GetCurrentScreen());
		assertTrue(CGEngine.m_bPause);

		driver.tapID(LevelPauseScreen.ID_BUTTON_BACK);
		assertTrue(driver.waitFor(QuitGamePlayScreen.class, 60));
		driver.tapID(QuitGamePlayScreen.ID_BUTTON_YES);
		assertTrue(driver.waitFor(MainMenuScreen.class, 60));
		// Yes ends the game and switches to menu mode without finishing the activity.
		assertTrue(ApplicationData.isMainMenuMode());
		assertFalse(CGEngine.m_bGameActive);
		assertFalse(driver.m_Activity.isFinishing());

		// the back key on the main menu minimizes
		LevelPauseScreenTest.back(driver);
		// Only the back key on the main menu finishes the activity.
		assertTrue(driver.m_Activity.isFinishing());
	}
}
