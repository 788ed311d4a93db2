package dormerix.core;

import dormerix.font.CGFont;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Utils {

	/** Line break code in encoded (glyph index) text. */
	public static final char LINE_BREAK = 0xFF;

	/**
	 * Reads int n, then n bytes of UTF-8; n = 0 gives "".
	 */
	public static String importString(DataInputStream dis) throws IOException
	{
		int n = dis.readInt();
		// A negative length also gives "" and reads no bytes.
		if (n <= 0)
			return "";
		byte[] buffer = new byte[n];
		// readFully waits for all n bytes, and a short stream throws EOFException instead of
		// giving a cut string.
		dis.readFully(buffer);
		return new String(buffer, "UTF-8");
	}

	/**
	 * Splits encoded text (glyph indices, 0xFF = line break) into lines that fit fWidth at font
	 * size fSize, breaking at 0xFF and at the last space glyph that keeps a line inside fWidth; a
	 * word wider than fWidth gets a line of its own. The space at a wrap is dropped. Lines are
	 * added to vLines; returns how many were added (at least 1). The font's own size is put back.
	 */
	public static int getEncodedTextLines(int nFontID, String szText, Vector<String> vLines, float fSize, float fWidth)
	{
		CGFont font = ApplicationData.getFontByID(nFontID);
		float fOldSize = font.GetSize();
		// Widths are measured at fSize, and this font object is shared, hence the restore at the
		// end.
		font.SetSize(fSize);

		// The text holds glyph indices, so the space is the font's index for ' ' rather than the
		// char ' ' itself.
		char cSpace = font.getDecodedCharIndex(' ');
		int nCount = 0;
		StringBuffer szLine = new StringBuffer();

		int nL = szText.length();
		for (int i = 0; i < nL; i++)
		{
			char c = szText.charAt(i);
			if (c == LINE_BREAK)
			{
				vLines.addElement(szLine.toString());
				nCount++;
				szLine.setLength(0);
				continue;
			}

			szLine.append(c);
			// The check runs after the append, so the overflowing character is already part of the
			// line being split.
			if (font.GetStringWidth(szLine.toString()) > fWidth)
			{
				// break at the last space of the line; a line that starts with its only space
				// keeps growing until a later one
				int nSpace = szLine.toString().lastIndexOf(cSpace);
				if (nSpace > 0)
				{
					// For example, "ab cd" overflowing at d adds "ab" and keeps "cd" for the next
					// line.
					vLines.addElement(szLine.substring(0, nSpace));
					nCount++;
					// The +1 also removes the space at the break.
					szLine.delete(0, nSpace + 1);
				}
			}
		}

		// a trailing 0xFF adds no empty line; empty text gives one empty line
		if (szLine.length() > 0 || nCount == 0)
		{
			vLines.addElement(szLine.toString());
			nCount++;
		}

		font.SetSize(fOldSize);
		return nCount;
	}
}
