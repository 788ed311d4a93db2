/*
 * Launches the activity without its surface and marks music as active on the shadowed
 * AudioManager. Only then does it start the surface, so start-up runs with other audio already
 * playing. Logo1Screen must show at once with sound and music off. A back key 30 frames later must
 * finish the activity.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import dormerix.core_gui.UIScreen;
import dormerix.stubs.GameDriver;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Other audio plays at launch: no sound prompt, sound and music off, Logo1 first; back quits. */
@RunWith(RobolectricTestRunner.class)
public class OtherAudioStartTest
{
	@Test
	public void otherAudioSkipsPromptAndBackOnLogoQuits()
	{
		GameDriver driver = new GameDriver().launch();
		AudioManager audio = (AudioManager) driver.m_Activity.getSystemService(Context.AUDIO_SERVICE);
		Shadows.shadowOf(audio).setIsMusicActive(true);
		driver.startSurface();

		assertTrue(UIScreen.GetCurrentScreen() instanceof Logo1Screen);
		assertFalse(Options.SoundOnOff);
		assertFalse(Options.MusicOnOff);

		driver.frames(30);
		driver.m_Activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		driver.frames(2);
		assertTrue(driver.m_Activity.isFinishing());
	}
}
