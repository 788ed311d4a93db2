package dormerix.core;

/**
 * One queued touch: position in screen pixels, onPressed 1 down, 0 up, 2 move.
 */
public class TouchCommand {
	/**
	 * Screen pixels, not design units; UIScreen.keyTouchEvent converts them for each control.
	 */
	public int areaX;
	public int areaY;
	public int onPressed;
}
