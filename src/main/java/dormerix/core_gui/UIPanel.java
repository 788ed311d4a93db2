/*
 * A scrollable panel control that keeps a scroll offset for its content. Drag input in checkTouch
 * builds up momentum in m_fTouchDX/DY. Each update fades that momentum and moves the offsets by
 * it. Every path that changes an offset clamps it to the content size minus the panel size. Clip
 * and UnClip bracket drawing so that only the panel's rectangle on screen is painted. loadFrom
 * fills the geometry from a stream and resets scrolling.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.MathExt;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;

public class UIPanel extends UIControll {
	
	public boolean isTouch;
	
	protected CGTexture texture = null;
    protected AnimationData animData = new AnimationData();
    protected int contentwidth = 0;
    protected int contentheight = 0;
    protected int m_nCurrentAnimationFrame = 0;
    public int m_nDynamicLoadSize = 2000;
    float m_fCurrentOffsetX;
    float m_fCurrentOffsetY;   
    /**
     * The scroll limits are set from the content size. A negative limit switches clamping to the
     * range [limit, 0], and in that range the panel size is not subtracted.
     */
    float m_fMaxOffsetX;
    float m_fMaxOffsetY;   
        
    
	public UIPanel(){
		m_nType = 6; 
	}
	
	public UIPanel(int l, int t, int w, int h, int cw, int ch, int bID) {
		m_nType = 6; 
		top = t;
		left = l;
		width = w;
		height = h;
		
		contentwidth = cw;
		contentheight = ch;
		
		controllID = bID; 

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
		
		m_fCurrentOffsetX = 0;
        m_fCurrentOffsetY = 0;
        
        // Starts unscrolled, with the limits equal to the content size.
        m_fMaxOffsetX = contentwidth;
        m_fMaxOffsetY = contentheight;
        
	}
	
	/**
	 * Changing the content size also moves the scroll limit. The current offset is not clamped
	 * again until the next SetOffset or update.
	 */
	public void setContentWidth(int i) {
		contentwidth = i; 
		m_fMaxOffsetX = contentwidth;
	}
	
	public void setContentHeight(int i) {
		contentheight = i; 
		m_fMaxOffsetY = contentheight;
	}
		
    public float GetMaxOffsetX()
    {
        return m_fMaxOffsetX;
    }
    public float GetMaxOffsetY()
    {
        return m_fMaxOffsetY;
    }

    /**
     * Clamps into [0, max - width] when the limit is non-negative. For example, with content 1000
     * and width 300, SetOffsetX(800) becomes 700 and -20 becomes 0. With a limit of -500 the range
     * is [-500, 0].
     */
    public void SetOffsetX( float f )
    {
        m_fCurrentOffsetX = f;
        if(m_fMaxOffsetX >= 0)
        {
	        if ( m_fCurrentOffsetX < 0 )
	            m_fCurrentOffsetX = 0;
	        else if ( m_fCurrentOffsetX >= m_fMaxOffsetX - width )
	            m_fCurrentOffsetX = m_fMaxOffsetX - width;
        }
        else
        {
        	 if(m_fCurrentOffsetX <= m_fMaxOffsetX)
        		 m_fCurrentOffsetX = m_fMaxOffsetX;
        	 else if(m_fCurrentOffsetX > 0)
	        	 m_fCurrentOffsetX = 0;
        }
    }

    /**
     * Same clamping as SetOffsetX, using the content height and the panel height.
     */
    public void SetOffsetY( float f )
    {
        m_fCurrentOffsetY = f;

        if(m_fMaxOffsetY >= 0)
        {
	        if ( m_fCurrentOffsetY < 0 )
	            m_fCurrentOffsetY = 0;
	        else if ( m_fCurrentOffsetY >= m_fMaxOffsetY - height )
	            m_fCurrentOffsetY = m_fMaxOffsetY - height;
        }
        else
        {
        	 if(m_fCurrentOffsetY <= m_fMaxOffsetY)
        		 m_fCurrentOffsetY = m_fMaxOffsetY;
        	 else if(m_fCurrentOffsetY > 0)
	        	 m_fCurrentOffsetY = 0;
        }
    }
    
    /**
     * Clears the offsets directly, without clamping.
     */
    public void ResetOffsets()
    {
    	m_fCurrentOffsetY = 0;
       	m_fCurrentOffsetX = 0;
    }
    
    public float GetCurrentOffsetX()
    {
        return m_fCurrentOffsetX;
    }

    public float GetCurrentOffsetY()
    {
        return m_fCurrentOffsetY;
    }

    public AnimationData getAnimationData()
    {
        return animData;
    }

    
	@Override
	public void draw(){
	}
	
	@Override
	public void setSelect(boolean b){
		// The flag is cleared whatever b is. The last touch point is set to -1 so the next drag
		// starts without a jump from a stale position.
		isSelected = false;
		if(!isSelected){
			m_nLastTouchX = -1;
			m_nLastTouchY = -1;
		}
	}
	
	@Override
	public void setCheck(boolean b){
		isChecked = false;
		if(!isChecked){
			m_nLastTouchX = -1;
			m_nLastTouchY = -1;
		}
	}
	
	public float GetTouchDX(){
		return m_fTouchDX;
	}
	
	public void SetTouchDX( float x){
		m_fTouchDX = x;
	}
	
	@Override
	public void update(int nDeltaTimeInMs){	
		super.update(nDeltaTimeInMs);
		if (isVisible){
	        m_nLifeTime += nDeltaTimeInMs;
	        // Milliseconds are turned into seconds for the fade factor.
	        float delta = nDeltaTimeInMs/1000.f;
	        // Let the drag momentum fade out (by a third each 33 ms) and scroll the content by what
	        // is left of it
	        m_fTouchDX = MathExt.Lerp( m_fTouchDX , 0, delta*10);
	        m_fTouchDY = MathExt.Lerp( m_fTouchDY , 0, delta*10);
	        // The offset moves against the drag, so dragging content down (positive DY) lowers the
	        // offset. It is then clamped exactly as in SetOffsetY.
	        m_fCurrentOffsetY -= m_fTouchDY;
	        
	        if(m_fMaxOffsetY >= 0)
	        {
		        if ( m_fCurrentOffsetY < 0 )
		            m_fCurrentOffsetY = 0;
		        else if ( m_fCurrentOffsetY >= m_fMaxOffsetY - height )
		            m_fCurrentOffsetY = m_fMaxOffsetY - height;
	        }
	        else
	        {
	        	 if(m_fCurrentOffsetY <= m_fMaxOffsetY)
	        		 m_fCurrentOffsetY = m_fMaxOffsetY;
	        	 else if(m_fCurrentOffsetY > 0)
		        	 m_fCurrentOffsetY = 0;
	        }
	        // The horizontal axis follows the same pattern, clamped as in SetOffsetX.
	        m_fCurrentOffsetX -= m_fTouchDX;
	        if(m_fMaxOffsetX >= 0)
	        {	
	        	if ( m_fCurrentOffsetX < 0 )
	        		m_fCurrentOffsetX = 0;
	        	else if ( m_fCurrentOffsetX >= m_fMaxOffsetX - width)
	        		m_fCurrentOffsetX = m_fMaxOffsetX - width;
	        }
	        else
	        {
	        	 if(m_fCurrentOffsetX <= m_fMaxOffsetX)
	        		 m_fCurrentOffsetX = m_fMaxOffsetX;
	        	 else if(m_fCurrentOffsetX > 0)
		        	 m_fCurrentOffsetX = 0;
	        }
		}
	}
    
	 @Override
	 public boolean checkTouch(int realX, int realY, int x, int y, int nPressedState){
		 isTouch = false;
		 if (isVisible && isActive)
        {
        	// The bounds test includes the right and bottom edges.
        	if (x < left || x > left + width || y < top || y > top + height) {
         		return false;
         	}
        	
        	// Only pressed state 2 feeds momentum, and that is the drag state as this code uses
        	// it.
        	if (nPressedState == 2){
        		 if (m_nLastTouchX >= 0 && nPressedState > 0)
		           {
		               // The new step is added to the old momentum, the total is damped by 0.6 and
		               // scaled into layout units. For example, with momentum 0, last x 100, new x
		               // 110 and scale 2: (0+10)·0.6/2 = 3. The result is capped to ±50.
		               m_fTouchDX += x - m_nLastTouchX;
		        	   m_fTouchDX *= 0.6f;
		        	   m_fTouchDX /= UIScreen.m_fScreenScale;
		        	   if (m_fTouchDX > 50){ m_fTouchDX = 50;}
		        	   if (m_fTouchDX < -50){ m_fTouchDX = -50;}
		           }
		
		           // A last position of -1 means there was no earlier point, so the first press
		           // only records the position.
		           m_nLastTouchX = x;
		
		           if (m_nLastTouchY >= 0 && nPressedState > 0)
		           {
		               m_fTouchDY += y - m_nLastTouchY;
		        	   m_fTouchDY *= 0.6f;
		        	   m_fTouchDY /= UIScreen.m_fScreenScale;
		        	   if (m_fTouchDY > 50){  m_fTouchDY = 50;}
		        	   if (m_fTouchDY < -50){  m_fTouchDY = -50;}
		           }
		
		           m_nLastTouchY = y;		            
		           isTouch = true;
        	}
         }
         // The panel never reports the touch as handled
         return false;
     }
     
     public void Clip(){
	
		// The clip rectangle is in screen pixels. Layout coordinates are scaled and then shifted
		// by the screen offset for this layout. For example, left 10 at scale 2 with offset 5
		// gives x = 25.
		float fScreenOffsetX = ownScreen.GetOffsetXForLayout( m_nLayout );
		float fScreenOffsetY = ownScreen.GetOffsetYForLayout( m_nLayout );
				 	
	    Graphic2D.SetClip(
	    	(int)(left*UIScreen.m_fScreenScale + fScreenOffsetX), 
			(int)(top*UIScreen.m_fScreenScale + fScreenOffsetY), 
			(int)(width*UIScreen.m_fScreenScale),
			(int)(height*UIScreen.m_fScreenScale) );
		
     }
     
     /**
      * Restores a clip covering the whole application screen, so it must follow Clip once the
      * panel content is drawn.
      */
     public void UnClip(){
	 	Graphic2D.SetClip(0, 0, ApplicationData.screenWidth,
             ApplicationData.screenHeight );
     }

	@Override
	public boolean loadFrom(DataInputStream dis) {
		try{
			// The stream order is an int ID, then six floats: left, top, width, height, content
			// width and content height, each cut to an int. Animation data follows.
			controllID = dis.readInt(); 		
			left = (int)dis.readFloat();
			top = (int)dis.readFloat();
			width = (int)dis.readFloat();
			height = (int)dis.readFloat();

			contentwidth = (int)dis.readFloat();
			contentheight = (int)dis.readFloat();

	        loadAnimations(dis);			
		}catch (Exception e) {
			// Any read failure returns false. Fields read before the failure keep their new
			// values, and the offsets and limits are left as they were.
			Log.DEBUG_LOG(16,"UIPanel loading error!!!");
			return false;
		}
	
		m_fCurrentOffsetX = 0;
        m_fCurrentOffsetY = 0;
        
        m_fMaxOffsetX = contentwidth;
        m_fMaxOffsetY = contentheight;		
		return true; 
	}
	

}
