package dormerix.graphic2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL11;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A texture cleared by ClearTextures loads its file again when it is next drawn. The file comes
 * from a local HTTP server through CGTexture's network path, so no asset is needed; the server
 * counts the loads.
 */
@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

	// a 4 x 4 RGBA PNG
	private static final byte[] PNG = Base64.getDecoder().decode(
		"iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGP4z8DwHxkzkC4AADxAH+HggXe0AAAAAElFTkSuQmCC");

	// a 4 x 4 DDS: magic, dwSize 124, dwFlags, height, width, the rest of the header, then B,G,R,A
	private static final byte[] DDS = new byte[128 + 64];
	static
	{
		// Header fields: dwSize 124 at offset 4, height 4 at offset 12, width 4 at offset 16.
		DDS[0] = 'D'; DDS[1] = 'D'; DDS[2] = 'S'; DDS[3] = ' ';
		DDS[4] = 124; DDS[12] = 4; DDS[16] = 4;
		// 4 x 4 pixels x 4 bytes = 64. The values 1..64 are all distinct, so any reordering shows.
		for (int i = 0; i < 64; i++) DDS[128 + i] = (byte) (i + 1);
	}

	private HttpServer m_Server;
	private final AtomicInteger m_nLoads = new AtomicInteger();
	private volatile boolean m_bServePNG = true, m_bServeDDS = false;
	private byte[] m_Uploaded;

	@Before
	public void setUp() throws Exception
	{
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", exchange -> {
			String szPath = exchange.getRequestURI().getPath();
			// While m_bServePNG is set, g.png is answered with t.png's bytes and counted as a
			// load.
			if (szPath.endsWith("/menu/g.png") && m_bServePNG) szPath = "/menu/t.png";
			if (szPath.endsWith("/menu/g.dds") && m_bServeDDS)
			{
				// the pixels arrive in two parts, so one read may return only the first
				exchange.sendResponseHeaders(200, DDS.length);
				// 160 = the 128-byte header plus the first 32 pixel bytes. The other 32 follow
				// after 200 ms.
				exchange.getResponseBody().write(DDS, 0, 160);
				exchange.getResponseBody().flush();
				try { Thread.sleep(200); } catch (InterruptedException e) { }
				exchange.getResponseBody().write(DDS, 160, 32);
				exchange.close();
				return;
			}
			boolean bFound = szPath.endsWith("/menu/t.png");
			if (bFound) m_nLoads.incrementAndGet();
			exchange.sendResponseHeaders(bFound ? 200 : 404, bFound ? PNG.length : -1);
			if (bFound) exchange.getResponseBody().write(PNG);
			exchange.close();
		});
		m_Server.start();

		FileManager.m_Context = RuntimeEnvironment.getApplication();
		// names start with '/', so no slash after the port
		FileManager.m_szURL = "http://127.0.0.1:" + m_Server.getAddress().getPort();
		// Makes CGTexture fetch files through FileManager.m_szURL.
		CGTexture.m_bReadFromNetwork = true;

		// GL stand-in: ids from glGenTextures, 2048 as GL_MAX_TEXTURE_SIZE, every other call ignored
		int[] nLastID = { 0 };
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
			(proxy, method, args) -> {
				// glGenTextures(n, array, offset): writes the next id at the given offset.
				if (method.getName().equals("glGenTextures")) ((int[]) args[1])[(Integer) args[2]] = ++nLastID[0];
				// glGetIntegerv(pname, array, offset): every query answers 2048.
				if (method.getName().equals("glGetIntegerv")) ((int[]) args[1])[(Integer) args[2]] = 2048;
				if (method.getName().equals("glTexImage2D"))
				{
					// Pixels are args[8] of glTexImage2D. duplicate() leaves the caller's buffer
					// position untouched.
					ByteBuffer b = ((ByteBuffer) args[8]).duplicate();
					m_Uploaded = new byte[b.remaining()];
					b.get(m_Uploaded);
				}
				return null;
			});
	}

	@After
	public void tearDown()
	{
		CGTexture.m_bReadFromNetwork = false;
		m_Server.stop(0);
	}

	@Test
	public void aClearedTextureDrawnAgainIsLoadedAgain()
	{
		CGTexture texture = TextureManager.CreateTexture("/menu/t.png");
		assertNotNull(texture);
		// The same path returns the same object, and no second load is made.
		assertSame(texture, TextureManager.CreateTexture("/menu/t.png"));
		assertEquals(1, m_nLoads.get());

		TextureManager.ClearTextures();
		// The object survives ClearTextures; only its bitmap is dropped.
		assertNull(texture.GetBitmap());

		Graphic2D.SetClip(0, 0, 100, 100);
		Graphic2D.DrawRegion(texture, 0, 0, 0, 0, 10, 10, 1, 1);
		assertNotNull(texture.GetBitmap());
		assertEquals(2, m_nLoads.get());

		assertNull(TextureManager.CreateTexture("/menu/missing.png"));
	}

	@Test
	public void aClearedTextureWhoseFileIsGoneDrawsUnboundOrLoadsItsDDS()
	{
		CGTexture texture = TextureManager.CreateTexture("/menu/g.png");
		assertNotNull(texture);
		// From now on g.png gets a 404.
		m_bServePNG = false;
		TextureManager.ClearTextures();
		Graphic2D.SetClip(0, 0, 100, 100);
		// neither the PNG nor the DDS can be had: drawn with no texture bound
		Graphic2D.DrawRegion(texture, 0, 0, 0, 0, 10, 10, 1, 1);
		assertNull(texture.GetBitmap());

		// a small DDS with the same base name, read whole and with red and blue swapped
		m_bServeDDS = true;
		Graphic2D.DrawRegion(texture, 0, 0, 0, 0, 10, 10, 1, 1);
		assertEquals(4, texture.GetWidth());
		byte[] expected = new byte[64];
		// Even indices XOR 2 swap bytes 0 and 2 of each pixel (B and R). Odd indices, G and A,
		// stay in place.
		for (int i = 0; i < 64; i++) expected[i] = DDS[128 + (i % 2 == 1 ? i : i ^ 2)];
		assertArrayEquals(expected, m_Uploaded);
	}
}
