/*
 * Represents one stacking layer of the board as a 40 by 40 grid of cards, where a card spans 2 by
 * 2 cells because hit tests and edges use twice the cell size. Grid cells map to world coordinates
 * through the shared cell size, shifted by -3 per layer number so higher layers sit up and to the
 * left. CheckEnabled marks which cards can be picked by checking side neighbours in this layer and
 * overlapping cards in the layers above. That check needs an array of 10 layers indexed by layer
 * number. The layer also answers touch hits, its outer edges, and counting or indexing its cards
 * in row-by-row order.
 */
package dormerix.project_gameplay;

public class Layer 
{
	public final static float m_fDefaultGridSizeX = 23;
	public final static float m_fDefaultGridSizeY = 34;
	/**
	 * Static, so changing it rescales every layer at once.
	 */
	public static float m_fGridSizeX = m_fDefaultGridSizeX;
	public static float m_fGridSizeY = m_fDefaultGridSizeY;
	
	public final static int eGridX = 40;
	public final static int eGridY = 40;	
	Card m_arrGrid[][];
	public final static float m_fAddX = -3;
	public final static float m_fAddY = -3;
	
	/**
	 * Multiplies the per-layer offset and sets which entries of the layers array count as above
	 * this one.
	 */
	int m_nLayerNr = 0;
	
	public float GetRealX(int nGridX)
	{
		// E.g. cell 4 on layer 2 at the default size gives 4*23 + 2*-3 = 86.
		return (float) nGridX * m_fGridSizeX + m_nLayerNr * m_fAddX;	
	}
	public float GetRealY(int nGridY)
	{
		return (float) nGridY * m_fGridSizeY + m_nLayerNr * m_fAddY;	
	}

	public void Reset()
	{
		m_arrGrid = new Card[eGridX][eGridY];
	}
	
	public void AddCard(int nType, int nGridX, int nGridY, int nDelayTime)
	{
		Card c = new Card();
		c.Init(nDelayTime);
		// Replaces any card already in that cell.
		m_arrGrid[nGridX][nGridY] = c;
		c.m_nType = nType;
		c.m_nLayer = m_nLayerNr;
		c.m_nGridX = nGridX;
		c.m_nGridY = nGridY;
	}
	
	public Layer() 
	{
		m_arrGrid = new Card[eGridX][eGridY];
	}

	public void Render()
	{
		// Every card's position is worked out before any card face is drawn.
		Plane2D.Prepare();
		
		CGEngineRenderer.m_ShadowTexture.Activate();
		
		for(int x = 0; x < eGridX; x++)
		{
			for(int y = 0; y < eGridY; y++)
			{
				if(m_arrGrid[x][y] != null)
				{
					m_arrGrid[x][y].UpdateRenderRect();
				}
			}
		}
	
		PlaneCard2D.Prepare();
		for(int x = 0; x < eGridX; x++)
		{
			for(int y = 0; y < eGridY; y++)
			{
				if(m_arrGrid[x][y] != null)
				{
					m_arrGrid[x][y].Render();
				}
			}
		}
	}
	
	public void CheckEnabled(Layer [] layers) 
	{
		for(int x = 0; x < eGridX; x++)
		{
			for(int y = 0; y < eGridY; y++)
			{
				if(m_arrGrid[x][y] != null)
				{
					// The enabled flag is recomputed from scratch for each card on every call.
					m_arrGrid[x][y].m_bEnabled  = CheckCardEnabled(x,y,layers);
				}
			}
		}
	}

	public int GetCount() 
	{
		int nRet = 0;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					nRet++;
				}
			}
		}
		return nRet;
	}
	/**
	 * Walks the same y-then-x order as GetCount, so indices 0 to GetCount()-1 return each card
	 * once; any other index gives null.
	 */
	public Card Get(int i) 
	{
		int nRet = 0;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					if(nRet == i)
					{
						return m_arrGrid[x][y];
					}
					nRet++;
				}
			}
		}
		return null;
	}
	
	public void RemoveCard(Card c) 
	{
		// Clears the cell stored in the card without checking that it holds this card.
		m_arrGrid[c.m_nGridX][c.m_nGridY] = null;
	}
	public Card CheckTouch(int nTouchX, int nTouchY) 
	{
		// Turns the touch point from screen pixels into world coordinates by removing the screen
		// offset, dividing by the combined scale and adding the camera position.
		float fViewModeScale = CGEngine.m_fExtendedMapScale * CGEngine.m_fEngineScale;
		float fX =(nTouchX - CGEngineRenderer.m_fScreenOffsetX) / fViewModeScale;
		float fY = (nTouchY - CGEngineRenderer.m_fScreenOffsetY) / fViewModeScale;
		fX += CGEngine.m_fCameraX;
		fY += CGEngine.m_fCameraY;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					float fXX = GetRealX(m_arrGrid[x][y].m_nGridX);
					float fYY = GetRealY(m_arrGrid[x][y].m_nGridY);
					// The hit box is two cells wide and tall from the card's corner, with
					// inclusive edges; the first card found in scan order wins.
					if(
						fX >= (fXX) &&
						fX <= (fXX+m_fGridSizeX*2) &&
						fY >= (fYY) &&
						fY <= (fYY+m_fGridSizeY*2)
						)
					{
						System.out.println("Touch card OK...");
						return m_arrGrid[x][y];
					}
				}
			}
		}
		return null;
	}
	public boolean CheckCardEnabled(int nGridX, int nGridY, Layer [] layers) 
	{
		boolean bLeftOK = true;
		boolean bRightOK = true;
		int nX = 0;
		int nY = 0;
		// Side neighbours sit two columns away in rows y-1 to y+1; a card is blocked sideways only
		// if both the left and right sides are occupied.
		nX = nGridX-2;
		if(nX >= 0)
		{
			nY = nGridY;
			if(m_arrGrid[nX][nY] != null)
			{
				bLeftOK = false;
			}
			nY = nGridY-1;
			if(nY >= 0 && m_arrGrid[nX][nY] != null)
			{
				bLeftOK = false;
			}
			nY = nGridY+1;
			if(nY < eGridY && m_arrGrid[nX][nY] != null)
			{
				bLeftOK = false;
			}
		}
		nX = nGridX+2;
		if(nX < eGridX)
		{
			nY = nGridY;
			if(m_arrGrid[nX][nY] != null)
			{
				bRightOK = false;
			}
			nY = nGridY-1;
			if(nY >= 0 && m_arrGrid[nX][nY] != null)
			{
				bRightOK = false;
			}
			nY = nGridY+1;
			if(nY < eGridY && m_arrGrid[nX][nY] != null)
			{
				bRightOK = false;
			}
		}
		if(!bLeftOK && !bRightOK) return false;
		
		// Any card within one cell in a higher layer covers this one; layers up to index 9 are
		// checked, so the array needs 10 entries.
		for(int l = m_nLayerNr+1; l < 10; l++)
		{
			if(!layers[l].IsFreePlace(nGridX,nGridY)) return false;
		}
		return true;
	}
	public boolean IsFreePlace(int nGridX, int nGridY) 
	{
		// Checks the 3 by 3 block around the cell, skipping positions outside the grid.
		for(int x = -1; x <= 1; x++)
		{
			for(int y = -1; y <= 1; y++)
			{
				if(nGridX+x >= 0 && nGridY+y >= 0 &&
					nGridX+x < eGridX && nGridY+y < eGridY)
				{
					if(m_arrGrid[nGridX+x][nGridY+y] != null)
					{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	public float GetLeftEdge()
	{
		// If the layer is empty, the starting value 1000 comes back unchanged, and the other edge
		// methods likewise return their starting values of 1000 or -1000.
		float fLeft = 1000;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					float fXX = GetRealX(m_arrGrid[x][y].m_nGridX);
					if(fXX < fLeft )
						fLeft = fXX;
				}
			}
		}
		return fLeft;
	}

	public float GetRightEdge() 
	{
		float fRight = -1000;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					// The right edge adds two cells' width to the card's left side.
					float fXX = GetRealX(m_arrGrid[x][y].m_nGridX)+m_fGridSizeX*2;
					if(fXX > fRight )
						fRight = fXX;
				}
			}
		}
		return fRight;
	}
	public float GetTopEdge() 
	{
		float fTop = 1000;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					float fYY = GetRealY(m_arrGrid[x][y].m_nGridY);
					if(fYY < fTop )
						fTop = fYY;
				}
			}
		}
		return fTop;
	}
	public float GetBottomEdge() 
	{
		float fBottom = -1000;
		for(int y = 0; y < eGridY; y++)
		{
			for(int x = 0; x < eGridX; x++)
			{
				if(m_arrGrid[x][y] != null)
				{
					float fYY = GetRealY(m_arrGrid[x][y].m_nGridY)+m_fGridSizeY*2;
					if(fYY > fBottom )
						fBottom = fYY;
				}
			}
		}
		return fBottom;
	}

}
