package dormerix.core;

import java.util.Random;

/**
 * The one random source of levels, shuffles and rewards. Its own seeded generator, so the same
 * start value gives the same sequence.
 */
public class RandSync {

	protected static Random m_Random = new Random(0);

	public static void Init()
	{
		// Init restarts the seed-0 sequence; SetStartValue reseeds the same generator.
		m_Random = new Random(0);
	}

	public static void SetStartValue(int nValue)
	{
		// Seeding with the same value again replays the same numbers.
		m_Random.setSeed(nValue);
	}

	/**
	 * Returns a value in 0..n-1; n must be greater than 0.
	 */
	public static int nextInt(int n)
	{
		return m_Random.nextInt(n);
	}
}
