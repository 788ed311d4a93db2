/*
 * Shows two translated help texts, with two images between them, inside a scrolling panel with ID
 * 1000. The constructor stacks the widgets vertically and sets the panel's content height. Holding
 * the up or down button sets a scroll direction that onUpdate applies each frame. Releasing any
 * touch stops scrolling, and releasing either scroll button refreshes which scroll buttons are
 * visible.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class HelpScreen extends UIScreen {
	protected static final int	ID_STATIC_TEXT1		= 1011;
	protected static final int	ID_STATIC_TEXT2		= 1012;
	protected static final int ID_BUTTON_UP = 201;
	protected static final int ID_BUTTON_DOWN = 202;
	protected static final int	ID_BUTTON_EXIT		= 100;	

	/**
	 * Set to 1 while up is held, -1 while down is held, and 0 otherwise.
	 */
	private int m_ScrollDirection = 0;
	private static final float ScrollSpeed = 60.0f;

	public HelpScreen() {
		loadFromFile("/help_view.lrs");

		UIPanel panel = (UIPanel)findByID(1000);
		panel.setActive(false);

		UIStaticText text1 = (UIStaticText)findByID(ID_STATIC_TEXT1);
		text1.setFontSize(32.f);
		text1.setAlignment(20);
		text1.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_1"));
		text1.m_bReadAnim = false;
		// The layout stacks from the panel top: both images sit 15 below the first text's lines,
		// and the second text sits 15 below the first image.
		text1.top = panel.top;

		UIImage img1 = (UIImage)findByID(1040);
		img1.top = text1.top + text1.getLinesHeight() + 15;
		UIImage img2 = (UIImage)findByID(1030);
		img2.top = text1.top + text1.getLinesHeight() + 15;

		UIStaticText text2 = (UIStaticText)findByID(ID_STATIC_TEXT2);
		text2.setFontSize(32.f);
		text2.setAlignment(20);
		text2.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_2"));
		text2.m_bReadAnim = false;
		text2.setPosition((int)text2.left, (int)(img1.top + img1.height + 15));

		// The content height runs to the bottom of the second text, minus one image height.
		panel.setContentHeight((int)(text2.top + text2.getLinesHeight() - img1.height));

		m_nModalScreen = 1;
		bDrawParent = false;
		SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 300);
		StartAnimationIn();

		// Sets the initial button visibility; afterwards it is refreshed only when up or down is
		// released.
		UpdateScrollButtonVisibility();
	}

	public void onFocusBack()
	{
		super.onFocusBack();
	}

	public void onBack()
	{
		if (getParent() == null) {
			setParent(new MainMenuScreen());
		}
		SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}

	public void onUpdate(int deltaTimeInMs)
	{
		super.onUpdate(deltaTimeInMs);
		float deltaTime = (float)deltaTimeInMs / 1000.0f;

		if (m_ScrollDirection != 0) {
			UIPanel panel = (UIPanel)findByID(1000);
			// Speed is the maximum offset divided by 15, per second. With a maximum offset of 1500
			// the panel moves 100 per second, or 3 in a 30 ms frame. Direction 1 lowers the offset
			// and -1 raises it.
			float speed = panel.GetMaxOffsetY() / 15.0f;
			panel.SetOffsetY(panel.GetCurrentOffsetY() - speed * deltaTime * m_ScrollDirection);
		}
	}

	public boolean onTouchDownAction(int nID) {
		switch (nID) {
		case ID_BUTTON_UP:
			m_ScrollDirection = 1;
			break;
		case ID_BUTTON_DOWN:
			m_ScrollDirection = -1;
			break;
		default:
			return super.onTouchDownAction(nID);
		}

		return true;
	}

	public boolean onTouchUpAction(int nID) {
		// Any touch release stops scrolling, even on IDs this screen does not handle.
		m_ScrollDirection = 0;

		switch (nID) {
		case ID_BUTTON_EXIT:
			CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
			onBack();
			break;
		case ID_BUTTON_UP:
		case ID_BUTTON_DOWN:
			UpdateScrollButtonVisibility();
			break;
		default:
			return false;
		}

		return true;
	}

	private void UpdateScrollButtonVisibility()
	{
		final float BorderThreshold = 0.005f;

		UIPanel panel = (UIPanel)findByID(1000);

		float offsetY = panel.GetCurrentOffsetY();
		float maxOffsetY = panel.GetMaxOffsetY() - panel.height;
		// Percent is the offset divided by the maximum offset minus the panel height. Up stays
		// visible while percent is at least 0.005, and down while it is at most 0.995. An offset
		// of 0 gives 0, which hides up.
		float percent = offsetY / maxOffsetY;

		System.out.println(String.format("Percent: %f, OffsetY: %f, MaxOffsetY: %f", percent, offsetY, maxOffsetY));

		((UIButton)findByID(ID_BUTTON_UP)).setVisible(percent >= BorderThreshold);
		((UIButton)findByID(ID_BUTTON_DOWN)).setVisible(percent <= 1.f - BorderThreshold);
	}

	public void onExternalMethod(int nCommand)
	{
		// Command 1000 adds 100 to CGUserCareer.m_nMoney; other commands do nothing.
		if (nCommand == 1000) {
			CGUserCareer.m_nMoney += 100;
		}
	}
}
