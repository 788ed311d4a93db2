package dormerix.core_gui;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of every control on a UIScreen. Geometry is in the 480x800 design space of the screen
 * (inside a panel, in the panel's content space). The animation tables are indexed by
 * UIScreen.eAnimation_In / Idle / Out and hold one value per 33.33 ms (see UIAnimationTrack).
 * The base touch handling is the one of a push button (see checkTouch).
 */
public class UIControll
{
	public float left = 0;
	public float top = 0;
	public float width = 0;
	public float height = 0;

	public int controllID = -1;
	/** 1 UIButton, 2 UICheckButton, 3 UISlider, 4 UIStaticText, 5 UIImage, 6 UIPanel */
	public int m_nType = 0;

	public boolean isSelected = false;
	public boolean isChecked = false;
	public boolean isVisible = true;
	public boolean isActive = true;

	public UIScreen ownScreen = null;
	public UIPanel m_ParentPanel = null;
	/** anchor bits, see UIScreen.GetOffsetXForLayout */
	public int m_nLayout = 0;

	/** ms the control has been visible; advanced by the subclasses' update */
	public int m_nLifeTime = 0;
	public float m_fScale = 1.0f;
	public float m_fAlpha = 1.0f;

	// touch state (drag deltas, last touch point or -1, slider value 0..1)
	public float m_fTouchDX = 0;
	public float m_fTouchDY = 0;
	public int m_nLastTouchX = -1;
	public int m_nLastTouchY = -1;
	public float m_fTouchWidthPercent = 0;

	/** size factor while a button is pressed */
	protected float m_fChangeSizeOnSelect = 1.0f;

	// [In, Idle, Out] tables
	public UIAnimationTrack m_AnimationTranslateX[] = new UIAnimationTrack[3];
	public UIAnimationTrack m_AnimationTranslateY[] = new UIAnimationTrack[3];
	public UIAnimationTrack m_AnimationScaleX[] = new UIAnimationTrack[3];
	public UIAnimationTrack m_AnimationScaleY[] = new UIAnimationTrack[3];
	public UIAnimationTrack m_AnimationRotation[] = new UIAnimationTrack[3];
	/** length of the idle tables (all five have it), the loop length of the idle animation */
	public int m_nIdleMaxKeyIndex = 1;

	// start animation: plays the table m_nStartAnimationType from m_nAnimationStartFrame for
	// m_nAnimationFrames frames; -1 = none
	public int m_nStartAnimationType = -1;
	public int m_nStartAnimationTime = 0;
	public int m_nAnimationStartFrame = 0;
	public int m_nAnimationFrames = 0;

	public boolean m_bAutoIdleParticle = true;

	public UIControll()
	{
		for (int i = 0; i < 3; ++i)
		{
			// left and top are still 0 here. loadAnimations replaces these tracks using the loaded
			// position.
			m_AnimationTranslateX[i] = new UIAnimationTrack(left);
			m_AnimationTranslateY[i] = new UIAnimationTrack(top);
			m_AnimationScaleX[i] = new UIAnimationTrack(1.0f);
			m_AnimationScaleY[i] = new UIAnimationTrack(1.0f);
			m_AnimationRotation[i] = new UIAnimationTrack(0.0f);
		}
	}

	public void draw()
	{
	}

	public void update(int nDeltaTimeInMs)
	{
		// The start-animation clock only runs while a start animation is set.
		if (m_nStartAnimationType >= 0)
			m_nStartAnimationTime += nDeltaTimeInMs;
	}

	/**
	 * Push-button behaviour in design units (x, y; realX/realY are screen pixels). A hidden or
	 * inactive control takes nothing. Down inside selects it (a check button, m_nType 2, flips
	 * its check first) and calls ownScreen.onTouchDownAction; a move keeps the touch while inside
	 * and deselects outside; up on the selected control calls ownScreen.onTouchUpAction. Returns
	 * whether the control took the touch.
	 */
	public boolean checkTouch(int realX, int realY, int x, int y, int nPressedState)
	{
		// A control hidden or deactivated mid-press loses its selection, so it is not left drawn
		// pressed.
		if (!isVisible || !isActive)
		{
			isSelected = false;
			return false;
		}

		// Edges count as inside; coordinates are design units.
		boolean bInside = (x >= left && x <= left + width && y >= top && y <= top + height);

		if (nPressedState == 1)
		{
			if (!bInside)
				return false;

			isSelected = true;
			// The check flips on touch down, so a press that then slides off still keeps the flip.
			if (m_nType == 2)
				setCheck(!getCheck());
			if (m_nType == 3)
				SetTouchWidthPercent((x - left) / width);

			ownScreen.onTouchDownAction(controllID);
			return true;
		}
		else if (nPressedState == 2)
		{
			// A move only counts for the control that the down selected.
			if (!isSelected)
				return false;

			if (!bInside)
			{
				// Leaving the control drops the selection, and coming back does not reselect it.
				isSelected = false;
				return false;
			}

			if (m_nType == 3)
				SetTouchWidthPercent((x - left) / width);
			return true;
		}
		else
		{
			if (!isSelected)
				return false;

			// Touch up always deselects, but the action fires only when the touch is released
			// inside.
			isSelected = false;
			if (!bInside)
				return false;

			ownScreen.onTouchUpAction(controllID);
			return true;
		}
	}

	/**
	 * Each control reads its own layout record: id, left, top, width, height (floats), its own
	 * fields, then loadAnimations.
	 */
	public boolean loadFrom(DataInputStream dis)
	{
		// The base has no record, and UIScreen.loadFrom stops loading on false.
		return false;
	}

	/**
	 * For In, Idle, Out: five tracks (TranslateX, TranslateY, ScaleX, ScaleY, Rotation in
	 * degrees) of int nKeys, then nKeys x (int time in ms, float value). A track without keys
	 * keeps left / top / 1 / 1 / 0, so call this after left and top are read. The idle tables
	 * are padded to a common length, m_nIdleMaxKeyIndex.
	 */
	public void loadAnimations(DataInputStream dis) throws IOException
	{
		for (int i = 0; i < 3; ++i)
		{
			m_AnimationTranslateX[i].load(dis, left);
			m_AnimationTranslateY[i].load(dis, top);
			m_AnimationScaleX[i].load(dis, 1.0f);
			m_AnimationScaleY[i].load(dis, 1.0f);
			m_AnimationRotation[i].load(dis, 0.0f);
		}

		// Never 0, because UIButton.draw takes the idle frame modulo this length.
		m_nIdleMaxKeyIndex = Math.max(1, GetAnimationLength(UIScreen.eAnimation_Idle));
		// Padding lets every idle track be read at the same frame index.
		PadAnimation(UIScreen.eAnimation_Idle, m_nIdleMaxKeyIndex);
	}

	// the five tracks of animation nAnim
	protected UIAnimationTrack[] GetAnimationTracks(int nAnim)
	{
		// A new array on each call, in the order the tracks are loaded.
		return new UIAnimationTrack[] { m_AnimationTranslateX[nAnim], m_AnimationTranslateY[nAnim],
			m_AnimationScaleX[nAnim], m_AnimationScaleY[nAnim], m_AnimationRotation[nAnim] };
	}

	/**
	 * Longest table of animation nAnim.
	 */
	public int GetAnimationLength(int nAnim)
	{
		int n = 0;
		for (UIAnimationTrack track : GetAnimationTracks(nAnim))
			n = Math.max(n, track.m_arrValues.length);
		return n;
	}

	/**
	 * Last key time of animation nAnim over its five tracks.
	 */
	public int GetAnimationLastKeyTime(int nAnim)
	{
		int n = 0;
		for (UIAnimationTrack track : GetAnimationTracks(nAnim))
			n = Math.max(n, track.m_nLastKeyTimeInMs);
		return n;
	}

	/**
	 * Pads the five tables of animation nAnim to nLength entries with their last values.
	 */
	public void PadAnimation(int nAnim, int nLength)
	{
		for (UIAnimationTrack track : GetAnimationTracks(nAnim))
			track.padTo(nLength);
	}

	/**
	 * Deselecting also forgets the last touch point and drag deltas, so the next drag starts
	 * fresh (keyTouchEvent deselects every control on touch up).
	 */
	public void setSelect(boolean b)
	{
		isSelected = b;
		// Only deselecting resets the drag state; selecting keeps it.
		if (!b)
		{
			m_nLastTouchX = -1;
			m_nLastTouchY = -1;
			m_fTouchDX = 0;
			m_fTouchDY = 0;
		}
	}

	public void setCheck(boolean b)
	{
		isChecked = b;
	}

	public boolean getCheck()
	{
		return isChecked;
	}

	public void setVisible(boolean b)
	{
		isVisible = b;
	}

	public void setActive(boolean b)
	{
		isActive = b;
	}

	/**
	 * Moves the control; its translation tables move with it.
	 */
	public void setPosition(int x, int y)
	{
		// For example, with left 10, setPosition(30, y) adds 20 to every X entry, so the animation
		// path moves with the control.
		float fDX = x - left;
		float fDY = y - top;
		for (int i = 0; i < 3; ++i)
		{
			m_AnimationTranslateX[i].shift(fDX);
			m_AnimationTranslateY[i].shift(fDY);
		}
		left = x;
		top = y;
	}

	public float getHeight()
	{
		return height;
	}

	/**
	 * Size factor a button is drawn with while pressed (e.g. 1.2).
	 */
	public void SetChangeSizeOnSelect(float f)
	{
		m_fChangeSizeOnSelect = f;
	}

	public void SetTouchWidthPercent(float f)
	{
		// Clamped, so a slider touch past either end reads 0 or 1.
		if (f < 0.0f)
			f = 0.0f;
		if (f > 1.0f)
			f = 1.0f;
		m_fTouchWidthPercent = f;
	}

	public float GetTouchWidthPercent()
	{
		return m_fTouchWidthPercent;
	}

	// No particle effect ships with the game: these keep the callers working.
	public void StepParticles()
	{
	}

	public void StartParticleIdle()
	{
	}

	public void StopParticles()
	{
	}
}
