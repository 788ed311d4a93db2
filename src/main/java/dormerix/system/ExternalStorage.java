/*
 * Opens files in the data subfolder of the app's external files directory, through the static
 * Context, which must be assigned before any call. Read and write return null on any failure,
 * while CheckFile and DeleteFile work on the context's internal file list.
 */
package dormerix.system;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

//Binary storage in the app's external files directory

public class ExternalStorage {
    
    public static Context m_Context;
    
    public static OutputStream WriteToFile(String csFileName)
	 {
		 FileOutputStream outputStream = null;

		 try 
		 {
		     File subFolder = m_Context.getExternalFilesDir("data"); 
		     // getExternalFilesDir returns null when external storage is unavailable; the
		     // resulting exception is caught and null is returned.
		     if(!subFolder.exists()) {
		    	 subFolder.mkdirs();
		     }
		 
		    outputStream = new FileOutputStream(new File(subFolder, csFileName));
		 } catch (Exception e2) {}
		 
		 return outputStream;
	 }

    public static InputStream ReadFromFile(String csFileName)
	 {
		 FileInputStream inputStream = null;
		 
		 try 
		 {

			 File subFolder = m_Context.getExternalFilesDir("data");
			
			 inputStream = new FileInputStream(new File(subFolder, csFileName));
		 } catch (Exception e2) {}

		 return inputStream;
	 }
	 
	public static boolean CheckFile(String csFileName)
	{
      boolean found = false;

      String[] files = m_Context.fileList();
      for (int i = 0; i < files.length; i++)
      {
          // Interning both strings makes == compare their contents.
          if (files[i].intern() == csFileName.intern())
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
