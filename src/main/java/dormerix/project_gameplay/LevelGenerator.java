/*
 * Reads a level file into a list of card slots, each with a layer, x, z and type, and then
 * replaces every slot's type with one dealt out at random from the counts in the level's
 * MissionParams. The file holds, for each of 10 layers, an int count followed by that many int
 * triples of x, y and type, and after them the serialized MissionParams. Load returns 1 on success
 * and 0 when the file can't be opened or reading fails.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.MissionParams;
import dormerix.core.RandSync;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LevelGenerator 
{
	public LevelGenerator( )
	{
		Reset();
	}
	class Data
	{
		int nLayer;
		int nGridX;
		int nGridZ;
		int nType;
	}
	
	Vector<Data> m_Data;
	
	public void Reset()
	{
		m_Data = new Vector<Data>();
	}

	public void Add(int nLayer, int nGridX, int nGridZ, int nType) 
	{
		
		Data d = new Data();
		d.nLayer = nLayer;
		d.nGridX = nGridX;
		d.nGridZ = nGridZ;
		d.nType = nType;
		m_Data.addElement(d);
	}
	
	public int GetSize()
	{
		return m_Data.size();
	}
	public int GetType( int nIndex )
	{
		return m_Data.elementAt(nIndex).nType;
	}

	public int GetLayer( int nIndex )
	{
		return m_Data.elementAt(nIndex).nLayer;
	}
	public int GetX( int nIndex )
	{
		return m_Data.elementAt(nIndex).nGridX;
	}
	public int GetZ( int nIndex )
	{
		return m_Data.elementAt(nIndex).nGridZ;
	}
	
	public int Load( String szFileName )
	{
		Reset();
		InputStream is = null;
	try
	{
		is = FileManager.OpenFile(szFileName);

		// A name that can't be opened as a local file is tried as a URL.
		if(is == null)
		{
			is = FileManager.OpenURLFile(szFileName);
		}
		
		if(is != null)
		{
			DataInputStream dis = new DataInputStream(is);
			int i,k,nX,nY,nT;
			int nS;
			int nCount = 0;
			for(i = 0; i < 10; i++)
			{
				nS = dis.readInt();
				for( k = 0; k < nS; k++)
				{
					nX = dis.readInt(  );
					nY = dis.readInt(  );
					// The stored type is reduced by one here, but every slot's type is overwritten
					// below.
					nT = dis.readInt(  )-1;
					Add( i, nX,nY,nT );
					nCount++;
				}
			}
			
			System.out.println("LEVEL GENERATOR: size = " + nCount);
			
			MissionParams mp = new MissionParams();
			mp.deSerialize(dis);
			
			int [] arrData = new int[nCount];
			// -1 marks a free slot; slots left free after dealing keep -1 as their type.
			for(i = 0; i < nCount; i++) arrData[i] = -1;
			
			for(i = 0; i < mp.GetSize(); i++)
			{
				// Entry 0 gives the flower count, entry 1 the season count, and entry i from 2 on
				// gives the count for type i-2, e.g. entry 5 counts type 3.
				int nCardType = i-2;
				if(i == 0) 
					nCardType = Card.eType_FirstFlower;
				else if(i == 1) 
					nCardType = Card.eType_FirstSeason;
				
				String szV = mp.GetValue(i);
				// A value that isn't a number throws, and the catch makes Load return 0.
				int nCardCount = Integer.parseInt(szV);
				if(nCardType == Card.eType_FirstFlower)
				{
					// Flowers and seasons are dealt as consecutive types, e.g. a count of 4 gives
					// 34, 35, 36 and 37, while other entries repeat one type count times.
					for (int j = 0; j < nCardCount; j++)
					{
						SetValueToArray(arrData, nCardType + j);
					}
				}
				else if (nCardType == Card.eType_FirstSeason)
				{
					for (int j = 0; j < nCardCount; j++)
					{
						SetValueToArray(arrData, nCardType + j);
					}
				}
				else
				{
					for (int j = 0; j < nCardCount; j++)
					{
						SetValueToArray(arrData, nCardType);
					}
				}
			}
			
			for(i = 0; i < m_Data.size(); i++)
			{
				m_Data.elementAt(i).nType = arrData[i];
			}
			
			
			dis.close();
			
			return 1;
		}
	}
	catch(Exception e)
	{
		Log.DEBUG_LOG(16, "Error when loading level!");
		e.printStackTrace();
		try { if (is != null) is.close(); } catch (IOException e2) { }
	}
	
	return 0;
    }

	void SetValueToArray(int[] arrData, int nValue)
	{
		// Starts at a random slot and moves forward with wraparound to the first free one, e.g.
		// with length 5 and start 3 it tries 3, 4, 0, 1, 2; if none is free, the value is dropped.
		int nStartIndex = RandSync.nextInt(arrData.length);
		for(int i = 0; i < arrData.length; i++)
		{
			int nIndex = (nStartIndex + i) % arrData.length;
			if (arrData[nIndex] < 0)
			{
				arrData[nIndex] = nValue;
				break;
			}
		}
	}
}
