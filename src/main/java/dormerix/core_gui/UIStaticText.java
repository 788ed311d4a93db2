/*
 * Draws a UI control made of an optional background texture and some text. The texture can show
 * one frame of a sprite grid. The text is either one line placed by the alignment bits or a list
 * of wrapped lines that can scroll vertically. setText wraps the text into m_szLines, and
 * isScrollersNeeded measures the wrapped height at this control's font size. draw and the
 * measuring code set the font fetched by ID to this control's size and restore the old size
 * afterwards. update advances the sprite frame and, when the control is interactive, applies the
 * drag delta that checkTouch recorded.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.util.Locale;
import java.util.Vector;

public class UIStaticText extends UIControll {	
	/**
	 * Background image; when null, draw skips straight to the text.
	 */
	protected CGTexture texture= null;
	/**
	 * Sprite grid for the background: m_nSize frames in m_nGridSizeX columns by m_nGridSizeY rows,
	 * each shown for m_nFrameTime ms.
	 */
	protected AnimationData animData= new AnimationData();
	
	protected String m_szText= new String("");
	// alignment bits: 1 h-center, 2 v-center, 4 left, 8 right, 0x10 top, 0x20 bottom
	protected int m_nAlignment= 3;
	
	/**
	 * Index into the sprite grid, recomputed by update from the control's lifetime.
	 */
	protected int m_nCurrentAnimationFrame= 0;
	protected float m_fFontSize= 30f;
	
	/**
	 * Wrapped lines drawn by the multi-line path of draw.
	 */
	protected Vector<String> m_szLines= new  Vector<String>();
	/**
	 * A count of 1 selects the single-line path, which draws m_szText rather than m_szLines.
	 */
	protected int m_nLines= 1;
	/**
	 * Total height of m_szLines (lines times font height times line-height percent), refreshed by
	 * isScrollersNeeded only when m_nLines is not 1.
	 */
	protected float m_fLinesHeight= 0;
	
	/**
	 * Vertical scroll offset in unscaled units, subtracted from the first line's y in the
	 * scrolling path.
	 */
	protected float m_fMultiLineOffset= 0f;
	
	protected int m_nFontID= 0;
	
	/**
	 * Colour kept both as 0-255 ints for SetColor and as 0-1 floats for SetColorRGBA; opaque white
	 * (all 255) selects the plain render calls.
	 */
	protected int m_nR= 255;
	protected int m_nG= 255;
	protected int m_nB= 255;
	protected int m_nA= 255;
	
	protected float m_fR= 1f;
	protected float m_fG= 1f;
	protected float m_fB= 1f;
	protected float m_fA= 1f;
	
	
	protected boolean m_bAutoSize= false;
	protected boolean m_bClipping= false;
	protected boolean m_bInteractive= false;
	
	/**
	 * Cap on characters rendered; each wrapped line uses up its length, and the large default
	 * shows everything.
	 */
	protected float m_fLetterToDraw= 1000000f;
	
	/**
	 * When false, the screen's animation tracks no longer overwrite left and top in draw.
	 */
	public boolean m_bReadAnim= true;
	
	public UIStaticText()
	{
		super();
		m_nType= 4;
	}
	
	public UIStaticText(int posX, int posY, int sizeW, int sizeH, int bID) 
	{
		super();
		m_nType= 4;
		controllID= bID;
		top= posY;
		left= posX;
		width= sizeW;
		height= sizeH;
	}
	
	public UIStaticText(	int posX, int posY, int sizeW, int sizeH, CGTexture NormalTexture, int bID)
	{
		super();
		m_nType= 4;
		
		controllID= bID;

		top= posY;
		left= posX;
		width= sizeW;
		height= sizeH;
		
		texture= NormalTexture;
		
		isSelected= false;
		isVisible= true;
		isActive= true;
	}
	
	public UIStaticText(	int posX, int posY, int sizeW, int sizeH, String csNormalTexture, int bID)
	{
		super();
		m_nType= 4;
		
		texture= TextureManager.CreateFilteredTexture(csNormalTexture);		
		
		top= posY;
		left= posX;
		width= sizeW;
		height= sizeH;		
		
		controllID= bID;		
		
		isSelected= false;
		isChecked= false;
		isVisible= true;
		isActive= true;
	}
	
	public void SetLetterToDraw(float letter)
	{
		m_fLetterToDraw= letter;
	}
	
	public float GetLetterToDraw()
	{
		return m_fLetterToDraw;
	}
	
	public void SetInteractive(boolean interactive)
	{
		m_bInteractive= interactive;
	}
	
	public boolean GetInteractive()
	{
		return m_bInteractive;
	}
	
	/**
	 * Example: r = 128 stores m_nR 128 and m_fR about 0.502.
	 */
	public void SetColor(int r, int g, int b, int a)
	{
		m_nR= r;
		m_nG= g;
		m_nB= b;
		m_nA= a;
		
		m_fR= r / 255.0f;
		m_fG= g / 255.0f;
		m_fB= b / 255.0f;
		m_fA= a / 255.0f;
	}
	
	public void SetClipping(boolean clipping)
	{
		m_bClipping= clipping;
	}
	
	public void SetFontID(int id)
	{
		m_nFontID= id;
	}
		
	/**
	 * Clamps only on the side the scroll moves toward. Example: lines height 300, height 100,
	 * offset 190, fS 20 gives 210, which is clamped to 200.
	 */
	public void Scroll(float fS)
	{
		m_fMultiLineOffset+= fS;
		if(fS < 0f && m_fMultiLineOffset < 0f)
			{m_fMultiLineOffset= 0f;}
		else if(fS > 0f && m_fMultiLineOffset > m_fLinesHeight - height)
			{m_fMultiLineOffset= m_fLinesHeight - height;}
	}
	
	public void setMultiLineScrollPos(float pos)
	{
		m_fMultiLineOffset= pos;
	}
	
	/**
	 * Scrolls without a stop. Once the offset passes the text height it resets to minus the
	 * control height, so draw places the first line one control height lower and the text scrolls
	 * in again from below.
	 */
	public void automateScroll(float fAdd)
	{
		m_fMultiLineOffset+= fAdd;
		if(m_fMultiLineOffset > m_fLinesHeight)
		{
			m_fMultiLineOffset= -height;
		}
	}
	
	public boolean isScrollMin()
	{
		if(m_fMultiLineOffset <= 0f) return true;
		return false;
	}
	
	public boolean isScrollMax()
	{	
		if(m_fMultiLineOffset >= m_fLinesHeight - height) return true;
		return false;
	}
	
	/**
	 * Only the measured height is refreshed; m_szLines is not re-wrapped, so call setText
	 * afterwards if the wrap width should follow the new size.
	 */
	public void setFontSize(float fS)
	{			
		m_fFontSize= fS;
		isScrollersNeeded();
	}
	
	public void setAutoSize(boolean auto)
	{
		m_bAutoSize= auto;
	}
	
	/**
	 * Shrinks m_fFontSize by 1 per pass, re-wrapping each time, until the wrapped height fits the
	 * control. The font's own size is restored at the end. The loop depends on m_fLinesHeight
	 * already being current, which setText ensures by calling isScrollersNeeded first.
	 */
	private void autoSize()
	{
		float fS= ApplicationData.getFontByID(m_nFontID).GetSize();
		
		while(m_fLinesHeight > height)
		{
			m_fFontSize-= 1f;
			m_szLines.clear();
			m_nLines= Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
			
			// The font is set to the candidate size before GetHeight so the height is measured at
			// that size.
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);			
			m_fLinesHeight= m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		}
		
		ApplicationData.getFontByID(m_nFontID).SetSize(fS);
	}
	
	public float getLinesHeight()
	{
		return m_fLinesHeight;
	}
	
	/**
	 * Also refreshes m_fLinesHeight as a side effect. For example, 5 lines with font height 20 and
	 * percent 1.2 give 120, which exceeds a height of 100, so the method returns true. Single-line
	 * text returns false without measuring. The font size is restored on both branches.
	 */
	public boolean isScrollersNeeded()
	{
		boolean result= false;
		
		if(m_nLines != 1)
		{
			float fS= ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);						
			m_fLinesHeight= m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
			
			if(m_fLinesHeight > height) 
			{
				ApplicationData.getFontByID(m_nFontID).SetSize(fS);
				result= true;
			}
			else ApplicationData.getFontByID(m_nFontID).SetSize(fS);
		}
		return result;
	}
		
	public String getText()
	{
		return m_szText;
	}
	
	/**
	 * The text is re-wrapped at the current font size and width, so set the width and font before
	 * the text.
	 */
	public void setText(String s)
	{
		m_szLines.clear();
		
		m_szText= s;
		
		m_nLines= Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
		isScrollersNeeded();
		// autoSize runs after isScrollersNeeded so it starts from the freshly measured height.
		if(m_bAutoSize) autoSize();
	}
	
	public void setText(String s, boolean uppercase)
	{
		if(uppercase)
		{
			// The string is decoded from the font's dynamic encoding, upper-cased with the default
			// locale, then re-encoded, so escape content is not upper-cased.
			String text= ApplicationData.getFontByID(m_nFontID).decodeDynamicString(s);
			setText(ApplicationData.getFontByID(m_nFontID).encodeDynamicString(text.toUpperCase(Locale.getDefault())));
		}
		else
		{
			setText(s);
		}
	}
	
	/**
	 * Appends a ready-made line without re-wrapping and without changing m_szText. A control that
	 * had one line therefore switches to the multi-line path.
	 */
	public void addText(String text)
	{
		m_szLines.addElement(text);
		m_nLines++;
		
		isScrollersNeeded();
	}
	
	public void setTexture(CGTexture NormalTexture)
	{
		texture= NormalTexture;
	}
	
	public void setTexture(String csNormalTexture)
	{
		texture= TextureManager.CreateFilteredTexture(csNormalTexture);
	}
	
	public AnimationData getAnimationData()	{return animData;}
	
	////UIControll methods
	public void draw()
	{
		int nX= 0;
		int nY= 0;
		float u1= 0.0f;
		float v1= 0.0f;
		float u2= 1.0f;
		float v2= 1.0f;
		float xx, yy;
		
		xx= 0f;
		yy= 0f;
		
		if(isVisible)
		{
			// Float colour is set first; the int SetColor below is applied only for non-white
			// colours.
			ApplicationData.getFontByID(m_nFontID).SetColorRGBA(m_fR, m_fG, m_fB, m_fA);
			
			// Layout offsets are in screen pixels and are added after left and top are scaled.
			float fScreenOffsetX= ownScreen.GetOffsetXForLayout(m_nLayout);
			float fScreenOffsetY= ownScreen.GetOffsetYForLayout(m_nLayout);
			
			float panelOffsetX= 0.0f, panelOffsetY= 0.0f;
			// A parent panel clips its children; its scroll offsets shift the text but not the
			// background texture.
			if(m_ParentPanel != null)
			{
				m_ParentPanel.Clip();
				panelOffsetX= m_ParentPanel.GetCurrentOffsetX();
				panelOffsetY= m_ParentPanel.GetCurrentOffsetY();
			}	
			
			if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
			{
				// Example: if a frame lasted 33 ms, 100 ms into the in-animation would read frame
				// 3 of each track.
				int nFrame= (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
				 if(m_bReadAnim)
				 {
					 left= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					 top= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				 }
			}
			else if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
			{
				// The idle track loops. Example: last key at 990 ms with 33 ms frames gives 31
				// frames, so 1100 ms gives frame 33 % 31 = 2.
				int nMaxTime= (int)((float)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_nLastKeyTimeInMs / UIAnimationTrack.eFrameTimeInMs) + 1;
				int nFrame= (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
				 nFrame%= nMaxTime;
				 if(m_bReadAnim)
				 {
					 left= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					 top= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				 }
			}
			
			// Tested separately rather than as another else, but it uses the same per-frame
			// lookup.
			if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
			{
				int nFrame= (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
				if(m_bReadAnim)
				{
					left= m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					top= m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				}
			}
			
			if(texture != null)
			{
				// Picks the current cell's UVs. Example: a 4x2 grid at frame 5 gives column 1, row
				// 1, u 0.25 to 0.5, v 0.5 to 1.0.
				if(animData.m_nSize > 1)			
				{
					//Draw current
					nX= m_nCurrentAnimationFrame % animData.m_nGridSizeX;
					nY= m_nCurrentAnimationFrame / animData.m_nGridSizeX;
					
					u1= (float)nX / (float)animData.m_nGridSizeX;
					v1= (float)nY / (float)animData.m_nGridSizeY;
					
					u2= u1 + 1f / (float)animData.m_nGridSizeX;
					v2= v1 + 1f / (float)animData.m_nGridSizeY;
					
					Graphic2D.DrawRegion(	texture, 
							left * UIScreen.m_fScreenScale + fScreenOffsetX,
							top * UIScreen.m_fScreenScale + fScreenOffsetY,
							u1,
							v1,
							(left + width) * UIScreen.m_fScreenScale  + fScreenOffsetX,
							(top + height) * UIScreen.m_fScreenScale  + fScreenOffsetY,
							u2,
							v2);
				}
				else
				{
					// Without a sprite grid the whole texture is drawn, UV 0,0 to 1,1.
					Graphic2D.DrawRegion(	texture, 
							fScreenOffsetX + left * UIScreen.m_fScreenScale,
							fScreenOffsetY + top * UIScreen.m_fScreenScale,
							0f,
							0f,
							fScreenOffsetX + (left + width) * UIScreen.m_fScreenScale,
							fScreenOffsetY + (top + height) * UIScreen.m_fScreenScale,
							1f,
							1f);
				}
			}
			
			// The single line is anchored at the box centre unless bit 4 (left edge), 8 (right
			// edge), 0x10 (top) or 0x20 (bottom) moves it. The renderer also receives the
			// alignment bits.
			if(m_nLines == 1)
			{				
				xx= left + width / 2f;
				if((m_nAlignment & 4) > 0)
				{
					xx= left;
				}
				else if((m_nAlignment & 8) > 0)
				{
					xx= left + width;
				}
				
				yy= top + height / 2f;
				if((m_nAlignment & 0x10) > 0)
				{
					yy= top;
				}
				else if((m_nAlignment & 0x20) > 0)
				{
					yy= top + height;
				}
				
				// The font's size is saved and restored so the change stays local to this control.
				float fFS= ApplicationData.getFontByID(m_nFontID).GetSize();
				
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
				
				if(m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
				{
					ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, xx - panelOffsetX , yy - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, (int)m_fLetterToDraw);
				}
				else
				{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, xx - panelOffsetX , yy - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, (int)m_fLetterToDraw);	
				}
				
				ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
			}
			else
			{
				// The current clip rectangle is saved and restored at the end, even when
				// m_bClipping did not change it.
				if(!isScrollersNeeded())
				{
					int nCL= Graphic2D.GetClipX();
					int nCT= Graphic2D.GetClipY();
					int nCW= Graphic2D.GetClipWidth();
					int nCH= Graphic2D.GetClipHeight();
					
					if(m_bClipping)
					{
						Graphic2D.SetClip( (int)(left * UIScreen.m_fScreenScale + fScreenOffsetX), (int)(top * UIScreen.m_fScreenScale + fScreenOffsetY), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
					}		
				
					float fFS= ApplicationData.getFontByID(m_nFontID).GetSize();
					
					ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
					
					// Centres the block. Example: top 0, height 100, 3 lines of height 24 gives 50
					// - 24 = 26, so lines sit at 26, 50 and 74. The clamp to top makes overflow
					// extend downward.
					float fCurrY= top + height / 2f;
					if((m_nAlignment & 0x10) > 0)
					{
						fCurrY= top;
					}
					else if((m_nAlignment & 0x20) > 0)
					{
						fCurrY= top + height;
					}
					
					float fontHeight= ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
					fCurrY-= (float)(m_nLines - 1) * fontHeight / 2f;
					if(fCurrY < top)
					{
						fCurrY= top;
					}
					
					// Unlike the single-line path, no horizontal bit means the left edge here; bit
					// 1 centres and bit 8 right-aligns.
					xx= left;
					if((m_nAlignment & 1) != 0)
					{
						xx+= width / 2f;
					}
					else if((m_nAlignment & 8) != 0)
					{
						xx+= width;
					}
					
					// Example: a budget of 10 with lines "Hello" and "World" draws both in full,
					// and any third line gets 0.
					int nLetterToDraw= (int)m_fLetterToDraw;
					
					if(m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
					{
						for(int i= 0; i < m_szLines.size(); i++)
						{						
							ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), xx - panelOffsetX , (float)i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, nLetterToDraw);
							nLetterToDraw-= (m_szLines.elementAt(i)).length();
						}
					}
					else
					{
						ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);						
						for(int i= 0; i < m_szLines.size(); i++)
						{					
							ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), xx - panelOffsetX , (float)i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, nLetterToDraw);
							nLetterToDraw-= (m_szLines.elementAt(i)).length();
						}
					}
					
					ApplicationData.getFontByID(m_nFontID).SetSize(fFS);	
					Graphic2D.SetClip(nCL, nCT, nCW, nCH);
				}
				else
				{
					// The scrolling path saves and restores the clip the same way, but it
					// positions the block differently and then applies the scroll offset.
					int nCL= Graphic2D.GetClipX();
					int nCT= Graphic2D.GetClipY();
					int nCW= Graphic2D.GetClipWidth();
					int nCH= Graphic2D.GetClipHeight();
					
					if(m_bClipping)
					{
						Graphic2D.SetClip((int)(left * UIScreen.m_fScreenScale + fScreenOffsetX), (int)(top * UIScreen.m_fScreenScale + fScreenOffsetY), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
					}				
					
					float fFS= ApplicationData.getFontByID(m_nFontID).GetSize();
					
					ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
					
					float fontHeight= ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
					
					float fCurrY= top + height / 2f;
					if((m_nAlignment & 0x10) > 0)
					{
						fCurrY= top;
					}
					else if((m_nAlignment & 0x20) > 0)
					{
						fCurrY= top + height;
						// Bottom alignment subtracts (n + 1) half-lines here, whereas the
						// non-scrolling path subtracts (n - 1).
						fCurrY-= (float)(m_nLines + 1) * fontHeight / 2f;
					}
					else if((m_nAlignment & 2) > 0)
					{
						// Only an explicit bit 2 centres here; with no vertical bit the block
						// starts at the centre line.
						fCurrY-= (float)(m_nLines - 1) * fontHeight / 2f;
					}
					if(fCurrY < top)
					{
						fCurrY= top;
					}
					
					xx= left;
					if((m_nAlignment & 1) != 0)
					{
						xx+= width / 2f;
					}
					else if((m_nAlignment & 8) != 0)
					{
						xx+= width;
					}				
					
					// The offset is applied after the clamp, so scrolling can move the first lines
					// above the top edge, where clipping can hide them.
					fCurrY-= m_fMultiLineOffset;				
					
					int nLetterToDraw= (int)m_fLetterToDraw;
					
					if(m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
					{					
						for(int i= 0; i < m_szLines.size(); i++)
						{						
							ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(i), xx - panelOffsetX , (float)i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, nLetterToDraw);					
							nLetterToDraw-= (m_szLines.elementAt(i)).length();
						}
					}
					else
					{
						ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
						
						for(int i= 0; i < m_szLines.size(); i++)
						{						
							ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(i), xx - panelOffsetX , (float)i * fontHeight + fCurrY - panelOffsetY, m_nAlignment, fScreenOffsetX, fScreenOffsetY, nLetterToDraw);					
							nLetterToDraw-= (m_szLines.elementAt(i)).length();
						}
					}
					
					ApplicationData.getFontByID(m_nFontID).SetSize(fFS);
						
					Graphic2D.SetClip(nCL, nCT, nCW, nCH);					
				}
			}		
			
			if(m_ParentPanel != null)
				m_ParentPanel.UnClip();
		}
	}
	
	public void update(int nDeltaTimeInMs)
	{
		super.update(nDeltaTimeInMs);
		
		if(isVisible)
		{
			m_nCurrentAnimationFrame= 0;
			m_nLifeTime+= nDeltaTimeInMs;			
			
			// m_nFrameTime and m_nSize must be non-zero, or the integer division and modulo throw.
			// Example: 100 ms frames, 4 frames, lifetime 650 gives 6 % 4 = 2.
			m_nCurrentAnimationFrame= m_nLifeTime / animData.m_nFrameTime;
			m_nCurrentAnimationFrame%= animData.m_nSize;	
						
			if(m_bInteractive)
			{
				// The offset moves against the drag (a positive delta lowers it) and is held
				// between 0 and the overflow height. m_fTouchDY is not cleared here.
				m_fMultiLineOffset-= m_fTouchDY;
				if(m_fMultiLineOffset < 0f)
					m_fMultiLineOffset= 0f;
				else if(m_fMultiLineOffset >= m_fLinesHeight - height)
					m_fMultiLineOffset= m_fLinesHeight - height;
			}
		}
	}
	
	public boolean checkTouch(int realX, int realY, int x, int y, int nPressedState)
	{
		if(m_bInteractive && isVisible && isActive)
		{
			// Hit test in unscaled layout coordinates against the control's box, edges included.
			if(x >= left && x <= left + width && y >= top && y <= top + height)
			{
				m_fTouchWidthPercent= (x - left) / width;
				
				// A negative last y means there is no earlier sample, so the first contact records
				// no delta.
				if(m_nLastTouchY >= 0) m_fTouchDY= (float)(y - m_nLastTouchY);
				m_nLastTouchY= y;
				
				return true;
			}
		}
		
		return false;
	}
	
	public void setAlignment(int a)	{m_nAlignment= a;}
	
	public boolean loadFrom(DataInputStream dis)
	{
		boolean result= true;				
		try
		{
			// Reads follow the stream format in order: id, bounds as floats, texture name, sprite
			// grid, the two alignment codes, text, then the animation tracks.
			controllID= dis.readInt();
			left= (int)dis.readFloat();
			top= (int)dis.readFloat();
			width= (int)dis.readFloat();
			height= (int)dis.readFloat();
			
			String szTextureName= "";
			szTextureName= Utils.importString(dis);
			
			if(szTextureName.length() > 0)
			{
				// An empty name keeps the texture already set; otherwise the name is looked up
				// under "/menu/".
				texture= TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
			}
					
			animData.m_nSize= dis.readInt();
			
			animData.m_nGridSizeX= dis.readInt();
			animData.m_nGridSizeY= dis.readInt();			
			
			animData.m_nFrameTime= dis.readInt();
			
			int nAlignmentV= 0x0;
			int nAlignmentH= 0x0;
						
			nAlignmentV= dis.readInt();
			nAlignmentH= dis.readInt();
			
			// Alignment is rebuilt from two stored codes. A stored code of 1 gives the left or top
			// bit, 2 the centred bit (2 or 1), and any other code the right or bottom bit.
			m_nAlignment= 0;
			if(nAlignmentV == 1) m_nAlignment|= 4;
			else if(nAlignmentV == 2) m_nAlignment|= 2;
				else m_nAlignment|= 8;
			
			if(nAlignmentH == 1) m_nAlignment|= 0x10;
			else if(nAlignmentH == 2) m_nAlignment|= 1;
				else m_nAlignment|= 0x20;
						
			
			// The text is stored directly and not wrapped here, so m_szLines and m_nLines keep
			// their earlier values until setText is called.
			m_szText= Utils.importString(dis);
					
			loadAnimations(dis);
		}
		catch(Exception e)	
		{
			Log.DEBUG_LOG(16, "UIImage loading error!!!");	
			// Any exception ends loading with false, leaving the fields read so far in place.
			result= false;
		}
		
		return result;
	}
}
