package dormerix.stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start under Robolectric: launches the game, delivers the taps given in the system property
 * "taps" ("x,y x,y …" in screen pixels) with frames between them for each screen to settle, and
 * prints each screen the game shows. Run with: mvn -q test -Dtest=GameStart -Dtaps="…"
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
	private static final int SETTLE_FRAMES = 150;

	@Test
	public void run()
	{
		GameDriver driver = new GameDriver().start();
		System.out.println("SURFACE " + driver.m_Renderer.getWidth() + "x" + driver.m_Renderer.getHeight());
		driver.frames(SETTLE_FRAMES);
		for (String szTap : System.getProperty("taps", "").trim().split("\\s+"))
		{
			if (szTap.isEmpty())
				continue;
			String[] xy = szTap.split(",");
			System.out.println("TAP " + szTap);
			driver.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			driver.frames(SETTLE_FRAMES);
		}
		driver.frames(3 * SETTLE_FRAMES);
	}
}
