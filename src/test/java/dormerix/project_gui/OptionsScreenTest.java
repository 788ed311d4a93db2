package dormerix.project_gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.UIScreen;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Options from the main menu: the boxes show muted, a tap flips box and flag, a pause saves them. */
@RunWith(RobolectricTestRunner.class)
public class OptionsScreenTest
{
	@Test
	public void boxesFlipSoundAndMusicAndThePauseSavesThem()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		driver.frames(20);
		driver.tapID(70);
		assertTrue(driver.waitFor(OptionsScreen.class, 200));
		driver.frames(20);
		UIScreen options = UIScreen.GetCurrentScreen();
		// A checked box means muted; toMainMenu(true) left sound on, so both start unchecked.
		assertFalse(options.findByID(67).getCheck());
		assertFalse(options.findByID(68).getCheck());

		driver.tapID(67);
		driver.tapID(68);
		assertTrue(options.findByID(67).getCheck());
		assertTrue(options.findByID(68).getCheck());
		assertFalse(Options.SoundOnOff);
		assertFalse(Options.MusicOnOff);
		driver.tapID(68);
		assertFalse(options.findByID(68).getCheck());
		assertTrue(Options.MusicOnOff);

		// The Activity's onPause writes the store; the next start's reader brings the choice back.
		driver.m_Controller.pause();
		// The flags are set opposite to the choice, so only the store can bring the choice back.
		Options.SoundOnOff = true;
		Options.MusicOnOff = false;
		assertTrue(Options.readConfigurationFromStore());
		assertFalse(Options.SoundOnOff);
		assertTrue(Options.MusicOnOff);

		// Resume and focus restart the loop; the boxes still match the restored flags.
		driver.m_Controller.resume();
		driver.m_Controller.windowFocusChanged(true);
		driver.frames(10);
		assertTrue(options.findByID(67).getCheck());
		assertFalse(options.findByID(68).getCheck());
		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
	}
}
