package dormerix.core_gui;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One animated property of a control, sampled once per 33.33 ms (about 30 per second) from 0 to
 * the last key. Entry i holds the value at i * 33.33 ms, linearly interpolated between the keys;
 * the last entry holds the last key's value.
 */
public class UIAnimationTrack
{
	public static final float eFrameTimeInMs = 33.33f;

	public float[] m_arrValues;
	public int m_nLastKeyTimeInMs = 0;

	/**
	 * A track without keys: a single value.
	 */
	public UIAnimationTrack(float fValue)
	{
		m_arrValues = new float[1];
		m_arrValues[0] = fValue;
	}

	/**
	 * Reads int nKeys, then nKeys x (int time in ms, float value), keys in rising time. With no
	 * keys the track keeps the single value fDefault.
	 */
	public void load(DataInputStream dis, float fDefault) throws IOException
	{
		int nKeys = dis.readInt();
		// A negative nKeys throws NegativeArraySizeException here.
		int[] arrTimes = new int[nKeys];
		float[] arrKeys = new float[nKeys];
		for (int i = 0; i < nKeys; ++i)
		{
			arrTimes[i] = dis.readInt();
			arrKeys[i] = dis.readFloat();
		}

		if (nKeys == 0)
		{
			m_arrValues = new float[1];
			m_arrValues[0] = fDefault;
			m_nLastKeyTimeInMs = 0;
			return;
		}

		m_nLastKeyTimeInMs = arrTimes[nKeys - 1];
		// For example, a last key at 100 ms gives (int)(100 / 33.33) + 1 = 4 entries, at 0, 33.33,
		// 66.66 and 99.99 ms.
		int nLength = (int)(m_nLastKeyTimeInMs / eFrameTimeInMs) + 1;
		m_arrValues = new float[nLength];

		int nKey = 0;
		for (int i = 0; i < nLength; ++i)
		{
			float fTime = i * eFrameTimeInMs;
			// move to the last key at or before fTime
			while (nKey + 1 < nKeys && arrTimes[nKey + 1] <= fTime)
				nKey++;

			// the last entry ends on the last key's value
			if (fTime <= arrTimes[0])
				m_arrValues[i] = arrKeys[0];
			else if (nKey + 1 >= nKeys || i == nLength - 1)
				m_arrValues[i] = arrKeys[nKeys - 1];
			else
			{
				// Here arrTimes[nKey] <= fTime < arrTimes[nKey + 1], so the divisor is positive
				// and fT lies in 0..1. For example, keys (0 ms, 0) and (100 ms, 10) give 3.333 at
				// 33.33 ms.
				float fT = (fTime - arrTimes[nKey]) / (float)(arrTimes[nKey + 1] - arrTimes[nKey]);
				m_arrValues[i] = arrKeys[nKey] + (arrKeys[nKey + 1] - arrKeys[nKey]) * fT;
			}
		}
	}

	/**
	 * Extends the table to nLength entries by repeating its last value; a longer table is kept.
	 */
	public void padTo(int nLength)
	{
		if (m_arrValues.length >= nLength)
			return;

		float[] arrValues = new float[nLength];
		// Existing entries are kept; only the tail repeats the last value.
		System.arraycopy(m_arrValues, 0, arrValues, 0, m_arrValues.length);
		for (int i = m_arrValues.length; i < nLength; ++i)
			arrValues[i] = m_arrValues[m_arrValues.length - 1];
		m_arrValues = arrValues;
	}

	/**
	 * Adds f to every value (moves a translation track).
	 */
	public void shift(float f)
	{
		for (int i = 0; i < m_arrValues.length; ++i)
			m_arrValues[i] += f;
	}
}
