/*
 * Draws a textured square centered on the origin, placed by loading scale, optional Z rotation and
 * translation as the model-view matrix. Init fills static direct buffers with four strip-ordered
 * vertices and full-range texture coordinates, and it must run before any other call. Prepare
 * binds those buffers and sets blend and depth state once, so a run of RenderQuick calls can
 * follow. Render sets all of that state on every call. Each draw overwrites static scratch
 * matrices held by MatrixF44.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public class Plane2DCenter
{

    /**
     * Allocated direct and in native byte order because GL reads vertex arrays from native memory;
     * m_Position is only the staging copy.
     */
    private static FloatBuffer m_fVertexBuffer;
    private static FloatBuffer m_fTexCoordBuffer;
 
    private static float[] m_Position; 
    private static float[] m_UV; 
    
    public static void Init()
    {
        // The null checks allocate the buffers only once; a repeated Init just rewrites the same
        // values into them.
        if(m_Position == null)
        {
            m_Position = new float[12];
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_Position.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            m_fVertexBuffer = byteBuf.asFloatBuffer();
        }
        if(m_UV == null)
        {
            m_UV = new float[8];
            ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_UV.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            m_fTexCoordBuffer = byteBuf.asFloatBuffer();          
        }
        // float has 4 bytes.
        m_Position[0] = -0.5f; m_Position[1] = -0.5f; m_Position[2] = 0.0f; // top left
        m_Position[3] = -0.5f; m_Position[4] = 0.5f; m_Position[5] = 0.0f;  // bot left
        m_Position[6] = 0.5f; m_Position[7] = -0.5f; m_Position[8] = 0.0f;  // top right
        m_Position[9] = 0.5f; m_Position[10] = 0.5f; m_Position[11] = 0.0f; // bot right
              
        // The vertices go (-0.5,-0.5), (-0.5,0.5), (0.5,-0.5), (0.5,0.5), the zigzag order a
        // triangle strip needs. This gives triangles v0-v1-v2 and v1-v2-v3, which together tile
        // the square.
        m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        // Rewinding lets GL read from the first float, and lets a later Init put all 12 floats
        // again instead of overflowing.
        m_fVertexBuffer.position(0); 

        
        m_UV[0] = 0.0f; m_UV[1] = 0.0f; // top left
        m_UV[2] = 0.0f; m_UV[3] = 1.0f; // bot left 
        m_UV[4] = 1.0f; m_UV[5] = 0.0f; // top right
        m_UV[6] = 1.0f; m_UV[7] = 1.0f; // bot right
        
        m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0); 
        
    }    

    public static void Prepare()
    {      
        // Culling is off so a negative scale that flips the winding still draws. Depth testing and
        // depth writes are off so later draws simply cover earlier ones. ONE / ONE_MINUS_SRC_ALPHA
        // is premultiplied-alpha blending.
        OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE); 
        OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);     
        OpenGLRenderer.GL.glDepthMask(false);
        OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);            
        OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  
        // These pointers are global GL state, so a later bind by another class replaces them until
        // Prepare or Render runs here again.
        OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);             
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);  
    }
      
    /**
     * Needs Prepare's state and buffers to still be bound. The quad spans -0.5 to 0.5, so the
     * scale is its size and x, y its center: x=100 with fScaleX=64 covers 68 to 132.
     */
    public static void RenderQuick(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
    {   
        OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();  
        
        MatrixF44 Result;
        Result = MatrixF44.g_Matrix1;
        MatrixF44.MatrixF44_Scale(Result, fScaleX, fScaleY, fScaleZ);
        
 
        // Elements 12 to 14 are the translation in the column-major layout glLoadMatrixf reads.
        // Writing them after scaling leaves x, y and z unscaled.
        Result.a[12] = x;
        Result.a[13] = y;
        Result.a[14] = z;  
        
        OpenGLRenderer.GL.glLoadMatrixf(Result.a, 0);  
       
        Texture.Activate();
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4); 
    }
    
    /**
     * Binds no texture, so the quad uses whichever texture is currently bound.
     */
    public static void RenderQuick( float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
    {   
        OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();  
        
        MatrixF44 Result;
        Result = MatrixF44.g_Matrix1;
        MatrixF44.MatrixF44_Scale(Result, fScaleX, fScaleY, fScaleZ);
        
        Result.a[12] = x;
        Result.a[13] = y;
        Result.a[14] = z;  
        
        OpenGLRenderer.GL.glLoadMatrixf(Result.a, 0);        
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4); 
    }
           
    /**
     * Repeats Prepare's setup and rebinds this class's buffers, so it draws correctly even right
     * after other GL drawing.
     */
    public static void Render(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
    {   

        OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE); 
        OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);     
        OpenGLRenderer.GL.glDepthMask(false);        
        OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);    
        
        OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();  
        
        MatrixF44 Result;
        Result = MatrixF44.g_Matrix1;
        MatrixF44.MatrixF44_Scale(Result, fScaleX, fScaleY, fScaleZ);
 
        Result.a[12] = x;
        Result.a[13] = y;
        Result.a[14] = z;  
        
        OpenGLRenderer.GL.glLoadMatrixf(Result.a, 0);  
        
        
        Texture.Activate();
        
        OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  
        OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);             
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4); 
    }
    
    public static void Render(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fRotateZ)
    {

        OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE); 
        OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);     
        OpenGLRenderer.GL.glDepthMask(false);
        OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);       
        OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);        
        
        OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();
                
        MatrixF44 Scale = MatrixF44.g_Matrix1;
        MatrixF44.MatrixF44_Scale(Scale, fScaleX, fScaleY, fScaleZ);
        
        MatrixF44 RotateZ = MatrixF44.g_Matrix2;
        MatrixF44.MatrixF44_RotZ( RotateZ, fRotateZ);
        
        MatrixF44 Result = MatrixF44.g_Matrix3;
        // The translation is written into the product afterwards, so the rotation by fRotateZ
        // turns the quad about its own center rather than about the screen origin.
        MatrixF44.MatrixF44_Multiply(Scale, RotateZ, Result);
        
        Result.a[12] = x;
        Result.a[13] = y;
        Result.a[14] = z;  
        
        OpenGLRenderer.GL.glLoadMatrixf(Result.a, 0);
        
        Texture.Activate();
        
        OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  
        OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);             
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);       
    }
    
}
