/*
 * Reads bytes and 32-bit little-endian ints from a stream, raising EOFException at end of stream
 * instead of returning -1.
 */
package dormerix.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Little-endian reads (as in a DDS header) from any InputStream.
 */
public class CGDIS {

	public static int readByte(InputStream is) throws IOException
	{
		int b = is.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public static int readInt(InputStream is) throws IOException
	{
		int b0 = readByte(is);
		int b1 = readByte(is);
		int b2 = readByte(is);
		int b3 = readByte(is);
		// Bytes 01 02 03 04 give 0x04030201.
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}
}
