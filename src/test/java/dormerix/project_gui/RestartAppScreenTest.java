package dormerix.project_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.project_gameplay.Card;
import dormerix.project_gameplay.Layer;
import dormerix.stubs.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Restart from the pause screen: No returns to the pause screen, Yes deals the level anew. */
@RunWith(RobolectricTestRunner.class)
public class RestartAppScreenTest
{
	@Test
	public void restartAsksFirstThenLoadsTheLevelAnew()
	{
		GameDriver driver = new GameDriver().start();
		assertTrue(driver.toMainMenu(false));
		assertTrue(driver.playLevel(0));
		UIScreen hud = UIScreen.GetCurrentScreen();
		driver.frames(150);
		int nFull = tileCount();
		Card[] pair = freePair();
		tapCard(driver, pair[0]);
		tapCard(driver, pair[1]);
		assertEquals(nFull - 2, tileCount());

		driver.tapID(HudScreen.ID_BUTTON_PAUSE);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		UIScreen pause = UIScreen.GetCurrentScreen();
		driver.tapID(LevelPauseScreen.ID_BUTTON_RESTART);
		assertTrue(driver.waitFor(RestartAppScreen.class, 60));
		UIStaticText text = (UIStaticText) UIScreen.GetCurrentScreen().findByID(RestartAppScreen.ID_STATIC_TEXT);
		assertEquals(ApplicationData.lp.getTranslatedString(0, "TID_SURE_RETRY"), text.getText());

		driver.tapID(RestartAppScreen.ID_BUTTON_NO);
		assertTrue(driver.waitFor(LevelPauseScreen.class, 30));
		assertSame(pause, UIScreen.GetCurrentScreen());
		assertTrue(CGEngine.m_bPause);
		assertEquals(nFull - 2, tileCount());

		driver.tapID(LevelPauseScreen.ID_BUTTON_RESTART);
		assertTrue(driver.waitFor(RestartAppScreen.class, 60));
		driver.tapID(RestartAppScreen.ID_BUTTON_YES);
		assertTrue(driver.waitFor(HudScreen.class, 200));
		assertNotSame(hud, UIScreen.GetCurrentScreen());
		assertEquals(0, CGEngine.m_nCurrentLevel);
		assertEquals(nFull, tileCount());
		assertFalse(CGEngine.m_bPause);
		assertTrue(ApplicationData.isInGameMode());
	}

	static int tileCount()
	{
		int n = 0;
		for (Layer layer : CGEngine.m_arrLayers)
			n += layer.GetCount();
		return n;
	}

	/** Two free tiles that match, as a player would look for them. */
	static Card[] freePair()
	{
		List<Card> free = new ArrayList<Card>();
		for (Layer layer : CGEngine.m_arrLayers)
			for (int i = 0; i < layer.GetCount(); i++)
				if (layer.Get(i).IsEnabled())
					free.add(layer.Get(i));
		for (Card a : free)
			for (Card b : free)
				if (a != b && Card.AreGoodTypes(a.m_nType, b.m_nType))
					return new Card[] { a, b };
		throw new AssertionError("no free pair");
	}

	/** Taps the centre of a tile where it is drawn. */
	static void tapCard(GameDriver driver, Card c)
	{
		float fScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
		driver.tap((c.m_fRenderX + c.m_fRenderW / 2) * fScale + CGEngineRenderer.m_fScreenOffsetX,
			(c.m_fRenderY + c.m_fRenderH / 2) * fScale + CGEngineRenderer.m_fScreenOffsetY);
	}
}
