/*
 * Opens About through Options (tap 70, then 69) and checks the credits text, which scrolls with no
 * touch input. After 30 frames it sits between its ends, and 300 frames later it has reached its
 * maximum. Back (100) then returns to Options.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options, About: title, version and credits scroll up by themselves; Back returns to Options. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest
{
	@Test
	public void creditsScrollUpByThemselves()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		driver.frames(20);
		driver.tapID(70);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		driver.frames(20);
		driver.tapID(69);
		assertTrue(driver.waitFor(AboutScreen.class, 200));

		UIStaticText credits = (UIStaticText) UIScreen.GetCurrentScreen().findByID(50);
		// getText holds the font's encoded form, so it is decoded before the plain substring
		// checks.
		String szText = ApplicationData.defaultFont.decodeDynamicString(credits.getText());
		assertTrue(szText, szText.contains("Mahjong Solitaire") && szText.contains("v1.0")
			&& szText.contains("Thank you for playing!"));
		assertTrue(credits.isScrollersNeeded());
		driver.frames(30);
		assertFalse(credits.isScrollMin());
		assertFalse(credits.isScrollMax());
		driver.frames(300);
		assertTrue(credits.isScrollMax());

		driver.tapID(100);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
	}
}
