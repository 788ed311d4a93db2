/*
 * A single tile on the board, holding its type, grid cell and layer, a timer that starts at a
 * delay value, a screen rectangle filled in by CGEngineRenderer, and whether it can be picked,
 * which Layer.CheckEnabled sets. AreGoodTypes decides whether two tile types form a match.
 */
package dormerix.project_gameplay;

public class Card {
	public int m_nType;
	public int m_nGridX;
	public int m_nGridY;
	public int m_nLayer;
	public int m_nTime = 0;
	public static final int eType_FirstFlower = 34;
	public static final int eType_FirstSeason = 38;
	
	public float m_fRenderX;
	public float m_fRenderY;
	public float m_fRenderW;
	public float m_fRenderH;
	public boolean m_bEnabled = false;
	
	
	/**
	 * Types below 34 match only the same type, 34 to 37 match any type in that range, and 38 to 41
	 * likewise; e.g. 35 and 37 match, 33 and 34 don't, and 42 or above never matches.
	 */
	static public boolean AreGoodTypes(int t1, int t2)
	{
		if(t1 < eType_FirstFlower)
		{
			return t1 == t2;
		}
		if(t1 >= eType_FirstFlower && t1 < eType_FirstSeason)
		{
			return t2>= eType_FirstFlower && t2 < eType_FirstSeason;
		}
		if(t1 >= eType_FirstSeason && t1 < eType_FirstSeason+4)
		{
			return t2>= eType_FirstSeason && t2 < eType_FirstSeason+4;
		}
		return false;
	}
	
	public void UpdateRenderRect()
	{
		// This advances the card's timer, so it runs once per frame per card.
		m_nTime += CGEngine.m_nDeltaTime;
		CGEngineRenderer.UpdateCardRenderRect(this);
	}
	
	public void Render()
	{
		CGEngineRenderer.RenderCard(this);
	}
	
	public boolean IsEnabled()
	{
		return m_bEnabled;
	}
	
	/**
	 * Layer.AddCard passes its delay here as the starting timer value.
	 */
	public void Init(int i) 
	{
		m_nTime = i;	
	}
}
