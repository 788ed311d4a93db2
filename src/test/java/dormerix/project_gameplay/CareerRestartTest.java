package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.OptionsScreen;
import dormerix.project_gui.SelectBackGroundScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CareerRestartTest
{
	private static boolean checked(int nID)
	{
		return ((UICheckButton) UIScreen.GetCurrentScreen().findByID(nID)).getCheck();
	}

	private static void open(GameDriver driver, int nButton, Class<?> screen)
	{
		driver.frames(30);
		driver.tapID(nButton);
		assertTrue(driver.waitFor(screen, 200));
		driver.frames(30);
	}

	@Test
	public void restartKeepsCareerAndOptions()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));

		// The player mutes the music, picks the third background and the second brick set.
		open(driver, 70, OptionsScreen.class);
		// Box 68 checked means music off, as MusicOnOff reads false after the restart.
		driver.tapID(68);
		assertTrue(checked(68));
		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
		open(driver, 102, SelectBackGroundScreen.class);
		driver.tapID(60);
		driver.tapID(80);
		// 60 and 80 are the picks, and 300 goes back to the main menu.
		driver.tapID(300);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
		// Level 1 cleared with three stars opens level 2, as the score screen does.
		CGUserCareer.SetLevelState(0, 3);
		// State 3 is three stars, 0 is open but not cleared, and -1 is locked, as read below.
		CGUserCareer.SetLevelState(1, 0);

		// The player leaves: the Activity pauses and goes; the in-memory state is lost.
		driver.m_Controller.pause().stop().destroy();
		// Clearing memory means any value seen after restart can only come from the stores.
		CGUserCareer.Reset();
		Options.reset();

		// A new start: a new Activity, and the engine's start reads the stores back.
		GameDriver second = new GameDriver().start();
		ApplicationData.startApp();
		assertFalse(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		assertTrue(second.toMainMenu(true));

		open(second, 60, SelectLevelScreen.class);
		// Button 14 shows the opened level, and 22 stays hidden.
		assertTrue(UIScreen.GetCurrentScreen().findByID(14).isVisible);
		assertFalse(UIScreen.GetCurrentScreen().findByID(22).isVisible);
		assertEquals(0, CGUserCareer.GetLevelState(1));
		assertEquals(-1, CGUserCareer.GetLevelState(2));
		second.tapID(300);
		assertTrue(second.waitFor(MainMenuScreen.class, 200));
		open(second, 102, SelectBackGroundScreen.class);
		assertTrue(checked(60));
		// Picks are exclusive within a group: 60 over 40, and 80 over 70.
		assertFalse(checked(40));
		assertTrue(checked(80));
		assertFalse(checked(70));
	}
}
