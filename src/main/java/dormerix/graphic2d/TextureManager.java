package dormerix.graphic2d;

import dormerix.core_gui.UIImage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps one CGTexture per name. Names are relative to Platform.mainFolder and start with '/',
 * e.g. "/menu/splash.png"; CGTexture adds the folder when it opens the file.
 * Cleared textures stay in the cache and load again the next time they are drawn
 * (CGTexture.Activate).
 */
public class TextureManager
{
	/**
	 * Keyed by the same name that is passed to Create, with the leading '/'.
	 */
	protected static Hashtable<String, CGTexture>	m_Textures		= new Hashtable<String, CGTexture>();

	// Panel images waiting for their texture, filled by UIImage.draw
	protected static Vector<UIImage>				m_DynamicImages	= new Vector<UIImage>();

	/**
	 * Called after every new GL context. The old texture ids died with the old context, so every
	 * cached texture that was loaded is loaded again; cleared ones stay cleared until drawn.
	 */
	public static void Init()
	{
		Enumeration<CGTexture> e = m_Textures.elements();
		while (e.hasMoreElements())
		{
			CGTexture texture = e.nextElement();

			// Only textures that were loaded are restored; cleared ones keep loading lazily.
			if (texture.m_TextureID != null || texture.m_bm != null)
			{
				// No glDeleteTextures: the ids belong to the lost context and may name new
				// textures in this one.
				texture.m_TextureID = null;
				texture.m_bm = null;
				texture.Restore();
			}
		}
	}

	/**
	 * Returns the cached texture of that name, or loads it. Returns null when the file cannot be
	 * opened.
	 */
	public static CGTexture CreateTexture(String szName)
	{
		return Create(szName, false, false);
	}

	/**
	 * Same as CreateTexture, loaded through LoadFilteredTexture.
	 */
	public static CGTexture CreateFilteredTexture(String szName)
	{
		return Create(szName, true, false);
	}

	/**
	 * Same as CreateTexture, with GL_REPEAT wrapping (m_bRepeat set before loading).
	 */
	public static CGTexture CreateWrapTexture(String szName)
	{
		return Create(szName, false, true);
	}

	protected static CGTexture Create(String szName, boolean bFiltered, boolean bRepeat)
	{
		CGTexture texture = FindTexture(szName);
		if (texture != null)
			return texture;

		texture = new CGTexture();
		texture.m_bRepeat = bRepeat;
		// A filtered and a plain load of the same name share one cache entry, so the first call
		// decides how the texture is loaded.
		int nResult = bFiltered ? texture.LoadFilteredTexture(szName) : texture.LoadTexture(szName);
		// A failed load is not cached, so the next call tries the file again.
		if (nResult <= 0)
			return null;

		m_Textures.put(szName, texture);
		return texture;
	}

	/**
	 * Adds the texture of that name to the cache (loading it if needed) and returns it, or null
	 * when the file cannot be opened.
	 */
	public static CGTexture AddTexture(String szName)
	{
		return CreateFilteredTexture(szName);
	}

	/**
	 * Returns the cached texture of that name, or null.
	 */
	public static CGTexture FindTexture(String szName)
	{
		if (szName == null)
			return null;

		return m_Textures.get(szName);
	}

	/**
	 * Frees the texture and drops it from the cache.
	 */
	public static void DeleteTexture(CGTexture texture)
	{
		if (texture == null)
			return;

		// The texture is freed even when it is not, or no longer, in the cache.
		texture.Clear();

		String szName = texture.GetName();
		// It is removed only if the cache holds this very object, so another texture under the
		// same name stays.
		if (szName != null && m_Textures.get(szName) == texture)
			m_Textures.remove(szName);
	}

	/**
	 * Frees every cached texture whose m_bNotDelete is false. They stay cached and load again
	 * when next drawn.
	 */
	public static void ClearTextures()
	{
		Enumeration<CGTexture> e = m_Textures.elements();
		while (e.hasMoreElements())
		{
			CGTexture texture = e.nextElement();

			// Textures marked m_bNotDelete keep their GL data across this call.
			if (!texture.m_bNotDelete)
				texture.Clear();
		}
	}

	/**
	 * Queues a panel image that is near the visible area and has no texture yet.
	 */
	public static void AddDynamicTexture(UIImage image)
	{
		// The queue never holds the same image twice.
		if (!m_DynamicImages.contains(image))
			m_DynamicImages.addElement(image);
	}

	/**
	 * Gives every queued image its texture (UIImage.LoadTexture) and empties the queue.
	 */
	public static void LoadDynamicTexture()
	{
		// The size is read on every pass, so images queued during the loop are loaded too before
		// the queue is emptied.
		for (int i = 0; i < m_DynamicImages.size(); ++i)
			m_DynamicImages.elementAt(i).LoadTexture();

		m_DynamicImages.removeAllElements();
	}
}
