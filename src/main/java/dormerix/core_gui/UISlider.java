/*
 * A horizontal slider control: texture slot 0 is drawn as the track and slot 1 as a knob placed
 * along it by the current value. setValue and getValue pass through the inherited touch width
 * percent, which draw reads to position the knob. While the owning screen plays an in, idle or out
 * animation, draw overwrites left and top from the control's translate tracks before drawing.
 * update picks a sprite-sheet frame from accumulated lifetime, and draw uses it when the track
 * texture is a multi-cell grid. loadFrom reads geometry, then two texture names each followed by
 * grid data, then animation tracks, in that fixed stream order.
 */
package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;

public class UISlider extends UIControll
{
	/**
	 * Inset, in unscaled layout units, from the track's left and right ends; the knob travels only
	 * across width minus both offsets.
	 */
	protected float m_fLeftOffset;
	protected float m_fRightOffset;
	
	/**
	 * The knob is drawn only when both slots are non-null.
	 */
	protected CGTexture [] textures = new CGTexture [2];
	/**
	 * Per-slot sprite-sheet data; a size above 1 makes the track draw one grid cell instead of the
	 * whole texture.
	 */
	protected AnimationData [] animData = { new AnimationData(), new AnimationData() };
	/**
	 * update resets this to 0 on every visible frame, so it stays 0 unless the matching animData
	 * has more than one frame.
	 */
	protected int m_nCurrentAnimationFrame = 0;

	public UISlider()
	{
		m_nType = 3;
	}
	
	public UISlider( int l, int t, int w, int h, int bID )
	{
		m_nType = 3;
		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;
	}
	
	public UISlider( int l, int t, int w, int h, CGTexture NormalTexture, CGTexture SelectTexture, int bID )
	{
		m_nType = 3;
		
		controllID = bID;
		top = t;
		left = l;
		width = w;
		height = h;
		textures = new CGTexture[2];
		if( NormalTexture != null )
		{
			textures[0] = NormalTexture;
		}
		if( SelectTexture != null )
		{
			textures[1] = SelectTexture;
		}
		
		isSelected = false;
		isVisible = true;
		isActive = true;
	}
	
	/**
	 * Textures are built from the given names as they are; loadFrom instead prefixes "/menu/".
	 */
	public UISlider( int l, int t, int w, int h, String csNormalTexture, String csSelectTexture, int bID )
	{
		m_nType = 3;
		textures = new CGTexture[2];
		
		textures[0] = TextureManager.CreateFilteredTexture( csNormalTexture );
		textures[1] = TextureManager.CreateFilteredTexture( csSelectTexture );
		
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
	
	public void setLeftRightOffsets(float l, float r)
	{
		m_fLeftOffset = l;
		m_fRightOffset = r;
	}
	
	public void changeNormalTextures( CGTexture NormalTexture )
	{
		textures[0] = NormalTexture;
	}
	
	public void changeSelectedTextures( CGTexture texture )
	{
		textures[1] = texture;
	}
	
	public void setTextures( CGTexture NormalTexture, CGTexture SelectTexture )
	{
		textures[0] = NormalTexture;
		textures[1] = SelectTexture;
	}
	
	public void setTextures( String csNormalTexture, String csSelectTexture )
	{
		textures[0] = TextureManager.CreateFilteredTexture( csNormalTexture );
		textures[1] = TextureManager.CreateFilteredTexture( csSelectTexture );
	}
	
	public AnimationData getAnimationData( int index )
	{
		return animData[index];
	}

	public void setValue( float f)
	{
		SetTouchWidthPercent(f);
	}
	
	public float getValue()
	{
		return GetTouchWidthPercent();
	}
	public void draw()
	{
		if( isVisible )
		{
			int nIndex = 0;
			float fScreenOffsetX = ownScreen.GetOffsetXForLayout( m_nLayout );
			float fScreenOffsetY = ownScreen.GetOffsetYForLayout( m_nLayout );
			if( textures[nIndex] != null )
			{
				//Animation calculation
				if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In )
				{
					// Frame index is elapsed screen animation time divided by the fixed frame
					// length, truncated; e.g. 250 ms with 50 ms frames gives frame 5.
					int nFrame = (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs); 
					left = m_AnimationTranslateX[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
					top = m_AnimationTranslateY[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
				}
				else if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle )
				{
					// Idle loops: the frame count is the last key time in frames plus one, and the
					// elapsed frame wraps modulo it; e.g. a last key at 100 ms with 50 ms frames
					// gives 3 frames, so frame 7 becomes 1.
					int nMaxTime = (int)((float)m_AnimationTranslateX[ ownScreen.m_nCurrentAnimation ].m_nLastKeyTimeInMs / UIAnimationTrack.eFrameTimeInMs) + 1;
					int nFrame = (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
					nFrame %= nMaxTime; 
					left = m_AnimationTranslateX[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
					top = m_AnimationTranslateY[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
				}
				
				if( ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out )
				{
					int nFrame = (int)((float)ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);
					left = m_AnimationTranslateX[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
					top = m_AnimationTranslateY[ ownScreen.m_nCurrentAnimation ].m_arrValues[ nFrame ];
				}
				
				if( animData[nIndex].m_nSize > 1  )
				{
					// Frames run row-major through the grid: with a grid 4 wide, frame 6 is column
					// 2, row 1, so u spans 0.5 to 0.75.
					int nX = m_nCurrentAnimationFrame % animData[nIndex].m_nGridSizeX;
					int nY = m_nCurrentAnimationFrame / animData[nIndex].m_nGridSizeX;

					float u1 = (float)nX / animData[nIndex].m_nGridSizeX;
					float v1 = (float)nY / animData[nIndex].m_nGridSizeY;
					float u2 = u1 + 1.0f / animData[nIndex].m_nGridSizeX;
					float v2 = v1 + 1.0f / animData[nIndex].m_nGridSizeY;
					
					Graphic2D.DrawRegion( textures[nIndex], left * UIScreen.m_fScreenScale + fScreenOffsetX, top * UIScreen.m_fScreenScale + fScreenOffsetY,  
											u1, v1,
										(left + width) * UIScreen.m_fScreenScale + fScreenOffsetX, (top + height) * UIScreen.m_fScreenScale + fScreenOffsetY,
											u2, v2);
				}
				else
				{
					Graphic2D.DrawRegion( textures[nIndex], fScreenOffsetX + (left * UIScreen.m_fScreenScale), fScreenOffsetY + (top * UIScreen.m_fScreenScale),  
									0.0f, 0.0f,
									fScreenOffsetX + ((left + width) * UIScreen.m_fScreenScale), fScreenOffsetY + ((top + height) * UIScreen.m_fScreenScale),
									1.0f, 1.0f);
				}
			}
			if( textures[0] != null && textures[1] != null )
			{
				// The knob is drawn as a square whose side is the track texture's height times the
				// screen scale.
				float fSize = UIScreen.m_fScreenScale  * textures[0].GetHeight();
				// The knob centre interpolates between left plus the left offset and left plus
				// width minus the right offset; e.g. left 10, width 200, both offsets 20, value
				// 0.5 gives 10 + 20 + 80 = 110 before scaling.
				float x = fScreenOffsetX + (left + m_fLeftOffset + (width - m_fLeftOffset - m_fRightOffset) * getValue()) * UIScreen.m_fScreenScale;
				// The knob is centred vertically on the track.
				float y = fScreenOffsetY + (top + height / 2.0f) * UIScreen.m_fScreenScale ;
				Graphic2D.DrawRegion( textures[1], x - fSize / 2.0f, y- fSize/2.0f, 0.0f,0.0f, x+fSize/2.0f, y+fSize/2.0f, 1.0f, 1.0f  );
			}
		}
	}
	
	public void update(int nDeltaTimeInMs)
	{

		super.update(nDeltaTimeInMs);
		if( isVisible )
		{
			m_nCurrentAnimationFrame = 0;
			m_nLifeTime += nDeltaTimeInMs;
			if( isActive )
			{
				if( isSelected )
				{
					if(animData[1].m_nSize > 1 )
					{
						// Frame is total lifetime divided by frame time, wrapped by the frame
						// count; e.g. 700 ms with 100 ms frames and size 4 gives frame 3.
						m_nCurrentAnimationFrame	= m_nLifeTime  / animData[1].m_nFrameTime;
						m_nCurrentAnimationFrame %= animData[1].m_nSize;
					}
				}
				else
				{
					if(animData[0].m_nSize > 1 )
					{
						m_nCurrentAnimationFrame	= m_nLifeTime  / animData[0].m_nFrameTime;
						m_nCurrentAnimationFrame %= animData[0].m_nSize;
					}
				}
			
			}	
		}
	}
	
	public boolean loadFrom( DataInputStream dis )
	{
		try
		{
			controllID = dis.readInt();
			// Geometry is stored as floats and truncated to ints.
			left = (int)dis.readFloat();
			top = (int)dis.readFloat();
			width = (int)dis.readFloat();
			height = (int)dis.readFloat();
			

			//Load two textures with their animation data:
			for( int i = 0; i < 2; i++ )
			{
				String szTextureName = Utils.importString( dis );
				// An empty name leaves that texture slot as it was.
				if( szTextureName.length() > 0 )
				{
					textures[i] = TextureManager.CreateFilteredTexture( "/menu/" + szTextureName );
				}
				// Each slot's data is replaced, then read as four ints in order: size, grid width,
				// grid height, frame time.
				animData[i] = new AnimationData();
				animData[i].m_nSize		 	= dis.readInt();
				animData[i].m_nGridSizeX 	= dis.readInt();
				animData[i].m_nGridSizeY 	= dis.readInt();
				animData[i].m_nFrameTime	= dis.readInt();
			}
			// Animation tracks follow both texture entries in the stream, so they must be read
			// last.
			loadAnimations( dis );
		}
		catch(Exception e)
		{
			// Any read failure is logged and reported as false; fields already read keep their new
			// values.
			Log.DEBUG_LOG( 16, "UICheckButton loading error!!!" );
			return false;
		}
		
		return true;
	}
	


}
