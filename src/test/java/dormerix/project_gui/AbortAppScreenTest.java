/*
 * Drives the app from the main menu to the exit prompt and then checks what reached the stores. A
 * background is chosen first, so the career holds a value to save. No must bring the menu back
 * with the activity still running. Yes must finish the activity at once.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exit on the main menu: No returns to the menu, Yes saves options and career and finishes. */
@RunWith(RobolectricTestRunner.class)
public class AbortAppScreenTest
{
	@Test
	public void exitAsksFirstThenSavesAndFinishes()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(false));
		driver.frames(20);
		// Choosing the second background here sets m_nBackgroundIndex to 1, which is only checked
		// after the reload at the end.
		driver.tapID(MainMenuScreen.ID_BUTTON_BG);
		assertTrue(driver.waitFor(SelectBackGroundScreen.class, 60));
		driver.frames(20);
		driver.tapID(SelectBackGroundScreen.ID_BUTTON_BG2);
		driver.tapID(SelectBackGroundScreen.ID_BUTTON_EXIT);
		assertTrue(driver.waitFor(MainMenuScreen.class, 60));
		driver.frames(20);

		driver.tapID(MainMenuScreen.ID_BUTTON_EXIT);
		assertTrue(driver.waitFor(AbortAppScreen.class, 60));
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(AbortAppScreen.ID_STATIC_TEXT);
		assertEquals(ApplicationData.lp.getTranslatedString(0, "TID_SURE_EXIT"), text.getText());
		driver.tapID(AbortAppScreen.ID_BUTTON_NO);
		assertTrue(driver.waitFor(MainMenuScreen.class, 30));
		assertFalse(driver.m_Activity.isFinishing());

		driver.frames(20);
		driver.tapID(MainMenuScreen.ID_BUTTON_EXIT);
		assertTrue(driver.waitFor(AbortAppScreen.class, 60));
		driver.tapID(AbortAppScreen.ID_BUTTON_YES);
		assertTrue(driver.m_Activity.isFinishing());

		// what was saved (sound answered No, second background): read back from the stores
		Options.MusicOnOff = true;
		// MusicOnOff is set to true and the career is reset before reading back. Both asserts can
		// then pass only if readConfigurationFromStore and Load bring the values back from the
		// stores.
		CGUserCareer.Reset();
		Options.readConfigurationFromStore();
		CGUserCareer.Load();
		assertFalse(Options.MusicOnOff);
		assertEquals(1, CGUserCareer.m_nBackgroundIndex);
	}
}
