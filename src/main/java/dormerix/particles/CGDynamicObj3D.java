package dormerix.particles;

/**
 * 3D dynamic objects; this game has none.
 */
public class CGDynamicObj3D
{
	/**
	 * Empty, so calling it any number of times changes nothing.
	 */
	public static void Uninitialize()
	{
		// nothing was set up: no 3D dynamic object is ever created
	}
}
