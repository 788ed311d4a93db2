/*
 * Starts the game through the test driver and checks that, after 30 frames, the current screen is
 * the sound prompt. Its text control must decode to the expected question, and the texture named
 * by its panel image must be found under the /menu/ folder.
 */
package com.baltoro.emojimahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gui.SoundScreen;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void launchedGameAsksForSound()
	{
		GameDriver driver = new GameDriver().start();
		driver.frames(30);

		assertTrue(UIScreen.GetCurrentScreen() instanceof SoundScreen);
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(60);
		// The control holds its text in the font's encoded form, so the default font decodes it
		// before the comparison.
		assertEquals("Enable sound?", ApplicationData.defaultFont.decodeDynamicString(text.getText()));
		// the prompt's panel image gets the texture its layout names
		UIImage panel = (UIImage) UIScreen.GetCurrentScreen().findByID(900);
		assertNotNull(TextureManager.FindTexture("/menu/" + panel.getTextureName()));
	}
}
