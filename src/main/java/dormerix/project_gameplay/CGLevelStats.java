/*
 * Keeps the level score in a static int and, after each change, re-encodes its decimal text with
 * font 1, so GetScoreText returns cached text that matches GetScore.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;

public class CGLevelStats {

	public static int    m_nScore;
	public static String m_ScoreString;
    
	public static void Reset()
	{
		m_nScore = 0;
		m_ScoreString = "0";
		// The plain "0" set just above is replaced at once by the font-encoded form.
		m_ScoreString = ApplicationData.getFontByID(1).encodeDynamicString(( "" + m_nScore ));
	}
	
	public static void AddScore( int nAmount )
	{
		m_nScore = m_nScore + nAmount;
		m_ScoreString = ApplicationData.getFontByID(1).encodeDynamicString(( "" + m_nScore ));
	}
	
	public static void SetScore( int nAmount )
	{
		m_nScore = nAmount;
		m_ScoreString = ApplicationData.getFontByID(1).encodeDynamicString(( "" + m_nScore ));
	}
	
	public static int GetScore()
	{
		return m_nScore;		
	}
	
	
	public static String GetScoreText()
	{
		return m_ScoreString;		
	}
	
}
