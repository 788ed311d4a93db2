package dormerix.core;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import dormerix.font.CGFont;
import dormerix.system.FileManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Wrapping of encoded text. The font is a tiny BMFont text read by CGFont.Load itself, through
 * FileManager's URL fallback (a local server), since it is not in the assets: glyphs ' ', 'a',
 * 'b' are indices 0, 1, 2, each 10 units wide at size 10. Its page has no texture here, so Load
 * stops after reading the glyphs.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private static final String FONT =
		"info face=\"t\" size=10 \r\n"
		+ "common lineHeight=10 base=8 scaleW=64 scaleH=64 \r\n"
		+ "page id=0 file=\"t.png\"\r\n"
		+ "chars count=3\r\n"
		+ "char id=32 x=0 y=0 width=9 height=9 xoffset=0 yoffset=0 \r\n"
		+ "char id=97 x=10 y=0 width=9 height=9 xoffset=0 yoffset=0 \r\n"
		+ "char id=98 x=20 y=0 width=9 height=9 xoffset=0 yoffset=0 \r\n";

	private HttpServer m_Server;
	private CGFont m_Font;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port.
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", ex -> {
			boolean bFont = ex.getRequestURI().getPath().equals("/t.txt");
			// ISO-8859-1 gives one byte per character, so the length header matches the text.
			byte[] data = FONT.getBytes("ISO-8859-1");
			// With HttpServer, a length of -1 sends headers with no body, here the 404 for any
			// other path.
			ex.sendResponseHeaders(bFont ? 200 : 404, bFont ? data.length : -1);
			if (bFont)
			{
				OutputStream os = ex.getResponseBody();
				os.write(data);
				os.close();
			}
			ex.close();
		});
		m_Server.start();

		// FileManager needs a Context before it can open anything.
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		// OpenURLFile appends the name with its leading slash
		FileManager.m_szURL = "http://127.0.0.1:" + m_Server.getAddress().getPort();

		m_Font = new CGFont();
		m_Font.Load("/t.txt");
		// Size 30 differs from the 10 that wrap passes, so the test can see that the font's own
		// size is restored.
		m_Font.SetSize(30);
		ApplicationData.defaultFont = m_Font;
	}

	@After
	public void tearDown()
	{
		m_Server.stop(0);
	}

	private Vector<String> wrap(String szText, float fWidth, int nExpectedCount)
	{
		Vector<String> lines = new Vector<String>();
		// At size 10 every glyph is 10 wide. The call returns the line count and also fills lines,
		// so both are checked.
		assertEquals(nExpectedCount, Utils.getEncodedTextLines(0, m_Font.encodeDynamicString(szText), lines, 10, fWidth));
		assertEquals(nExpectedCount, lines.size());
		return lines;
	}

	@Test
	public void wrapsAtLastSpaceThatFitsAndAtLineBreak()
	{
		// "aa bb" is exactly 50 wide and stays; the wrapping space is dropped
		Vector<String> lines = wrap("aa bb aa", 50, 2);
		assertEquals(m_Font.encodeDynamicString("aa bb"), lines.elementAt(0));
		assertEquals(m_Font.encodeDynamicString("aa"), lines.elementAt(1));

		// 0xFF (encoded from U+00A0) breaks even when everything fits; an empty line between two
		// breaks is kept
		lines = wrap("a\u00a0\u00a0b ab", 1000, 3);
		assertEquals("", lines.elementAt(1));
		assertEquals(m_Font.encodeDynamicString("b ab"), lines.elementAt(2));

		// a word wider than the width gets its own line
		lines = wrap("aaaaaa b", 30, 2);
		assertEquals(m_Font.encodeDynamicString("aaaaaa"), lines.elementAt(0));

		// the font's own size is put back
		assertEquals(30, m_Font.GetSize(), 0);
	}
}
