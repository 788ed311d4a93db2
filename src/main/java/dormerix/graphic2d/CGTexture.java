/*
 * Loads image files into OpenGL ES 1.x textures and remembers enough (name, folder flag, sizes) to
 * rebuild a texture later. The bitmap loaders decode through BitmapFactory. A power-of-two image
 * is uploaded as is; any other size is copied row by row into a larger zero-filled power-of-two
 * buffer, and m_fScaleX/m_fScaleY record how much of it the image covers, which GetU/GetV apply to
 * coordinates. LoadDDSTexture reads a fixed header and raw four-byte pixels instead. Clear drops
 * the GL texture and bitmap, and the next Activate calls Restore, which reloads by the stored name
 * through the loader chosen by m_b3D.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class CGTexture{
	/**
	 * Shared by every instance: when true, each loader first tries FileManager.OpenURLFile and
	 * falls back to FileManager.OpenFile only when that returns null.
	 */
	static public boolean	m_bReadFromNetwork = false;
	
	/**
	 * True when the name starts with "lm_", with the first two letters in either case, e.g.
	 * "LM_wall.png". Requires m_szName to be set and at least three characters long, otherwise
	 * charAt throws.
	 */
	public boolean	IsLightMap() 
	{	
		return (((m_szName.charAt(0) == 'l') || m_szName.charAt(0) == 'L') && ((m_szName.charAt(1) == 'm') || (m_szName.charAt(1) == 'M'))  && (m_szName.charAt(2) == '_')); 	
	}
	
	/**
	 * One-element array holding the GL texture name. Null means no GL texture is held: Clear sets
	 * it back to null, and each successful load allocates a fresh array.
	 */
	protected int m_TextureID[] = null;	
	/**
	 * Name exactly as passed to the loader, set only after a successful upload. Restore reuses it
	 * as the path relative to Platform.mainFolder or Platform.mainFolder3D.
	 */
	protected String 	m_szName;	
	/**
	 * Size of the source image in pixels, before any padding.
	 */
	protected int m_nWidth;
	protected int m_nHeight;
	/**
	 * Size of the texture actually uploaded: equal to the image size for power-of-two images,
	 * otherwise the padded power-of-two size.
	 */
	protected int m_nFullWidth;
	protected int m_nFullHeight;
	/**
	 * Decoded bitmap, kept after upload by the bitmap loaders only. LoadDDSTexture and
	 * CreateEmptyTexture leave it unchanged. Activate treats both this and m_TextureID being null
	 * as the cue to reload.
	 */
	protected Bitmap m_bm;		
	/**
	 * Read only while a texture is being created, so it must be set before calling a loader. True
	 * selects GL_REPEAT on both axes, false selects GL_CLAMP_TO_EDGE.
	 */
	public boolean 		m_bRepeat		= false;			
	
	/**
	 * Accepts only powers of two from 2 to 2048. A 1-pixel or 4096-pixel side is therefore sent
	 * through the padding path.
	 */
	protected boolean IsGoodSize(int nSize)
    {
        return ((nSize==2) || (nSize==4) || (nSize==8) || (nSize==16) || (nSize==32) || (nSize==64) || (nSize==128)
                       || (nSize==256) || (nSize==512) || (nSize==1024) || (nSize==2048)); 
    }

    /**
     * Smallest power of two that is at least nSize, clamped to the range 2..4096. For example, 300
     * gives 512 and 1 gives 2. Every value above 2048, including one larger than 4096, gives 4096.
     */
    protected int FindGoodSizeFor(int nSize)
    {
    	if (nSize<=2) return 2;
    	else if (nSize<=4) return 4;
    	else if (nSize<=8) return 8;
    	else if (nSize<=16) return 16;
    	else if (nSize<=32) return 32;
    	else if (nSize<=64) return 64;
    	else if (nSize<=128) return 128;
    	else if (nSize<=256) return 256;
    	else if (nSize<=512) return 512;
    	else if (nSize<=1024) return 1024;
    	else if (nSize<=2048) return 2048;
    	else return 4096;
    }
    	
    /**
     * Fraction of the padded texture width covered by the image; 1 when no padding was needed.
     * Each loader resets it.
     */
    protected float m_fScaleX = 1.0f;
	protected float m_fScaleY = 1.0f;
	
	/**
	 * Maps an image-relative coordinate into the padded texture. Example: width 300 padded to 512
	 * gives a scale of 0.5859, so u = 1 becomes 0.5859 and the padding columns are never sampled.
	 */
	public float GetU(float fU) {return fU * m_fScaleX;}
	public float GetV(float fV) {return fV * m_fScaleY;}
	
	
	/**
	 * Builds the DDS file name from szName and uploads its pixels as RGBA. Returns 1 on success,
	 * or 0 when the file is missing, the size is rejected, or any exception occurs. The name
	 * stored through SetName is the original szName, not the .dds one.
	 */
	public int LoadDDSTexture(String szName)
	{
		// Drops the last three characters and appends "dds", so "tree.png" becomes "tree.dds".
		// This runs before the try, so a name shorter than three characters throws out of the
		// method instead of returning 0.
		String		szRealName = szName.substring(0, szName.length() - 3) + "dds";
		InputStream input = null;

		try
		{
			// The finally block closes whatever stream is opened here, including on the early
			// returns below.
			if (m_bReadFromNetwork) input = FileManager.OpenURLFile(Platform.mainFolder + szRealName);
			if (input == null) input = FileManager.OpenFile(Platform.mainFolder + szRealName);
			if (input == null) return 0;

			DataInputStream dis = new DataInputStream(input);
			
			// Discards the first four bytes before the header fields.
			for (int i = 0; i < 4; ++i) CGDIS.readByte(dis);
			//dwSize, dwFlags
			CGDIS.readInt(dis);
			CGDIS.readInt(dis);
			// Height is read before width, following the field order this code expects.
			m_nHeight = CGDIS.readInt(dis);
			m_nWidth = CGDIS.readInt(dis);
			int[] nMaxSize = new int[1];
			// Asks the current GL context for its largest allowed texture side; a context must be
			// current for this call.
			OpenGLRenderer.GL.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, nMaxSize, 0);
			// Returns 0 before any GL texture is created when a side is non-positive or above the
			// GL limit, or when the byte count would overflow an int. Example: 40000 x 20000 x 4 =
			// 3.2e9, which exceeds Integer.MAX_VALUE. Dimensions are not required to be powers of
			// two here.
			if (m_nWidth <= 0 || m_nHeight <= 0 || m_nWidth > nMaxSize[0] || m_nHeight > nMaxSize[0]
					|| (long)m_nWidth * (long)m_nHeight * 4L > Integer.MAX_VALUE)
			{
				Log.DEBUG_LOG(16, "Error when loading dds file!");
				return 0;
			}
			// Four bytes per pixel; a 64x32 image needs 8192 bytes.
			int dwLinearSize = m_nWidth * m_nHeight * 4;
			// readFully below fills the whole buffer or throws EOFException on a short file; that
			// exception is caught and the method returns 0.
			byte[] nBuffer = new byte[dwLinearSize]; 

			//skip the rest of the header
			dis.readFully(new byte[108]);

			//swap red and blue channels
			dis.readFully(nBuffer, 0, dwLinearSize);
			// Swaps bytes 0 and 2 of every four-byte pixel. For example, a pixel stored as (10,
			// 20, 30, 40) is uploaded as (30, 20, 10, 40).
			for (int i = 0; i < (dwLinearSize / 4); ++i)
			{
			  byte nTemp = nBuffer[i * 4 + 0];	  
			  nBuffer[i * 4 + 0] = nBuffer[i * 4 + 2];
			  nBuffer[i * 4 + 2] = nTemp;
			}

			// The buffer is rewound after the put so glTexImage2D reads from the first byte rather
			// than from the end.
			ByteBuffer dataBuffer = ByteBuffer.allocate(dwLinearSize);
			dataBuffer.position(0);
			dataBuffer.put(nBuffer);
			dataBuffer.position(0);

			// DDS images are never padded, so full size equals image size and the scale stays at
			// 1.
			m_nFullWidth = m_nWidth;
			m_nFullHeight = m_nHeight;
			m_fScaleX = 1.0f;
			m_fScaleY = 1.0f;
			
			//create OpenGL texture
			m_TextureID = new int[1];
			// The texture must be bound before the glTexParameter calls, because those calls apply
			// to whichever texture is currently bound.
			OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
			OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
			if (!m_bRepeat)
			{
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
			}
			else
			{
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
			}
			// Only level 0 is uploaded. The minification filter is therefore always a non-mipmap
			// one, LINEAR or NEAREST, chosen by the global Platform flag.
			if (Platform.m_bFilteredTexture)
			{
				OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
				OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			}
			else
			{
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
			}
			
			// Uploads the swapped buffer as RGBA, one unsigned byte per channel, at full size.
			OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, dataBuffer);
			
			// The name is set only on success, so Restore later retries the same original name.
			SetName(szName);
			return 1;
		}
		catch (Exception e)
		{
			// Catches any failure after the stream opened, logs it, and falls through to return 0
			// once the finally block has closed the stream.
			Log.DEBUG_LOG(16, "Error when loading dds file!");
			e.printStackTrace();			
		}
		finally
		{
			// Errors raised while closing are ignored so they cannot replace the return value.
			try { if (input != null) input.close(); } catch (IOException e) { }
		}
		
		return 0;
	}
	
	/**
	 * Tries ETC1 first; that loader always returns 0 here, so the bitmap path always runs. Returns
	 * 0 only when the file cannot be opened or decoded.
	 */
	public int LoadTexture(String szName)
	{		
		if (LoadETC1Texture(szName)> 0)
		{
			return 1;
		} 
		else 
		{
			// Reached on every call, since LoadETC1Texture returns 0.
			InputStream input = null;

			if (m_bReadFromNetwork) input = FileManager.OpenURLFile(Platform.mainFolder + szName);
			if (input == null) input = FileManager.OpenFile(Platform.mainFolder + szName);

			if (input == null) 
			{
	 			return 0;
			}
	 
			// decodeStream returns null for data it cannot decode. The stream is closed before
			// that check, so it is released on both outcomes.
			m_bm = BitmapFactory.decodeStream(input);
			try { input.close(); } catch (IOException e) { }
			if (m_bm == null) return 0;
	
			// Logs each loaded file to standard output.
			System.out.println("Loading " + szName);
	
			// These are overwritten even when an earlier texture was already held; the previous
			// m_TextureID is not deleted here.
			m_nWidth = m_bm.getWidth();
			m_nHeight = m_bm.getHeight();
	
			// Bytes per pixel, taken from the row stride divided by the width. For example, a
			// 100-pixel row of 400 bytes gives 4, while a 200-byte row gives 2. Any result below 4
			// becomes 3 and selects the RGB path below.
			int nFormat = m_bm.getRowBytes() / m_nWidth;
			if (nFormat < 4) nFormat = 3;
			
			// copyPixelsToBuffer writes the bitmap's raw pixel bytes from position 0 in its own
			// layout. dataBuffer is read only on the padding path.
			ByteBuffer dataBuffer = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * nFormat);
			
			m_bm.copyPixelsToBuffer(dataBuffer);
			
			// When both sides are powers of two, the bitmap itself is uploaded and the padding
			// path is skipped.
			if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight))
			{
				dataBuffer.position(0);
				
				m_nFullWidth = m_nWidth;
				m_nFullHeight = m_nHeight;
				m_fScaleX = 1.0f;
				m_fScaleY = 1.0f;
			
				//create OpenGL texture
				m_TextureID = new int[1];
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
				
				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}
				
				// GLUtils derives the GL format and type from the bitmap and uploads it at level 0
				// into the bound texture.
				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, m_bm, 0);
				SetName(szName);
			}
			else
			{
				//need to create new texture
				m_nFullWidth = FindGoodSizeFor(m_nWidth);
				// Example: a 300 x 200 image gets a 512 x 256 texture, with m_fScaleX = 300/512 =
				// 0.5859 and m_fScaleY = 200/256 = 0.78125.
				m_nFullHeight = FindGoodSizeFor(m_nHeight);
				m_fScaleX = (float)m_nWidth / (float)m_nFullWidth;
				m_fScaleY = (float)m_nHeight / (float)m_nFullHeight;
				
				ByteBuffer data;
				
				// Each source row starts at j*width*4 and is written at j*fullWidth*4. Example:
				// with width 300 and full width 512, row 1 moves from byte 1200 to byte 2048.
				// Bytes not written stay zero from allocate, so the padding is all-zero pixels.
				if (nFormat == 4)
				{
					data = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);
					byte nLine[] = new byte[m_nWidth * 4];
					
					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 4 * (j * m_nWidth + 0);
						int nNewPos = 4 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 4);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 4);
					}
				}
				else
				{
					// Same row copy with a 3-byte stride, e.g. row 1 of a 300-wide image moves
					// from byte 900 to byte 1536.
					data = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);
					byte nLine[] = new byte[m_nWidth * 3];
					
					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 3 * (j * m_nWidth + 0);
						int nNewPos = 3 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 3);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 3);
					}
				}
			
				//create OpenGL texture
				m_TextureID = new int[1];
				// Created only after the padded buffer is complete, so a failure during the copy
				// leaves no new GL texture behind.
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
			
				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}
			
				// The puts above advanced the position, so it is rewound before the upload.
				data.position(0);
				
				// nFormat picks both the internal and the source format, and the size passed is
				// the padded one that matches the buffer.
				if (nFormat == 4)
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, data);
				else
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_BYTE, data);
				SetName(szName);
			}
	 
			// Returns 1 on both upload paths; GL errors are not checked.
			return 1;
		}
	}	
	
	/**
	 * Follows the same steps as LoadTexture. Filtering is still decided by
	 * Platform.m_bFilteredTexture, not by this method.
	 */
	public int LoadFilteredTexture(String szName)
	{		
		if (LoadETC1Texture(szName) > 0)
		{
			return 1;
		} 
		else
		{
			InputStream input = null;

			if (m_bReadFromNetwork) input = FileManager.OpenURLFile(Platform.mainFolder + szName);
			if (input == null) input = FileManager.OpenFile(Platform.mainFolder + szName);
			if (input == null) 
			{
	 			return 0;
			}
			
			m_bm = BitmapFactory.decodeStream(input);
			try { input.close(); } catch (IOException e) { }
			if (m_bm == null) return 0;

			System.out.println("Loading " + szName);
			
			m_nWidth = m_bm.getWidth();
			m_nHeight = m_bm.getHeight();
			
			
			// Same stride-based bytes-per-pixel rule as in LoadTexture: anything below 4 becomes
			// 3.
			int nFormat = m_bm.getRowBytes() / m_nWidth;
			if (nFormat<4) nFormat = 3;
			
				ByteBuffer dataBuffer = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * nFormat);
				
				m_bm.copyPixelsToBuffer(dataBuffer);
			
				
				// Power-of-two images are uploaded straight from the bitmap; all other sizes are
				// padded.
				if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight))
				{
					m_nFullWidth = m_nWidth;
					m_nFullHeight = m_nHeight;
					m_fScaleX = 1.0f;
					m_fScaleY = 1.0f;
					
					//create OpenGL texture
					m_TextureID = new int[1];
					OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
					OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
					
					if (!m_bRepeat)
					{
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
					}
					else
					{
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
					}
					if (Platform.m_bFilteredTexture)
					{
						OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
						OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
					}
					else
					{
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
					}
					
					GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, m_bm, 0);
					SetName(szName);
				}
				else
				{					
					//need to create new texture
					m_nFullWidth = FindGoodSizeFor(m_nWidth);
					// Scale values are image size over padded size, e.g. 100/128 = 0.78125.
					m_nFullHeight = FindGoodSizeFor(m_nHeight);
					m_fScaleX = (float)m_nWidth / (float)m_nFullWidth;
					m_fScaleY = (float)m_nHeight / (float)m_nFullHeight;
								
					ByteBuffer data;
				
					if (nFormat == 4)
					{
						// Each row is copied to the start of its padded row; the zero-filled bytes
						// to the right and below form the padding.
						data= ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);			
						byte nLine[] = new byte[m_nWidth * 4];
					
						for (int j = 0; j < m_nHeight; ++j)
						{
							int nPos = 4 * (j * m_nWidth + 0);
							int nNewPos = 4 * (j * m_nFullWidth + 0);

							dataBuffer.position(nPos);
							dataBuffer.get(nLine, 0, m_nWidth * 4);
							data.position(nNewPos);
							data.put(nLine, 0, m_nWidth * 4);
						}
					}
					else
					{
						data= ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);
						byte nLine[] = new byte[m_nWidth * 3];
					
						for (int j = 0; j < m_nHeight; ++j)
						{
							int nPos = 3 * (j * m_nWidth + 0);
							int nNewPos = 3 * (j * m_nFullWidth + 0);

							dataBuffer.position(nPos);
							dataBuffer.get(nLine, 0, m_nWidth * 3);
							data.position(nNewPos);
							data.put(nLine, 0, m_nWidth * 3);
						}
					}
				
					//create OpenGL texture
					m_TextureID = new int[1];
					OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
					OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
				
					if (!m_bRepeat)
					{
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
					}
					else
					{
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
						OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
					}
					if (Platform.m_bFilteredTexture)
					{
						OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
						OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
					}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}
					
				// The buffer is rewound before glTexImage2D because the row puts moved its
				// position.
				data.position(0);
				
				if (nFormat == 4)
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, data);
				else
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_BYTE, data);
				SetName(szName);
				}
		 
			return 1;

		}
	}

	/**
	 * Returns 0 for every name and changes no state, so every caller falls through to its bitmap
	 * path.
	 */
	public int LoadETC1Texture(String szName) 
	{
		return 0; 
	}
	
	/**
	 * Same as LoadTexture, but reads from Platform.mainFolder3D and marks the texture with m_b3D
	 * so that Restore reloads it through this method.
	 */
	public int LoadTexture3D(String szName)
	{
		if (LoadETC1Texture(szName) > 0)
		{
			return 1;
		} 
		else
		{
			InputStream input = null;

			if (m_bReadFromNetwork) input = FileManager.OpenURLFile(Platform.mainFolder3D + szName);
			if (input == null) input = FileManager.OpenFile(Platform.mainFolder3D + szName);
			if (input == null) 
			{
				return 0;
			}

			// Set as soon as the file opens, before decoding, so it stays true even when the
			// decode then fails and 0 is returned.
			m_b3D = true;

			m_bm = BitmapFactory.decodeStream(input);
			try { input.close(); } catch (IOException e) { }
			if (m_bm == null) return 0;

			System.out.println("Loading " + szName);

			m_nWidth = m_bm.getWidth();
			m_nHeight = m_bm.getHeight();

			// A width of 0 cannot reach this line, because decodeStream returns null for such
			// images and the method has already returned.
			int nFormat = m_bm.getRowBytes() / m_nWidth;
			if (nFormat < 4) nFormat = 3;

			ByteBuffer dataBuffer = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * nFormat);

			m_bm.copyPixelsToBuffer(dataBuffer);

			// Power-of-two sizes take the direct bitmap upload; any other size takes the padded
			// copy.
			if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight))
			{
				m_nFullWidth = m_nWidth;
				m_nFullHeight = m_nHeight;
				m_fScaleX = 1.0f;
				m_fScaleY = 1.0f;

				//create OpenGL texture
				m_TextureID = new int[1];
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);

				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}

				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, m_bm, 0);
				SetName(szName);
			}
			else
			{
				//need to create new texture
				m_nFullWidth = FindGoodSizeFor(m_nWidth);
				m_nFullHeight = FindGoodSizeFor(m_nHeight);
				// Scale values let GetU/GetV address only the image part of the padded texture.
				m_fScaleX = (float)m_nWidth / (float)m_nFullWidth;
				m_fScaleY = (float)m_nHeight / (float)m_nFullHeight;

				ByteBuffer data;

				// Rows are copied at the padded stride; untouched bytes stay zero.
				if (nFormat == 4)
				{
					data = ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);			
					byte nLine[] = new byte[m_nWidth * 4];

					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 4 * (j * m_nWidth + 0);
						int nNewPos = 4 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 4);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 4);
					}
				}
				else
				{
					data= ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);
					byte nLine[] = new byte[m_nWidth * 3];

					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 3 * (j * m_nWidth + 0);
						int nNewPos = 3 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 3);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 3);
					}
				}

				//create OpenGL texture
				m_TextureID = new int[1];
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);

				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}

				// Rewinds before the upload, as the row copies leave the position at the end of
				// the last row.
				data.position(0);

				if (nFormat == 4)
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, data);
				else
					OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_BYTE, data);
				SetName(szName);
			}


			return 1;
		}
	}	
	/**
	 * Unlike the other bitmap loaders, this one does not try LoadETC1Texture first. Otherwise it
	 * matches LoadTexture3D, including setting m_b3D.
	 */
	public int LoadFilteredTexture3D(String szName)
	{
		InputStream input = null;
		
		if (m_bReadFromNetwork) input = FileManager.OpenURLFile(Platform.mainFolder3D + szName);
		if (input == null) input = FileManager.OpenFile(Platform.mainFolder3D + szName);
		if (input == null) 
		{
 			return 0;
		}

		// Marks the texture for reloading from the 3D folder once the file is found.
		m_b3D = true;
		
		m_bm = BitmapFactory.decodeStream(input);
		try { input.close(); } catch (IOException e) { }
		if (m_bm == null) return 0;

		System.out.println("Loading " + szName);
		
		m_nWidth = m_bm.getWidth();
		m_nHeight = m_bm.getHeight();
		
		
		// Bytes per pixel from the row stride; values below 4 become 3.
		int nFormat = m_bm.getRowBytes() / m_nWidth;
		if (nFormat<4) nFormat = 3;
		
			ByteBuffer dataBuffer = ByteBuffer.allocate(m_bm.getWidth() * m_bm.getHeight() * nFormat);
			
			m_bm.copyPixelsToBuffer(dataBuffer);
		
			
			// Square power-of-two and rectangular power-of-two sizes alike skip padding, e.g. 256
			// x 64.
			if (IsGoodSize(m_nWidth) && IsGoodSize(m_nHeight))
			{
				m_nFullWidth = m_nWidth;
				m_nFullHeight = m_nHeight;
				m_fScaleX = 1.0f;
				m_fScaleY = 1.0f;
				
				//create OpenGL texture
				m_TextureID = new int[1];
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
				
				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
				}
				
				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, m_bm, 0);
				SetName(szName);
			}
			else
			{					
				//need to create new texture
				m_nFullWidth = FindGoodSizeFor(m_nWidth);
				// Example: 640 x 480 becomes 1024 x 512, with scales 0.625 and 0.9375.
				m_nFullHeight = FindGoodSizeFor(m_nHeight);
				m_fScaleX = (float)m_nWidth / (float)m_nFullWidth;
				m_fScaleY = (float)m_nHeight / (float)m_nFullHeight;
							
				ByteBuffer data;
			
				if (nFormat == 4)
				{
					// Padded destination buffer; only the first width*4 bytes of each padded row
					// receive data.
					data= ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 4);			
					byte nLine[] = new byte[m_nWidth * 4];
				
					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 4 * (j * m_nWidth + 0);
						int nNewPos = 4 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 4);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 4);
					}
				}
				else
				{
					data= ByteBuffer.allocate(m_nFullWidth * m_nFullHeight * 3);
					byte nLine[] = new byte[m_nWidth * 3];
				
					for (int j = 0; j < m_nHeight; ++j)
					{
						int nPos = 3 * (j * m_nWidth + 0);
						int nNewPos = 3 * (j * m_nFullWidth + 0);

						dataBuffer.position(nPos);
						dataBuffer.get(nLine, 0, m_nWidth * 3);
						data.position(nNewPos);
						data.put(nLine, 0, m_nWidth * 3);
					}
				}
			
				//create OpenGL texture
				m_TextureID = new int[1];
				// The new texture is bound so the parameter and upload calls below apply to it.
				OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
				OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
			
				if (!m_bRepeat)
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				}
				else
				{
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
					OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
				}
				if (Platform.m_bFilteredTexture)
				{
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
					OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				}
			else
			{
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
				OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
			}
				
			// Rewinds so the upload starts at byte 0 of the padded buffer.
			data.position(0);
			
			if (nFormat == 4)
				OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, data);
			else
				OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGB, m_nFullWidth, m_nFullHeight, 0, GLES10.GL_RGB, GLES10.GL_UNSIGNED_BYTE, data);
			SetName(szName);
			}
	 
		return 1;
	}	

	// Set when the texture was loaded from the 3D folder
	public boolean m_b3D = false;

	// Creates a texture of the given size filled with one color
	public int CreateEmptyTexture(int nWidth, int nHeight, int dwColor, String szName) 
	{
		// Sizes are used as given: no padding is applied, and m_nFullWidth, m_nFullHeight and the
		// scale fields keep their previous values. m_bm is not set, so a later Restore treats
		// szName as a file to load.
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		
		// One int per pixel, i.e. four bytes, which matches the RGBA / UNSIGNED_BYTE upload below.
		int data[] = new int[m_nWidth * m_nHeight];

		for (int j = 0; j < m_nHeight; ++j)
		{
			for (int i = 0; i < m_nWidth; ++i)
			{
				data[j * m_nWidth + i] = dwColor;
			}
		}
		
		IntBuffer dataBuffer;
		
		// The buffer is rewound after the put so the upload reads from its first element.
		dataBuffer = IntBuffer.allocate(m_nWidth * m_nHeight);
		dataBuffer.put(data, 0, m_nWidth * m_nHeight);
		dataBuffer.position(0);
				
		//create OpenGL texture
		m_TextureID = new int[1];
		OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0);
		OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, m_TextureID[0]);
				
		if (!m_bRepeat)
		{
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
		}
		else
		{
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_REPEAT);
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_REPEAT);
		}
		if (Platform.m_bFilteredTexture)
		{
			OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
			OpenGLRenderer.GL.glTexParameteri(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
		}
		else
		{
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
			OpenGLRenderer.GL.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
		}
		
		// Uploads at exactly nWidth x nHeight; a size of 0 makes the pixel array empty.
		OpenGLRenderer.GL.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, m_nWidth, m_nHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, dataBuffer);
		SetName(szName);
		
		return 1;

	}
	
	
	/**
	 * Releases the GL texture and the bitmap but keeps the name, the sizes and m_b3D, which
	 * Restore relies on to rebuild the texture.
	 */
	public void Clear() 
	{
		//delete OpenGL texture
		if (m_TextureID != null)
			OpenGLRenderer.GL.glDeleteTextures(1, m_TextureID, 0);
		
		m_bm = null;
		m_TextureID = null;
	} 
	

	// Reloads the texture from its file
	public int Restore() 
	{
		int nRes;
		
		// 3D textures reload only through LoadTexture3D. Others try LoadTexture, and fall back to
		// LoadDDSTexture only when that returns 0, which happens when the file cannot be opened or
		// decoded.
		if (m_b3D)
			nRes = LoadTexture3D(m_szName);
		else
		{
			nRes = LoadTexture(m_szName);

			if (nRes <= 0)
				nRes = LoadDDSTexture(m_szName);
		}
		
		return nRes;
	}
	
	
	public void Activate() 
	{
		// Reloads only when both the bitmap and the texture name are null, as after Clear or when
		// nothing was loaded. A texture made by CreateEmptyTexture has no bitmap but keeps its
		// texture name, so it is not reloaded.
		if (m_bm == null && m_TextureID == null)
		{
 			Restore();
		}

		//bind texture; 0 (none) when the reload failed
		OpenGLRenderer.GL.glBindTexture(GLES10.GL_TEXTURE_2D, (m_TextureID != null) ? m_TextureID[0] : 0);


	}
	
	/**
	 * Null for DDS and empty textures, and after Clear.
	 */
	public Bitmap GetBitmap() {return m_bm;}
	
	
	/**
	 * Changing the name also changes the file that Restore will reload.
	 */
	public void SetName(String szName) { m_szName = szName; }
	public String GetName() { return m_szName; }
	/**
	 * Returns the image width, not the padded texture width.
	 */
	public int GetWidth() { return m_nWidth; }
	public int GetHeight() { return m_nHeight; }	
		
	public boolean m_bNotDelete		= false;
}
