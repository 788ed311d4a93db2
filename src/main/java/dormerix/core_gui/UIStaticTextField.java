package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.font.CGFont;

import java.util.Vector;

/**
 * Free-standing text box (not part of a screen layout) in the 480x800 design space, drawn with
 * the default font. The text is glyph-encoded (see CGFont.encodeDynamicString) and wrapped to the
 * box width at 0xFF and at spaces.
 */
public class UIStaticTextField
{
	protected float m_fLeft;
	protected float m_fTop;
	protected float m_fWidth;
	protected float m_fHeight;

	// alignment bits: 1 h-center, 2 v-center, 4 left, 8 right, 0x10 top, 0x20 bottom
	protected int m_nAlignment = 3;
	protected float m_fFontSize = 30.0f;
	protected int m_nFontID = 0;

	protected String m_szText = "";
	protected Vector<String> m_szLines = new Vector<String>();

	/**
	 * Coordinates and sizes are in the 480x800 design space; the screen offset and scale are
	 * applied only when drawing.
	 */
	public UIStaticTextField(float x, float y, float w, float h)
	{
		m_fLeft = x;
		m_fTop = y;
		m_fWidth = w;
		m_fHeight = h;
	}

	public void SetTextAlignment(int nAlignment)
	{
		m_nAlignment = nAlignment;
	}

	/**
	 * Set before setText: the lines are wrapped at this size.
	 */
	public void setFontSize(float fSize)
	{
		m_fFontSize = fSize;
	}

	public void setText(String s)
	{
		m_szText = s;
		// The old lines are dropped before the text is wrapped again at the current font size and
		// box width.
		m_szLines.clear();
		Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, m_fWidth);
	}

	/**
	 * Draws the lines in colour r, g, b, a (0..255), centred as a block on the box's anchor line.
	 */
	public void draw(int r, int g, int b, int a)
	{
		CGFont font = ApplicationData.getFontByID(m_nFontID);

		// the design area is centred on the screen like the screens' m_fScreenOffsetX/Y
		float fScreenOffsetX = (ApplicationData.screenWidth - 480.0f * UIScreen.m_fScreenScale) / 2.0f;
		float fScreenOffsetY = (ApplicationData.screenHeight - 800.0f * UIScreen.m_fScreenScale) / 2.0f;

		// The font is shared, so its size is saved here and put back after the lines are drawn.
		float fFS = font.GetSize();
		font.SetSize(m_fFontSize);
		font.SetColorRGBA(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);

		float fLineHeight = font.GetHeight() * font.GetLineHeightPercent();
		int nLines = m_szLines.size();

		// With neither bit 4 nor bit 8 the anchor is the box centre; bit 4 wins if both are set.
		float fX = m_fLeft + m_fWidth / 2.0f;
		if ((m_nAlignment & 4) != 0)
			fX = m_fLeft;
		else if ((m_nAlignment & 8) != 0)
			fX = m_fLeft + m_fWidth;

		// y of the first line's anchor
		float fY = m_fTop + m_fHeight / 2.0f - (nLines - 1) * fLineHeight / 2.0f;
		// The default centres the block: top 100, height 200 and 3 lines of height 40 give anchors
		// at 160, 200 and 240, around 200.
		if ((m_nAlignment & 0x10) != 0)
			fY = m_fTop;
		else if ((m_nAlignment & 0x20) != 0)
			fY = m_fTop + m_fHeight - (nLines - 1) * fLineHeight;

		for (int i = 0; i < nLines; ++i)
		{
			String szLine = m_szLines.elementAt(i);
			// The alignment bits go to the font as well, so each line is placed relative to fX/fY.
			font.RenderString_gui(szLine, fX, fY + i * fLineHeight, m_nAlignment, fScreenOffsetX, fScreenOffsetY, szLine.length());
		}

		font.SetSize(fFS);
		// The colour goes back to white, not to what it was before draw.
		font.SetColorRGBA(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
