package dormerix.font;

/**
 * One glyph of a CGFont: atlas rectangle, pen offsets and texture coordinates.
 */
public class CGFontChar {
	/**
	 * Starts at -1, which no char value equals, until a glyph is assigned.
	 */
	public int m_nChar = -1;
	public int m_nX = 0;
	public int m_nY = 0;
	public int m_nW = 0;
	public int m_nH = 0;
	public int m_nOffsetX = 0;
	public int m_nOffsetY = 0;
	public float fU1 = 0, fV1 = 0, fU2 = 0, fV2 = 0;
}
