package dormerix.core;

/**
 * One queued key event.
 */
public class KeyCommand {
	/**
	 * getKeyCommand hands out this object itself, so a change to it changes the queued entry.
	 */
	public int key;
	public boolean pressed;
}
