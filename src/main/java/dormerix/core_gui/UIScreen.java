package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A screen: a list of controls loaded from a layout file, drawn in the 480x800 design space
 * scaled by m_fScreenScale and centred by m_fScreenOffsetX/Y.
 *
 * ApplicationData.Step runs the current screen and closes it once isReadyForClose(),
 * IsTransitionOver() and IsAnimationOutOver() all hold; then the next screen (SetNextScreen)
 * becomes current, or else the parent, which gets onFocusBack().
 */
public class UIScreen
{
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	public static final int eAnimation_In = 0;
	public static final int eAnimation_Idle = 1;
	public static final int eAnimation_Out = 2;

	// which transition runs
	protected static final int eTransitionState_None = 0;
	protected static final int eTransitionState_In = 1;
	protected static final int eTransitionState_Out = 2;

	/**
	 * Static, so there is one current and one next screen for the whole app.
	 */
	private static UIScreen m_CurrentScreen = null;
	private static UIScreen m_NextScreen = null;

	/** design units to pixels: min(width / 480, height / 800) */
	public static float m_fScreenScale = 1.0f;
	/** set by the back key; Step calls onBack on the current screen */
	public static boolean m_bOnBackFlag = false;

	/** offsets that centre the scaled design area on the screen */
	public float m_fScreenOffsetX = 0.0f;
	public float m_fScreenOffsetY = 0.0f;

	protected Vector<UIControll> m_arrControlls = new Vector<UIControll>();
	protected UIScreen m_Parent = null;

	/** paint the parent screen under this one */
	protected boolean bDrawParent = false;
	/** 0: touches and keys this screen does not take go on to the game */
	protected int m_nModalScreen = 1;
	/** the screen asks to be closed (see class comment) */
	public boolean readyForClose = false;
	/** ms since the screen started */
	protected float lifeTime = 0.0f;

	protected int m_nCurrentAnimation = eAnimation_In;
	protected int m_nCurrentAnimationTime = 0;
	// lengths of the In and Out animations: the last key over all controls
	protected int m_nAnimationInTime = 0;
	protected int m_nAnimationOutTime = 0;

	protected int m_nTransitionIn = eTransitionType_None;
	protected int m_nTransitionOut = eTransitionType_None;
	protected int m_nTransitionTime = 0;
	protected int m_nTransitionState = eTransitionState_None;
	protected int m_nTransitionCurrentTime = 0;

	// set while a child paints this screen under itself: no transition then
	private boolean m_bDrawnAsParent = false;

	public UIScreen()
	{
		// m_fScreenScale is static and shared by all screens; the offsets belong to each screen.
		ComputeScreenArea();
	}

	public static void SetCurrentScreen(UIScreen screen)
	{
		m_CurrentScreen = screen;
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	public static void SetNextScreen(UIScreen screen)
	{
		m_NextScreen = screen;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	protected void ComputeScreenArea()
	{
		float fW = ApplicationData.screenWidth;
		float fH = ApplicationData.screenHeight;

		// For example, a 720 x 1280 screen gives min(1.5, 1.6) = 1.5, offset X 0 and offset Y
		// (1280 - 1200) / 2 = 40.
		m_fScreenScale = Math.min(fW / 480.0f, fH / 800.0f);
		m_fScreenOffsetX = (fW - 480.0f * m_fScreenScale) / 2.0f;
		m_fScreenOffsetY = (fH - 800.0f * m_fScreenScale) / 2.0f;
	}

	/**
	 * Loads a layout file from the assets (see loadFrom).
	 */
	public boolean loadFromFile(String szFileName)
	{
		InputStream is = FileManager.OpenFile(szFileName);
		if (is == null)
		{
			Log.DEBUG_LOG(16, "UIScreen: cannot open " + szFileName);
			return false;
		}

		DataInputStream dis = new DataInputStream(is);
		boolean bResult = loadFrom(dis);
		// Closed whatever the result. A close failure is ignored because the data has already been
		// read.
		try
		{
			dis.close();
		}
		catch (IOException e)
		{
		}
		return bResult;
	}

	/**
	 * Layout: int nControls, then per control int nType (1 UIButton, 2 UICheckButton, 3 UISlider,
	 * 4 UIStaticText, 5 UIImage, 6 UIPanel), int nLayout, int nParentPanelID (-1 or an earlier
	 * UIPanel's id) and the control's own loadFrom record. The In and Out tables of all controls
	 * are then padded to the screen's longest ones.
	 */
	public boolean loadFrom(DataInputStream dis)
	{
		ComputeScreenArea();

		boolean bResult = true;
		try
		{
			int nControlls = dis.readInt();
			for (int i = 0; i < nControlls; ++i)
			{
				int nType = dis.readInt();
				int nLayout = dis.readInt();
				int nParentID = dis.readInt();

				UIControll c = CreateControll(nType);
				if (c == null)
				{
					Log.DEBUG_LOG(16, "UIScreen: unknown control type " + nType);
					bResult = false;
					// The record layout depends on the type, so nothing after an unknown type can
					// be read.
					break;
				}

				c.ownScreen = this;
				c.m_nLayout = nLayout;
				// FindPanel only searches controls already added, so the panel must come earlier
				// in the file. Otherwise m_ParentPanel stays null and the control is treated as a
				// screen control.
				if (nParentID >= 0)
					c.m_ParentPanel = FindPanel(nParentID);

				if (!c.loadFrom(dis))
				{
					bResult = false;
					break;
				}
				// A control whose record fails is not added, but controls read before it stay.
				m_arrControlls.addElement(c);
			}
		}
		catch (IOException e)
		{
			Log.DEBUG_LOG(16, "UIScreen loading error!!!");
			bResult = false;
		}

		// Runs even after a failed load, so the controls already loaded still get padded tables.
		PadAnimations();
		return bResult;
	}

	protected UIControll CreateControll(int nType)
	{
		switch (nType)
		{
		case 1:
			return new UIButton();
		case 2:
			return new UICheckButton();
		case 3:
			return new UISlider();
		case 4:
			return new UIStaticText();
		case 5:
			return new UIImage();
		case 6:
			return new UIPanel();
		}
		return null;
	}

	protected UIPanel FindPanel(int nID)
	{
		for (int i = 0; i < m_arrControlls.size(); ++i)
		{
			UIControll c = m_arrControlls.elementAt(i);
			// An id that belongs to a control other than a panel is skipped.
			if (c.controllID == nID && c instanceof UIPanel)
				return (UIPanel)c;
		}
		return null;
	}

	/**
	 * The controls index their In and Out tables with the screen's animation time unchecked:
	 * every control's In (Out) tables get the length of the longest In (Out) table, and the
	 * screen keeps its animation time within the last key (m_nAnimationInTime/OutTime).
	 */
	protected void PadAnimations()
	{
		m_nAnimationInTime = 0;
		m_nAnimationOutTime = 0;
		// Lengths start at 1, matching the one-value table of a track without keys.
		int nInLength = 1;
		int nOutLength = 1;
		for (int i = 0; i < m_arrControlls.size(); ++i)
		{
			UIControll c = m_arrControlls.elementAt(i);
			// With no keys at all, the In time is 0, so the first update moves the screen straight
			// to Idle.
			m_nAnimationInTime = Math.max(m_nAnimationInTime, c.GetAnimationLastKeyTime(eAnimation_In));
			m_nAnimationOutTime = Math.max(m_nAnimationOutTime, c.GetAnimationLastKeyTime(eAnimation_Out));
			nInLength = Math.max(nInLength, c.GetAnimationLength(eAnimation_In));
			nOutLength = Math.max(nOutLength, c.GetAnimationLength(eAnimation_Out));
		}

		for (int i = 0; i < m_arrControlls.size(); ++i)
		{
			UIControll c = m_arrControlls.elementAt(i);
			c.PadAnimation(eAnimation_In, nInLength);
			c.PadAnimation(eAnimation_Out, nOutLength);
		}
	}

	public UIControll findByID(int nID)
	{
		for (int i = 0; i < m_arrControlls.size(); ++i)
		{
			UIControll c = m_arrControlls.elementAt(i);
			// With duplicate ids, the control loaded first wins.
			if (c.controllID == nID)
				return c;
		}
		return null;
	}

	public UIScreen getParent()
	{
		return m_Parent;
	}

	public void setParent(UIScreen parent)
	{
		m_Parent = parent;
	}

	public int GetModalScreen()
	{
		return m_nModalScreen;
	}

	public boolean isReadyForClose()
	{
		return readyForClose;
	}

	/**
	 * Offset in pixels of the design area for a control anchor: bit 1 sticks to the left edge,
	 * 2 to the right, otherwise centred; the same with 4 top and 8 bottom for y.
	 */
	public float GetOffsetXForLayout(int nLayout)
	{
		if ((nLayout & 1) != 0)
			return 0.0f;
		// Twice the centring offset puts the design area against the right edge. For example,
		// offset 40 gives 80.
		if ((nLayout & 2) != 0)
			return 2.0f * m_fScreenOffsetX;
		return m_fScreenOffsetX;
	}

	public float GetOffsetYForLayout(int nLayout)
	{
		if ((nLayout & 4) != 0)
			return 0.0f;
		if ((nLayout & 8) != 0)
			return 2.0f * m_fScreenOffsetY;
		return m_fScreenOffsetY;
	}

	// ---------------- transitions ----------------

	/**
	 * Types (eTransitionType_None / _Black) and duration of the in and out transitions; they run
	 * when StartTransitionIn / StartTransitionOut are called.
	 */
	public void SetTransition(int nIn, int nOut, int nTimeInMs)
	{
		m_nTransitionIn = nIn;
		m_nTransitionOut = nOut;
		m_nTransitionTime = nTimeInMs;
	}

	public void StartTransitionIn()
	{
		m_nTransitionState = eTransitionState_In;
		m_nTransitionCurrentTime = 0;
	}

	public void StartTransitionOut()
	{
		m_nTransitionState = eTransitionState_Out;
		m_nTransitionCurrentTime = 0;
	}

	/**
	 * True unless a transition of a type other than None is still running.
	 */
	public boolean IsTransitionOver()
	{
		if (m_nTransitionState == eTransitionState_None)
			return true;
		// A None transition never holds up closing.
		if (GetRunningTransitionType() == eTransitionType_None)
			return true;
		// onUpdate never clears the Out state, so it counts as over once its time is reached.
		return m_nTransitionCurrentTime >= m_nTransitionTime;
	}

	protected int GetRunningTransitionType()
	{
		if (m_nTransitionState == eTransitionState_In)
			return m_nTransitionIn;
		if (m_nTransitionState == eTransitionState_Out)
			return m_nTransitionOut;
		return eTransitionType_None;
	}

	/**
	 * Black fade: from black to clear while the in transition runs, to black while the out
	 * transition runs (it stays black until the screen closes).
	 */
	public void drawTransition()
	{
		if (m_bDrawnAsParent || GetRunningTransitionType() != eTransitionType_Black)
			return;

		float f = 1.0f;
		// A zero duration counts as finished at once.
		if (m_nTransitionTime > 0)
			f = Math.min(1.0f, (float)m_nTransitionCurrentTime / (float)m_nTransitionTime);

		float fAlpha = (m_nTransitionState == eTransitionState_In) ? 1.0f - f : f;
		// For example, 250 of 500 ms gives f 0.5 and alpha 127. The colour is black with that
		// alpha in the top byte.
		int nAlpha = (int)(fAlpha * 255.0f);
		if (nAlpha <= 0)
			return;

		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, nAlpha << 24);
	}

	// ---------------- animations ----------------

	public void StartAnimationIn()
	{
		m_nCurrentAnimation = eAnimation_In;
		m_nCurrentAnimationTime = 0;
	}

	public void StartAnimationIdle()
	{
		m_nCurrentAnimation = eAnimation_Idle;
		m_nCurrentAnimationTime = 0;
	}

	public void StartAnimationOut()
	{
		m_nCurrentAnimation = eAnimation_Out;
		m_nCurrentAnimationTime = 0;
	}

	/**
	 * True unless the out animation runs and has not reached its end.
	 */
	public boolean IsAnimationOutOver()
	{
		// An Out time of 0 counts as over immediately.
		return m_nCurrentAnimation != eAnimation_Out || m_nCurrentAnimationTime >= m_nAnimationOutTime;
	}

	// ---------------- frame ----------------

	/**
	 * Parent first (when bDrawParent, without its transition), then background, controls and the
	 * transition.
	 */
	public void paint()
	{
		if (bDrawParent && m_Parent != null)
		{
			// The flag is set only during this call, so the parent skips its transition only while
			// painted under a child.
			m_Parent.m_bDrawnAsParent = true;
			m_Parent.paint();
			m_Parent.m_bDrawnAsParent = false;
		}

		drawBackground();
		drawControlls();
		drawTransition();
	}

	public void drawBackground()
	{
	}

	public void drawControlls()
	{
		for (int i = 0; i < m_arrControlls.size(); ++i)
			m_arrControlls.elementAt(i).draw();
	}

	/**
	 * Advances the controls, lifeTime, the animation (In goes on to Idle at its end, Out stops at
	 * its end) and the transition.
	 */
	public void onUpdate(int deltaTimeInMs)
	{
		lifeTime += deltaTimeInMs;

		for (int i = 0; i < m_arrControlls.size(); ++i)
			m_arrControlls.elementAt(i).update(deltaTimeInMs);

		m_nCurrentAnimationTime += deltaTimeInMs;
		// Entering Idle resets the time to 0, dropping any time past the In end.
		if (m_nCurrentAnimation == eAnimation_In && m_nCurrentAnimationTime >= m_nAnimationInTime)
			StartAnimationIdle();
		else if (m_nCurrentAnimation == eAnimation_Out && m_nCurrentAnimationTime > m_nAnimationOutTime)
			m_nCurrentAnimationTime = m_nAnimationOutTime;

		if (m_nTransitionState != eTransitionState_None)
		{
			m_nTransitionCurrentTime += deltaTimeInMs;
			if (m_nTransitionCurrentTime >= m_nTransitionTime)
			{
				// A finished In ends its state. A finished Out stays Out at full time, so
				// drawTransition keeps the screen black until it closes.
				m_nTransitionCurrentTime = m_nTransitionTime;
				if (m_nTransitionState == eTransitionState_In)
					m_nTransitionState = eTransitionState_None;
			}
		}
	}

	// ---------------- events ----------------

	public void onBack()
	{
	}

	/**
	 * The screen is current again after its child closed: it no longer asks to close, and its
	 * out transition and out animation are dropped (the animation goes to Idle).
	 */
	public void onFocusBack()
	{
		readyForClose = false;
		// Dropping the Out state also stops the black overlay from drawTransition.
		m_nTransitionState = eTransitionState_None;
		m_nTransitionCurrentTime = 0;
		if (m_nCurrentAnimation == eAnimation_Out)
			StartAnimationIdle();
	}

	public void afterPause()
	{
	}

	public void onDestroy()
	{
	}

	public void onExternalMethod(int nCommand)
	{
	}

	public boolean onTouchDownAction(int nID)
	{
		return false;
	}

	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	public boolean keyEvent(KeyCommand cmd)
	{
		return false;
	}

	/**
	 * Gives a touch (pixels) to the controls, topmost (last loaded) first, in design units:
	 * (area - GetOffsetForLayout(control's layout)) / m_fScreenScale, plus the panel's scroll
	 * offset inside a panel (a touch outside the panel misses its controls). On touch up every
	 * control is deselected afterwards. A screen that asked to close swallows touches. Returns
	 * whether the touch was taken.
	 */
	public boolean keyTouchEvent(TouchCommand cmd)
	{
		// Returning true also keeps the touch from reaching the game.
		if (readyForClose)
			return true;

		boolean bTaken = false;
		// The loop stops at the first control that takes the touch. Controls below keep their
		// selection until the touch up clears them all.
		for (int i = m_arrControlls.size() - 1; i >= 0 && !bTaken; --i)
		{
			UIControll c = m_arrControlls.elementAt(i);

			// Converted per control, because controls can have different anchors.
			float fX = (cmd.areaX - GetOffsetXForLayout(c.m_nLayout)) / m_fScreenScale;
			float fY = (cmd.areaY - GetOffsetYForLayout(c.m_nLayout)) / m_fScreenScale;

			UIPanel panel = c.m_ParentPanel;
			if (panel != null)
			{
				float fPX = (cmd.areaX - GetOffsetXForLayout(panel.m_nLayout)) / m_fScreenScale;
				float fPY = (cmd.areaY - GetOffsetYForLayout(panel.m_nLayout)) / m_fScreenScale;
				// Panel bounds are tested in the panel's own anchor space.
				if (fPX < panel.left || fPX > panel.left + panel.width || fPY < panel.top || fPY > panel.top + panel.height)
					continue;

				// Adding the scroll offset turns the point into the panel's content space.
				fX += panel.GetCurrentOffsetX();
				fY += panel.GetCurrentOffsetY();
			}

			// The (int) cast truncates toward zero.
			bTaken = c.checkTouch(cmd.areaX, cmd.areaY, (int)fX, (int)fY, cmd.onPressed);
		}

		if (cmd.onPressed == 0)
		{
			// setSelect(false) also clears each control's last touch point and drag deltas.
			for (int i = 0; i < m_arrControlls.size(); ++i)
				m_arrControlls.elementAt(i).setSelect(false);
		}

		return bTaken;
	}
}
