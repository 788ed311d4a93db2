package dormerix.graphic3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The one camera: the GL surface size (set by OpenGLRenderer.onSurfaceChanged), eye and target
 * positions and the perspective that SetupCamera loads.
 */
public class CGCamera
{
	/**
	 * Surface size in pixels; it stays 0 until the first onSurfaceChanged.
	 */
	public static int m_nViewDX = 0;
	public static int m_nViewDY = 0;
	public static int m_nViewRectMaxX = 0;
	public static int m_nViewRectMaxY = 0;

	/**
	 * SetupCamera leaves the modelview as identity; eye and target are not applied there.
	 */
	public static float m_fCameraX = 0, m_fCameraY = 0, m_fCameraZ = 0;
	public static float m_fTargetX = 0, m_fTargetY = 0, m_fTargetZ = 1;

	protected static float m_fFOV = 60.0f;		// vertical, in degrees
	protected static float m_fNearPlane = 1.0f;
	protected static float m_fFarPlane = 500.0f;

	public static void SetFOV(float fFOV) { m_fFOV = fFOV; }

	public static void SetNearPlane(float fNear) { m_fNearPlane = fNear; }

	public static void SetFarPlane(float fFar) { m_fFarPlane = fFar; }

	/**
	 * Viewport on the whole surface, perspective projection from FOV, aspect and planes, and an
	 * identity modelview.
	 */
	public static void SetupCamera(GL10 gl)
	{
		gl.glViewport(0, 0, m_nViewDX, m_nViewDY);

		// A zero height falls back to aspect 1 instead of dividing by zero.
		float fAspect = (m_nViewDY > 0) ? (float) m_nViewDX / m_nViewDY : 1.0f;
		// FOV 60 with near 1 gives top = tan 30°, about 0.577; at 800x480 the aspect is about
		// 1.667, so right is about 0.962.
		float fTop = m_fNearPlane * (float) Math.tan(Math.toRadians(m_fFOV) / 2);
		float fRight = fTop * fAspect;

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-fRight, fRight, -fTop, fTop, m_fNearPlane, m_fFarPlane);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
