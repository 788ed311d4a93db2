package dormerix.graphic3d;

public class CGMeshManager
{
	/**
	 * Empty, so calling it any number of times changes nothing.
	 */
	public static void Init()
	{
		// this game draws no meshes, so there is nothing to prepare
	}
}
