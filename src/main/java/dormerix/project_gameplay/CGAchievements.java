package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CGAchievements 
{
	public static final int eAchi_DieForTheFirstTime = 0;
	public static final int eAchi_Gather20BigStarsInRun = 1;
	public static final int eAchi_Gather50StarsInRun = 2;
	public static final int eAchi_PlaMoreThan10MinutesInTotal = 3;
	public static final int eAchi_PlaMoreThan60MinutesInTotal = 4;
	public static final int eAchi_Reach1rdGate = 5;
	public static final int eAchi_Reach5thGate = 6;
	public static final int eAchi_Reach10thGate = 7;
	public static final int eAchi_Reach15thGate = 8;
	public static final int eAchi_Gather1000StarsInTotal = 9;
	public static final int eAchi_Gather500BigStarsInTotal = 10;
	public static final int eMaxAchievements = 11;
	
	// SAVED data:

	protected static boolean[] arrAchievementsCompleted = new boolean[eMaxAchievements];

	// RUNTIME transient data:

	public static int m_nGatesCounter=0;		// number of completed gates in one level
	public static int m_nStarsCounter=0;		// number of collected stars, reseted if die
	public static int m_nBigStarsCounter=0;		// number of colected big stars in one level

	// COMPLETE GAME STATISTICS DATA:
	public static int m_nTotalPlayTime=0;		// total play time in ms
	public static int m_nTotalStarsCounter=0;		// total collected stars, not reseted if die
	public static int m_nTotalBigStarsCounter=0;		// total collected big stars, not reseted if die	
	
	protected static boolean m_bLoaded=false;
	
	
	public static void Reset()
	{
		for (int i=0; i<eMaxAchievements; i++) arrAchievementsCompleted[i] = false;

		m_nGatesCounter=0;		// number of completed gates in one level
		m_nStarsCounter=0;		// number of collected stars, reseted if die
		m_nBigStarsCounter=0;		// number of colected big stars in one level

		// COMPLETE GAME STATISTICS DATA:
		m_nTotalPlayTime=0;		// total play time in ms
		m_nTotalStarsCounter=0;		// total collected stars, not reseted if die
		m_nTotalBigStarsCounter=0;		// total collected big stars, not reseted if die

	}
	
	public static void completeAchievement(int nIndex)
	{
		// Each index completes only once, so repeated threshold hits never queue a second popup.
		if(arrAchievementsCompleted[nIndex] == false) {
			
			arrAchievementsCompleted[nIndex] = true;
			
			AchievementPopup.NewAchievement(nIndex);
		}
	}
	public static boolean isAchievementCompleted(int nIndex)
	{
		return arrAchievementsCompleted[nIndex];
	}
	
	protected static void checkAllAchievementsCompleted() {
	}
	
	public static void Load(){
		
		BGStore store = BGStore.openStoreToRead("Achievements");
		
		if(store==null) {
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			m_bLoaded=true;
			return;
		}
		
		//////////////////////////////////////
		// READ FROM RECORD STORE:
			    
		try{	       
			DataInputStream stream = store.getInStream();
			
			// An empty store leaves the current values unchanged. The read order must exactly
			// match the write order in Save: 11 booleans and then three ints.
			if(stream != null && stream.available() > 0)
			{
				for (int i=0; i<eMaxAchievements; i++) arrAchievementsCompleted[i]=stream.readBoolean();
				
				
				m_nTotalPlayTime = stream.readInt();		// total play time in ms
				m_nTotalStarsCounter = stream.readInt();		// total collected stars, not reseted if die
				m_nTotalBigStarsCounter = stream.readInt();	
			}
			
			store.close();
			
			m_bLoaded=true;
		}
		catch(Exception ioe){
			// Any read failure, including a short or truncated record, clears every achievement
			// and statistic. Loading still counts as done, so a later Save overwrites the stored
			// data.
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");
			store.close();
			Reset();
			m_bLoaded=true;
		}

	}
	public static void Save(){
	
		// Save is refused until Load has run, so defaults are never written over stored progress.
		if(!m_bLoaded) { System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!"); return; }
		
		BGStore store = BGStore.openStoreToWrite("Achievements");	
		
		if(store==null) return;
		
		//////////////////////////////////////
	    // SAVE IN RECORD STORE:
	    
		try{	               	          	

			DataOutputStream stream = store.getOutStream();

			// Only completion flags and the totals are stored. The per-level counters start from
			// zero after each load.
			for (int i=0; i<eMaxAchievements; i++)
			{
				stream.writeBoolean(arrAchievementsCompleted[i]);
			}
			
			stream.writeInt(m_nTotalPlayTime);		// total play time in ms
			stream.writeInt(m_nTotalStarsCounter);		// total collected stars, not reseted if die
			stream.writeInt(m_nTotalBigStarsCounter);		// total collected big stars, not reseted if die

			store.close();
			
		}
		catch(IOException ioe){
			Log.DEBUG_LOG(4, "Serialization of Achievements failed!");
			ioe.printStackTrace();
			}			
	}
	
	public static void ResetBeforeLevel()
	{
        m_nGatesCounter=0;		// number of completed gates in one level
        m_nStarsCounter=0;		// number of collected stars, reseted if die
        m_nBigStarsCounter=0;		// number of colected big stars in one level
	}
	
	public static void AddGate()
	{
        m_nGatesCounter++;

        // Only the highest reached gate tier is granted on each call. Lower tiers were already
        // granted on earlier calls, because the counter rises by one each time.
        if(m_nGatesCounter>=15)completeAchievement(eAchi_Reach15thGate);else
        if(m_nGatesCounter>=10)completeAchievement(eAchi_Reach10thGate);else
        if(m_nGatesCounter>=5)completeAchievement(eAchi_Reach5thGate);else
        if(m_nGatesCounter>=1)completeAchievement(eAchi_Reach1rdGate);
	}
	
	public static void AddStar()
	{
		m_nStarsCounter++;

		if(m_nStarsCounter>=50) completeAchievement(eAchi_Gather50StarsInRun);
	}
	
	public static void AddBigStar()
	{
		m_nBigStarsCounter++;
		
		// completeAchievement ignores indices that are already completed.
		if(m_nBigStarsCounter>=20) completeAchievement(eAchi_Gather20BigStarsInRun);
	}
	
	public static void ResetStar()
	{
		m_nStarsCounter=0;		// number of collected stars, reseted if die
	}
	
	public static void AddTotalTime(int nMs)
	{
		m_nTotalPlayTime+=nMs;

		// At 60 minutes the 10-minute check is skipped. If a save already holds 60 or more
		// minutes, the 10-minute achievement is never granted.
		if(m_nTotalPlayTime>=60*60*1000) completeAchievement(eAchi_PlaMoreThan60MinutesInTotal); else
		if(m_nTotalPlayTime>=10*60*1000) completeAchievement(eAchi_PlaMoreThan10MinutesInTotal);
	}

	public static void AddTotalStar()
	{
		m_nTotalStarsCounter++;
		
		if(m_nTotalStarsCounter>=1000) completeAchievement(eAchi_Gather1000StarsInTotal);
	}

	public static void AddTotalBigStar()
	{
		m_nTotalBigStarsCounter++;

		if(m_nTotalBigStarsCounter>=500) completeAchievement(eAchi_Gather500BigStarsInTotal);
	}

}
