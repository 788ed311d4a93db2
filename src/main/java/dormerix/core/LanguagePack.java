package dormerix.core;

import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The Class LanguagePack loads the multilanguage text file and gives access
 * to strings in the currently selected language.
 */
public class LanguagePack {

	/** The number of stringIDs. */
	private int numStringID;
	
	/** The stringID array. */
	private int[] stringIDs = null;
	
	/** The fontID array. */
	private int[] fontIDs = null;

	private static final int MAX_STRING_LETTERS = 4096;
	
	/** The buffers for deserialize. */
	private static char[] charBuffer = new char[MAX_STRING_LETTERS];
	
	/** The byte buffer for deserialize. */
	private static byte[] byteBuffer = new byte[MAX_STRING_LETTERS];
	
	/** The byte buffer for deserialize 2. */
	private static byte[] byteBuffer2 = new byte[2*MAX_STRING_LETTERS];

	/** The stringID names */
	private Vector stringIDNames;
	
	/** The string translations. */
	private Vector stringTranslations;
	
	/** The string translations fonts. */
	private Vector stringTranslationsFonts;
	
	/** The number of languages. */
	private int numLanguages;

	/** The names of all languages. */
	private String[] languageNames;
	
	/** The current language id. */
	public static int currentLanguageID = -1;

	private String replaceStringID = "";
	private String replaceText = "";

	/**
	 * Gets the number of languages.
	 * 
	 * @return the number of languages
	 */
	public int getNumLanguages() {
		return numLanguages;
	}

	/**
	 * Creates the. This is the static method for creating and returning the
	 * LanguagePack object as loaded from LanuagePack file.
	 * 
	 * @param langPackFilename
	 *            the lang pack filename
	 * @param selectedLanguage
	 *            the selected language
	 * @return the language pack
	 */
	public static LanguagePack create(String langPackFilename, int selectedLanguage) {
		// Returns null if the file cannot be opened or reading fails. currentLanguageID changes
		// only on a successful load.
		LanguagePack lp = new LanguagePack();
		InputStream is = null;

		try {
			if (is == null) {
				System.out.println("LanguagePack info: gameTexts.EEE - null on server !!!");
				is = FileManager.OpenFile(langPackFilename);
			}

			if (is == null)
				return null;

			// load the language pack
			DataInputStream dis = new DataInputStream(is);
			lp.deserializeLanguagePack(dis, selectedLanguage);

			dis.close();

			currentLanguageID = selectedLanguage;
		} catch (Exception e) {
			Log.DEBUG_LOG(16, "Error when loading lang pack!");
			e.printStackTrace();
			try { if (is != null) is.close(); } catch (IOException e2) { }
			lp = null;
		}

		return lp;
	}

	/**
	 * Gets the translated string.
	 * 
	 * @param languageID
	 *            the language id
	 * @param stringID
	 *            the string id
	 * @return the translated string
	 */
	public String getTranslatedString(int languageID, String stringID) {
		// An out-of-range language quietly uses 0. Only the selected language was kept in memory,
		// so lookup is a linear search by string ID whatever language is passed.
		if (languageID >= numLanguages)
			languageID = 0;

		int i = 0;
		try {
			for (i = 0; i < stringIDNames.size(); i++) {

				String stringIDName = (String) stringIDNames.elementAt(i);

				if (stringIDName.compareTo(stringID) == 0)
					return (String) stringTranslations.elementAt(i);
			}
		} catch (Exception e) {
			Log.DEBUG_LOG(16, "Exception when taking string: " + languageID + "," + stringID + "," + i);
			return "NO_STRING_FOUND";
		}

		return "NO_STRING_FOUND";
	}

	/**
	 * Replaces every occurrence of the literal text 'pattern' with
	 * 'replacement' in the translated string.
	 * 
	 * @param languageID
	 *            the language id of original string
	 * @param stringID
	 *            the string id of original string
	 * @param pattern
	 *            the text to be replaced
	 * @param replacement
	 *            the replacement
	 * @return the string
	 */
	public String replaceString(int languageID, String stringID, String pattern, String replacement) {
		// The text is decoded from font indices before the search and encoded back afterwards, so
		// the pattern and the replacement are given as plain text.
		replaceText = ApplicationData.defaultFont.decodeDynamicString(getTranslatedString(languageID, stringID));
		replaceText = replace(replaceText, pattern, replacement);
		return ApplicationData.defaultFont.encodeDynamicString(replaceText);
	}

	private String replace(String text, String pattern, String replacement) {
		int start = 0;
		StringBuffer result = new StringBuffer();

		while (true) {
			// Non-overlapping and left to right; for example, replacing "aa" in "aaa" with "b"
			// gives "ba". An empty pattern would never advance start, so this loop would not end.
			int end = text.indexOf(pattern, start);

			if (end < 0)
				break;

			result.append(text.substring(start, end));
			result.append(replacement);

			start = end + pattern.length();
		}

		result.append(text.substring(start));
		return result.toString();
	}

	/* Main functionality - deserialization */

	/**
	 * Deserialize language pack.
	 * 
	 * @param dis
	 *            the dis
	 * @param selectedLanguage
	 *            the selected language
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void deserializeLanguagePack(DataInputStream dis, int selectedLanguage) throws IOException {
		// read number of stringIDs
		numStringID = dis.readInt();
		Log.DEBUG_LOG(32, "Number of stringIDs = " + numStringID);

		stringIDs = new int[numStringID];
		stringIDNames = new Vector();
		fontIDs = new int[numStringID];
		String stringIDName;

		for (int i = 0; i < numStringID; i++) {
			// read stringID order
			stringIDs[i] = dis.readInt();

			stringIDName = deSerializeString(dis);
			stringIDNames.addElement(stringIDName);

			// read fontID order
			fontIDs[i] = dis.readInt();
			Log.DEBUG_LOG(32, "(StringID, FontID) = " + stringIDs[i] + "," + fontIDs[i]);
		}

		// read number of languages
		numLanguages = dis.readInt();
		Log.DEBUG_LOG(16, "Number of languages = " + numLanguages);

		languageNames = new String[numLanguages];

		stringTranslations = null;
		stringTranslationsFonts = null;

		String languageName;
		// now read string to languages
		for (int i = 0; i < numLanguages; i++) {
			languageName = deSerializeString2(dis);
			Log.DEBUG_LOG(16, "Language: " + languageName);
			languageNames[i] = languageName;

			if (selectedLanguage == i)
				stringTranslations = new Vector();

			for (int k = 0; k < numStringID; k++) {

				Log.DEBUG_LOG(32, "Decoding string: " + (String)stringIDNames.elementAt(k));

				if (selectedLanguage == i) {
					String stringTranslation = deSerializeAndDecodeString(dis);

					Log.DEBUG_LOG(32, "String translation: " + stringTranslation + "  [langID,index]=" + i + "," + k);
					stringTranslations.addElement(stringTranslation);
				} else {
					skipShortsString(dis);
				}
			}

			// now deserialize font names
			int numFonts = dis.readInt();

			if (selectedLanguage == i)
				stringTranslationsFonts = new Vector();

			String fontName;
			Log.DEBUG_LOG(16, "Num fonts for language: " + numFonts);
			for (int j = 0; j < numFonts; j++) {
				if (selectedLanguage == i) {
					fontName = deSerializeString(dis);

					Log.DEBUG_LOG(16, "Font name: " + j + "," + fontName);
					stringTranslationsFonts.addElement(fontName);
				} else {
					skipString(dis);
				}
			}
		}
	}

	/**
	 * De-serialize string function.
	 * 
	 * @param dis
	 *            the dis
	 * @return the deserialized string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static String deSerializeString(DataInputStream dis) throws IOException {
		// Reads the length as an int and then that many bytes into a shared static buffer. Lengths
		// over MAX_STRING_LETTERS overflow it, and the shared buffer means this is not thread
		// safe.
		int nameStringLength = dis.readInt();

		dis.readFully(byteBuffer, 0, nameStringLength);
		return new String(byteBuffer, 0, nameStringLength);
	}

	/**
	 * De-serialize string 2 method.
	 * 
	 * @param dis
	 *            the dis
	 * @return the deserialized string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static String deSerializeString2(DataInputStream dis) throws IOException {
		int nameStringLength = dis.readInt();

		dis.readFully(byteBuffer2, 0, nameStringLength * 2);

		for (int i = 0; i < nameStringLength; i++)
			byteBuffer[i] = byteBuffer2[2 * i + 1];

		return new String(byteBuffer, 0, nameStringLength);
	}

	/**
	 * De-serialize and decode string method. The string is read as 16-bit
	 * characters and each character is converted to the font's char index.
	 * A CR LF pair becomes a single 0xff character.
	 * 
	 * @param dis
	 *            the dis
	 * @return the deserialized and decoded string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static String deSerializeAndDecodeString(DataInputStream dis) throws IOException 
	{
		int nameStringLength = dis.readInt();
		short charUnicode;
		
		System.out.println(">>>>" + nameStringLength);
		for (int i = 0; i < nameStringLength; i++) 
		{
			charUnicode = dis.readShort();
			
			// CR LF collapses to one 0xff and the output shrinks by one. A CR followed by anything
			// else keeps both chars and uses up two of the counted chars; a CR at the end is kept.
			if (charUnicode == 13 && i + 1 < nameStringLength)
			{
				charUnicode = dis.readShort();
				
				if (charUnicode == 10)
				{
					charBuffer[i] = Utils.LINE_BREAK;
					nameStringLength--;
				}
				else
				{
					charBuffer[i] = ApplicationData.defaultFont.getDecodedCharIndex(13);
					charBuffer[i + 1] = ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
					i++;
				}
			}
			else
				charBuffer[i] = ApplicationData.defaultFont.getDecodedCharIndex(charUnicode);
		}
		
		return new String(charBuffer, 0, nameStringLength);
	}
	
	/**
	 * Skips a byte string that is not needed.
	 * 
	 * @param dis
	 *            the dis
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void skipString(DataInputStream dis) throws IOException {
		int nameStringLength = dis.readInt();
		dis.readFully(new byte[nameStringLength]);
	}

	/**
	 * Skips a string of shorts that is not needed.
	 * 
	 * @param dis
	 *            the dis
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void skipShortsString(DataInputStream dis) throws IOException {
		int nameStringLength = dis.readInt();
		// The length counts 16-bit chars, so twice that many bytes are skipped.
		dis.readFully(new byte[nameStringLength * 2]);
	}
}
