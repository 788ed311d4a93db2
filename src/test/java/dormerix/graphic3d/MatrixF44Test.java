package dormerix.graphic3d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Products as GL applies a loaded column-major matrix to a vertex: v' = M v.
 */
public class MatrixF44Test {

	private static float[] apply(MatrixF44 m, float x, float y)
	{
		// Column-major: x' = a0*x + a4*y + a12 and y' = a1*x + a5*y + a13.
		return new float[] { m.a[0] * x + m.a[4] * y + m.a[12], m.a[1] * x + m.a[5] * y + m.a[13] };
	}

	@Test
	public void multiplyScalesFirstThenRotatesThenTranslationFromA12()
	{
		MatrixF44 scale = new MatrixF44();
		MatrixF44 rot = new MatrixF44();
		MatrixF44 out = new MatrixF44();
		MatrixF44.MatrixF44_Scale(scale, 2, 3, 1);
		MatrixF44.MatrixF44_RotZ(rot, (float) (Math.PI / 2));
		// The expected result shows that Multiply(scale, rot, out) applies scale first, then rot.
		MatrixF44.MatrixF44_Multiply(scale, rot, out);

		// (1,1) scaled to (2,3), then turned a quarter from x toward y: (-3,2)
		float[] p = apply(out, 1, 1);
		assertEquals(-3, p[0], 1e-5);
		assertEquals(2, p[1], 1e-5);

		// the draw calls write the translation into a[12..14] after the product
		out.a[12] = 10;
		out.a[13] = 20;
		p = apply(out, 1, 1);
		// (-3,2) + (10,20) = (7,22).
		assertEquals(7, p[0], 1e-5);
		assertEquals(22, p[1], 1e-5);
	}
}
