/*
 * Checks that a level file absent from the app's assets is fetched from the server URL held by
 * FileManager. Level 1's asset bytes are copied into a temporary folder as level 109 and served by
 * LevelServer. Both levels are then loaded and compared entry by entry on layer, X and Z.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.stubs.GameDriver;
import dormerix.stubs.LevelServer;
import dormerix.system.FileManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LevelServerTest
{
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void levelMissingFromAssetsComesFromServer() throws Exception
	{
		GameDriver driver = new GameDriver().launch();
		// Level 109 is not among the assets, so OpenFile returns null for it at this point.
		assertNull(FileManager.OpenFile("level_109.lrs"));

		// The server holds level 109, a copy of level 1's bytes.
		try (InputStream is = FileManager.OpenFile("level_1.lrs"))
		{
			Files.copy(is, new File(m_Folder.getRoot(), "level_109.lrs").toPath());
		}
		LevelServer server = new LevelServer(m_Folder.getRoot());
		try
		{
			FileManager.m_szURL = server.getURL();
			LevelGenerator level1 = new LevelGenerator();
			assertEquals(1, level1.Load("level_1.lrs"));
			LevelGenerator level109 = new LevelGenerator();
			assertEquals(1, level109.Load("level_109.lrs"));

			assertTrue(level109.GetSize() > 0);
			assertEquals(level1.GetSize(), level109.GetSize());
			for (int i = 0; i < level1.GetSize(); i++)
			{
				assertEquals(level1.GetLayer(i), level109.GetLayer(i));
				assertEquals(level1.GetX(i), level109.GetX(i));
				assertEquals(level1.GetZ(i), level109.GetZ(i));
			}
		}
		finally
		{
			// Stopped in finally, so a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
