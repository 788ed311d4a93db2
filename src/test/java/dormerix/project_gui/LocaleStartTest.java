/*
 * Starts the app under the pt-rBR resource qualifier and checks the translated sound prompt and
 * splash text. Tapping 63 on the prompt clears both sound flags at once. The main menu that
 * follows then plays no music.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Brazilian device: the prompt and the splash speak Brazilian Portuguese (the splash's
 * "Carregando..." is not Portugal's "A carregar..."); No turns sound and music off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class LocaleStartTest
{
	/**
	 * Decodes control nID of the current screen with the default font, so it can be compared with
	 * a plain string.
	 */
	private static String text(int nID)
	{
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(nID);
		return ApplicationData.defaultFont.decodeDynamicString(text.getText());
	}

	@Test
	public void brazilianTextsAndNoTurnsSoundOff()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.waitFor(SoundScreen.class, 100));
		driver.frames(20);
		assertEquals("Ativar o som?", text(SoundScreen.ID_STATIC_TEXT));

		driver.tapID(63);
		assertFalse(Options.SoundOnOff);
		assertFalse(Options.MusicOnOff);

		assertTrue(driver.waitFor(SplashScreen.class, 300));
		assertEquals("Carregando...", text(SplashScreen.ID_STATIC_TEXT));
		assertTrue(driver.waitFor(MainMenuScreen.class, 300));
		assertFalse(CGSoundSystem.IsMusicPlayed());
	}
}
