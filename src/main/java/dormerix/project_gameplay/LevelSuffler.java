/*
 * Reassigns the card types on the engine's ten layers while keeping every occupied grid cell in
 * place. CopyFromEngine copies the engine cards into local working layers, and CreateData collects
 * their types into a pool. FindEnabledList is then called again and again; each time it takes two
 * cards marked enabled, draws a matching pair of types from the pool, and places those types on
 * the temporary layers at the same cells. Shuffle writes the rebuilt types back into the engine
 * cards, while IsShufflePossible runs the same pass and only checks that the rebuilt layout covers
 * the same cells.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;

import java.util.Vector;

public class LevelSuffler 
{
	Layer [] m_arrLayers;
	Layer [] m_arrTmpLayers;

	/**
	 * Pool of types still to hand out; only the first m_nDataSize entries are live.
	 */
	int [] m_arrData;
	int m_nDataSize;

	Vector<Card> m_vec;

	public LevelSuffler()
	{
		m_arrLayers = null;
		m_arrTmpLayers = null;

		m_arrData = null;
		m_nDataSize = 0;

		m_vec = new Vector<Card>();
	}

	public int Shuffle()
	{
		int nLoop = 1;
		int nRet;
		m_vec = new Vector<Card>();
		CopyFromEngine();
		CreateData();
		// Each pass that returns 1 has moved two cards off the working layers, so the loop ends
		// once no pair can be taken.
		while (true)
		{
			System.out.println("Shuffler: loop nr " + nLoop);
			nRet = FindEnabledList();
			if (nRet == 0)
				break;
			nLoop++;
		}

		return CopyToEngine();
	}

	public int IsShufflePossible()
	{
		int nLoop = 1;
		int nRet;
		m_vec = new Vector<Card>();
		CopyFromEngine();
		CreateData();
		while (true)
		{
			System.out.println("Shuffler: loop nr " + nLoop);
			nRet = FindEnabledList();
			if (nRet == 0)
				break;
			nLoop++;
		}

		return CopyToEngineFake();
	}

	void CopyFromEngine()
	{
		m_arrLayers = new Layer [10];
		m_arrTmpLayers = new Layer [10];

		for (int i=0; i< 10; i++)
		{
			m_arrLayers[i] = new Layer();
			m_arrLayers[i].m_nLayerNr = i;
			m_arrTmpLayers[i] = new Layer();
			m_arrTmpLayers[i].m_nLayerNr = i;
			for (int x=0; x<Layer.eGridX; x++)
				for (int y=0; y<Layer.eGridY; y++)
				{
					Card c = CGEngine.m_arrLayers[i].m_arrGrid[x][y];
					if (c != null)
						m_arrLayers[i].AddCard(c.m_nType, c.m_nGridX, c.m_nGridY, 0);
				}
		}

		// Enabled flags are computed only after all ten layers are filled, because each layer
		// checks against the whole array.
		CheckEnabled();
	}

	void CheckEnabled()
	{
		for (int i=0; i< 10; i++)
			m_arrLayers[i].CheckEnabled(m_arrLayers);
	}

	int GetCount()
	{
		int nRet = 0;
		for (int i=0; i< 10; i++)
			nRet += m_arrLayers[i].GetCount();
		return nRet;
	}

	int GetTmpCount()
	{
		int nRet = 0;
		for (int i=0; i< 10; i++)
			nRet += m_arrTmpLayers[i].GetCount();
		return nRet;
	}

	void CreateData()
	{
		int nS = GetCount();
		m_arrData = new int[nS];
		int nC, nIndex = 0;
		Card c;
		for (int i=0; i< 10; i++)
		{
			nC = m_arrLayers[i].GetCount();
			for (int j=0; j<nC; j++)
			{
				c = m_arrLayers[i].Get(j);
				m_arrData[nIndex] = c.m_nType;
				nIndex++;
			}
		}
		m_nDataSize = nIndex;
	}

	int FindTypeInData(int nType)
	{
		for (int i=0; i<m_nDataSize; i++)
			if (Card.AreGoodTypes(nType, m_arrData[i]))
				return i;

		return -1;
	}

	// Takes one pair of enabled cards, assigns them a matching pair of types from the pool
	// and moves them to the temporary layers. Returns 1 while pairs remain, 0 otherwise.
	int FindEnabledList()
	{
		m_vec.clear();
		CheckEnabled();

		Card c1, c2;
		int nC = 0, nS, nIndex, nLayerNr, j;

		// Scanning from layer 9 downwards puts the top layer's cards first, so c1 always comes
		// from the highest layer that holds an enabled card.
		for(nLayerNr=9; nLayerNr>=0; nLayerNr--)
		{
			nS = m_arrLayers[nLayerNr].GetCount();
			for (j=0; j<nS; j++)
			{
				c1 = m_arrLayers[nLayerNr].Get(j);
				if (c1.m_bEnabled)
					m_vec.addElement(c1);
			}
			nC += nS;
		}
		System.out.println("All = " + nC+ "  Enabled = " + m_vec.size());

		if (m_vec.size() == 0)
		{
			if (GetCount() > 0)
				System.out.println("LevelShuffler: ERROR 1 in FindEnabledList()...");
			if (m_nDataSize > 0)
				System.out.println("LevelShuffler: ERROR 2 in FindEnabledList()...");
			return 0;
		}

		// A lone enabled card cannot be paired; the cards left unassigned make the temporary count
		// fall short, so CopyToEngine then returns 0.
		if (m_vec.size() == 1)
		{
			System.out.println("LevelShuffler: ERROR 3 in FindEnabledList()...");
			return 0;
		}
		
		// c2 is drawn from index 1 onwards, so it is never the same entry as c1.
		c1 = m_vec.elementAt(0);
		if (m_vec.size() == 2)
			c2 = m_vec.elementAt(1);
		else
			c2 = m_vec.elementAt(RandSync.nextInt(m_vec.size() - 1) + 1);


		// Pool entry 0 is taken and the gap is filled with the last live entry. With pool
		// [A,B,A,B], nT is A and the pool becomes [B,B,A]; the partner search then finds A at
		// index 2, and removing it leaves [B,B].
		int nT = m_arrData[0];
		m_arrData[0] = m_arrData[m_nDataSize -1];
		m_nDataSize--;
		
		nIndex = FindTypeInData(nT);
		if (nIndex < 0)
		{
			System.out.println("LevelShuffler: ERROR 4 in FindEnabledList()...");
			return 0;
		}

		int nT2 = m_arrData[nIndex];
		m_arrData[nIndex] = m_arrData[m_nDataSize -1];
		m_nDataSize--;

		System.out.println("Remove card: layer " + c1.m_nLayer + "  X = " + c1.m_nGridX + "  Y = " + c1.m_nGridY);
		System.out.println("Remove card: layer " + c2.m_nLayer + "  X = " + c2.m_nGridX + "  Y = " + c2.m_nGridY);

		m_arrTmpLayers[c1.m_nLayer].AddCard(nT, c1.m_nGridX, c1.m_nGridY, 0);
		m_arrTmpLayers[c2.m_nLayer].AddCard(nT2, c2.m_nGridX, c2.m_nGridY, 0);

		m_arrLayers[c1.m_nLayer].RemoveCard(c1);
		m_arrLayers[c2.m_nLayer].RemoveCard(c2);

		return 1;
	}

	// Same checks as CopyToEngine, but leaves the engine's cards unchanged.
	int CopyToEngineFake()
	{
		// Returns 1 only when the temporary layers hold as many cards as the engine and occupy
		// exactly the same cells.
		if (GetTmpCount() != CGEngine.GetCount())
		{
			System.out.println("LevelShuffler: ERROR 1 in CopyToEngine()...");
			return 0;
		}

		Card c, cc;
		
		for (int layerNr=0; layerNr<10; layerNr++)
		{
			for (int x=0; x<Layer.eGridX; x++)
				for (int y=0; y<Layer.eGridY; y++)
				{
					c = CGEngine.m_arrLayers[layerNr].m_arrGrid[x][y];
					cc = m_arrTmpLayers[layerNr].m_arrGrid[x][y];
					if ((c == null && cc != null) ||
						(cc == null && c != null))
					{
						System.out.println("LevelShuffler: ERROR 2 in CopyToEngine()...");
						return 0;
					}
				}
		}

		System.out.println("SHUFFLE OK !!!");

		return 1;
	}

	int CopyToEngine()
	{
		if (GetTmpCount() != CGEngine.GetCount())
		{
			System.out.println("LevelShuffler: ERROR 1 in CopyToEngine()...");
			return 0;
		}

		Card c, cc;
		
		for (int layerNr=0; layerNr<10; layerNr++)
		{
			for (int x=0; x<Layer.eGridX; x++)
				for (int y=0; y<Layer.eGridY; y++)
				{
					c = CGEngine.m_arrLayers[layerNr].m_arrGrid[x][y];
					cc = m_arrTmpLayers[layerNr].m_arrGrid[x][y];
					if ((c == null && cc != null) ||
						(cc == null && c != null))
					{
						System.out.println("LevelShuffler: ERROR 2 in CopyToEngine()...");
						return 0;
					}
					
					// Only the type changes; the engine's Card objects keep their positions.
					if (c != null && cc != null)
						c.m_nType = cc.m_nType;
				}
		}

		System.out.println("SHUFFLE OK !!!");

		return 1;
	}
}
