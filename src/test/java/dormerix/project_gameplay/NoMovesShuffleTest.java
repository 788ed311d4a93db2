package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SurvivalScoreScreen;
import dormerix.stubs.GameDriver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The no-moves panel after a real removal, a shuffle from it, and the 2 stars it costs. */
@RunWith(RobolectricTestRunner.class)
public class NoMovesShuffleTest
{
	static List<Integer> types()
	{
		List<Integer> list = new ArrayList<Integer>();
		for (Card c : PlayLevelTest.cards(false))
			list.add(c.m_nType);
		Collections.sort(list);
		return list;
	}

	static boolean visible(int nID)
	{
		return UIScreen.GetCurrentScreen().findByID(nID).isVisible;
	}

	@Test
	public void noMovesPanelThenShuffleDealsTheTypesAgain()
	{
		GameDriver d = new GameDriver().start();
		assertTrue(d.toMainMenu(false));
		RandSync.SetStartValue(1);	// the same shuffle and play every run
		assertTrue(d.playLevel(0));
		d.frames(90);

		// Level 1 lies in one layer, in rows two cells apart. The two ends of the first row get
		// type 0; every other card shares a new type with its neighbour in its row, so once the
		// ends are gone no two free cards match.
		List<Card> all = PlayLevelTest.cards(false);	// row by row, left to right
		Card first = all.get(0), last = first, prev = null;
		for (Card c : all)
			if (c.m_nGridY == first.m_nGridY)
				last = c;
		// Both row ends are free, so they are the only matching free pair at first.
		first.m_nType = last.m_nType = 0;
		int nType = 1;
		for (Card c : all)
		{
			if (c == first || c == last)
				continue;
			if (prev != null && prev.m_nGridY == c.m_nGridY)
			{
				c.m_nType = prev.m_nType;
				// prev is reset so types go to consecutive pairs, not chains. An odd card left at
				// the end of a row keeps a type of its own.
				prev = null;
			}
			else
			{
				c.m_nType = nType++;
				prev = c;
			}
		}

		PlayLevelTest.tapCard(d, first);
		PlayLevelTest.tapCard(d, last);
		// Removing the pair leaves 34 of the level's 36 cards.
		assertEquals(34, CGEngine.GetCount());
		assertNull(PlayLevelTest.freePair());
		assertFalse(visible(HudScreen.ID_IMAGE_PANEL));
		// 30 frames at 30 frames a second give the 1 s delay.
		d.frames(30);	// the panel shows 1 s after the removal
		for (int nID : new int[] { HudScreen.ID_IMAGE_PANEL, HudScreen.ID_BUTTON_SHUFFLE2, HudScreen.ID_BUTTON_RESTART, HudScreen.ID_BUTTON_EXIT })
			assertTrue(visible(nID));
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(HudScreen.ID_STATIC_TEXT);
		assertEquals("No more moves! Shuffle the tiles or try again.", ApplicationData.defaultFont.decodeDynamicString(text.getText()));

		// Shuffle: the panel goes, the same types are dealt again with a free pair among them
		List<Integer> before = types();
		d.tapID(HudScreen.ID_BUTTON_SHUFFLE2);
		assertFalse(visible(HudScreen.ID_IMAGE_PANEL));
		d.frames(30);
		// The sorted lists match, so the same multiset of types was dealt again.
		assertEquals(before, types());
		assertNotNull(PlayLevelTest.freePair());
		assertEquals(1, CGEngine.m_nShuffleCounter);

		// cleared after one shuffle: 2 stars
		PlayLevelTest.playToEnd(d);
		assertTrue(d.waitFor(SurvivalScoreScreen.class, 100));
		assertEquals(1, CGEngine.m_nShuffleCounter);
		// Stars read from screen 100. With one shuffle, both the screen and the career show 2.
		assertEquals(2, PlayLevelTest.visibleStars(100));
		assertEquals(2, CGUserCareer.GetLevelState(0));

		// Next (30) loads level 2
		d.frames(20);
		d.tapID(30);
		assertTrue(d.waitFor(HudScreen.class, 300));
		assertEquals(1, CGEngine.m_nCurrentLevel);
		// Level 2 starts with 38 cards.
		assertEquals(38, CGEngine.GetCount());
	}
}
