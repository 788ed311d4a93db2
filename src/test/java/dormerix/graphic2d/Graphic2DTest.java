package dormerix.graphic2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import dormerix.system.OpenGLRenderer;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;

/**
 * Clipping of axis-aligned quads: what is drawn is read back from the arrays handed to a GL11
 * proxy at glDrawArrays.
 */
public class Graphic2DTest {

	private FloatBuffer m_Vertices, m_TexCoords;
	private float[] m_fDrawnXY, m_fDrawnUV;

	/** A texture that counts as loaded, whose image fills half the padded width. */
	private static class HalfWidthTexture extends CGTexture {
		/**
		 * A non-null id makes the texture count as loaded. m_fScaleX 0.5 maps image u 0..1 onto
		 * 0..0.5 of the texture.
		 */
		HalfWidthTexture() { m_TextureID = new int[] { 1 }; m_fScaleX = 0.5f; }
	}

	@Before
	public void setUp()
	{
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
			(proxy, method, args) -> {
				String name = method.getName();
				// In glVertexPointer(size, type, stride, pointer) and glTexCoordPointer, args[3]
				// is the buffer.
				if (name.equals("glVertexPointer")) m_Vertices = (FloatBuffer) args[3];
				if (name.equals("glTexCoordPointer")) m_TexCoords = (FloatBuffer) args[3];
				// The buffers are read at the draw call, which is when their content is what gets
				// drawn.
				if (name.equals("glDrawArrays")) { m_fDrawnXY = read(m_Vertices); m_fDrawnUV = read(m_TexCoords); }
				return null;
			});
		Graphic2D.Prepare2DView(320, 470);
		Graphic2D.SetClip(0, 0, 100, 100);
	}

	private static float[] read(FloatBuffer b)
	{
		// Four vertices of two floats each.
		float[] f = new float[8];
		for (int i = 0; i < 8; i++) f[i] = b.get(i);
		return f;
	}

	@Test
	public void aQuadPartlyOutsideIsCutWithItsUVInProportion()
	{
		// x -50..50 over u 0..1 loses its left half; y 50..150 over v 0..1 loses its lower half
		assertEquals(1, Graphic2D.CreateClippedGood(-50, 50, 0, 0, 50, 150, 1, 1));
		Graphic2D.Render(new HalfWidthTexture());

		// strip: top-left, bottom-left, top-right, bottom-right
		assertArrayEquals(new float[] { 0, 50, 0, 100, 50, 50, 50, 100 }, m_fDrawnXY, 1e-4f);
		// u 0.5..1 of the image is 0.25..0.5 of the padded texture; v 0..0.5
		assertArrayEquals(new float[] { 0.25f, 0, 0.25f, 0.5f, 0.5f, 0, 0.5f, 0.5f }, m_fDrawnUV, 1e-4f);
	}

	@Test
	public void aQuadWhollyOutsideGivesZero()
	{
		// x 100..180 only touches the clip's right edge at 100 and counts as outside.
		assertEquals(0, Graphic2D.CreateClippedGood(100, 10, 0, 0, 180, 40, 1, 1));
		// y -40..-5 lies wholly above the clip.
		assertEquals(0, Graphic2D.CreateClippedGood(10, -40, 0, 0, 40, -5, 1, 1));
		assertEquals(1, Graphic2D.CreateClippedGood(10, 10, 0, 0, 40, 40, 1, 1));
	}
}
