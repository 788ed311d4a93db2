/*
 * Opens byte streams on files in the app's private storage through the static Context, returning
 * null when a file cannot be opened; existence checks and deletion go to ExternalStorage.
 */
package dormerix.system;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

//Binary storage in the app's private files

public class InternalStorage {

    /**
     * Must be set before any read or write; while null, the open throws inside the try and the
     * caller gets null.
     */
    public static Context m_Context;

    public static OutputStream WriteToFile(String csFileName)
	 {
		 OutputStream outputStream = null;

		 try 
		 {
		    // MODE_PRIVATE replaces any existing content; the caller closes the stream.
		    outputStream = m_Context.openFileOutput(csFileName, Context.MODE_PRIVATE);
		 } catch (Exception e2) {}

		 return outputStream;
	 }

    public static InputStream ReadFromFile(String csFileName)
	 {
		 InputStream inputStream = null;

		 try 
		 {
			 inputStream = m_Context.openFileInput(csFileName);
		 } catch (Exception e2) {}

		 return inputStream;
	 }

	/**
	 * ExternalStorage.CheckFile and DeleteFile already work on the app's private file list.
	 */
	public static boolean CheckFile(String csFileName)
	{
      return ExternalStorage.CheckFile(csFileName);
	}

	public static boolean DeleteFile(String csFileName)
	{
      return ExternalStorage.DeleteFile(csFileName);
	}

}
