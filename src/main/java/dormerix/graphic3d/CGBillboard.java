package dormerix.graphic3d;

public class CGBillboard
{
	/**
	 * Empty, so calling it any number of times changes nothing.
	 */
	public static void Init()
	{
		// this game draws no billboards, so there is nothing to prepare
	}
}
