/*
 * Starts the real Activity, answers Yes on the sound prompt, and follows the screens that come
 * after it. Logo1 and the splash are timed in frames, and Logo2 is skipped with a tap. At the end
 * the test checks the sound options and the audio focus request, that the game object exists, and
 * that exactly one media player was made, for the main menu music, and is playing.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.baltoro.emojimahjong.R;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The start from the Activity: Yes on the sound prompt, both logos, the splash, the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest
{
	/** Frames the current screen stays, at 33 ms each. */
	private static int framesOn(GameDriver driver, Class<?> screen)
	{
		int n = 0;
		// The loop stops after 1000 frames if the screen never changes, and 1000 is then returned.
		while (screen.isInstance(UIScreen.GetCurrentScreen()) && n < 1000)
		{
			driver.frames(1);
			n++;
		}
		return n;
	}

	@Test
	public void yesTurnsSoundOnAndLeadsThroughLogosAndSplashToMenuMusic()
	{
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener is set before the driver starts, so every player made during start-up is
		// counted.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		GameDriver driver = new GameDriver().start();
		assertTrue(driver.waitFor(SoundScreen.class, 100));
		driver.frames(20);
		driver.tapID(61);

		assertTrue(Options.SoundOnOff);
		assertTrue(Options.MusicOnOff);
		assertEquals(0.5f, Options.SoundVolume, 0f);
		assertEquals(0.5f, Options.MusicVolume, 0f);
		AudioManager audio = (AudioManager) driver.m_Activity.getSystemService(Context.AUDIO_SERVICE);
		assertNotNull(Shadows.shadowOf(audio).getLastAudioFocusRequest());

		// Logo1 stays about 2.5 s (plus its fade out); a tap skips Logo2.
		assertTrue(driver.waitFor(Logo1Screen.class, 30));
		int nLogo1 = framesOn(driver, Logo1Screen.class);
		// With integer division, 2500/33 is 75 and 3000/33 is 90, so Logo1 must last 75 to 90
		// frames.
		assertTrue("logo1 frames " + nLogo1, nLogo1 >= 2500 / 33 && nLogo1 <= 3000 / 33);
		assertTrue(UIScreen.GetCurrentScreen() instanceof Logo2Screen);
		driver.frames(10);
		driver.tap(160, 235);
		assertTrue(framesOn(driver, Logo2Screen.class) < 20);

		// The splash makes the game and stays at least 4 s.
		assertTrue(UIScreen.GetCurrentScreen() instanceof SplashScreen);
		int nSplash = framesOn(driver, SplashScreen.class);
		// 4000/33 is 121 frames, about 4 s at the fixed step.
		assertTrue("splash frames " + nSplash, nSplash >= 4000 / 33);
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
		assertNotNull(ApplicationData.game);

		assertEquals(1, players.size());
		assertEquals(R.raw.mainmenu, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}
}
