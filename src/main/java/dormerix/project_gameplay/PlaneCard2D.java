/*
 * Draws a textured quad whose corner, not its center, sits at the given position. It follows the
 * same Init, Prepare and Render flow as Plane2DCenter but keeps its own static buffers. Init must
 * run first; Prepare then binds state for a run of RenderQuick or RenderQuickAlpha calls, while
 * Render and RenderAlpha set everything themselves. The alpha variants fade a premultiplied
 * texture by scaling the current color, and only RenderQuickAlpha restores white afterwards.
 * Texture coordinates cover a fixed horizontal slice of each texture rather than its full width.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public class PlaneCard2D
{

    /**
     * Both buffers are direct and in native byte order so GL can read them from native memory.
     * They are separate from Plane2DCenter's buffers, but the GL pointers that refer to them are
     * shared.
     */
    private static FloatBuffer m_fVertexBuffer;
    private static FloatBuffer m_fTexCoordBuffer;
 
    private static float[] m_Position; 
    private static float[] m_UV; 
    
    public static void Init()
    {
        // Allocation happens only on the first Init; later calls refill the existing buffers.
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
               
        m_Position[0] = 0.0f; m_Position[1] = 0.0f; m_Position[2] = 0.0f; // top left
        m_Position[3] = 0.0f; m_Position[4] = 1.0f; m_Position[5] = 0.0f;  // bot left
        m_Position[6] = 1.0f; m_Position[7] = 0.0f; m_Position[8] = 0.0f;  // top right
        m_Position[9] = 1.0f; m_Position[10] = 1.0f; m_Position[11] = 0.0f; // bot right
              
        // The vertices go (0,0), (0,1), (1,0), (1,1) in strip order, so the quad spans 0 to 1 from
        // its origin. After scaling, x and y mark one corner and the scale gives the full width
        // and height.
        m_fVertexBuffer.put(m_Position, 0, m_Position.length);
        // Rewinding makes GL start at the first float and lets a repeated Init refill the 12
        // floats without overflowing.
        m_fVertexBuffer.position(0); 

        
        m_UV[0] = 0.0f; m_UV[1] = 0.0f; // top left
        m_UV[2] = 0.0f; m_UV[3] = 1.0f; // bot left 
        // U runs only from 0 to 0.703125 while V covers 0 to 1, so the part of each texture beyond
        // that U is never drawn.
        m_UV[4] = 0.703125f; m_UV[5] = 0.0f; // top right
        m_UV[6] = 0.703125f; m_UV[7] = 1.0f; // bot right
        
        m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
        m_fTexCoordBuffer.position(0); 
        
    }    

    public static void Prepare()
    {      
        // Culling and depth testing are off so flipped or overlapping cards draw in call order.
        // Depth writes are off so the cards leave the depth buffer untouched.
        OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE); 
        OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);     
        OpenGLRenderer.GL.glDepthMask(false);
        OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
        OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);            
        OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  
        // RenderQuick and RenderQuickAlpha depend on these bindings. If another class binds its
        // own arrays in between, they draw with those instead.
        OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);             
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);  

    }
      
    /**
     * For example, x=40, y=20, fScaleX=128 and fScaleY=96 cover x 40 to 168 and y 20 to 116, since
     * the unit quad starts at 0.
     */
    public static void RenderQuick(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
    {   
        OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
        OpenGLRenderer.GL.glLoadIdentity();  
        
        MatrixF44 Result;
        Result = MatrixF44.g_Matrix1;
        MatrixF44.MatrixF44_Scale(Result, fScaleX, fScaleY, fScaleZ);

        // The translation goes straight into elements 12 to 14, the column-major translation
        // slots, so it is not scaled.
        Result.a[12] = x;
        Result.a[13] = y;
        Result.a[14] = z;  

        OpenGLRenderer.GL.glLoadMatrixf(Result.a, 0);  
        
        Texture.Activate();
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4); 
    }
   
    /**
     * Like RenderQuick but fades the card. It needs Prepare's state and blends with premultiplied
     * alpha.
     */
    public static void RenderQuickAlpha(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fAlpha)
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
        
        Texture.Activate();     
        
        
        // Under a modulating texture environment, fAlpha=0.5 turns a texel (1,1,1,1) into
        // (0.5,0.5,0.5,0.5). The blend then keeps half of the destination color and adds that
        // texel.
        OpenGLRenderer.GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);    
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);  
        // Restoring white keeps later RenderQuick calls, which set no color, from inheriting the
        // fade.
        OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);  
    }
    
    /**
     * Draws with whichever texture is already bound.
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
     * Sets all blend, depth and array state itself, so it can run without Prepare and after other
     * classes have rebound the arrays.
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
        // The position is written into the product after multiplying, so the card rotates by
        // fRotateZ about its corner at the origin, not about its center.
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
    
    
  
    /**
     * Self-contained like Render, but it sets the color to fAlpha instead of white. It leaves that
     * color in place after drawing, so later draws that set no color use the faded value.
     */
    public static void RenderAlpha(CGTexture Texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fAlpha)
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
      
        OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);             
        OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
                
        // premultiplied alpha: all four channels are scaled by fAlpha
        OpenGLRenderer.GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);
        OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4); 
    }
     

}
