package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exit to the main menu, then paging through the level select: arrows, page dots, stars, and
 * the last page's last slot. */
@RunWith(RobolectricTestRunner.class)
public class SelectLevelPagingTest
{
	/** "LR" as the arrows show, then the index of the marked (active) page dot. */
	static String page()
	{
		UIScreen s = UIScreen.GetCurrentScreen();
		String sz = (s.findByID(100).isVisible ? "L" : "-") + (s.findByID(101).isVisible ? "R" : "-");
		for (int i = 0; i <= 17; i++)
			if (s.findByID(200 + i).isActive)
				sz += " " + i;
		return sz;
	}

	static int stars(int nSlot)
	{
		int n = 0;
		for (int i = 0; i < 3; i++)
			n += UIScreen.GetCurrentScreen().findByID(nSlot * 10 + 12 + i).isVisible ? 1 : 0;
		return n;
	}

	@Test
	public void arrowsPageThroughTheLevels()
	{
		GameDriver d = new GameDriver().start();
		assertTrue(d.toMainMenu(false));
		CGUserCareer.SetLevelState(7, 2);	// as if level 8 was saved with 2 stars
		d.tapID(60);
		assertTrue(d.waitFor(SelectLevelScreen.class, 200));
		d.frames(20);
		assertEquals("-R 0", page());
		d.tapID(300);
		assertTrue(d.waitFor(MainMenuScreen.class, 100));
		d.frames(20);
		d.tapID(60);
		assertTrue(d.waitFor(SelectLevelScreen.class, 200));
		d.frames(20);
		assertEquals("-R 0", page());

		d.tapID(101);
		assertEquals("LR 1", page());
		assertEquals(0, stars(0));
		assertEquals(2, stars(1));
		for (int i = 2; i <= 17; i++)
			d.tapID(101);
		assertEquals("L- 17", page());
		d.tapID(100);
		assertEquals("LR 16", page());
		d.tapID(101);

		// the last slot of the last page is the last level
		d.tapID(60);
		assertTrue(d.waitFor(HudScreen.class, 300));
		assertEquals(CGUserCareer.eMaxLevel, CGEngine.m_nCurrentLevel);
		int nCount = 0;
		for (int i = 0; i < 10; i++)
			nCount += CGEngine.m_arrLayers[i].GetCount();
		assertEquals(144, nCount);	// the tiles of level_108.lrs
	}
}
