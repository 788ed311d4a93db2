/*
 * Builds screen layouts in memory and drives UIScreen directly with touch commands and a
 * hand-written frame step. Layout writes the binary records that loadFrom reads, RecordingScreen
 * logs which touch actions the base class routes to it, and step repeats the per-frame close rule
 * so screen changes can be followed without the engine. The tests cover hit testing, press and
 * release pairing, the return from a closed child to its parent, and frame indices staying inside
 * every track's value table.
 */
package dormerix.core_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * UIScreen and the base button behaviour, on layouts written in the test (no textures, no GL).
 * The design area equals the screen (480x800, scale 1, no offsets).
 */
public class UIScreenTest
{
	/** Screen that records its touch actions. */
	static class RecordingScreen extends UIScreen
	{
		/**
		 * Entries read "down N" or "up N", so a test can compare the whole sequence as one string.
		 */
		List<String> actions = new ArrayList<String>();
		/**
		 * Holds button 9's check state as seen inside its down action, which shows whether the
		 * flip came before that action.
		 */
		boolean checkOnDown;

		RecordingScreen(byte[] layout)
		{
			assertTrue(loadFrom(new DataInputStream(new ByteArrayInputStream(layout))));
			SetTransition(eTransitionType_Black, eTransitionType_Black, 300);
		}

		public boolean onTouchDownAction(int nID)
		{
			actions.add("down " + nID);
			if (nID == 9)
				checkOnDown = findByID(9).getCheck();
			// Returning true reports the touch as handled, and keyTouchEvent passes that result on
			// to the test.
			return true;
		}

		public boolean onTouchUpAction(int nID)
		{
			actions.add("up " + nID);
			return true;
		}
	}

	@Before
	public void setUp()
	{
		// The screen size equals the design area, so touch coordinates map onto layout coordinates
		// one to one.
		ApplicationData.screenWidth = 480;
		ApplicationData.screenHeight = 800;
	}

	@After
	public void tearDown()
	{
		// The current and next screens are static and shared by every test, so both slots are
		// cleared after each one.
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
	}

	/** Layout writer: records of type 1 (button) or 2 (check button) without textures. */
	static class Layout
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bytes);
		int count = 0;
		/**
		 * Records go to a separate body because the count that must come before them is only known
		 * when get is called.
		 */
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);

		/** inKeys / outKeys: TranslateX keys as {time, value, time, value, ...} */
		Layout button(int type, int id, float l, float t, float w, float h, float[] inKeys, float[] outKeys) throws IOException
		{
			count++;
			// Record header: the control type, two fixed ints (0 and -1), then the ID, followed by
			// left, top, width and height as floats.
			out.writeInt(type);
			out.writeInt(0);
			out.writeInt(-1);
			out.writeInt(id);
			out.writeFloat(l);
			out.writeFloat(t);
			out.writeFloat(w);
			out.writeFloat(h);
			// Three texture entries, each an empty name written as length 0, followed by four
			// ints.
			for (int i = 0; i < 3; ++i)
			{
				out.writeInt(0); // texture name ""
				out.writeInt(1);
				out.writeInt(1);
				out.writeInt(1);
				out.writeInt(100);
			}
			// There are 3 animations with 5 tracks each, and track 0 takes the TranslateX keys. A
			// track is a key count followed by int time and float value pairs; {0, 100, 200, 500}
			// gives count 2, then 0/100 and 200/500.
			for (int anim = 0; anim < 3; ++anim)
			{
				for (int track = 0; track < 5; ++track)
				{
					float[] keys = null;
					if (track == 0 && anim == UIScreen.eAnimation_In)
						keys = inKeys;
					if (track == 0 && anim == UIScreen.eAnimation_Out)
						keys = outKeys;
					if (keys == null)
					{
						out.writeInt(0);
						continue;
					}
					out.writeInt(keys.length / 2);
					for (int k = 0; k < keys.length; k += 2)
					{
						out.writeInt((int)keys[k]);
						out.writeFloat(keys[k + 1]);
					}
				}
			}
			return this;
		}

		byte[] get() throws IOException
		{
			// The count is written first, then every record body.
			dos.writeInt(count);
			dos.write(body.toByteArray());
			return bytes.toByteArray();
		}
	}

	static TouchCommand touch(int x, int y, int state)
	{
		TouchCommand cmd = new TouchCommand();
		cmd.areaX = x;
		cmd.areaY = y;
		cmd.onPressed = state;
		return cmd;
	}

	/** One frame of ApplicationData.Step for the screens: update, then its closing rule. */
	static void step(int nDeltaTimeInMs)
	{
		UIScreen.GetCurrentScreen().onUpdate(nDeltaTimeInMs);
		// Read again after onUpdate, because the update itself may have changed the current
		// screen.
		UIScreen cur = UIScreen.GetCurrentScreen();
		// A screen closes only once it is marked ready and both its transition and its out
		// animation are over.
		if (cur.isReadyForClose() && cur.IsTransitionOver() && cur.IsAnimationOutOver())
		{
			cur.onDestroy();
			// A queued next screen takes priority. Otherwise the parent becomes current and is
			// told it has focus again, and with no parent the current screen becomes null.
			if (UIScreen.GetNextScreen() != null)
			{
				UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
				UIScreen.SetNextScreen(null);
			}
			else
			{
				UIScreen parent = cur.getParent();
				UIScreen.SetCurrentScreen(parent);
				if (parent != null)
					parent.onFocusBack();
			}
		}
	}

	@Test
	public void pressAndReleaseCallTheScreenActionsAndMissesAreNotTaken() throws IOException
	{
		RecordingScreen s = new RecordingScreen(new Layout()
				.button(1, 7, 100, 100, 100, 50, null, null)
				.button(1, 8, 100, 300, 100, 50, null, null)
				.button(2, 9, 100, 500, 100, 50, null, null).get());

		// The point (150,120) lies inside button 7, whose rect spans x 100..200 and y 100..150.
		assertTrue(s.keyTouchEvent(touch(150, 120, 1)));
		assertTrue(s.keyTouchEvent(touch(150, 120, 0)));
		assertEquals("[down 7, up 7]", s.actions.toString());

		// released on another button: no up action
		s.actions.clear();
		s.keyTouchEvent(touch(150, 120, 1));
		// The release at (150,320) falls inside button 8 (y 300..350) rather than 7, so it returns
		// false and records no up action.
		assertFalse(s.keyTouchEvent(touch(150, 320, 0)));
		assertEquals("[down 7]", s.actions.toString());

		// a check button flips before the screen's down action
		s.actions.clear();
		assertTrue(s.keyTouchEvent(touch(150, 520, 1)));
		// Button 9 already reads as checked inside its down action, so the flip happens before
		// that action runs.
		assertTrue(s.checkOnDown);

		// off every control
		s.actions.clear();
		// The point (10,10) lies outside every rect, so neither the press nor the release is
		// taken.
		assertFalse(s.keyTouchEvent(touch(10, 10, 1)));
		assertFalse(s.keyTouchEvent(touch(10, 10, 0)));
		assertEquals("[]", s.actions.toString());

		// hidden: not taken
		s.findByID(8).setVisible(false);
		assertFalse(s.keyTouchEvent(touch(150, 320, 1)));
	}

	@Test
	public void closedChildReturnsToItsParentWhichCanCloseAgain() throws IOException
	{
		// The out table runs from 0 to 200 ms (100 to 500), so at 20 ms per step the out animation
		// ends well within the 30-step limit.
		byte[] layout = new Layout().button(1, 7, 100, 100, 100, 50, null, new float[] {0, 100, 200, 500}).get();
		RecordingScreen parent = new RecordingScreen(layout);
		RecordingScreen child = new RecordingScreen(layout);
		RecordingScreen next = new RecordingScreen(layout);
		UIScreen.SetCurrentScreen(parent);

		UIScreen.SetNextScreen(child);
		child.setParent(parent);
		parent.readyForClose = true;
		parent.StartTransitionOut();
		parent.StartAnimationOut();
		for (int i = 0; i < 30 && UIScreen.GetCurrentScreen() == parent; ++i)
			step(20);
		assertSame(child, UIScreen.GetCurrentScreen());

		// the child closes with its out animation only (as the pause screen's resume)
		child.readyForClose = true;
		// No transition is started here, so closing depends on IsTransitionOver already counting
		// as over for this screen.
		child.StartAnimationOut();
		for (int i = 0; i < 30 && UIScreen.GetCurrentScreen() == child; ++i)
			step(20);
		assertSame(parent, UIScreen.GetCurrentScreen());

		// the parent stays, then closes again
		for (int i = 0; i < 30; ++i)
			step(20);
		assertSame(parent, UIScreen.GetCurrentScreen());
		UIScreen.SetNextScreen(next);
		parent.readyForClose = true;
		parent.StartTransitionOut();
		parent.StartAnimationOut();
		for (int i = 0; i < 30 && UIScreen.GetCurrentScreen() == parent; ++i)
			step(20);
		assertSame(next, UIScreen.GetCurrentScreen());
	}

	@Test
	public void inAndOutAnimationsEndWithinTheirTables() throws IOException
	{
		RecordingScreen s = new RecordingScreen(new Layout()
				.button(1, 7, 100, 100, 100, 50, new float[] {0, -200, 500, 100}, new float[] {0, 100, 300, 600})
				.button(1, 8, 100, 300, 100, 50, null, new float[] {0, 100, 100, 0}).get());
		UIControll a = s.findByID(7);
		UIControll b = s.findByID(8);
		UIScreen.SetCurrentScreen(s);

		s.StartAnimationIn();
		for (int i = 0; i < 50 && s.m_nCurrentAnimation == UIScreen.eAnimation_In; ++i)
		{
			assertIndexInTables(s, a);
			assertIndexInTables(s, b);
			step(17);
		}
		assertEquals(UIScreen.eAnimation_Idle, s.m_nCurrentAnimation);
		// The In table is sampled every 33.33 ms, so the last key at 500 ms sits at slot
		// (int)(500/33.33f) = 15, which holds 100.
		assertEquals(100, a.m_AnimationTranslateX[UIScreen.eAnimation_In].m_arrValues[(int)(500 / 33.33f)], 0.01f);

		s.StartAnimationOut();
		// Fifty steps of 17 ms make 850 ms, longer than both out tables (300 ms and 100 ms).
		for (int i = 0; i < 50; ++i)
		{
			step(17);
			assertIndexInTables(s, a);
			assertIndexInTables(s, b);
		}
		assertTrue(s.IsAnimationOutOver());
		int nLast = (int)(s.m_nCurrentAnimationTime / 33.33f);
		// Button b's table reaches as far as a's and holds its final key value of 0 there, while a
		// ends on 600.
		assertEquals(600, a.m_AnimationTranslateX[UIScreen.eAnimation_Out].m_arrValues[nLast], 0.01f);
		assertEquals(0, b.m_AnimationTranslateX[UIScreen.eAnimation_Out].m_arrValues[nLast], 0.01f);
	}

	static void assertIndexInTables(UIScreen s, UIControll c)
	{
		// Time is turned into 33.33 ms slots, and for the idle animation the slot wraps modulo the
		// control's idle key count.
		int nFrame = (int)(s.m_nCurrentAnimationTime / 33.33f);
		if (s.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
			nFrame %= c.m_nIdleMaxKeyIndex;
		UIAnimationTrack[][] tracks = {c.m_AnimationTranslateX, c.m_AnimationTranslateY, c.m_AnimationScaleX, c.m_AnimationScaleY, c.m_AnimationRotation};
		for (UIAnimationTrack[] t : tracks)
			assertTrue(nFrame < t[s.m_nCurrentAnimation].m_arrValues.length);
	}
}
