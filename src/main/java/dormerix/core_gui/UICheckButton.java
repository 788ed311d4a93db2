/*
 * A check-box style control that keeps three texture slots (0 active and unchecked, 1 active and
 * checked, 2 inactive), each with its own sprite-sheet animation data. update advances m_nLifeTime
 * and works out the sprite frame for the slot that matches the current state. draw picks that same
 * slot and renders it in one of two ways: clipped inside a parent panel, or transformed by the
 * screen's in, idle and out animation tracks. loadFrom reads the id, the bounds and the three
 * textures with their grid data, then hands the rest of the stream to loadAnimations.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UICheckButton extends UIControll
{
	/**
	 * Indexed by state slot; a null entry makes draw skip that state entirely.
	 */
	protected CGTexture textures[] = new CGTexture[3];
	protected AnimationData animData[] = { new AnimationData(), new AnimationData(), new AnimationData() };
	/**
	 * Cell index into the current slot's grid; update resets it to 0 on every visible tick, so it
	 * only holds for the slot chosen there.
	 */
	protected int m_nCurrentAnimationFrame = 0;
	
	public UICheckButton()
	{
		super();
		m_nType = 2;
	}
	
    /**
     * Texture slots stay null here until setTextures or a change method fills them, so nothing is
     * drawn before that.
     */
    public UICheckButton(int l, int t, int w, int h, int bID)
    {
		super();
		m_nType = 2;
		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;
    }
    
	/**
	 * A null argument skips its assignment, but the array is freshly created, so that slot stays
	 * null and the state draws nothing.
	 */
	public UICheckButton(int l, int t, int w, int h, CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture, int bID) 
	{
		super();	
		m_nType = 2;
		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;

	    textures = new CGTexture[3];
		if (NormalTexture != null)
		    textures[0] = NormalTexture;
		if (SelectTexture != null)
		    textures[1] = SelectTexture;
		if (InactiveTexture != null)
		    textures[2] = InactiveTexture;
		
		isSelected = false;
		isVisible = true;
		isActive = true;
	}
	
	public UICheckButton(int l, int t, int w, int h, String csNormalTexture, String csSelectTexture, String csInactiveTexture, int bID)
	{
		super();
		m_nType = 2;
        
	    textures = new CGTexture[3];
	    textures[0] = TextureManager.CreateFilteredTexture(csNormalTexture);
	    textures[1] = TextureManager.CreateFilteredTexture(csSelectTexture);
	    textures[2] = TextureManager.CreateFilteredTexture(csInactiveTexture);
		            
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
	
	public void changeNormalTextures(CGTexture NormalTexture)
	{
		textures[0] = NormalTexture;
	}
	
	public void changeSelectedTextures(CGTexture texture)
	{
		textures[1] = texture;
	}
	
	public void changeInactiveTextures(CGTexture texture)
	{
		textures[2] = texture;
	}
	
	public void setTextures(CGTexture NormalTexture, CGTexture SelectTexture, CGTexture InactiveTexture)
	{
		textures[0] = NormalTexture;
		textures[1] = SelectTexture;
		textures[2] = InactiveTexture;
	}
	
	public void setTextures(String csNormalTexture, String csSelectTexture, String csInactiveTexture)
	{
	    textures[0] = TextureManager.CreateFilteredTexture(csNormalTexture);
	    textures[1] = TextureManager.CreateFilteredTexture(csSelectTexture);
	    textures[2] = TextureManager.CreateFilteredTexture(csInactiveTexture);
	}
	
	public AnimationData getAnimationData(int index)
	{
		return animData[index];
	}
	
	@Override
	public void setCheck(boolean b)
	{
		isChecked = b;
		// Resetting the lifetime makes the frame cycle of the newly shown slot start at frame 0.
		m_nLifeTime = 0;
	}
	
	/** The slot draw shows for an active control: 1 checked, else 0. */
	protected int GetStateIndex()
	{
		return isChecked ? 1 : 0;
	}
	
	@Override
	public void draw() 
	{
		if (isVisible) 
		{
			int nIndex = 0;
			// Inactive wins over checked, so an inactive checked button shows slot 2.
			if (!isActive)
				nIndex = 2;
			else if (isChecked)
				nIndex = 1;
			
			float fScaleX = 1.0f;
			float fScaleY = 1.0f;
			float fRotate = 0.0f;
			
			// Layout offsets are added after scaling, so they are already in screen pixels.
			float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
			float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
			
			if (textures[nIndex] != null) 
			{
				if (m_ParentPanel != null)
				{
					// The panel path ignores animation tracks and sprite frames: it draws the
					// whole texture, shifted by the panel's scroll offset. For example, left 100,
					// panel offset 30 and scale 2 give x = offsetX + 140.
					m_ParentPanel.Clip();
					
					float fStartX = left - m_ParentPanel.GetCurrentOffsetX();
					float fStartY = top - m_ParentPanel.GetCurrentOffsetY();
					
					// Render only runs when the clipped quad setup reports a positive result;
					// UnClip still runs either way.
					if (Graphic2D.CreateClippedGood(fScreenOffsetX + fStartX*UIScreen.m_fScreenScale, fScreenOffsetY + fStartY*UIScreen.m_fScreenScale, 0.0f, 0.0f,
							                        fScreenOffsetX + (fStartX + width)*UIScreen.m_fScreenScale, fScreenOffsetY + (fStartY + height)*UIScreen.m_fScreenScale, 1.0f, 1.0f) > 0)
					{
						Graphic2D.Render(textures[nIndex]);
					}
					
					m_ParentPanel.UnClip();
				}
				else
				{
					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
					{
						// Frame index is elapsed animation time divided by frame length; at 40 ms
						// per frame, 250 ms gives frame 6. In and out do not wrap, so the time
						// must stay within the track.
						int nFrame = (int)(ownScreen.m_nCurrentAnimationTime/UIAnimationTrack.eFrameTimeInMs);
						// The track overwrites left and top directly, so the stored position
						// follows the animation after each draw.
						left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					}
					else if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
					{
						int nFrame = (int)(ownScreen.m_nCurrentAnimationTime/UIAnimationTrack.eFrameTimeInMs);
						// Only idle loops, by wrapping the frame modulo m_nIdleMaxKeyIndex.
						nFrame = nFrame%m_nIdleMaxKeyIndex;
						
						left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					}
					
					
					if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
					{
						int nFrame = (int)(ownScreen.m_nCurrentAnimationTime/UIAnimationTrack.eFrameTimeInMs);
						left = (int)m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						top = (int)m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fScaleX = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						fScaleY = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
						
						fRotate = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[nFrame];
					}
					
					// A zero or negative key falls back to scale 1, so the quad never collapses.
					if (fScaleX <= 0)
						fScaleX = 1.0f;
					
					if (fScaleY <= 0)
						fScaleY = 1.0f;
					
					// Controls built without loadFrom keep single-frame animation data.
					if (animData[nIndex].m_nSize > 1) 
					{
						// Row-major cell lookup: frame 5 in a 4-column grid gives nX 1 and nY 1,
						// so u1 is 0.25 and u2 is 0.5.
						int nX = m_nCurrentAnimationFrame % animData[nIndex].m_nGridSizeX;
						int nY = m_nCurrentAnimationFrame / animData[nIndex].m_nGridSizeX;
						
						float u1 = (float) nX / (float) animData[nIndex].m_nGridSizeX;
						float v1 = (float) nY / (float) animData[nIndex].m_nGridSizeY;

						float u2 = u1 + 1.0f / (float) animData[nIndex].m_nGridSizeX;
						float v2 = v1 + 1.0f / (float) animData[nIndex].m_nGridSizeY;
						
						// Rotation keys are in degrees and are turned into radians with an
						// approximate pi.
						Graphic2D.DrawRegionScaleRotate(textures[nIndex], fScreenOffsetX + left*UIScreen.m_fScreenScale, fScreenOffsetY + top*UIScreen.m_fScreenScale, u1, v1, 
								  fScreenOffsetX + (left + width)*UIScreen.m_fScreenScale, fScreenOffsetY + (top + height)*UIScreen.m_fScreenScale, u2, v2, 3.1415f*fRotate/180.0f,
								  fScaleX, fScaleY);
					} 
					else 
					{
						Graphic2D.DrawRegionScaleRotate(textures[nIndex],
								                      fScreenOffsetX + left*UIScreen.m_fScreenScale,
								                      fScreenOffsetY + top*UIScreen.m_fScreenScale,
								                      0.0f, 0.0f, 
								                      fScreenOffsetX + (left + width)*UIScreen.m_fScreenScale,
								                      fScreenOffsetY + (top + height)*UIScreen.m_fScreenScale,
								                      1.0f, 1.0f, 3.1415f*fRotate/180.0f,
								                      fScaleX, fScaleY);
					}
				}
			}
		}
	}

	@Override
	public void update(int nDeltaTimeInMs) 
	{
		// The base update runs first; it runs even when the button is hidden.
		super.update(nDeltaTimeInMs);
		
		if (isVisible) 
		{
			// With a single-frame slot (size 1 or less), the frame stays 0.
			m_nCurrentAnimationFrame = 0;
            m_nLifeTime += nDeltaTimeInMs;
			
			if (!isActive) 
			{
				if (animData[2].m_nSize > 1) 
				{
					// For example, lifetime 700 ms, frame time 100 ms and size 4 give 7 % 4 = 3.
					m_nCurrentAnimationFrame = m_nLifeTime / animData[2].m_nFrameTime;
					m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[2].m_nSize;
				}
			}
			else 
			{
				// Particles only advance while the button is active.
				StepParticles();
				// The slot is the one draw shows (GetStateIndex).
				if (GetStateIndex() == 1) 
				{
					if (animData[1].m_nSize > 1) 
					{
						m_nCurrentAnimationFrame = m_nLifeTime / animData[1].m_nFrameTime;
						m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[1].m_nSize;
					}
				}
				else
				{
					if (animData[0].m_nSize > 1) 
					{
						m_nCurrentAnimationFrame = m_nLifeTime / animData[0].m_nFrameTime;
						m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData[0].m_nSize;
					}
				}
			}
		}
	}
	
    @Override
    public boolean loadFrom(DataInputStream dis)
    {	
    	boolean result = false;
    	try {
    		
    		controllID = dis.readInt(); 
    		// Bounds are stored as floats and truncated toward zero.
    		left = (int)dis.readFloat();
    		top  = (int)dis.readFloat(); 
    		width = (int)dis.readFloat();
    		height = (int)dis.readFloat();
    
    		// load textures and their animation data
    		for (int i=0; i < 3; ++i) 
    		{
    		    String szTextureName = Utils.importString(dis);
    		    // An empty name keeps whatever texture the slot already has; other names are
    		    // looked up under "/menu/".
    		    if (szTextureName.length() > 0)
    		    {
    		        textures[i] = TextureManager.CreateFilteredTexture("/menu/" + szTextureName);
    		    }
    		    
    		    // Each slot gets a fresh AnimationData, read in the order size, grid width, grid
    		    // height, frame time.
    		    animData[i] = new AnimationData();
    		    animData[i].m_nSize = dis.readInt();
    		    animData[i].m_nGridSizeX = dis.readInt();
    		    animData[i].m_nGridSizeY = dis.readInt();
    		    animData[i].m_nFrameTime = dis.readInt();
    		}
    		
    		loadAnimations(dis);
    		
    		result = true;
    		
    	}catch (Exception e) {
    		Log.DEBUG_LOG(16, "UICheckButton loading error!!!");
    		result = false;
    	}
    	
    	return result;
    }
}
