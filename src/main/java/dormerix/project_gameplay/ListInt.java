package dormerix.project_gameplay;

/**
 * One int in a Vector, as AchievementPopup queues achievement indices.
 */
public class ListInt
{
	/**
	 * Wrapped in an object because a Vector holds objects, not int.
	 */
	public int nValue = 0;
}
