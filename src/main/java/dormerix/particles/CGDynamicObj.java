package dormerix.particles;

import dormerix.core.Log;
import dormerix.system.FileManager;

import java.util.Vector;

/**
 * Dynamic objects (effects): templates named after their .do files, and the running objects,
 * stepped per layer. Nothing in this game starts an effect, so the running list stays empty.
 */
public class CGDynamicObj
{
	protected static Vector<CGDynamicObj> m_Templates = new Vector<CGDynamicObj>();
	protected static Vector<CGDynamicObj> m_CurrentDynamics = new Vector<CGDynamicObj>();
	protected static CGParticlePlanarObject m_ParticlePlanarObject = null;
	protected static float m_fGlobalScale = 1.0f;

	protected String m_szName;
	protected String m_szFileName;
	protected int m_nLayer = 0;
	protected int m_nLifeTime = 0;

	public static void Initialize()
	{
		// Templates are dropped too, so they have to be created after this call.
		m_Templates.removeAllElements();
		m_CurrentDynamics.removeAllElements();
	}

	public static void SetParticlePlanarObject(CGParticlePlanarObject obj)
	{
		m_ParticlePlanarObject = obj;
	}

	public static void SetGlobalScale(float fScale)
	{
		m_fGlobalScale = fScale;
	}

	/**
	 * Adds a template for an effect file in the assets; a missing file is logged and skipped.
	 * Returns 1 when the template was added, 0 otherwise.
	 */
	public static int CreateDynamicObjectTemplate(String szFileName, String szName)
	{
		// This only checks that the file exists; the file is not read here.
		if (!FileManager.CheckFile(szFileName))
		{
			Log.DEBUG_LOG(8, "Dynamic object " + szFileName + " not found, skipped");
			return 0;
		}

		CGDynamicObj obj = new CGDynamicObj();
		obj.m_szName = szName;
		obj.m_szFileName = szFileName;
		// Names are not checked for duplicates, so a second call with the same name adds another
		// template.
		m_Templates.addElement(obj);
		return 1;
	}

	/**
	 * Advances the running objects of one layer by nDeltaTimeInMs.
	 */
	public static void StepCurrentDynamics(int nDeltaTimeInMs, int nLayer)
	{
		for (int i = 0; i < m_CurrentDynamics.size(); i++)
		{
			CGDynamicObj obj = m_CurrentDynamics.elementAt(i);
			// Objects on other layers keep their time unchanged.
			if (obj.m_nLayer == nLayer)
				obj.m_nLifeTime += nDeltaTimeInMs;
		}
	}

	/**
	 * Ends every running object.
	 */
	public static void StopCurrentDynamics()
	{
		m_CurrentDynamics.removeAllElements();
	}
}
