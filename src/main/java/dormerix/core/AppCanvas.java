package dormerix.core;

import dormerix.graphic3d.CGCamera;

/**
 * The game's drawing surface: its size is the GL surface size that
 * OpenGLRenderer.onSurfaceChanged stores in CGCamera.
 */
public class AppCanvas {

	public int getWidth()
	{
		// Read from CGCamera statics on each call, so the size follows every surface change.
		return CGCamera.m_nViewDX;
	}

	public int getHeight()
	{
		return CGCamera.m_nViewDY;
	}
}
