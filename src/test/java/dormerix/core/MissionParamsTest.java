package dormerix.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * MissionParams as a level file ends: int count, then count strings of int length + UTF-8 bytes.
 */
public class MissionParamsTest {

	@Test
	public void readsBackCountAndStrings() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		String[] values = { "4", "", "12", "\u00fc" };
		dos.writeInt(values.length);
		for (String s : values)
		{
			byte[] b = s.getBytes("UTF-8");
			dos.writeInt(b.length);
			dos.write(b);
		}
		// A trailing marker. Reading it back intact shows deSerialize stopped exactly after the
		// last string.
		dos.writeInt(99);

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		MissionParams mp = new MissionParams();
		mp.deSerialize(dis);

		assertEquals(values.length, mp.GetSize());
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], mp.GetValue(i));
		// nothing past the last string was read
		assertEquals(99, dis.readInt());
	}
}
