package dormerix.system;

/**
 * Key/value text for a store: one "key=value\n" line per entry.
 */
public class StringData
{
	public String strData = "";

	public void AddDataInt(String szKey, int nValue)
	{
		// Appends and never replaces, so a repeated key gets a second line and GetDataInt keeps
		// returning the value of the first one.
		strData += szKey + "=" + nValue + "\n";
	}

	/**
	 * Value of the first line whose key is exactly szKey; nDefault when there is none or it is
	 * not a number.
	 */
	public int GetDataInt(String szKey, int nDefault)
	{
		String[] arrLines = strData.split("\n");
		for (int i = 0; i < arrLines.length; i++)
		{
			String szLine = arrLines[i].trim();
			int nIndex = szLine.indexOf('=');
			// nIndex > 0 skips lines with no '=' and lines with an empty key. Only the line's ends
			// are trimmed, so spaces before '=' stay part of the key.
			if (nIndex > 0 && szLine.substring(0, nIndex).equals(szKey))
			{
				try
				{
					return Integer.parseInt(szLine.substring(nIndex + 1).trim());
				}
				catch (NumberFormatException e)
				{
					return nDefault;
				}
			}
		}
		return nDefault;
	}
}
