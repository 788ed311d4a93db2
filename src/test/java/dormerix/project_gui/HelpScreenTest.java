/*
 * Scrolls help panel 1000 by holding the controls 202 and 201, and checks its offset and which of
 * the two controls show. hold sends a touch down on a control's centre, runs nFrames frames and
 * only then sends the touch up. The scroll amount therefore depends on how long the press lasts,
 * unlike a single tap.
 */
package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help: holding Down / Up scrolls panel 1000 to its end, where that button hides. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest
{
	private static void hold(GameDriver driver, int nID, int nFrames)
	{
		UIScreen screen = UIScreen.GetCurrentScreen();
		UIControll c = screen.findByID(nID);
		// Control centre in screen pixels is the layout offset plus the centre in layout units
		// times m_fScreenScale. For example, left 10 and width 40 at scale 2 give the offset plus
		// (10 + 20) * 2 = 60.
		float x = screen.GetOffsetXForLayout(c.m_nLayout) + (c.left + c.width / 2) * UIScreen.m_fScreenScale;
		float y = screen.GetOffsetYForLayout(c.m_nLayout) + (c.top + c.height / 2) * UIScreen.m_fScreenScale;
		driver.touch(MotionEvent.ACTION_DOWN, x, y);
		driver.frames(nFrames);
		driver.touch(MotionEvent.ACTION_UP, x, y);
		driver.frames(2);
	}

	@Test
	public void holdingDownAndUpScrollsToEachEnd()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(true));
		driver.frames(20);
		driver.tapID(90);
		assertTrue(driver.waitFor(HelpScreen.class, 200));
		driver.frames(20);
		UIScreen help = UIScreen.GetCurrentScreen();
		UIPanel panel = (UIPanel) help.findByID(1000);
		String szHelp = ApplicationData.defaultFont.decodeDynamicString(((UIStaticText) help.findByID(1011)).getText());
		assertTrue(szHelp, szHelp.startsWith("Clear the board"));
		// At offset 0 only 202 shows.
		assertFalse(help.findByID(201).isVisible);
		assertTrue(help.findByID(202).isVisible);

		hold(driver, 202, 30);
		float fMiddle = panel.GetCurrentOffsetY();
		// Thirty frames leave the offset strictly between 0 and the bottom end, which is
		// GetMaxOffsetY minus the panel height. With the panel there, both controls show.
		assertTrue(fMiddle > 0 && fMiddle < panel.GetMaxOffsetY() - panel.height);
		assertTrue(help.findByID(201).isVisible && help.findByID(202).isVisible);

		hold(driver, 202, 200);
		// Two hundred frames reach the bottom end, where 202 hides. The 0.01 tolerance allows for
		// float rounding.
		assertEquals(panel.GetMaxOffsetY() - panel.height, panel.GetCurrentOffsetY(), 0.01f);
		assertTrue(help.findByID(201).isVisible);
		assertFalse(help.findByID(202).isVisible);

		hold(driver, 201, 200);
		assertEquals(0.0f, panel.GetCurrentOffsetY(), 0.01f);
		assertFalse(help.findByID(201).isVisible);
		assertTrue(help.findByID(202).isVisible);

		driver.tapID(100);
		assertTrue(driver.waitFor(MainMenuScreen.class, 200));
	}
}
