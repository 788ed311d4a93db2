package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import dormerix.core_gui.UIControll;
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
		// Arrow 100 pages back and 101 pages forward; a hidden arrow shows as "-".
		String sz = (s.findByID(100).isVisible ? "L" : "-") + (s.findByID(101).isVisible ? "R" : "-");
		// Page dots are ids 200 to 217, one per page, so there are 18 pages.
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

	/** A touch event of one or two fingers at (x, y) pairs in screen pixels, then two frames. */
	static void touch(GameDriver d, int nAction, float... xy)
	{
		// An odd trailing coordinate is dropped.
		int nCount = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[nCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[nCount];
		for (int i = 0; i < nCount; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long nNow = SystemClock.uptimeMillis();
		// After the pointers come meta state and button state, precision 1 and 1, then device,
		// edge flags, source and flags, all zero.
		MotionEvent event = MotionEvent.obtain(nNow, nNow, nAction, nCount, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		d.m_Renderer.onTouch(d.m_Renderer, event);
		event.recycle();
		d.frames(2);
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
		// Play pressed, a second finger down in a corner, then Play's finger lifted first
		UIScreen menu = UIScreen.GetCurrentScreen();
		UIControll play = menu.findByID(60);
		float x = menu.GetOffsetXForLayout(play.m_nLayout) + (play.left + play.width / 2) * UIScreen.m_fScreenScale;
		float y = menu.GetOffsetYForLayout(play.m_nLayout) + (play.top + play.height / 2) * UIScreen.m_fScreenScale;
		touch(d, MotionEvent.ACTION_DOWN, x, y);
		// The pointer index goes in the action's upper bits; index 1 is the second finger at (10,
		// 10).
		touch(d, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 10, 10);
		// With no shifted index, this lifts pointer 0, the finger on Play.
		touch(d, MotionEvent.ACTION_POINTER_UP, x, y, 10, 10);
		// Lifting Play's finger must open the level select even though the other finger is still
		// down.
		assertTrue(d.waitFor(SelectLevelScreen.class, 200));
		touch(d, MotionEvent.ACTION_UP, 10, 10);
		d.frames(20);
		// The screen opens on the first page again.
		assertEquals("-R 0", page());

		d.tapID(101);
		assertEquals("LR 1", page());
		assertEquals(0, stars(0));
		// There are six slots per page (108 levels over 18 pages), so level index 7 sits on page
		// 1, slot 1.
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
