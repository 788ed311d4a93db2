package dormerix.core;

import java.util.Vector;

/**
 * Input queues between the UI thread (onTouch) and the GL thread (ApplicationData.Step).
 */
public class MsgManager {

	/**
	 * Every method locks the class, because onTouch runs on the UI thread and the readers run on
	 * the GL thread.
	 */
	protected static Vector<TouchCommand> m_TouchCommands = new Vector<TouchCommand>();
	protected static Vector<KeyCommand> m_KeyCommands = new Vector<KeyCommand>();

	/**
	 * Queues a touch in screen pixels; state 1 down, 0 up, 2 move.
	 */
	public static synchronized void onTouch(int x, int y, int state)
	{
		// Each touch is a new object, so queued entries are never overwritten.
		TouchCommand cmd = new TouchCommand();
		cmd.areaX = x;
		cmd.areaY = y;
		cmd.onPressed = state;
		m_TouchCommands.addElement(cmd);
	}

	/**
	 * Head of the touch queue, or null when it is empty; bRemove also drops it.
	 */
	public static synchronized TouchCommand getTouchCommand(boolean bRemove)
	{
		if (m_TouchCommands.size() == 0)
			return null;
		// With bRemove false the head stays queued. removeTouchCommand later drops it, because
		// onTouch only appends at the tail.
		TouchCommand cmd = m_TouchCommands.elementAt(0);
		if (bRemove)
			m_TouchCommands.removeElementAt(0);
		return cmd;
	}

	public static synchronized void removeTouchCommand()
	{
		// Removing from an empty queue does nothing.
		if (m_TouchCommands.size() > 0)
			m_TouchCommands.removeElementAt(0);
	}

	public static synchronized void clearTouchCommands()
	{
		m_TouchCommands.removeAllElements();
	}

	/**
	 * Head of the key queue, or null when it is empty; bRemove also drops it.
	 */
	public static synchronized KeyCommand getKeyCommand(boolean bRemove)
	{
		if (m_KeyCommands.size() == 0)
			return null;
		KeyCommand cmd = m_KeyCommands.elementAt(0);
		if (bRemove)
			m_KeyCommands.removeElementAt(0);
		return cmd;
	}

	public static synchronized void removeKeyCommand()
	{
		if (m_KeyCommands.size() > 0)
			m_KeyCommands.removeElementAt(0);
	}

	public static synchronized void clearKeyCommands()
	{
		m_KeyCommands.removeAllElements();
	}
}
