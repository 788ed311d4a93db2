/*
 * Pages through the achievements with buttons 80 and 70, and returns each child screen to the main
 * menu with 100. openFromMenu swaps screens by hand: it queues the child as the next screen,
 * parents it to the menu, marks the menu ready to close, then waits for the child.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/** Achievements and comix, opened as children of the main menu: paging, and back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class AchieveScreenTest
{
	/**
	 * Throws ClassCastException if control nID is not a UIStaticText.
	 */
	private static String text(int nID)
	{
		return ApplicationData.defaultFont.decodeDynamicString(((UIStaticText) UIScreen.GetCurrentScreen().findByID(nID)).getText());
	}

	private static void openFromMenu(GameDriver driver, UIScreen child, Class<?> childClass)
	{
		UIScreen menu = UIScreen.GetCurrentScreen();
		UIScreen.SetNextScreen(child);
		child.setParent(menu);
		menu.readyForClose = true;
		assertTrue(driver.waitFor(childClass, 200));
		driver.frames(20);
	}

	@Test
	public void leftAndRightStepThroughElevenAchievements()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		driver.frames(20);
		openFromMenu(driver, new AchieveScreen(), AchieveScreen.class);
		assertEquals("First Defeat", text(90));
		assertEquals("Lose a level for the first time.", text(91));

		// A LinkedHashSet drops repeats and keeps the order. A size of 11 after 11 presses of 80
		// therefore means every page showed a different name and description, and the failure
		// message lists them in order.
		Set<String> names = new LinkedHashSet<String>();
		for (int i = 0; i < 11; i++)
		{
			names.add(text(90) + " / " + text(91));
			driver.tapID(80);
		}
		assertEquals(names.toString(), 11, names.size());
		// After eleven steps forward the first entry shows again, so the pages wrap around. One
		// step with 70 from here lands on the last entry, Star Legend.
		assertEquals("First Defeat", text(90));
		driver.tapID(70);
		assertEquals("Star Legend", text(90));
		assertEquals("Collect 500 big stars in total.", text(91));
		assertEquals("0 / 500", text(95));

		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
		driver.frames(20);
		openFromMenu(driver, new ComixScreen(), ComixScreen.class);
		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
	}
}
