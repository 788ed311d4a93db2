package dormerix.graphic3d;

public class CGShadowPlanar
{
	/**
	 * Empty, so calling it any number of times changes nothing.
	 */
	public static void Init()
	{
		// this game draws no 3D shadows, so there is nothing to prepare
	}
}
