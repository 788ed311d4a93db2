/*
 * Holds the player's progress in static fields: the best star state per level, the chosen
 * background and brick, plus money, best score, tutorial state and three capped parameters. Load
 * resets everything and then fills it from the "UserCareer" store, and Save writes back only once
 * Load has run, because it checks m_bReadyToSave. Only level states and the two indices are
 * stored, so the other fields return to zero on every Load.
 */
package dormerix.project_gameplay;

import dormerix.system.BGStore;
import dormerix.system.StringData;

public class CGUserCareer 
{
	static public int [] m_nLevelState;
	public static int eMaxLevel = 107;

	public static int eLevelPerPage = 6;
	
	public static int m_arrParams[] = new int[3];
	public static int m_nMoney = 0;
	public static int m_nLocalMoney = 0;
	
	public static int m_nBestScore = 0;
	public static int m_nTutorialState = 0; 
	public static int m_nBackgroundIndex = 0;
	public static int m_nBrickIndex = 0;

	
	public static boolean m_bReadyToSave = false;
	
	public static void Reset()
	{
		m_nMoney = 0;
		m_nBestScore = 0;
		m_nTutorialState = 0; 
		
		m_arrParams = new int[3];
		m_arrParams[2] = m_arrParams[1] = m_arrParams[0] = 0;

		// Indices 0 to eMaxLevel give 108 entries; level 0 starts at 0 and every other level at
		// -1.
		m_nLevelState = new int[eMaxLevel+1];
		
		m_nLevelState[0] = 0;
		for (int i = 1; i <= eMaxLevel; ++i)
		{
			m_nLevelState[i] = -1;
		}
		
		m_nBackgroundIndex = 0;
		m_nBrickIndex = 0;
	}

	public static void Load()
	{
		Reset();
		m_bReadyToSave = true;
		
		BGStore store = BGStore.openStoreToReadExt("UserCareer");
		if (store != null)
		{
			StringData sd = store.ReadStringData();
			if (sd != null)
			{
				for (int i = 0; i <= eMaxLevel; ++i)
				{
					// Keys count from 1, e.g. index 0 is "level_1"; a missing key gives 0, not the
					// -1 set by Reset.
					m_nLevelState[i] = sd.GetDataInt("level_" + (i + 1), 0);
				}
				
				m_nBackgroundIndex = sd.GetDataInt("backgroundIndex", 0);
				m_nBrickIndex = sd.GetDataInt("brickIndex", 0);
			}
			store.close();
		}
	}
	
	public static void Save()
	{
		if (m_bReadyToSave)
		{
			BGStore store = BGStore.openStoreToWriteExt("UserCareer");
			if (store != null)
			{
				StringData sd = new StringData();
				for (int i = 0; i <= eMaxLevel; ++i)
				{
					sd.AddDataInt("level_" + (i + 1), m_nLevelState[i]);
				}
				
				sd.AddDataInt("backgroundIndex", m_nBackgroundIndex);
				sd.AddDataInt("brickIndex", m_nBrickIndex);
				
				store.WriteStringData(sd);
				store.close();
			}
		}
	}

	/**
	 * Keeps only the best result: a lower or equal star count never overwrites, and out-of-range
	 * levels are ignored.
	 */
	public static void SetLevelState(int nLevel, int nStars) {
		if( nLevel < 0 || nLevel > eMaxLevel ) return;
		
		if( m_nLevelState[nLevel] < nStars )
		{
			m_nLevelState[nLevel] = nStars;
		}
	}
	
	public static int GetLevelState(int nLevel) {
		return m_nLevelState[nLevel];
	}
	
	public static int GetParam(int nIndex)
	{
		return m_arrParams[nIndex];
	}

	
	/**
	 * Raises a parameter by one, but not past 4, and returns 0 in every case.
	 */
	public static int AddParam(int nIndex)
	{
		if(m_arrParams[nIndex] < 4)
		{
			++m_arrParams[nIndex];
		}
		return 0;
	}
	
}
