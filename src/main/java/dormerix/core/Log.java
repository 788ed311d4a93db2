package dormerix.core;

/**
 * Debug output filtered by level. Levels are bits: 1, 2 info, 4 store errors, 8 warnings,
 * 16 loading errors, 32 verbose.
 */
public class Log {

	/** Bit mask of the levels that are printed; errors (4, 8, 16) on, verbose (32) off. */
	public static int m_nEnabledLevels = 1 | 2 | 4 | 8 | 16;

	public static void DEBUG_LOG(int level, String text)
	{
		// A level may carry several bits; the text prints if any of them is enabled.
		if ((m_nEnabledLevels & level) != 0)
			System.out.println(text);
	}
}
