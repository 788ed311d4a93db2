package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

/**
 * The game played under ApplicationData: set up once, loaded in steps by LoadingScreen, then
 * updated and drawn every frame while in game mode.
 */
public abstract class Game
{
	public abstract int init();

	public abstract void destroy();

	/**
	 * startLoading, stepLoading and endLoading get the same file name and run in that order.
	 */
	public abstract int startLoading(String fileName);

	public abstract int stepLoading(String fileName);

	public abstract int endLoading(String fileName);

	/**
	 * Called once per frame in game mode with the elapsed time in milliseconds.
	 */
	public abstract void updateLogic(long deltaTimeInMs);

	public abstract void drawGamePlay();

	public abstract void processTouchCommand(TouchCommand cmd);

	public abstract void processKeyCommand(KeyCommand cmd);
}
