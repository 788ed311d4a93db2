package dormerix.core_gui;

import dormerix.graphic2d.Graphic2D;

/**
 * Image push button: the record, textures and sprite frames of UICheckButton (slots 0 = normal,
 * 1 = pressed, 2 = inactive) drawn by the pressed state instead of the check; a missing pressed or
 * inactive texture falls back to the normal one. Touch handling is the base UIControll.checkTouch;
 * while pressed the button is drawn scaled by SetChangeSizeOnSelect.
 */
public class UIButton extends UICheckButton
{
	public UIButton()
	{
		super();
		// Type 1 keeps checkTouch from flipping the check, which it does only for type 2.
		m_nType = 1;
	}

	protected int GetStateIndex()
	{
		// Inactive wins over pressed.
		if (!isActive)
			return 2;
		else if (isSelected)
			return 1;
		return 0;
	}

	@Override
	public void draw()
	{
		if (!isVisible)
			return;

		int nIndex = GetStateIndex();
		// A missing state texture falls back to the normal one; with no normal texture nothing is
		// drawn.
		if (textures[nIndex] == null)
			nIndex = 0;
		if (textures[nIndex] == null)
			return;

		float fScreenOffsetX = ownScreen.GetOffsetXForLayout(m_nLayout);
		float fScreenOffsetY = ownScreen.GetOffsetYForLayout(m_nLayout);
		float fSelectScale = isSelected ? m_fChangeSizeOnSelect : 1.0f;

		// texture region of the current sprite frame
		float u1 = 0.0f, v1 = 0.0f, u2 = 1.0f, v2 = 1.0f;
		AnimationData ad = animData[nIndex];
		// For example, on a 4 x 2 grid frame 5 is column 1, row 1: u 0.25..0.5, v 0.5..1.
		if (ad.m_nSize > 1)
		{
			int nX = m_nCurrentAnimationFrame % ad.m_nGridSizeX;
			int nY = m_nCurrentAnimationFrame / ad.m_nGridSizeX;
			u1 = (float)nX / (float)ad.m_nGridSizeX;
			v1 = (float)nY / (float)ad.m_nGridSizeY;
			u2 = u1 + 1.0f / (float)ad.m_nGridSizeX;
			v2 = v1 + 1.0f / (float)ad.m_nGridSizeY;
		}

		if (m_ParentPanel != null)
		{
			// Inside a panel: no screen animation, shifted by the panel's scroll and clipped.
			m_ParentPanel.Clip();

			float fHW = width * fSelectScale / 2.0f;
			float fHH = height * fSelectScale / 2.0f;
			// Scaling is about the centre. For example, width 100 at scale 1.2 spans the centre
			// ±60 instead of ±50.
			float fCX = left - m_ParentPanel.GetCurrentOffsetX() + width / 2.0f;
			float fCY = top - m_ParentPanel.GetCurrentOffsetY() + height / 2.0f;

			if (Graphic2D.CreateClippedGood(fScreenOffsetX + (fCX - fHW) * UIScreen.m_fScreenScale, fScreenOffsetY + (fCY - fHH) * UIScreen.m_fScreenScale, u1, v1,
					fScreenOffsetX + (fCX + fHW) * UIScreen.m_fScreenScale, fScreenOffsetY + (fCY + fHH) * UIScreen.m_fScreenScale, u2, v2) > 0)
			{
				Graphic2D.Render(textures[nIndex]);
			}

			m_ParentPanel.UnClip();
			return;
		}

		float fScaleX = 1.0f;
		float fScaleY = 1.0f;
		float fRotate = 0.0f;
		int nAnim = ownScreen.m_nCurrentAnimation;
		// Frame of the screen's animation time. In and Out tables are padded and their time is
		// bounded by UIScreen, so the index stays in range.
		int nFrame = (int)(ownScreen.m_nCurrentAnimationTime / UIAnimationTrack.eFrameTimeInMs);

		if (nAnim == UIScreen.eAnimation_Idle)
			nFrame = nFrame % m_nIdleMaxKeyIndex;

		// left and top are overwritten from the tables every frame, so moving a control must shift
		// its tables (setPosition).
		left = m_AnimationTranslateX[nAnim].m_arrValues[nFrame];
		top = m_AnimationTranslateY[nAnim].m_arrValues[nFrame];
		fScaleX = m_AnimationScaleX[nAnim].m_arrValues[nFrame];
		fScaleY = m_AnimationScaleY[nAnim].m_arrValues[nFrame];
		fRotate = m_AnimationRotation[nAnim].m_arrValues[nFrame];

		// Zero or negative scale keys mean "no scale".
		if (fScaleX <= 0)
			fScaleX = 1.0f;
		if (fScaleY <= 0)
			fScaleY = 1.0f;

		fScaleX *= fSelectScale;
		fScaleY *= fSelectScale;

		// Degrees to radians: 90 gives 1.57075.
		Graphic2D.DrawRegionScaleRotate(textures[nIndex],
				fScreenOffsetX + left * UIScreen.m_fScreenScale,
				fScreenOffsetY + top * UIScreen.m_fScreenScale,
				u1, v1,
				fScreenOffsetX + (left + width) * UIScreen.m_fScreenScale,
				fScreenOffsetY + (top + height) * UIScreen.m_fScreenScale,
				u2, v2, 3.1415f * fRotate / 180.0f,
				fScaleX, fScaleY);
	}
}
