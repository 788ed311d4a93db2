package dormerix.graphic3d;

/**
 * 4x4 float matrix stored column-major, as glLoadMatrixf takes it: element (row r, column c) is
 * a[c * 4 + r], and the translation sits in a[12], a[13], a[14].
 */
public class MatrixF44
{
	/** Shared scratch matrices for the draw calls; each call overwrites them. */
	public static MatrixF44 g_Matrix1 = new MatrixF44();
	public static MatrixF44 g_Matrix2 = new MatrixF44();
	public static MatrixF44 g_Matrix3 = new MatrixF44();

	/**
	 * Shared by every Multiply call, which is why the multiply locks on it.
	 */
	private static float[] m_Temp = new float[16];

	public float[] a = new float[16];

	public MatrixF44()
	{
		// A new matrix is the identity.
		a[0] = a[5] = a[10] = a[15] = 1;
	}

	/**
	 * Sets m to a scale matrix (no rotation, no translation).
	 */
	public static void MatrixF44_Scale(MatrixF44 m, float fX, float fY, float fZ)
	{
		for (int i = 0; i < 16; i++)
			m.a[i] = 0;
		m.a[0] = fX;
		m.a[5] = fY;
		m.a[10] = fZ;
		m.a[15] = 1;
	}

	/**
	 * Sets m to a rotation about the z axis by fAngle radians (x toward y).
	 */
	public static void MatrixF44_RotZ(MatrixF44 m, float fAngle)
	{
		float c = (float) Math.cos(fAngle);
		float s = (float) Math.sin(fAngle);
		for (int i = 0; i < 16; i++)
			m.a[i] = 0;
		m.a[0] = c;
		// Column-major: a[1] is row 1, column 0, and a[4] is row 0, column 1.
		m.a[1] = s;
		m.a[4] = -s;
		m.a[5] = c;
		m.a[10] = 1;
		m.a[15] = 1;
	}

	/**
	 * out = the transform that applies m1 first, then m2 (in GL's column terms out = m2 * m1).
	 * Multiply(Scale, RotZ, out) scales a vertex, then rotates it. out may be m1 or m2.
	 */
	public static void MatrixF44_Multiply(MatrixF44 m1, MatrixF44 m2, MatrixF44 out)
	{
		// The result is built in m_Temp and copied last, so out may be the same object as m1 or
		// m2.
		synchronized (m_Temp)
		{
			for (int c = 0; c < 4; c++)
			{
				for (int r = 0; r < 4; r++)
				{
					float f = 0;
					for (int k = 0; k < 4; k++)
						f += m2.a[k * 4 + r] * m1.a[c * 4 + k];
					m_Temp[c * 4 + r] = f;
				}
			}
			System.arraycopy(m_Temp, 0, out.a, 0, 16);
		}
	}
}
