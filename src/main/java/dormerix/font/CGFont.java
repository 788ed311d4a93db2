/*
 * Loads a bitmap font from a text description and its texture, then draws strings glyph by glyph
 * through Graphic2D. Load must run first: it fills the glyph table, line height and texture size
 * that every width, anchor and draw call reads, and SetSize must follow it because the scale
 * divides by the line height. Strings passed to the render and width methods hold glyph indices
 * rather than character codes; encodeDynamicString converts text into that form and
 * decodeDynamicString converts it back. The time and points helpers build their own glyph indices
 * in shared scratch arrays, so each call overwrites what the previous call left there.
 */
package dormerix.font;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class CGFont {
	/**
	 * Scratch buffer of glyph indices that drawTimeChars and drawPointsChars fill and then lay
	 * out; both methods reuse it.
	 */
	int[] characters = new int[8];
	/**
	 * Digit lookup: a digit value 0..9 indexes its character here, which FindCharIndex then turns
	 * into a glyph index.
	 */
	char[] numchar = {'0','1','2','3','4','5','6','7','8','9'};
	/**
	 * Scratch buffer shared by makeTimeChars and makeTimeCharsShort; each call overwrites all
	 * eight slots.
	 */
	char[] timeChars = new char[8];
	/**
	 * Glyphs in the order they appear in the font file; a character in an encoded string is a
	 * position in this list, not a character code.
	 */
	protected Vector<CGFontChar> m_vecChars = new Vector<CGFontChar>();
	/**
	 * Line height, baseline and texture size are all read from the second line of the font file by
	 * Load.
	 */
	protected int m_nLineHeight = 0; 
	protected int m_nBaseLine = 0; 
	protected int m_nTextureWidth = 0; 
	protected int m_nTextureHeight = 0; 
	protected CGTexture m_Texture = null;
	protected int m_nColorR = 255, m_nColorG = 255, m_nColorB = 255, m_nColorA = 255;
	protected float m_fColorR = 1, m_fColorG = 1, m_fColorB = 1, m_fColorA = 1;
	protected float m_fLineHeightPercent = 1;
	protected float m_fScale = 1;//ext scale * size / line height
	protected float m_fExtScale = 1; 
	/**
	 * Stored by SetSize; m_fScale stays at 1 until SetSize is called, whatever this default says.
	 */
	protected float m_fSize = 30;
	/**
	 * Added to each glyph's horizontal offset while Load runs, so SetFontOffsetX only affects
	 * glyphs loaded after it is called.
	 */
	protected int m_nOffsetX = 0;
	
	protected String m_szTextureName;
	protected Paint m_Paint = null;
	protected ColorMatrixColorFilter m_colorMatrixFilter = null;

	public CGFont()
	{
		m_Paint = new Paint();
		// Default filter: the matrix scales red, green and blue by 0.5 and leaves alpha at 1,
		// until SetColor replaces it.
		m_colorMatrixFilter = new ColorMatrixColorFilter(
			new float[]{
				0.5f,0f,0f,0,0,
				0f,0.5f,0f,0,0,
				0f,0f,0.5f,0,0,
				0f,0f,0f,1f,0
		});
		m_Paint.setColorFilter(m_colorMatrixFilter);
	}

	public void SetColorRGBA(float r, float g, float b, float a)
	{
		m_fColorR = r;
		m_fColorG = g;
		m_fColorB = b;
		m_fColorA = a;
	}

	/**
	 * Keeps the colour three ways: as 0..255 integers for the getters, as 0..1 floats that the
	 * render loops pass to Graphic2D.RenderColor, and as a diagonal colour matrix on m_Paint. For
	 * example, SetColor(255, 128, 0, 255) stores the floats 1.0, about 0.502, 0 and 1.0.
	 */
	public void SetColor(int r, int g, int b, int a)
	{
		m_nColorR = r;
		m_nColorG = g;
		m_nColorB = b;
		m_nColorA = a;
		SetColorRGBA(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
		m_colorMatrixFilter = new ColorMatrixColorFilter(
			new float[]{
				 r/255.0f,0,0,0,0,
				0,g/255.0f,0,0,0,
				0,0,b/255.0f,0,0,
				0,0,0,a/255.0f,0
		});
		m_Paint.setColorFilter(m_colorMatrixFilter);
	}

	public int Load(String szFileNameTXT)
	{
		Vector<String> vector = new Vector<String>();
		InputStream is = null;
		
		try
		{
			is = FileManager.OpenFile(szFileNameTXT);
			if (is == null)
			{
				is = FileManager.OpenURLFile(szFileNameTXT);
			}
			if (is == null)
			{
				return 0;
			}

			// Reads one byte at a time and widens each byte to a char, so multi-byte text is not
			// decoded.
			StringBuffer sb = new StringBuffer();
			while (true)
			{
				int ch = is.read();
				if (ch == -1)
					break;
				sb.append((char) ch);
			}
			is.close();

			// split into lines; a line break is assumed to be two characters (\r\n)
			StringBuffer szLine = new StringBuffer();
			int nLength = sb.length();
			for (int i = 0; i < nLength; i++)
			{
				char c = sb.charAt(i);
				if (c == '\r' || c == '\n')
				{
					vector.addElement(szLine.toString());
					// Clears the line buffer; the end index only needs to be at least the buffer's
					// length.
					szLine.delete(0, sb.length());
					i++; 
					continue;
				}
				szLine.append(c);
			}
			if (szLine.length() > 0)
			{
				vector.addElement(szLine.toString());
				szLine.delete(0, sb.length());
			}
		} catch (IOException e)
		{
			System.out.println("Error1 FONT reading");
			e.printStackTrace();
			try { is.close(); } catch (IOException e2) { }
			return 0;
		}

		if (vector.size() == 0)
		{
			System.out.println("Error2 FONT reading");
			return 0;
		}

		if (vector.elementAt(0).length() == 0)
		{
			System.out.println("Error2 FONT reading");
			return 0;
		}

		String szLine = vector.elementAt(1);

		// Each block takes the text after the next '=' and parses it up to the following space, so
		// the values must appear in a fixed order and each must be followed by a space. For a
		// header such as "x lineHeight=32 base=26 scaleW=256 scaleH=256 pages=1", this gives line
		// height 32, baseline 26 and a 256 by 256 texture.
		int nIndex = szLine.indexOf("=");
		if (nIndex >= 0)
		{
			szLine = szLine.substring(nIndex + 1);
			nIndex = szLine.indexOf(" ");
			m_nLineHeight = Integer.parseInt(szLine.substring(0, nIndex));
		}

		nIndex = szLine.indexOf("=");
		if (nIndex >= 0)
		{
			szLine = szLine.substring(nIndex + 1);
			nIndex = szLine.indexOf(" ");
			m_nBaseLine = Integer.parseInt(szLine.substring(0, nIndex));
		}

		nIndex = szLine.indexOf("=");
		if (nIndex >= 0)
		{
			szLine = szLine.substring(nIndex + 1);
			nIndex = szLine.indexOf(" ");
			m_nTextureWidth = Integer.parseInt(szLine.substring(0, nIndex));
		}

		nIndex = szLine.indexOf("=");
		if (nIndex >= 0)
		{
			szLine = szLine.substring(nIndex + 1);
			nIndex = szLine.indexOf(" ");
			m_nTextureHeight = Integer.parseInt(szLine.substring(0, nIndex));
		}

		String szTextureName = null;
		szLine = vector.elementAt(2);
		
		// The +6 skips "file=" and the opening quote, and the next '"' ends the name. For example,
		// file="font.png" yields font.png.
		nIndex = szLine.indexOf("file=");
		if (nIndex >= 0)
		{
			szTextureName = szLine.substring(nIndex + 6);
			nIndex = szTextureName.indexOf('"');
			if (nIndex >= 0)
			{
				szTextureName = szTextureName.substring(0, nIndex);
			}
		}
		m_szTextureName = szTextureName;
		int nCharSize = 0;
		szLine = vector.elementAt(3);
		
		// The glyph count is everything after '=' up to the end of the line, so that line must not
		// have trailing text.
		nIndex = szLine.indexOf("=");
		if (nIndex >= 0)
		{
			nCharSize = Integer.parseInt(szLine.substring(nIndex + 1));
		}

		// Each glyph line is read with the same '='-then-space scan, in the order id, x, y, width,
		// height, x offset, y offset. A field whose '=' is missing keeps its default (-1, or 0 for
		// the offsets).
		for (int nLine = 4; nLine < 4 + nCharSize; nLine++)
		{
			int nID = -1;
			int nX = -1, nY = -1, nW = -1, nH = -1;
			int nOX = 0, nOY = 0;
			szLine = vector.elementAt(nLine);
			
			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nID = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nX = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nY = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nW = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nH = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nOX = Integer.parseInt(szLine.substring(0, nIndex));
			}

			nIndex = szLine.indexOf("=");
			if (nIndex >= 0)
			{
				szLine = szLine.substring(nIndex + 1);
				nIndex = szLine.indexOf(" ");
				nOY = Integer.parseInt(szLine.substring(0, nIndex));
			}

			CGFontChar fc = new CGFontChar();
			fc.m_nChar = nID;
			fc.m_nX = nX;
			fc.m_nY = nY;
			// The stored width is one pixel wider than the file says, and the texture coordinates
			// below use this wider width. For example, x=10 and w=5 on a 256-wide texture give
			// U1=10/256 and U2=16/256.
			fc.m_nW = nW+1;
			fc.m_nH = nH;
			fc.m_nOffsetX = m_nOffsetX + nOX;
			fc.m_nOffsetY = nOY;

			fc.fU1 = (float) fc.m_nX / m_nTextureWidth;
			fc.fU2 = (float) (fc.m_nX + fc.m_nW) / m_nTextureWidth;
			fc.fV1 = (float) fc.m_nY / m_nTextureHeight;
			fc.fV2 = (float) (fc.m_nY + fc.m_nH) / m_nTextureHeight;

			m_vecChars.addElement(fc);
		}

		// The texture path is rooted with a leading slash.
		m_Texture = TextureManager.CreateFilteredTexture("/" + m_szTextureName);
		if (m_Texture == null)
		{
			return 0;
		}

		int nSpaceIndex = FindCharIndex(' ');
		if (nSpaceIndex >= 0)
		{
			// Widens the space glyph to a quarter of the line height; with line height 32 the
			// space gets an offset of 8.
			m_vecChars.elementAt(nSpaceIndex).m_nOffsetX = m_nLineHeight / 4;
		} 

		return 1;
	}

	/**
	 * Linear search that returns the first glyph whose code matches, or -1 when none does.
	 */
	protected int FindCharIndex(int nC)
	{
		for (int i = 0; i < m_vecChars.size(); i++)
		{
			if (m_vecChars.elementAt(i).m_nChar == nC)
			{
				return i;
			}
		}
		return -1;
	}

	// anchor bits: 1 = horizontal center, 8 = right, 2 = vertical center, 0x20 = bottom
	public void RenderString(String szText, float fX, float fY, int anchor)
	{
		float fTX = fX;
		if ((anchor & 1) != 0)
		{
			fTX -= GetStringWidth(szText) / 2;
		} else if ((anchor & 8) != 0)
		{
			fTX -= GetStringWidth(szText);
		}

		float fTY = fY;
		if ((anchor & 2) != 0)
		{
			fTY -= (m_nLineHeight * m_fScale) / 2;
		} else if ((anchor & 0x20) != 0)
		{
			fTY -= m_nLineHeight * m_fScale;
		}

		RenderStringInternal(fTX, fTY, szText, null);
	}

	/**
	 * Draws nothing when nLetterCount is zero or negative; otherwise at most nLetterCount glyphs
	 * are drawn, while the anchor still uses the width of the full string.
	 */
	public void RenderString_gui(String szText, float fX, float fY, int anchor, float fScreenOffsetX, float fScreenOffsetY, int nLetterCount)
	{
		if (nLetterCount > 0)
		{
			float fTX = fX;
			if ((anchor & 1) != 0)
			{
				fTX -= GetStringWidth(szText) / 2;
			} else if ((anchor & 8) != 0)
			{
				fTX -= GetStringWidth(szText);
			}

			float fTY = fY;
			if ((anchor & 2) != 0)
			{
				fTY -= (m_nLineHeight * m_fScale) / 2;
			} else if ((anchor & 0x20) != 0)
			{
				fTY -= m_nLineHeight * m_fScale;
			}

			RenderStringInternal_gui(fTX, fTY, szText, null, fScreenOffsetX, fScreenOffsetY, nLetterCount);
		}
	}

	/**
	 * Uses the caller's screen offset and scale instead of the current screen's, and always draws
	 * in opaque white, whatever colour was set.
	 */
	public void RenderStringWithScreenParams(String szText, float fX, float fY, int anchor, float fScreenOffsetX, float fScreenOffsetY, float fScreenScale)
	{
		float fTX = fX;
		if ((anchor & 1) != 0)
		{
			fTX -= GetStringWidth(szText) / 2;
		} else if ((anchor & 8) != 0)
		{
			fTX -= GetStringWidth(szText);
		}

		float fTY = fY;
		if ((anchor & 2) != 0)
		{
			fTY -= (m_nLineHeight * m_fScale) / 2;
		} else if ((anchor & 0x20) != 0)
		{
			fTY -= m_nLineHeight * m_fScale;
		}

		RenderStringInternalWithParams(fTX, fTY, szText, null, fScreenOffsetX, fScreenOffsetY, fScreenScale);
	}

	/**
	 * The only difference from RenderString is that m_Paint is handed to the internal renderer.
	 */
	public void RenderStringColor(String szText, float fX, float fY, int anchor)
	{
		float fTX = fX;
		if ((anchor & 1) != 0)
		{
			fTX -= GetStringWidth(szText) / 2;
		} else if ((anchor & 8) != 0)
		{
			fTX -= GetStringWidth(szText);
		}

		float fTY = fY;
		if ((anchor & 2) != 0)
		{
			fTY -= (m_nLineHeight * m_fScale) / 2;
		} else if ((anchor & 0x20) != 0)
		{
			fTY -= m_nLineHeight * m_fScale;
		}

		RenderStringInternal(fTX, fTY, szText, m_Paint);
	}

	/**
	 * No guard on nLetterCount here: when it is zero or negative, the clamped loop in
	 * RenderStringInternal_gui simply runs zero times.
	 */
	public void RenderStringColor_gui(String szText, float fX, float fY, int anchor, float fScreenOffsetX, float fScreenOffsetY, int nLetterCount)
	{
		float fTX = fX;
		if ((anchor & 1) != 0)
		{
			fTX -= GetStringWidth(szText) / 2;
		} else if ((anchor & 8) != 0)
		{
			fTX -= GetStringWidth(szText);
		}

		float fTY = fY;
		if ((anchor & 2) != 0)
		{
			fTY -= (m_nLineHeight * m_fScale) / 2;
		} else if ((anchor & 0x20) != 0)
		{
			fTY -= m_nLineHeight * m_fScale;
		}

		RenderStringInternal_gui(fTX, fTY, szText, m_Paint, fScreenOffsetX, fScreenOffsetY, nLetterCount);
	}

	/**
	 * The first glyph starts exactly at fX and ignores its own horizontal offset; each later glyph
	 * is shifted by its offset, and the pen advances by width plus offset. For example, with width
	 * 11, offset 2 and scale 0.5, the first glyph advances 5.5 and each later one advances 6.5.
	 */
	protected void RenderStringInternal(float fX, float fY, String szText, Paint p)
	{
		float fCurrX = fX;
		float fCurrY = fY;

		int nL = szText.length();
		for (int i = 0; i < nL; i++)
		{
			int nC = szText.charAt(i);
			// Characters index m_vecChars directly by their code, so a string must already be in
			// glyph-index form (see encodeDynamicString); codes at or past the glyph count are
			// skipped without advancing the pen.
			if (nC < 0 || nC >= m_vecChars.size())
				continue;
			CGFontChar fc = m_vecChars.elementAt(nC);
			float x1, y1, x2, y2;
			if (i == 0)
			{
				x1 = fCurrX;
				x2 = fCurrX + fc.m_nW * m_fScale;
			} else
			{
				x1 = fCurrX + fc.m_nOffsetX * m_fScale;
				x2 = fc.m_nOffsetX * m_fScale + fCurrX + fc.m_nW * m_fScale;
			}

			y1 = fCurrY + fc.m_nOffsetY * m_fScale;
			y2 = fCurrY + (fc.m_nH + fc.m_nOffsetY) * m_fScale;

			{
				// Maps the layout coordinates to screen space using the current screen's offset
				// and the global screen scale; a glyph is drawn only when the clip call returns a
				// positive value.
				int nR = Graphic2D.CreateClippedGood(	UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale * x1,
														UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale * y1,
														fc.fU1,
														fc.fV1,
														UIScreen.GetCurrentScreen().m_fScreenOffsetX + UIScreen.m_fScreenScale * x2,
														UIScreen.GetCurrentScreen().m_fScreenOffsetY + UIScreen.m_fScreenScale * y2,
														fc.fU2,
														fc.fV2);

				if (nR > 0)
					Graphic2D.RenderColor(m_Texture, m_fColorR, m_fColorG, m_fColorB, m_fColorA);
				
			}

			if (i == 0)
			{
				fCurrX += fc.m_nW * m_fScale;
			} else
			{
				fCurrX += (fc.m_nW + fc.m_nOffsetX) * m_fScale;
			}
		}
	}

	/**
	 * Same layout as RenderStringInternal, but it stops after nLetterCount characters and uses the
	 * caller's screen offset. Characters that are skipped still count toward the limit.
	 */
	protected void RenderStringInternal_gui(float fX, float fY, String szText, Paint p, float fScreenOffsetX, float fScreenOffsetY, int nLetterCount)
	{
		float fCurrX = fX;
		float fCurrY = fY;

		int nL = szText.length();
		if (nL > nLetterCount)
			nL = nLetterCount;

		for (int i = 0; i < nL; i++)
		{
			int nC = szText.charAt(i);
			if (nC < 0 || nC >= m_vecChars.size())
				continue;
			CGFontChar fc = m_vecChars.elementAt(nC);
			float x1, y1, x2, y2;
			if (i == 0)
			{
				x1 = fCurrX;
				x2 = fCurrX + fc.m_nW * m_fScale;
			} else
			{
				x1 = fCurrX + fc.m_nOffsetX * m_fScale;
				x2 = fc.m_nOffsetX * m_fScale + fCurrX + fc.m_nW * m_fScale;
			}

			y1 = fCurrY + fc.m_nOffsetY * m_fScale;
			y2 = fCurrY + (fc.m_nH + fc.m_nOffsetY) * m_fScale;

			{
				int nR = Graphic2D.CreateClippedGood(	fScreenOffsetX + UIScreen.m_fScreenScale * x1,
														fScreenOffsetY + UIScreen.m_fScreenScale * y1,
														fc.fU1,
														fc.fV1,
														fScreenOffsetX + UIScreen.m_fScreenScale * x2,
														fScreenOffsetY + UIScreen.m_fScreenScale * y2, 
														fc.fU2,
														fc.fV2);

				if (nR > 0)
					Graphic2D.RenderColor(m_Texture, m_fColorR, m_fColorG, m_fColorB, m_fColorA);
			}
				
			if (i == 0)
			{
				fCurrX += fc.m_nW * m_fScale;
			} else
			{
				fCurrX += (fc.m_nW + fc.m_nOffsetX) * m_fScale;
			}
		}
	}

	protected void RenderStringInternalWithParams(float fX, float fY, String szText, Paint p, float fScreenOffsetX, float fScreenOffsetY, float fScreenScale)
	{
		float fCurrX = fX;
		float fCurrY = fY;

		int nL = szText.length();
		for (int i = 0; i < nL; i++)
		{
			int nC = szText.charAt(i);
			if (nC < 0 || nC >= m_vecChars.size())
				continue;
			CGFontChar fc = m_vecChars.elementAt(nC);
			float x1, y1, x2, y2;
			if (i == 0)
			{
				x1 = fCurrX;
				x2 = fCurrX + fc.m_nW * m_fScale;
			} else
			{
				x1 = fCurrX + fc.m_nOffsetX * m_fScale;
				x2 = fc.m_nOffsetX * m_fScale + fCurrX + fc.m_nW * m_fScale;
			}

			y1 = fCurrY + fc.m_nOffsetY * m_fScale;
			y2 = fCurrY + (fc.m_nH + fc.m_nOffsetY) * m_fScale;

			{
				int nR = Graphic2D.CreateClippedGood( fScreenOffsetX + fScreenScale * x1,
														fScreenOffsetY + fScreenScale * y1,
														fc.fU1,
														fc.fV1,
														fScreenOffsetX + fScreenScale * x2,
														fScreenOffsetY + fScreenScale * y2,
														fc.fU2,
														fc.fV2);

				if (nR > 0)
					Graphic2D.RenderColor(m_Texture, 1, 1, 1, 1);
			}
				
			if (i == 0)
			{
				fCurrX += fc.m_nW * m_fScale;
			} else
			{
				fCurrX += (fc.m_nW + fc.m_nOffsetX) * m_fScale;
			}
		}
	}

	/**
	 * Adds width plus offset for every glyph it finds, including the first, and skips characters
	 * outside the glyph table, as the render loops do.
	 */
	public float GetStringWidth(String szText)
	{
		float fCurrX = 0;

		int nL = szText.length();
		for (int i = 0; i < nL; i++)
		{
			int nC = szText.charAt(i);
			if (nC < 0 || nC >= m_vecChars.size())
				continue;
			CGFontChar fc = m_vecChars.elementAt(nC);
			fCurrX += (fc.m_nW + fc.m_nOffsetX) * m_fScale;
		}

		return fCurrX;
	}

	public int GetR() { return m_nColorR; }
	public int GetG() { return m_nColorG; }
	public int GetB() { return m_nColorB; }
	public int GetA() { return m_nColorA; }

	/**
	 * Recomputes the draw scale from the external scale, the requested size and the line height.
	 * For example, size 16 with line height 32 and external scale 1 gives 0.5. This needs a loaded
	 * line height, because it divides by it.
	 */
	public void SetSize(float f)
	{
		m_fSize = f;
		m_fScale = m_fExtScale * (f / m_nLineHeight);
	}

	public float GetSize()	{ return m_fSize; }

	/**
	 * Scaled line height in layout units, matching the offset that a vertical anchor subtracts.
	 */
	public float GetHeight()
	{
		return m_fScale * m_nLineHeight;
	}
	
	/**
	 * When the character is not in the font, the -1 from FindCharIndex is cast to char and becomes
	 * 0xFFFF, which the render loops skip.
	 */
	public char getDecodedCharIndex(int i)
	{
		return (char)FindCharIndex(i);
	}
	
	/**
	 * Turns text into glyph-index form for the render methods. A non-breaking space (0x00A0)
	 * becomes 0xFF instead of being looked up.
	 */
	public String encodeDynamicString(String szIn)
	{
		String szOut = "";
		for (int i = 0; i < szIn.length(); i++)
			if (szIn.charAt(i) == 0x00A0)
				szOut += (char)0x00FF;
			else
				szOut += getDecodedCharIndex((int)szIn.charAt(i));
		return szOut;
	}

	/**
	 * Reverses encodeDynamicString. Indices inside the glyph table become their character codes,
	 * and other characters are dropped unless they are 0xFF, which turns back into a non-breaking
	 * space. When the table has more than 255 glyphs, 0xFF is read as a glyph index instead.
	 */
	public String decodeDynamicString(String szIn)
	{
		String szOut = "";
		for (int i = 0; i < szIn.length(); i++)
			if (szIn.charAt(i) < m_vecChars.size())
				szOut += (char)(m_vecChars.elementAt(szIn.charAt(i))).m_nChar;
			else if (szIn.charAt(i) == 0x00FF)
				szOut += (char)0x00A0;

		return szOut;
	}
	
	public void Destroy()
	{
		
	}

	/**
	 * Same anchoring as RenderString, taking integer coordinates and measuring with stringWidth.
	 */
	public void drawString(String szText, int fX, int fY, int anchor)
	{
		float fTX = fX;
		if ((anchor & 1) != 0)
		{
			fTX -= stringWidth(szText) / 2;
		} else if ((anchor & 8) != 0)
		{
			fTX -= stringWidth(szText);
		}

		float fTY = fY;
		if ((anchor & 2) != 0)
		{
			fTY -= (m_nLineHeight * m_fScale) / 2;
		} else if ((anchor & 0x20) != 0)
		{
			fTY -= m_nLineHeight * m_fScale;
		}

		RenderStringInternal(fTX, fTY, szText, null);
	}
	
	public int getFontHeight() {
		return m_nLineHeight;
	}

	/**
	 * A third of the unscaled line height, using integer division; 32 gives 10.
	 */
	public int getFontSpacing() {
		return m_nLineHeight/3;
	}
	
	public void drawTimeString(long _currentTime, int x,int y,int anchor){
		drawTimeChars(_currentTime, 0, x, y, anchor);
	}
	
	/**
	 * The cast applies to _currentTime before the division by 1000. For example, 83456 ms gives
	 * sec=83, m=1, s=23 and mm=45, which draws "01:23:45". The digit lookup needs minutes in
	 * 0..99. The p argument is not read.
	 */
	public void drawTimeChars(long _currentTime,int p,int x,int y,int anchor){
		int i = 0;
		int sec=(int)_currentTime/1000;
		int m=sec/60;
		int s=sec%60;
		int mm=(int)(_currentTime%1000)/10;
		
		characters[i++]=FindCharIndex(numchar[((m/10))]);
		characters[i++]=FindCharIndex(numchar[((m%10))]);
		characters[i++]=FindCharIndex(':');
		characters[i++]=FindCharIndex(numchar[((s/10))]);
		characters[i++]=FindCharIndex(numchar[((s%10))]);
		characters[i++]=FindCharIndex(':');
		characters[i++]=FindCharIndex(numchar[(((mm)/10))]);
		characters[i++]=FindCharIndex(numchar[(((mm)%10))]);
		
		int nWidth=0;
		for (int j = 0; j < 8; ++j) {
		
			int nW = m_vecChars.elementAt(characters[j]).m_nW;
			// Total width here is unscaled; it is scaled below, as the drawing loop advances by
			// scaled widths.
			nWidth += nW + (m_vecChars.elementAt(characters[j]).m_nOffsetX);
		}

		// Only the horizontal anchor bits are used here; y is the top of the glyph row.
		if ((anchor & 8) != 0)
		{
			x -= nWidth * m_fScale;
		} else if ((anchor & 1) != 0)
		{
			x -= nWidth * m_fScale / 2;
		}

		
		// Draws with Graphic2D.DrawRegion at the given coordinates, without the screen offset or
		// scale, and truncates the pen position to an int after each glyph.
		for (int j = 0; j < 8; ++j) {
			CGFontChar fc = m_vecChars.elementAt(characters[j]);
			float x1, y1, x2, y2;
			
			x1 = x;
			y1 = y + fc.m_nOffsetY* m_fScale;
			x2 = x + fc.m_nW * m_fScale;
			y2 = y + (fc.m_nH + fc.m_nOffsetY)* m_fScale;
		
			Graphic2D.DrawRegion(m_Texture, x1, y1, fc.fU1, fc.fV1, x2, y2, fc.fU2, fc.fV2);
			
			x = (int)(x + (fc.m_nW + fc.m_nOffsetX) * m_fScale);
		}

		
	}
	
	/**
	 * Builds the same mm:ss:cc text as drawTimeChars, but as plain characters rather than glyph
	 * indices.
	 */
	public String makeTimeChars(long _currentTime){
		int i = 0;
		int sec=(int)_currentTime/1000;
		int m=sec/60;
		int s=sec%60;
		int mm=(int)(_currentTime%1000)/10;
		
		timeChars[i++]=numchar[((m/10))];
		timeChars[i++]=numchar[((m%10))];
		timeChars[i++]=(':');
		timeChars[i++]=numchar[((s/10))];
		timeChars[i++]=numchar[((s%10))];
		timeChars[i++]=(':');
		timeChars[i++]=numchar[(((mm)/10))];
		timeChars[i++]=numchar[(((mm)%10))];
		
		String szRet = new String();
		for (int j = 0; j < 8; ++j) {
			szRet += timeChars[j];
		}
		return szRet;
	}
	
	/**
	 * Fills all eight slots but returns only the first five, so 83456 ms gives "01:23".
	 */
	public String makeTimeCharsShort(long _currentTime){
		int i = 0;
		int sec=(int)_currentTime/1000;
		int m=sec/60;
		int s=sec%60;
		int mm=(int)(_currentTime%1000)/10;
		
		timeChars[i++]=numchar[((m/10))];
		timeChars[i++]=numchar[((m%10))];
		timeChars[i++]=(':');
		timeChars[i++]=numchar[((s/10))];
		timeChars[i++]=numchar[((s%10))];
		timeChars[i++]=(':');
		timeChars[i++]=numchar[(((mm)/10))];
		timeChars[i++]=numchar[(((mm)%10))];
		
		String szRet = new String();
		for (int j = 0; j < 5; ++j) {
			szRet += timeChars[j];
		}
		return szRet;
	}
	
	/**
	 * Splits the value into five decimal digits followed by a '$' glyph; negative values draw as
	 * 0. Because each digit is taken modulo 10, 123456 gives h=12 and is drawn as "23456$".
	 */
	public void drawPointsChars(int _points,int x,int y,int anchor) {
		
		if (_points<0) _points=0;
		int h=_points/10000;
		int d=(_points-(h*10000))/1000;
		int u=(_points-h*10000-d*1000)/100;
		int v=(_points-h*10000-d*1000-u*100)/10;
		int w=_points-h*10000-d*1000-u*100-v*10;
		
		characters[0]=FindCharIndex(numchar[(h%10)]);
		characters[1]=FindCharIndex(numchar[(d%10)]);
		characters[2]=FindCharIndex(numchar[(u%10)]);
		characters[3]=FindCharIndex(numchar[(v%10)]);
		characters[4]=FindCharIndex(numchar[(w%10)]);
		characters[5]=FindCharIndex('$');
		
		// skip leading zeros, but always keep the last digit
		int startIndex=0;
		if (h==0){
			startIndex++;
			if (d==0){
				startIndex++;
				if (u==0){
					startIndex++;
					if (v==0){
						startIndex++;
					}
				}
			}
		}
		
		// The unscaled total of width plus offset for the visible glyphs, which is then scaled for
		// the right or centre anchor.
		int nWidth=0;
		for (int i = startIndex; i <6; ++i) {
		
			int nW = m_vecChars.elementAt(characters[i]).m_nW;
			nWidth += nW + (m_vecChars.elementAt(characters[i]).m_nOffsetX);
		}
	

		if ((anchor & 8) != 0)
		{
			x -= nWidth * m_fScale;
		} else if ((anchor & 1) != 0)
		{
			x -= nWidth * m_fScale / 2;
		}

		
		for (int i = startIndex; i <6; ++i) {
			CGFontChar fc = m_vecChars.elementAt(characters[i]);
			float x1, y1, x2, y2;
			
			x1 = x;
			y1 = y + fc.m_nOffsetY* m_fScale;
			x2 = x + fc.m_nW * m_fScale;
			y2 = y + (fc.m_nH + fc.m_nOffsetY)* m_fScale;
		
			Graphic2D.DrawRegion(m_Texture, x1, y1, fc.fU1, fc.fV1, x2, y2, fc.fU2, fc.fV2);
			
			x = (int)(x + (fc.m_nW + fc.m_nOffsetX) * m_fScale);
		}
		
		
	}

	/**
	 * Same sum as GetStringWidth; drawString uses this one.
	 */
	public float stringWidth(String szText)
	{
		float fCurrX = 0;

		int nL = szText.length();
		for (int i = 0; i < nL; i++)
		{
			int nC = szText.charAt(i);
			if (nC < 0 || nC >= m_vecChars.size())
				continue;
			CGFontChar fc = m_vecChars.elementAt(nC);
			fCurrX += (fc.m_nW + fc.m_nOffsetX) * m_fScale;
		}

		return fCurrX;
	}
	
	public void SetLineHeightPercent(float value)
	{
		m_fLineHeightPercent = value;
	}
	
	public float GetLineHeightPercent() { return m_fLineHeightPercent; }

	/**
	 * Only takes effect on a later Load, because the offset is added into each glyph while it is
	 * parsed.
	 */
	public void SetFontOffsetX(int value) { m_nOffsetX = value; }
	
	/**
	 * Does not update m_fScale; the new factor takes effect on the next SetSize call.
	 */
	public void SetExtScale(float f) { m_fExtScale = f; }
	
	public float GetExtScale() { return m_fExtScale; }

}
