package dormerix.system;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

//Binary storage in the app's private files

public class InternalStorage {

    /**
     * Must be set before any method here is called, or each call fails on a null context.
     */
    public static Context m_Context;

    public static OutputStream WriteToFile(String csFileName)
	 {
		 OutputStream outputStream = null;

		 try 
		 {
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

	public static boolean CheckFile(String csFileName)
	{
      boolean found = false;

      String[] files = m_Context.fileList();
      for (int i = 0; i < files.length; i++)
      {
          if (files[i].equals(csFileName))
          {
              found = true;
              break;
          }
      }
      return found;
	}

	public static boolean DeleteFile(String csFileName)
	{
      return m_Context.deleteFile(csFileName);
	}

}
