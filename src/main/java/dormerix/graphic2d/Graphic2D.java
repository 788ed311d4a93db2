package dormerix.graphic2d;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Immediate 2D drawing in screen pixels (origin top-left, y down) on top of OpenGL ES 1.x.
 * Every quad is sent as a 4-vertex triangle strip from two direct buffers allocated once.
 * Textures carry premultiplied alpha (as Plane2D expects), so blending is ONE, ONE_MINUS_SRC_ALPHA
 * and colours are premultiplied by their alpha before glColor4f.
 * The clip rectangle is applied with glScissor for every draw; axis-aligned quads are also
 * clipped on the CPU (CreateClippedGood), with their u/v cut in the same proportion.
 */
public class Graphic2D
{
	/**
	 * Direct buffers in native byte order, because GL reads their raw memory. They are filled
	 * again for every quad.
	 */
	private static FloatBuffer	m_fVertexBuffer;
	private static FloatBuffer	m_fTexCoordBuffer;

	/**
	 * Four corners of two floats each, in triangle-strip order.
	 */
	private static float[]		m_fVertices	= new float[8];
	private static float[]		m_fUV		= new float[8];

	// Clip rectangle in screen pixels
	private static int	m_nClipX		= 0;
	private static int	m_nClipY		= 0;
	private static int	m_nClipWidth	= 0;
	private static int	m_nClipHeight	= 0;

	// Size given to the last Prepare2DView, needed to turn the clip into GL's y-up scissor
	private static int	m_nViewWidth	= 0;
	private static int	m_nViewHeight	= 0;

	// Quad kept by CreateClippedGood for the next Render / RenderColor (u/v in 0..1 of the image)
	private static float	m_fQuadX1, m_fQuadY1, m_fQuadX2, m_fQuadY2;
	private static float	m_fQuadU1, m_fQuadV1, m_fQuadU2, m_fQuadV2;

	// Colour for FillRect and DrawRegionNoTextureNoTransform, 0xRRGGBB
	private static int	m_nColor	= 0;

	/**
	 * Each buffer holds 8 floats of 4 bytes each, 32 bytes in all.
	 */
	static
	{
		ByteBuffer vbb = ByteBuffer.allocateDirect(m_fVertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		m_fVertexBuffer = vbb.asFloatBuffer();

		vbb = ByteBuffer.allocateDirect(m_fUV.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		m_fTexCoordBuffer = vbb.asFloatBuffer();
	}

	/**
	 * Sets a pixel-exact orthographic view of nWidth x nHeight with y pointing down, identity
	 * modelview, no depth test or culling, premultiplied-alpha blending and the current clip.
	 */
	public static void Prepare2DView(int nWidth, int nHeight)
	{
		m_nViewWidth = nWidth;
		m_nViewHeight = nHeight;

		OpenGLRenderer.GL.glViewport(0, 0, nWidth, nHeight);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_PROJECTION);
		OpenGLRenderer.GL.glLoadIdentity();
		// Top and bottom swapped so that y grows downwards; z range covers the z = 0 and z = 1
		// that Plane2D and PlaneCard2D use.
		OpenGLRenderer.GL.glOrthof(0.0f, (float)nWidth, (float)nHeight, 0.0f, -10.0f, 10.0f);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		// 2D quads neither test nor write depth, so they never hide each other through the depth
		// buffer.
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);

		ApplyClip();
	}

	/**
	 * Ends the 2D frame. Drawing is immediate, so this only turns the scissor off, so the next
	 * frame's glClear covers the whole surface.
	 */
	public static void FlushGraphics()
	{
		OpenGLRenderer.GL.glDisable(GL10.GL_SCISSOR_TEST);
	}

	/**
	 * Sets the clip rectangle in screen pixels; all later drawing stays inside it.
	 */
	public static void SetClip(int x, int y, int nWidth, int nHeight)
	{
		m_nClipX = x;
		m_nClipY = y;
		m_nClipWidth = nWidth;
		m_nClipHeight = nHeight;

		// The clip is applied at once, so a change made in the middle of a frame affects the draws
		// that follow it.
		ApplyClip();
	}

	public static int GetClipX() { return m_nClipX; }
	public static int GetClipY() { return m_nClipY; }
	public static int GetClipWidth() { return m_nClipWidth; }
	public static int GetClipHeight() { return m_nClipHeight; }

	/**
	 * Sends the clip to glScissor, whose origin is the bottom-left corner. Before the first
	 * Prepare2DView the view height is unknown; Prepare2DView applies the clip again.
	 */
	private static void ApplyClip()
	{
		// With no GL context yet, or no view size, there is nothing to scissor.
		if (OpenGLRenderer.GL == null || m_nViewHeight <= 0)
			return;

		// glScissor rejects negative sizes, so negative sizes become an empty rectangle.
		int w = m_nClipWidth < 0 ? 0 : m_nClipWidth;
		int h = m_nClipHeight < 0 ? 0 : m_nClipHeight;

		// The y axis is flipped: with view height 800 and a clip at y 100 of height 200, the
		// scissor starts at 800 - 300 = 500.
		OpenGLRenderer.GL.glScissor(m_nClipX, m_nViewHeight - (m_nClipY + h), w, h);
		OpenGLRenderer.GL.glEnable(GL10.GL_SCISSOR_TEST);
	}

	/**
	 * Clips the axis-aligned quad (x1,y1)-(x2,y2), with u/v (u1,v1)-(u2,v2) at its corners, to the
	 * clip rectangle. A cut edge gets the u/v that lies on it in proportion, e.g. x 0..100 with u
	 * 0..1 clipped at x = 25 starts at u = 0.25. The result is kept for the next Render or
	 * RenderColor. Returns 1 when some of the quad is left, 0 when it is wholly outside or empty.
	 */
	public static int CreateClippedGood(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		float fTemp;

		// Corners given right-to-left or bottom-to-top are swapped together with their u/v.
		if (x1 > x2)
		{
			fTemp = x1; x1 = x2; x2 = fTemp;
			fTemp = u1; u1 = u2; u2 = fTemp;
		}
		if (y1 > y2)
		{
			fTemp = y1; y1 = y2; y2 = fTemp;
			fTemp = v1; v1 = v2; v2 = fTemp;
		}

		float fClipX1 = m_nClipX;
		float fClipY1 = m_nClipY;
		float fClipX2 = m_nClipX + m_nClipWidth;
		float fClipY2 = m_nClipY + m_nClipHeight;

		// The tests are strict, so a quad that only touches a clip edge counts as outside.
		// Zero-width or zero-height quads also stop here, which keeps the divisions below from
		// dividing by zero.
		if (x2 <= fClipX1 || x1 >= fClipX2 || y2 <= fClipY1 || y1 >= fClipY2 || x1 >= x2 || y1 >= y2)
			return 0;

		// These start as the given u/v, and only the edges that are cut get a new value.
		float fU1 = u1, fU2 = u2, fV1 = v1, fV2 = v2;

		// Each cut is worked out from the original corners, so cutting one side does not move
		// the proportion used for the other.
		if (x1 < fClipX1)
			fU1 = u1 + (u2 - u1) * (fClipX1 - x1) / (x2 - x1);
		// With x 0..100, u 0..1 and the clip ending at x = 80, u2 becomes 0.8.
		if (x2 > fClipX2)
			fU2 = u1 + (u2 - u1) * (fClipX2 - x1) / (x2 - x1);
		if (y1 < fClipY1)
			fV1 = v1 + (v2 - v1) * (fClipY1 - y1) / (y2 - y1);
		if (y2 > fClipY2)
			fV2 = v1 + (v2 - v1) * (fClipY2 - y1) / (y2 - y1);

		// The corners are clamped only after the u/v above, because those formulas need the
		// original corners.
		m_fQuadX1 = x1 < fClipX1 ? fClipX1 : x1;
		m_fQuadX2 = x2 > fClipX2 ? fClipX2 : x2;
		m_fQuadY1 = y1 < fClipY1 ? fClipY1 : y1;
		m_fQuadY2 = y2 > fClipY2 ? fClipY2 : y2;
		m_fQuadU1 = fU1;
		m_fQuadU2 = fU2;
		m_fQuadV1 = fV1;
		m_fQuadV2 = fV2;

		return 1;
	}

	/**
	 * Draws the quad kept by CreateClippedGood with the texture, untinted.
	 */
	public static void Render(CGTexture texture)
	{
		RenderColor(texture, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Draws the quad kept by CreateClippedGood with the texture tinted by r, g, b and faded by a
	 * (all 0..1).
	 */
	public static void RenderColor(CGTexture texture, float r, float g, float b, float a)
	{
		// Activate first: it may reload a cleared texture, which sets the scale GetU/GetV use.
		texture.Activate();

		SetQuad(m_fQuadX1, m_fQuadY1, m_fQuadX2, m_fQuadY2);
		// GetU/GetV turn 0..1 of the image into the texture's own coordinates.
		SetUV(texture.GetU(m_fQuadU1), texture.GetV(m_fQuadV1), texture.GetU(m_fQuadU2), texture.GetV(m_fQuadV2));

		// The tint is premultiplied: white at a = 0.5 is sent as 0.5, 0.5, 0.5, 0.5.
		DrawTextured(r * a, g * a, b * a, a);
	}

	/**
	 * Draws the texture's region (u1,v1)-(u2,v2) (0..1 of the image) over the screen rectangle
	 * (x1,y1)-(x2,y2), clipped to the clip rectangle.
	 */
	public static void DrawRegion(CGTexture texture, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		// Render draws whatever quad is kept, so it runs only on 1; otherwise the previous quad
		// would be drawn again.
		if (CreateClippedGood(x1, y1, u1, v1, x2, y2, u2, v2) > 0)
			Render(texture);
	}

	/**
	 * Like DrawRegion, but the quad is scaled by fScaleX, fScaleY and rotated by fRotate radians
	 * (clockwise on screen) about its centre.
	 */
	public static void DrawRegionScaleRotate(CGTexture texture, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2,
												float fRotate, float fScaleX, float fScaleY)
	{
		DrawRegionScaleRotateAlpha(texture, x1, y1, u1, v1, x2, y2, u2, v2, fRotate, fScaleX, fScaleY, 1.0f);
	}

	/**
	 * Like DrawRegionScaleRotate, faded by fAlpha (0..1).
	 */
	public static void DrawRegionScaleRotateAlpha(CGTexture texture, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2,
												float fRotate, float fScaleX, float fScaleY, float fAlpha)
	{
		// Rotated quads are not clipped on the CPU; only the scissor limits them.
		texture.Activate();

		float fCenterX = (x1 + x2) * 0.5f;
		float fCenterY = (y1 + y2) * 0.5f;
		float fHalfW = (x2 - x1) * 0.5f * fScaleX;
		float fHalfH = (y2 - y1) * 0.5f * fScaleY;
		// With y pointing down, a positive angle turns the quad clockwise on screen.
		float fCos = (float)Math.cos(fRotate);
		float fSin = (float)Math.sin(fRotate);

		// Strip order: top-left, bottom-left, top-right, bottom-right
		SetRotatedCorner(0, -fHalfW, -fHalfH, fCenterX, fCenterY, fCos, fSin);
		SetRotatedCorner(1, -fHalfW,  fHalfH, fCenterX, fCenterY, fCos, fSin);
		SetRotatedCorner(2,  fHalfW, -fHalfH, fCenterX, fCenterY, fCos, fSin);
		SetRotatedCorner(3,  fHalfW,  fHalfH, fCenterX, fCenterY, fCos, fSin);

		SetUV(texture.GetU(u1), texture.GetV(v1), texture.GetU(u2), texture.GetV(v2));

		// An untinted texture faded by fAlpha is all four channels equal to fAlpha, because the
		// colour is premultiplied.
		DrawTextured(fAlpha, fAlpha, fAlpha, fAlpha);
	}

	/**
	 * Fills the screen rectangle (x1,y1)-(x2,y2) in the SetColor colour without a texture and
	 * without scale or rotation; u/v are not used.
	 */
	public static void DrawRegionNoTextureNoTransform(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		SetQuad(x1, y1, x2, y2);

		// Alpha is always 1, so this fill is opaque whatever SetColor was given.
		DrawColored(((m_nColor >> 16) & 0xFF) / 255.0f, ((m_nColor >> 8) & 0xFF) / 255.0f, (m_nColor & 0xFF) / 255.0f, 1.0f);
	}

	/**
	 * Fills the rectangle with the colour 0xAARRGGBB, alpha included: 0x88000000 darkens what is
	 * below by about half.
	 */
	public static void ClearScreen(int x, int y, int nWidth, int nHeight, long nARGB)
	{
		// Each channel is masked to one byte, so an int such as 0x88000000, sign-extended to long,
		// still gives alpha 0x88 = 136/255, about 0.53.
		float a = ((nARGB >> 24) & 0xFF) / 255.0f;
		float r = ((nARGB >> 16) & 0xFF) / 255.0f;
		float g = ((nARGB >> 8) & 0xFF) / 255.0f;
		float b = (nARGB & 0xFF) / 255.0f;

		SetQuad(x, y, x + nWidth, y + nHeight);

		DrawColored(r * a, g * a, b * a, a);
	}

	/**
	 * Sets the FillRect colour as 0xRRGGBB; the top byte is ignored, fills are opaque.
	 */
	public static void SetColor(int nRGB)
	{
		m_nColor = nRGB & 0xFFFFFF;
	}

	/**
	 * Fills the rectangle, opaque, in the SetColor colour.
	 */
	public static void FillRect(int x, int y, int nWidth, int nHeight)
	{
		DrawRegionNoTextureNoTransform(x, y, 0.0f, 0.0f, x + nWidth, y + nHeight, 0.0f, 0.0f);
	}

	// Corners of an axis-aligned quad in strip order: top-left, bottom-left, top-right, bottom-right
	private static void SetQuad(float x1, float y1, float x2, float y2)
	{
		// The strip makes two triangles: top-left, bottom-left, top-right, then bottom-left,
		// top-right, bottom-right.
		m_fVertices[0] = x1; m_fVertices[1] = y1;
		m_fVertices[2] = x1; m_fVertices[3] = y2;
		m_fVertices[4] = x2; m_fVertices[5] = y1;
		m_fVertices[6] = x2; m_fVertices[7] = y2;
	}

	// Corner i at centre + rotation of (dx, dy)
	private static void SetRotatedCorner(int i, float dx, float dy, float fCenterX, float fCenterY, float fCos, float fSin)
	{
		// Standard 2D rotation of the offset (dx, dy), then moved to the centre.
		m_fVertices[i * 2 + 0] = fCenterX + dx * fCos - dy * fSin;
		m_fVertices[i * 2 + 1] = fCenterY + dx * fSin + dy * fCos;
	}

	private static void SetUV(float u1, float v1, float u2, float v2)
	{
		// The same corner order as SetQuad, so u1/v1 land on the x1/y1 corner.
		m_fUV[0] = u1; m_fUV[1] = v1;
		m_fUV[2] = u1; m_fUV[3] = v2;
		m_fUV[4] = u2; m_fUV[5] = v1;
		m_fUV[6] = u2; m_fUV[7] = v2;
	}

	/**
	 * Common state for a 2D draw. Plane2D leaves its own matrix and 3-component pointer behind,
	 * so both are set again here.
	 */
	private static void PrepareDraw()
	{
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		// put leaves the position at 8, so it is reset to 0 for GL to read from the first float.
		// That also makes the next put start at 0.
		m_fVertexBuffer.put(m_fVertices, 0, m_fVertices.length);
		m_fVertexBuffer.position(0);
		// Two components per vertex. Plane2D uses three, so the pointer has to be set again for
		// every draw.
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	// Draws m_fVertices with m_fUV and the bound texture; the colour is already premultiplied
	private static void DrawTextured(float r, float g, float b, float a)
	{
		PrepareDraw();

		m_fTexCoordBuffer.put(m_fUV, 0, m_fUV.length);
		m_fTexCoordBuffer.position(0);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glColor4f(r, g, b, a);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// The colour goes back to white for the draws that follow.
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	// Draws m_fVertices without a texture; the colour is already premultiplied
	private static void DrawColored(float r, float g, float b, float a)
	{
		PrepareDraw();

		// No coordinates are supplied here, so the texture coordinate array is switched off as
		// well as texturing.
		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glColor4f(r, g, b, a);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Plane2D and the textured draws expect texturing on and a white colour
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
