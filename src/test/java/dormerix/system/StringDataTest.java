/*
 * Writes three ints, one of them negative, copies the text into a fresh StringData, and reads each
 * value back.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The career text that BGStore writes and reads back.
 */
public class StringDataTest {

	@Test
	public void valuesSurviveTheTextAndMissingKeysGiveTheDefault()
	{
		StringData sd = new StringData();
		sd.AddDataInt("level_1", 3);
		sd.AddDataInt("level_10", -2);
		sd.AddDataInt("brickIndex", 1);

		StringData read = new StringData();
		read.strData = new String(sd.strData.getBytes());

		assertEquals(3, read.GetDataInt("level_1", 0));
		assertEquals(-2, read.GetDataInt("level_10", 0));
		assertEquals(1, read.GetDataInt("brickIndex", 0));
		// level_2 is absent although level_1 and level_10 are present, so the given default comes
		// back, as it does from an empty StringData.
		assertEquals(7, read.GetDataInt("level_2", 7));
		assertEquals(5, new StringData().GetDataInt("level_1", 5));
	}
}
