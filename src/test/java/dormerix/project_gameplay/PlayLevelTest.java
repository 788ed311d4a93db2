package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.RandSync;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SurvivalScoreScreen;
import dormerix.stubs.GameDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 1 from the level select, played to its end by taps on the board. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest
{
	/** Cards of the board, free ones only when bFree. */
	static List<Card> cards(boolean bFree)
	{
		List<Card> list = new ArrayList<Card>();
		// Scans layer by layer, then row by row, then column by column, so the order of the list
		// and of freePair's result depends only on the deal.
		for (Layer l : CGEngine.m_arrLayers)
			for (int y = 0; y < Layer.eGridY; y++)
				for (int x = 0; x < Layer.eGridX; x++)
					if (l.m_arrGrid[x][y] != null && (!bFree || l.m_arrGrid[x][y].IsEnabled()))
						list.add(l.m_arrGrid[x][y]);
		return list;
	}

	/**
	 * Returns the first two free cards whose types AreGoodTypes match in scan order, or null when
	 * no free card has a partner and only a shuffle can go on.
	 */
	public static Card[] freePair()
	{
		List<Card> free = cards(true);
		for (int i = 0; i < free.size(); i++)
			for (int j = i + 1; j < free.size(); j++)
				if (Card.AreGoodTypes(free.get(i).m_nType, free.get(j).m_nType))
					return new Card[] { free.get(i), free.get(j) };
		return null;
	}

	/**
	 * Screen pixel (x when bX, else y) across a card's 2x2 cells, f 0 to 1 (0.5 its centre), by
	 * the mapping that Layer.CheckTouch inverts.
	 */
	static float pixel(Card c, boolean bX, float f)
	{
		Layer l = CGEngine.m_arrLayers[c.m_nLayer];
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
		if (bX)
			return (l.GetRealX(c.m_nGridX) + 2 * f * Layer.m_fGridSizeX - CGEngine.m_fCameraX) * fScale + CGEngineRenderer.m_fScreenOffsetX;
		return (l.GetRealY(c.m_nGridY) + 2 * f * Layer.m_fGridSizeY - CGEngine.m_fCameraY) * fScale + CGEngineRenderer.m_fScreenOffsetY;
	}

	public static void tapCard(GameDriver d, Card c)
	{
		d.tap(pixel(c, true, 0.5f), pixel(c, false, 0.5f));
	}

	/** Taps free pairs until the board is empty, Shuffle (220) when the no-moves panel shows. */
	static void playToEnd(GameDriver d)
	{
		while (CGEngine.GetCount() > 0)
		{
			Card[] pair = freePair();
			if (pair == null)
			{
				// The panel gets 40 frames to show before the tap, and the new deal 40 frames
				// before freePair looks again.
				d.frames(40);
				d.tapID(HudScreen.ID_BUTTON_SHUFFLE2);
				d.frames(40);
				continue;
			}
			int nCount = CGEngine.GetCount();
			tapCard(d, pair[0]);
			tapCard(d, pair[1]);
			// A pair that is not removed would loop forever, so this fails instead.
			assertEquals(nCount - 2, CGEngine.GetCount());
		}
	}

	static int visibleStars(int nFirstID)
	{
		int n = 0;
		// The three star controls carry consecutive IDs from nFirstID.
		for (int i = 0; i < 3; i++)
			n += UIScreen.GetCurrentScreen().findByID(nFirstID + i).isVisible ? 1 : 0;
		return n;
	}

	@Test
	public void levelPlayedByTapsReachesScoreScreenWithStarsSaved() throws Exception
	{
		GameDriver d = new GameDriver().start();
		assertTrue(d.toMainMenu(false));
		// A fixed seed makes the deal repeat; the shuffle counter of 0 and the 3 stars rest on it.
		RandSync.SetStartValue(1);	// a deal that is cleared without a shuffle
		assertTrue(d.playLevel(0));
		d.frames(90);	// the cards fly in

		// every tile of level_1.lrs is on the board, textured, centred on the 320x470 screen
		List<Card> all = cards(false);
		assertEquals(36, all.size());
		// Start values lie beyond any pixel on a 320x470 screen.
		float fL = 1000, fR = -1000, fT = 1000, fB = -1000;
		for (Card c : all)
		{
			assertNotNull(CGEngineRenderer.m_CardTextures[c.m_nType]);
			fL = Math.min(fL, pixel(c, true, 0));
			fR = Math.max(fR, pixel(c, true, 1));
			fT = Math.min(fT, pixel(c, false, 0));
			fB = Math.max(fB, pixel(c, false, 1));
		}
		// 160 and 235 are half of 320 and 470, within 1 pixel.
		assertEquals(160, (fL + fR) / 2, 1);
		assertEquals(235, (fT + fB) / 2, 1);

		// a side-blocked tile takes no tap; a free one is selected, deselected by a second tap,
		// and a non-matching free tile takes over the selection
		Card blocked = null;
		// The level must hold at least one side-blocked tile, or blocked stays null.
		for (Card c : all)
			if (!c.IsEnabled() && blocked == null)
				blocked = c;
		tapCard(d, blocked);
		assertNull(CGEngine.m_SelectedCard);
		Card[] pair = freePair();
		tapCard(d, pair[0]);
		assertSame(pair[0], CGEngine.m_SelectedCard);
		tapCard(d, pair[0]);
		assertNull(CGEngine.m_SelectedCard);
		Card other = null;
		// Takes the last free card that does not match pair[0]; the deal must have one.
		for (Card c : cards(true))
			if (!Card.AreGoodTypes(pair[0].m_nType, c.m_nType))
				other = c;
		tapCard(d, pair[0]);
		tapCard(d, other);
		assertSame(other, CGEngine.m_SelectedCard);
		tapCard(d, other);
		// Selecting and deselecting removed nothing.
		assertEquals(36, CGEngine.GetCount());

		// Hint: a free matching pair glows for 5 s
		d.tapID(HudScreen.ID_BUTTON_HINT);
		Card[] glow = CGEngine.m_FirstPairCards;
		assertTrue(glow[0].IsEnabled() && glow[1].IsEnabled() && Card.AreGoodTypes(glow[0].m_nType, glow[1].m_nType));
		// Brackets the end of the glow between 145 and 155 frames.
		d.frames(145);
		assertTrue(CGEngine.m_nShowFirstPairTime > 0);
		d.frames(10);
		assertFalse(CGEngine.m_nShowFirstPairTime > 0);

		// the last pair removed: the score screen after about 1.15 s, 3 stars without a shuffle
		playToEnd(d);
		assertEquals(0, CGEngine.m_nShuffleCounter);
		// Counting starts at 4 because the last tapCard already ran its frames after the removal.
		int nFrames = 4;	// tapCard ran 4 frames after the removal
		while (!(UIScreen.GetCurrentScreen() instanceof SurvivalScoreScreen) && nFrames < 100)
		{
			d.frames(1);
			nFrames++;
		}
		assertEquals(1150, nFrames * GameDriver.FRAME_TIME_IN_MS, 50);
		assertEquals(3, visibleStars(100));

		// stars saved and the next level unlocked, in the external store
		assertEquals(3, CGUserCareer.GetLevelState(0));
		assertEquals(0, CGUserCareer.GetLevelState(1));
		String szSaved = new String(Files.readAllBytes(new File(d.m_Activity.getExternalFilesDir("data"), "UserCareer").toPath()));
		// -1 is locked, 0 open without stars; only the next level opens.
		assertTrue(szSaved.contains("level_1=3\n") && szSaved.contains("level_2=0\nlevel_3=-1\n"));

		// Retry (50) loads the same level, Exit (40) shows its page with its stars
		d.frames(20);
		d.tapID(50);
		assertTrue(d.waitFor(HudScreen.class, 300));
		assertEquals(0, CGEngine.m_nCurrentLevel);
		assertEquals(36, CGEngine.GetCount());
		d.frames(90);
		playToEnd(d);
		assertTrue(d.waitFor(SurvivalScoreScreen.class, 100));
		d.frames(20);
		d.tapID(40);
		assertTrue(d.waitFor(SelectLevelScreen.class, 100));
		// Level 1's star IDs start at 12, level 2's at 22.
		assertEquals(3, visibleStars(12));
		assertEquals(0, visibleStars(22));
	}
}
