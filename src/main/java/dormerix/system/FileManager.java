/*
 * Opens files bundled as app assets through the static Context's AssetManager, or over HTTP from
 * the base address in m_szURL. Failures return false or null rather than throwing.
 */
package dormerix.system;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileManager
{
	public static Context m_Context;
	public static String	m_szURL = "http://203.0.113.10/Mahjong_level/";

	public static boolean CheckFile(String csFileName)
	{
		 boolean found = true;

		 // Asset paths are relative, so one leading slash is dropped: "/kimberly.fte" becomes
		 // "kimberly.fte". An empty name throws here, outside the try.
		 if(csFileName.charAt(0) == '/') {
				csFileName = csFileName.substring(1);
		 }

		 try {
			 // The opened stream is closed at once; only whether opening succeeds matters.
			 m_Context.getAssets().open(csFileName).close();
		 } catch (Exception e) {
			 found = false;
		 }

		 return found;
	}

	 public static InputStream OpenFile(String csFileName)
	 {
		 if(csFileName.charAt(0) == '/') {
				csFileName = csFileName.substring(1);
		 }

		 InputStream inputStream = null;
		 try {
			 inputStream = m_Context.getAssets().open(csFileName);
		 } catch (Exception e){};

		 return inputStream;
	 }

	 public static InputStream OpenFileUpper(String csFileName)
	 {
		 String csTmp;

		 if(csFileName.charAt(0) == '/') {
				csFileName = csFileName.substring(1);
		 }
		 // The whole path is upper-cased, folders included: "50/a.png" opens "50/A.PNG".
		 csTmp = csFileName.toUpperCase();

		 InputStream inputStream = null;
		 try {
			 inputStream = m_Context.getAssets().open(csTmp);
		 } catch (Exception e){};

		 return inputStream;
	 }

	 public static InputStream OpenURLFile(String csFileName)
		{
			 URL myFileUrl = null;
			 HttpURLConnection conn = null;
			 InputStream is = null;
			 try {
			 // The name is appended directly to m_szURL, which ends in a slash, so the name should
			 // have no leading slash. Any failure prints the URL and returns null.
			 myFileUrl =new URL(m_szURL + csFileName);
			 conn= (HttpURLConnection)myFileUrl.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoOutput(false);
			  conn.connect();
			  is = conn.getInputStream();
			 } catch (Exception e) { System.out.println("ERROR: COULD NOT OPEN URL FILE "+m_szURL + csFileName); }

			 return is;
		}

}
