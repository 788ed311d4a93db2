/*
 * Keeps user options in static fields and saves languageID, isLanguageSelected and the three
 * on/off flags to the store named Options, as one int followed by four booleans. The read and
 * write methods must keep the same field order. The volumes are never saved.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options
{
	public static boolean MusicOnOff = false;
	public static boolean	SoundOnOff = false;
	public static boolean Vibration = false;
	public static int	languageID = 0;
	public static float MusicVolume = 0.5f;
	public static float SoundVolume = 0.5f;
	
	public static boolean isLanguageSelected = false;

	/**
	 * Turns music and sound on, unlike the field initialisers, and leaves the language fields as
	 * they are.
	 */
	public static void reset()
	{
		MusicOnOff = true;
		SoundOnOff = true;
		Vibration = false;
		MusicVolume = 0.5f;
		SoundVolume = 0.5f;
    }

  public static boolean readConfigurationFromStore()
	{
    // When no store exists this is null, so getInStream throws inside the try and the catch resets
    // the options and returns false. An empty file changes nothing and returns true.
    BGStore store = BGStore.openStoreToRead("Options");
    boolean bRet = true;
    try
     {
      DataInputStream inputStream = store.getInStream();
      if (inputStream != null && inputStream.available() > 0)
      {
				languageID = inputStream.readInt();
				isLanguageSelected = inputStream.readBoolean();

				MusicOnOff = inputStream.readBoolean();
				SoundOnOff = inputStream.readBoolean();
				Vibration = inputStream.readBoolean();
      }
      store.close();
    }  
    catch (Exception e)
    {
     Log.DEBUG_LOG(4, "Reading Options settings from RS failed!");
     if (store != null)
       store.close();
     reset();
     bRet = false;
    }
    return bRet;
	}

  public static void writeConfigurationToStore()
	{
    BGStore store = BGStore.openStoreToWrite("Options");

    try
    {
      DataOutputStream outputStream = store.getOutStream();

      outputStream.writeInt(languageID);
      outputStream.writeBoolean(isLanguageSelected);

      outputStream.writeBoolean(MusicOnOff);
      outputStream.writeBoolean(SoundOnOff);
      outputStream.writeBoolean(Vibration);

			store.close();
    }
		catch (IOException ioe)
		{
			Log.DEBUG_LOG(4, "Serialization of options failed!");
			ioe.printStackTrace();
			store.close();
		}
	}

}
