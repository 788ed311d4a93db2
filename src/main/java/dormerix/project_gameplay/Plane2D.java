/*
 * Draws a unit textured quad with OpenGL ES 1.x fixed-function calls. Init fills two shared direct
 * buffers with the four corners and texture coordinates of a unit square, and it must run before
 * any draw. Prepare sets the blend, depth and vertex-array state once, so the RenderQuick variants
 * can draw many quads while changing only the model-view matrix; Render and RenderAlpha set the
 * full state on every call. Each draw builds its matrix in the shared MatrixF44 scratch matrices,
 * so every call overwrites them.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Plane2D
{
	/**
	 * Direct, native-order buffers, because GL client arrays read memory outside the Java heap.
	 */
	private static FloatBuffer m_fVertexBuffer = null;
	private static FloatBuffer m_fTexCoordBuffer = null;

	private static float [] m_Position = null;
	private static float [] m_UV = null;
	
	public static void Init()
	{
		ByteBuffer vbb;

	    // The null checks allocate only on the first call; later calls refill the same buffers.
	    if (m_Position == null)
	    {
	    	m_Position = new float[12]; 
	    	
	    	// Four bytes per float: 12 floats need 48 bytes.
	    	vbb = ByteBuffer.allocateDirect(m_Position.length*4);
	    	vbb.order(ByteOrder.nativeOrder());
	    	m_fVertexBuffer = vbb.asFloatBuffer();
	    }

	    if (m_UV == null)
	    {
	    	m_UV = new float[8]; 
	    	
	    	vbb = ByteBuffer.allocateDirect(m_UV.length*4);
	    	vbb.order(ByteOrder.nativeOrder());
	    	m_fTexCoordBuffer = vbb.asFloatBuffer();
	    }

	    // Corners in strip order (0,0), (0,1), (1,0), (1,1) form the triangles 0-1-2 and 1-2-3,
	    // which cover the unit square. The origin is a corner, so the quad spans x to x+scale
	    // rather than being centred on x.
	    m_Position[0] = 0; m_Position[1] = 0; m_Position[2] = 0;
		m_Position[3] = 0; m_Position[4] = 1; m_Position[5] = 0;
		m_Position[6] = 1; m_Position[7] = 0; m_Position[8] = 0;
		m_Position[9] = 1; m_Position[10] = 1; m_Position[11] = 0;
	  
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		// put leaves the position at the end; rewinding lets GL read from the first float.
		m_fVertexBuffer.position(0);

		// Each UV pair matches the vertex at the same index, so the texture maps one to one onto
		// the square.
		m_UV[0] = 0; m_UV[1] = 0;
		m_UV[2] = 0; m_UV[3] = 1;
		m_UV[4] = 1; m_UV[5] = 0;
		m_UV[6] = 1; m_UV[7] = 1;

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	}

	public static void Prepare()
	{
		// With depth testing off, quads stack in draw order. The blend factors ONE and
		// ONE_MINUS_SRC_ALPHA expect colours already multiplied by alpha.
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		OpenGLRenderer.GL.glColor4f(1, 1, 1, 1);

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Relies on the state left by Prepare and on whatever colour is currently set. With x=10,
	 * y=20, fScaleX=64 and fScaleY=32, the quad covers 10..74 by 20..52 in model-view units.
	 */
	public static void RenderQuick(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{		
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);

		// Elements 12 to 14 hold the translation in GL's column-major layout.
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf(matrix.a, 0);

		texture.Activate();

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	
	/**
	 * Draws with whichever texture is already bound.
	 */
	public static void RenderQuick(float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{		
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf(matrix.a, 0);

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	
	public static void Render(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ)
	{		
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 matrix = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);
		
		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf(matrix.a, 0);

		texture.Activate();

		OpenGLRenderer.GL.glColor4f(1, 1, 1, 1);

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Rotation is about the quad's (0,0) corner, since the translation is written into the
	 * combined matrix afterwards and overwrites any translation the product held.
	 */
	public static void Render(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fRotateZ)
	{		
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 matrix1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(matrix1, fScaleX, fScaleY, fScaleZ);

		MatrixF44 matrix2 = MatrixF44.g_Matrix2;
		MatrixF44.MatrixF44_RotZ(matrix2, fRotateZ);
		
		MatrixF44 matrix3 = MatrixF44.g_Matrix3;
		MatrixF44.MatrixF44_Multiply(matrix1, matrix2, matrix3);

		matrix3.a[12] = x;
		matrix3.a[13] = y;
		matrix3.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf(matrix3.a, 0);

		texture.Activate();

		OpenGLRenderer.GL.glColor4f(1, 1, 1, 1);

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Leaves the current colour at fAlpha, which later RenderQuick calls inherit because they do
	 * not set a colour. With fAlpha 0.5, texel colour and alpha are both halved, giving a
	 * half-strength blend.
	 */
	public static void RenderAlpha(CGTexture texture, float x, float y, float z, float fScaleX, float fScaleY, float fScaleZ, float fAlpha)
	{		
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 matrix = MatrixF44.g_Matrix1;

		MatrixF44.MatrixF44_Scale(matrix, fScaleX, fScaleY, fScaleZ);

		matrix.a[12] = x;
		matrix.a[13] = y;
		matrix.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf(matrix.a, 0);

		texture.Activate();

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// premultiplied alpha: the colour is scaled together with the alpha
		OpenGLRenderer.GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}
}
