package dormerix.core_gui;

/**
 * Sprite-sheet description of a control texture: m_nSize frames laid out row by row on an
 * m_nGridSizeX x m_nGridSizeY grid, each shown for m_nFrameTime ms. A single image is 1, 1 x 1,
 * 100 (the frame time is a divisor, so it must never be 0).
 */
public class AnimationData
{
	public int m_nSize = 1;
	public int m_nGridSizeX = 1;
	public int m_nGridSizeY = 1;
	/**
	 * Frame f sits in column f % m_nGridSizeX and row f / m_nGridSizeX (see UIButton.draw).
	 */
	public int m_nFrameTime = 100;
}
