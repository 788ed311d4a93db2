/*
 * Holds a positioned, textured object with optional frame animation, plus a static pool of
 * reusable instances. Callers take an object with NewWorldObject, set it up with an Initialize
 * overload, draw it each frame with Render, and hand it back with DestroyWorldObject. Render
 * advances the frame from the engine's frame delta before passing the object to CGEngineRenderer.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;

import java.util.Vector;

public class WorldObject
{
    public static float m_fRenderOffsetX = 0;
       
    public WorldObject()
    {
        m_nActive = 1;
    }    
    public void Render()
    {
        // A single-texture object has m_nAnimSize 1, so it skips the timing below and draws as is.
        if ( m_nAnimSize > 1 )
        {
          if ( m_bRunAnimation )
          {
            m_nCurrentTime = m_nCurrentTime + CGEngine.m_nDeltaTime;            
            // Integer division gives the frame: with m_nAnimFrameTime 80, an elapsed time of 250
            // gives frame 3. m_nAnimFrameTime must be nonzero.
            m_nCurrentFrame = m_nCurrentTime / m_nAnimFrameTime;
            
            if ( m_nStayOnLastFrame == 0 )
            {
              // Looping wraps the frame: with 4 textures, time 330 gives 330/80=4, and 4 % 4 = 0.
              m_nCurrentFrame = m_nCurrentFrame % m_nAnimSize;
            }
            if ( m_nCurrentFrame < m_nAnimSize )
            {
              CGEngineRenderer.RenderWorldObject( this );
            }
            else
            {
              // With m_nStayOnLastFrame nonzero, the frame is clamped, so the animation holds its
              // last texture while the time keeps growing.
              m_nCurrentFrame = m_nAnimSize - 1;
              CGEngineRenderer.RenderWorldObject( this );
            }            
          }            
          else
          {
            m_nCurrentFrame = 0;
            CGEngineRenderer.RenderWorldObject( this );
          }
        }
        else
        {
          CGEngineRenderer.RenderWorldObject( this );
        }          
    }
    
    public void Initialize( int nType, float fX, float fY, float fW, float fH, CGTexture[] texture )
    {
        m_nType = nType;
        m_fX = fX;
        m_fY = fY;
        m_fW = fW;
        m_fH = fH;
        m_Textures = texture;
        m_Texture = null;  
        // A null array throws here; the array's length becomes the frame count.
        m_nAnimSize = m_Textures.length;
        m_nAnimFrameTime = 80;
        m_nAnimStopDelay = 0;
        m_nStartFrame = 0;
        m_nActive = 1;
        m_nAnimDir = 0;
        m_nCurrentTime = 0;
        m_nCurrentFrame = 0;
        m_nStayOnLastFrame = 0;  
        m_bRunAnimation = true;          
    }
    public void Initialize( int nType, float fX, float fY, float fW, float fH, CGTexture texture )
    {
        m_nType = nType;
        m_fX = fX;
        m_fY = fY;
        m_fW = fW;
        m_fH = fH;
        m_Texture = texture; 
        m_Textures = null;
        m_nAnimSize = 1;
        m_nAnimFrameTime = 80;
        m_nAnimStopDelay = 0;
        m_nStartFrame = 0;
        m_nActive = 1;
        m_nAnimDir = 0;
        m_nCurrentTime = 0;
        m_nCurrentFrame = 0;
        m_nStayOnLastFrame = 0; 
        m_bRunAnimation = true;      
    }
    public void RunAnimation()
    {
        m_bRunAnimation = true;
        // Time restarts at 1, which gives frame 0 for any frame time above 1.
        m_nCurrentTime = 1;
    }
    
    public CGTexture[] m_Textures;
    public CGTexture m_Texture;
    public float m_fX;
    public float m_fY;
    public float m_fW;
    public float m_fH;
    public int m_nType;
    public int m_nM;
    public boolean m_bRunAnimation;
    public int m_nAnimSize = 1;
    public int m_nAnimFrameTime = 40;
    public int m_nAnimStopDelay = 0;
    public int m_nStartFrame = 0;
    public int m_nActive = 1;
    public int m_nAnimDir = 0;
    public int m_nCurrentTime = 0;
    public int m_nCurrentFrame = 0;
    public int m_nStayOnLastFrame = 0;
    
       
    // pool of reusable objects
    static Vector<WorldObject> tmpWorldObjectsVector;
    
    /**
     * Must run before the other static methods, which use the pool without a null check.
     */
    public static void Init( int nCacheSize )
    {
        tmpWorldObjectsVector = new Vector<WorldObject>();        
        for ( int i = 0; i < nCacheSize; i++ )
        {
            WorldObject newWorldObject = new WorldObject();
            tmpWorldObjectsVector.addElement( newWorldObject );              
        } 
    }
    
    public static void Clean()
    {
        tmpWorldObjectsVector.clear();
    }
    
    /**
     * Hands out the first pooled object, or null once the pool is empty; it never creates new
     * ones. The object keeps its previous state until Initialize is called.
     */
    public static WorldObject NewWorldObject()
    {
        WorldObject tmpPNewWorldObject;
        if ( tmpWorldObjectsVector.size() > 0 )
        {
            tmpPNewWorldObject = tmpWorldObjectsVector.elementAt( 0 );                
            tmpWorldObjectsVector.removeElementAt( 0 );         
        }
        else
        {
            tmpPNewWorldObject = null;
        }
        
        return tmpPNewWorldObject;
    }
    
    public static void DestroyWorldObject( WorldObject pWorldObject )
    {
        // The pool is capped at 200, and objects returned beyond that are dropped. Returning the
        // same object twice would let it be handed out twice.
        if ( tmpWorldObjectsVector.size() < 200 )
        {
            tmpWorldObjectsVector.addElement( pWorldObject );
        }
    }
    
}
