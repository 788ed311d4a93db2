package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A list of string values: int count, then count strings in Utils.importString format.
 */
public class MissionParams {

	protected Vector<String> m_Values = new Vector<String>();

	public void deSerialize(DataInputStream dis) throws IOException
	{
		// Loading replaces earlier values rather than appending.
		m_Values.removeAllElements();
		// A zero or negative count leaves the list empty.
		int nCount = dis.readInt();
		for (int i = 0; i < nCount; i++)
			m_Values.addElement(Utils.importString(dis));
	}

	public int GetSize()
	{
		return m_Values.size();
	}

	public String GetValue(int i)
	{
		return m_Values.elementAt(i);
	}
}
