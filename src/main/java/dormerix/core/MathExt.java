package dormerix.core;

public class MathExt {

	/**
	 * Linear blend from a to b; t is clamped to 0..1, so a large step lands on b and never
	 * overshoots it.
	 */
	public static float Lerp(float a, float b, float t)
	{
		if (t < 0)
			t = 0;
		else if (t > 1)
			t = 1;
		// For example, t = 0.5 between 2 and 6 gives 4.
		return a + (b - a) * t;
	}
}
