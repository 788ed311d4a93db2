/*
 * Seeds career and achievement state directly on the static classes, then opens the reset prompt
 * from Options twice. No (63) must leave the seeded values. Yes (61) must put back the defaults:
 * level 0 open, all others at -1, indices 0 and no play time.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options, Reset: No keeps the career, Yes leaves only the first level open and no achievement. */
@RunWith(RobolectricTestRunner.class)
public class ResetAppScreenTest
{
	@Test
	public void yesResetsCareerAndAchievementsNoKeepsThem()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		CGUserCareer.SetLevelState(0, 3);
		CGUserCareer.SetLevelState(1, 0);
		CGUserCareer.m_nBackgroundIndex = 2;
		CGUserCareer.m_nBrickIndex = 1;
		// 11 * 60 * 1000 = 660000 ms of play. The next line checks that this completes the
		// achievement, so Yes has something to clear.
		CGAchievements.AddTotalTime(11 * 60 * 1000);
		assertTrue(CGAchievements.isAchievementCompleted(CGAchievements.eAchi_PlaMoreThan10MinutesInTotal));
		driver.frames(20);
		driver.tapID(70);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		driver.frames(20);

		driver.tapID(70);
		assertTrue(driver.waitFor(ResetAppScreen.class, 200));
		driver.frames(20);
		UIStaticText question = (UIStaticText) UIScreen.GetCurrentScreen().findByID(60);
		assertEquals("Reset all progress and achievements?", ApplicationData.defaultFont.decodeDynamicString(question.getText()));
		driver.tapID(63);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		// The seeded unlock of level 1 and background index 2 survive No.
		assertEquals(0, CGUserCareer.GetLevelState(1));
		assertEquals(2, CGUserCareer.m_nBackgroundIndex);
		driver.frames(20);

		driver.tapID(70);
		assertTrue(driver.waitFor(ResetAppScreen.class, 200));
		driver.frames(20);
		driver.tapID(61);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		assertEquals(0, CGUserCareer.GetLevelState(0));
		// Levels run from 1 up to and including eMaxLevel, and each must be back at -1.
		for (int i = 1; i <= CGUserCareer.eMaxLevel; i++)
			assertEquals(-1, CGUserCareer.GetLevelState(i));
		assertEquals(0, CGUserCareer.m_nBackgroundIndex);
		assertEquals(0, CGUserCareer.m_nBrickIndex);
		assertFalse(CGAchievements.isAchievementCompleted(CGAchievements.eAchi_PlaMoreThan10MinutesInTotal));
		assertEquals(0, CGAchievements.m_nTotalPlayTime);
	}
}
