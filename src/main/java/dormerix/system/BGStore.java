/*
 * Wraps a named file as a one-way DataInputStream or DataOutputStream. The static factories take a
 * stream from InternalStorage or ExternalStorage and return null when none comes back, so callers
 * must check the result. A read store sets only in and a write store only out. Callers use that
 * stream directly or through the StringData helpers, then call close.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BGStore
{
  private String storeName;
  private DataInputStream in;
  private DataOutputStream out;

  public DataOutputStream getOutStream() { return out; }
  public DataInputStream getInStream() { return in; }

  /**
   * Only the factories create stores; a null argument leaves that side null, and the instance
   * methods test for that.
   */
  private BGStore(InputStream streamIn, OutputStream streamOut, String name)
  {
    storeName = name;
    if (streamIn != null)
      in = new DataInputStream(streamIn);
    if (streamOut != null)
      out = new DataOutputStream(streamOut);
  }

  /**
   * Each factory sets only one side, so one stream is closed here; nulling the field makes a
   * second close do nothing.
   */
  public void close()
  {
    try
    {
      if (in != null)
      {
        in.close();
        in = null;
      }
      if (out != null)
      {
        out.close();
        out = null;
      }
    }
    catch (IOException e)
    {
      Log.DEBUG_LOG(4, "Failed to close store + name: " + storeName);
      e.printStackTrace();
    }
  }

  public static boolean checkStoreExists(String storeName)
  {
    return InternalStorage.CheckFile(storeName);
  }

  public static void deleteStore(String storeName)
  {
    InternalStorage.DeleteFile(storeName);
  }

  public static BGStore openStoreToRead(String storeName)
  {
    InputStream stream = InternalStorage.ReadFromFile(storeName);
    return (stream != null) ? new BGStore(stream, null, storeName) : null;
  }

  public static BGStore openStoreToReadExt(String storeName)
  {
    InputStream stream = ExternalStorage.ReadFromFile(storeName);
    return (stream != null) ? new BGStore(stream, null, storeName) : null;
  }

  public static BGStore openStoreToWrite(String storeName)
  {
    OutputStream stream = InternalStorage.WriteToFile(storeName);
    return (stream != null) ? new BGStore(null, stream, storeName) : null;
  }

  public static BGStore openStoreToWriteExt(String storeName)
  {
    OutputStream stream = ExternalStorage.WriteToFile(storeName);
    return (stream != null) ? new BGStore(null, stream, storeName) : null;
  }

  /**
   * Returns false when there is no output side or the write throws, including for a null sd.
   * writeBytes keeps only the low eight bits of each char, so characters above 0xFF are not
   * written intact.
   */
  public boolean WriteStringData(StringData sd)
  {
    boolean written = false;
    if (out != null)
    {
      try
      {
        out.writeBytes(sd.strData);
        written = true;
      }
      catch (Exception e)
      {
      }
    }
    return written;
  }

  /**
   * Reads as many bytes as available() reports and decodes them with the platform default charset.
   * An empty file gives an empty string; a missing input side or any exception gives null.
   */
  public StringData ReadStringData()
  {
    String str;
    StringData data;
    if (in != null)
    {
      try
      {
	//To load string from it we must first get array of bytes.
        int size = in.available();
        byte[] buffer = new byte[size];

	//From inStream we read all data that we stored as an array of bytes
        in.read(buffer);
	//By building a new String object with value of this array we'll get string
        str = new String(buffer);
        data = new StringData();
        data.strData = str;	
      }
      catch (Exception e)
      {
	data = null;
      }
    }
    else {
      data = null;
    }
    return data;
  }

  public static void storeGameState() {}
  public static void restoreGameState() {}

  public static void readDefaults()
  {
  }
}
