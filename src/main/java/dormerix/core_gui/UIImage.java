/*
 * Draws one textured rectangle as a UI control, either inside a scrolling parent panel or directly
 * on its screen. The layout, texture name, sprite-sheet grid and keyframe tracks come from a
 * binary stream in loadFrom, or are set through the constructors and setters. update eases an
 * external scale toward its target and picks the current sprite-sheet cell from accumulated
 * lifetime, and draw reads both. Inside a panel, draw loads or drops the texture by distance from
 * the visible area and renders a clipped quad. Without a panel it applies the start, in, idle or
 * out keyframe tracks for position, scale and rotation before drawing with alpha.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UIImage extends UIControll
{

	/**
	 * Null means nothing to draw; inside a panel draw sets it to null when the image leaves the
	 * preload region and queues it for reload when it comes back.
	 */
	protected CGTexture texture = null;

	protected AnimationData animData = new AnimationData();

	/**
	 * LoadTexture and loadFrom prepend "/menu/" to this name, while setTexture(String) stores and
	 * loads the string exactly as given.
	 */
	protected String	szTextureName				= "";

	/**
	 * Only the panel-less draw path multiplies by the current value; update moves it toward the
	 * target at m_fExtSpeedScale units per second.
	 */
	protected float		m_fExtTargetScale		= 1.0f;
	protected float		m_fExtCurrentScale		= 1.0f;
	protected float		m_fExtSpeedScale		= 1.0f;

	/**
	 * Row-major cell index into the animData grid, recomputed on every visible update.
	 */
	protected int		m_nCurrentAnimationFrame	= 0;

	// texture crop variables [0..1]
	protected float 	m_fPaddingLeft			= 0.0f;
	/**
	 * Right and bottom hold the far texture edge (1 minus the inset), not the inset, so the
	 * defaults select the whole texture.
	 */
	protected float		m_fPaddingRight			= 1.0f;
	protected float		m_fPaddingTop			= 0.0f;
	protected float		m_fPaddingBottom		= 1.0f;

	
	/**
	 * Set in draw to the position minus the panel's scroll offset, in unscaled screen units.
	 */
	private float 		m_fStartX = 0.0f, m_fStartY = 0.0f;
	
	/**
	 * When false, the idle track leaves left and top alone but still drives scale and rotation.
	 */
	public boolean		m_bReadAnim = true;
	

	public UIImage()
	{
		m_nType = 5;
	}

	public UIImage(int l, int t, int w, int h, int bID)
	{
		m_nType = 5;
		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;
	}

	public UIImage(int l, int t, int w, int h, CGTexture NormalTexture, int bID)
	{
		m_nType = 5;

		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;
		texture = NormalTexture;
		isSelected = false;
		isVisible = true;

		isActive = true;
	}

	public UIImage(int l, int t, int w, int h, String csNormalTexture, int bID)
	{
		m_nType = 5;

		texture = TextureManager.CreateFilteredTexture(csNormalTexture);

		top = t;
		left = l;
		width = w;
		height = h;

		controllID = bID;

		isSelected = false;
		isChecked = false;
		isVisible = true;

		isActive = true;
	}

	public void SetExtTargetScale(float f)
	{
		m_fExtTargetScale = f;
	}

	public float GetExtTargetScale()
	{
		return m_fExtTargetScale;
	}

	public void SetExtCurrentScale(float f)
	{
		m_fExtCurrentScale = f;
	}

	public float GetExtCurrentScale()
	{
		return m_fExtCurrentScale;
	}

	public void SetExtScaleSpeedperSec(float f)
	{
		m_fExtSpeedScale = f;
	}

	/**
	 * NormalTexture must be non-null, because its name is read immediately.
	 */
	public void setTexture(CGTexture NormalTexture)
	{
		texture = NormalTexture;
		szTextureName = texture.GetName();
	}

	public void setTexture(String csNormalTexture)
	{
		szTextureName = csNormalTexture;
		texture = TextureManager.CreateFilteredTexture(csNormalTexture);
	}
	
	/**
	 * Each side is checked on its own, and a rejected value leaves that side unchanged; right and
	 * bottom are rejected when they overlap the opposite inset passed in. Example:
	 * setPadding(0.25, 0, 0.25, 0) stores left 0.25 and right 0.75, which shows the middle half of
	 * the width.
	 */
	public void setPadding ( float left, float top, float right, float bottom )
	{
		if ( left >= 0.0f && left <= 1.0f )
			m_fPaddingLeft = left;
		if ( top >= 0.0f && top <= 1.0f )
			m_fPaddingTop = top;
		if ( right >= 0.0f && (right+left) <= 1.0f )
			m_fPaddingRight = 1.0f - right;
		if ( bottom >= 0.0f && (bottom+top) <= 1.0f )
			m_fPaddingBottom = 1.0f - bottom;
	}

	public AnimationData getAnimationData()
	{
		return animData;
	}

	/**
	 * Rebuilds the texture from the stored name under "/menu/", the same path loadFrom uses, so a
	 * texture dropped by draw can be restored from the name alone.
	 */
	public void LoadTexture()
	{
		texture = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
	}

	public void draw()
	{
		if (isVisible == false)
			return;

		if (m_ParentPanel != null)
		{
			// The clip is set before any early exit, so both exits below call UnClip.
			m_ParentPanel.Clip();
			
			m_fStartX = left - m_ParentPanel.GetCurrentOffsetX();
			m_fStartY = top - m_ParentPanel.GetCurrentOffsetY();
			
			// clip stuff
			if ( texture == null )
			{
				// The visible area is widened by m_nDynamicLoadSize on every side, so images just
				// off screen are queued for loading before they scroll in.
				if ( m_fStartY + height >= -m_ParentPanel.m_nDynamicLoadSize && m_fStartY - m_ParentPanel.m_nDynamicLoadSize <= ApplicationData.screenHeight / UIScreen.m_fScreenScale &&
					m_fStartX + width  >= -m_ParentPanel.m_nDynamicLoadSize && m_fStartX - m_ParentPanel.m_nDynamicLoadSize <= ApplicationData.screenWidth / UIScreen.m_fScreenScale )
				{
					TextureManager.AddDynamicTexture(this);
				}

				// Loading is forced right away only when the image actually overlaps the screen.
				if ( (m_fStartY + height >= 0 && m_fStartY <= ApplicationData.screenHeight / UIScreen.m_fScreenScale) &&
					 (m_fStartX + width  >= 0 && m_fStartX <= ApplicationData.screenWidth / UIScreen.m_fScreenScale) )
				{
					TextureManager.LoadDynamicTexture();
				}
			}
			else
			{
				// This is the exact complement of the queueing test above, so a texture is dropped
				// only outside the same widened region that queues it.
				if ( m_fStartY + height < -m_ParentPanel.m_nDynamicLoadSize || m_fStartY - m_ParentPanel.m_nDynamicLoadSize > ApplicationData.screenHeight / UIScreen.m_fScreenScale ||
					 m_fStartX + width < -m_ParentPanel.m_nDynamicLoadSize || m_fStartX - m_ParentPanel.m_nDynamicLoadSize > ApplicationData.screenWidth  / UIScreen.m_fScreenScale )
				{
					texture = null;
				}
			}
		}

		// This also skips drawing on the frame the texture was just dropped, and when a dynamic
		// load has not yet set the texture; the panel's clip is undone first.
		if (texture == null)
		{
			if (m_ParentPanel != null)
				m_ParentPanel.UnClip();
			return;
		}

		float fOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
		float fOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);

	 	if (m_ParentPanel != null)
	 	{
			// l, r, t and b shrink the quad by the same fractions the UVs are cropped, so cropping
			// cuts the image rather than stretching it. Example: width 100, scale 1, left 0.25,
			// right stored 0.75 gives l=25 and r=25, a 50-wide quad sampling U 0.25 to 0.75.
			float texWidth = width * m_fScale;
			float texHeight = height * m_fScale;
			
			float l = texWidth * m_fPaddingLeft;
			float r = texWidth - texWidth * m_fPaddingRight;
			float t = texHeight * m_fPaddingTop;
			float b = texHeight - texHeight * m_fPaddingBottom;
			
			float fLeft, fTop, fRight, fBottom;
			if ( animData.m_nSize > 1 )
			{
				// Padding is divided by the grid size so it crops within one cell. Example: a 4x2
				// grid, frame 5, gives nX=1 and nY=1, so fLeft = 0.25 + padding/4.
				int nX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
				int nY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
				
				fLeft   = (float)nX / (float)animData.m_nGridSizeX		+ m_fPaddingLeft / (float)animData.m_nGridSizeX;
				fTop    = (float)nY / (float)animData.m_nGridSizeY		+ m_fPaddingTop  / (float)animData.m_nGridSizeY;
				fRight  = (float)nX / (float)animData.m_nGridSizeX		+ m_fPaddingRight / (float)animData.m_nGridSizeX;
				fBottom = (float)nY / (float)animData.m_nGridSizeY		+ m_fPaddingBottom  / (float)animData.m_nGridSizeY;
			}
			else 
			{
				fLeft = m_fPaddingLeft;
				fTop = m_fPaddingTop; 
				fRight = m_fPaddingRight;
				fBottom = m_fPaddingBottom;
			}
			
			// The quad is scaled by m_fScale around the control's centre. Example: width 100,
			// scale 0.5 puts the edges 25 units on either side of the centre.
			float hW = width / 2.0f;
			float hH = height / 2.0f;
			float fCenterX = m_fStartX + hW;
			float fCenterY = m_fStartY + hH;
			float sX = m_fScale * hW;
			float sY = m_fScale * hH;
			
			// This panel path applies no rotation, alpha, keyframe or external scale.
			if ( Graphic2D.CreateClippedGood(fOffsetX + (fCenterX - sX + l) * UIScreen.m_fScreenScale, fOffsetY + (fCenterY - sY + t) * UIScreen.m_fScreenScale, fLeft,  fTop, fOffsetX + (fCenterX + sX - r) * UIScreen.m_fScreenScale,  fOffsetY + (fCenterY + sY - b) * UIScreen.m_fScreenScale, fRight, fBottom ) > 0 )
				Graphic2D.Render(texture);
	 		
	 		m_ParentPanel.UnClip();
	 	}
	 	else 
	 	{
			float fScaleX = 1.0f;
			float fScaleY = 1.0f;
			float fRotate = 0.0f;
			
			// The start track plays from m_nAnimationStartFrame until its array ends or
			// m_nAnimationFrames have passed, then resets to -1 so later draws fall through to the
			// screen animation.
			if(m_nStartAnimationType >= 0)
			{
				int nFrame = m_nAnimationStartFrame + (int)(m_nStartAnimationTime / UIAnimationTrack.eFrameTimeInMs);
				
				if(nFrame < m_AnimationTranslateX[m_nStartAnimationType].m_arrValues.length && nFrame <= m_nAnimationStartFrame + m_nAnimationFrames)
				{
					left = m_AnimationTranslateX[m_nStartAnimationType].m_arrValues[nFrame];					
					top = m_AnimationTranslateY[m_nStartAnimationType].m_arrValues[nFrame];
					fScaleX = m_AnimationScaleX[m_nStartAnimationType].m_arrValues[nFrame];
					fScaleY = m_AnimationScaleY[m_nStartAnimationType].m_arrValues[nFrame];
					fRotate = m_AnimationRotation[m_nStartAnimationType].m_arrValues[nFrame];
				}
				else
					m_nStartAnimationType = -1;
			}
			else if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
			{
				
				int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
			
				left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}
			else if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
			{
				int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
				
				// The idle track loops. Example: frame 25 with m_nIdleMaxKeyIndex 20 reads key 5.
				nFrame%= m_nIdleMaxKeyIndex;
				if (m_bReadAnim)
				{
					left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				}
				fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}
			// A separate if rather than an else, so the out track overrides the start animation
			// while the screen is animating out.
			if(ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
			{
				
				int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
			
				left = m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				top = m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
				fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
			}

			// A zero or negative key value is read as no scaling.
			if(fScaleX <= 0.0f)
				fScaleX = 1.0f;
			if(fScaleY <= 0.0f)
				fScaleY = 1.0f;
			
			
			fScaleX *= m_fExtCurrentScale;
			fScaleY *= m_fExtCurrentScale;

			float hW = width / 2.0f;
			float hH = height / 2.0f;
			float fCenterX = left + hW;
			float fCenterY = top + hH;
			float sX = m_fScale * hW;
			float sY = m_fScale * hH;
			
			float texWidth = width * m_fScale;
			float texHeight = height * m_fScale;
			
			float l = texWidth * m_fPaddingLeft;
			float r = texWidth - texWidth * m_fPaddingRight;
			float t = texHeight * m_fPaddingTop;
			float b = texHeight - texHeight * m_fPaddingBottom;
			
			if ( animData.m_nSize > 1 )
			{
				int nX = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
				int nY = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
				
				float fLeft   = (float)nX / (float)animData.m_nGridSizeX		+ m_fPaddingLeft / (float)animData.m_nGridSizeX;
				float fTop    = (float)nY / (float)animData.m_nGridSizeY		+ m_fPaddingTop  / (float)animData.m_nGridSizeY;
				float fRight  = (float)nX / (float)animData.m_nGridSizeX		+ m_fPaddingRight / (float)animData.m_nGridSizeX;
				float fBottom = (float)nY / (float)animData.m_nGridSizeY		+ m_fPaddingBottom  / (float)animData.m_nGridSizeY;
				
				// Rotation keys are in degrees and are converted to radians here.
				Graphic2D.DrawRegionScaleRotateAlpha(texture,
										fOffsetX + (fCenterX - sX + l) * UIScreen.m_fScreenScale,
										fOffsetY + (fCenterY - sY + t) * UIScreen.m_fScreenScale,
										fLeft, fTop,
										fOffsetX + (fCenterX + sX - r) * UIScreen.m_fScreenScale , 
				 						fOffsetY + (fCenterY + sY - b) * UIScreen.m_fScreenScale , 
				 					    fRight, fBottom,
				 						3.1415f * fRotate / 180.0f, fScaleX, fScaleY,
				 						m_fAlpha);
			}
			else
			{			
				Graphic2D.DrawRegionScaleRotateAlpha(texture,
						fOffsetX + (fCenterX - sX + l) * UIScreen.m_fScreenScale,
						fOffsetY + (fCenterY - sY + t) * UIScreen.m_fScreenScale,
						m_fPaddingLeft, m_fPaddingTop ,
						fOffsetX + (fCenterX + sX - r) * UIScreen.m_fScreenScale , 
				 		fOffsetY + (fCenterY + sY - b) * UIScreen.m_fScreenScale , 
				 		m_fPaddingRight, m_fPaddingBottom,
				 		3.1415f * fRotate / 180.0f, fScaleX, fScaleY,
				 		m_fAlpha);
			}
		}
	}

	/**
	 * The external scale changes linearly by speed * dt / 1000 and is clamped at the target.
	 * Example: 1.0 toward 1.5 at speed 2 with 100 ms steps gives 1.2, 1.4, then 1.5 instead of
	 * 1.6. This runs even while the image is hidden.
	 */
	public void update(int nDeltaTimeInMs)
	{
		super.update(nDeltaTimeInMs);

		if (m_fExtCurrentScale > m_fExtTargetScale)
		{
			float fAdd = (m_fExtSpeedScale * nDeltaTimeInMs / 1000.0f);
			m_fExtCurrentScale -= fAdd;

			if (m_fExtCurrentScale < m_fExtTargetScale)
				m_fExtCurrentScale = m_fExtTargetScale;
		}
		else if (m_fExtCurrentScale < m_fExtTargetScale)
		{
			float fAdd = (m_fExtSpeedScale * nDeltaTimeInMs / 1000.0f);
			m_fExtCurrentScale += fAdd;

			if (m_fExtCurrentScale > m_fExtTargetScale)
				m_fExtCurrentScale = m_fExtTargetScale;
		}


		if (isVisible == false)
			return;

		StepParticles();

		m_nCurrentAnimationFrame = 0;
		m_nLifeTime += nDeltaTimeInMs;
		// Example: lifetime 250 ms and frame time 100 give frame 2, which then wraps by m_nSize;
		// both values must be nonzero, or integer division throws ArithmeticException.
		m_nCurrentAnimationFrame = m_nLifeTime / animData.m_nFrameTime;
		m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData.m_nSize;
	}

	/**
	 * Always returns false, so the image never takes a touch.
	 */
	public boolean checkTouch(int realX, int realY, int x, int y, int nPressedState)
	{
		return false;
	}

	/**
	 * Stream order: an int id, four floats truncated to int, the texture-name string, then grid
	 * size, columns, rows and frame time as ints, then the keyframe tracks. Any exception logs and
	 * returns false, and fields already read keep their new values. An empty name leaves the
	 * texture unchanged but still stores the name.
	 */
	public boolean loadFrom(DataInputStream dis)
	{
		try
		{
			controllID = dis.readInt();
			left = (int) dis.readFloat();
			top = (int) dis.readFloat();
			width = (int) dis.readFloat();
			height = (int) dis.readFloat();

			String szTextureName = Utils.importString(dis);
			if (szTextureName.length() > 0)
				texture = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
            
     		this.szTextureName = szTextureName;

			animData.m_nSize = dis.readInt();
			animData.m_nGridSizeX = dis.readInt();
			animData.m_nGridSizeY = dis.readInt();
			animData.m_nFrameTime = dis.readInt();

			loadAnimations(dis);
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "UIImage loading error!!!");
			return false;
		}

		return true;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public float getTop()
	{
		return top;
	}

	public float getLeft()
	{
		return left;
	}



	public String getTextureName()
	{
		return szTextureName;
	}
	
	/**
	 * Only stores the name; call LoadTexture afterwards to load the texture it names.
	 */
	public void setTextureName (String name)
	{
		szTextureName = name;
	}

}
