/*
 * Shows one achievement popup at a time near the bottom-left of an 800-high layout and queues
 * later requests in arrival order. Init must run first, because it creates the header field that
 * the other methods write to. NewAchievement then either starts a display or queues the index.
 * Step, called each frame, renders the current popup; after 2000 ms it shows the next queued
 * index, or clears startTime so that IsEnabled turns false.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIStaticTextField;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Vector;

public class AchievementPopup {

	static private float m_xpos,m_width;
	static private float m_ypos,m_height;
	static private UIStaticTextField textField;
	static private UIStaticTextField textFieldHeader;
	/**
	 * Holds ListInt entries for indices that arrived while a popup was already showing.
	 */
	static private Vector infoList = new Vector();
	/**
	 * Zero means idle; otherwise it is the app time at which the current popup started.
	 */
	static private long startTime = 0;
	static private CGTexture backTexture = null;
	static private String text = new String();
	
	static public void Init(){


		startTime = 0;
		backTexture = TextureManager.CreateFilteredTexture("/menu/achievement_popup.png");
		
		m_width = 460;
		m_height = 115;	
		m_xpos = 10;
		// The popup is anchored so its bottom edge sits at y=800, e.g. 800-115 gives a top of 685.
		m_ypos = 800-m_height;
		

		textFieldHeader = new UIStaticTextField(m_xpos,m_ypos,m_width,m_height);
		textFieldHeader.SetTextAlignment(3);

	}
	
	static public boolean IsEnabled(){
		return startTime > 0;
	}
	
	static public void Step(){
		
		if(startTime > 0)
		{
			long lDeltaTime = ApplicationData.getAppTime() - startTime;
			if(lDeltaTime > 2000)
			{
				if(infoList.size() > 0)
				{
					ListInt info = (ListInt)infoList.elementAt(0);
					infoList.removeElementAt(0);
					NewAchievementInfoInternal(info.nValue);					
				}
				else
				{
					startTime = 0;
				}
			}else
			{
				Render(lDeltaTime);
			}

			
		}
		
	}
	
	static public void NewAchievement(int nIndex)
	{
		if(startTime > 0)
		{
			ListInt info = new ListInt();
			info.nValue = nIndex;
			infoList.addElement(info);
		}else
		{
			NewAchievementInfoInternal(nIndex);
		}


	}
	
	static private void NewAchievementInfoInternal(int nIndex)
	{
		startTime = ApplicationData.getAppTime();

		// An index of 100 or more only restarts the timer, so the header keeps the previous text.
		if(nIndex < 100)
		{
			text = ApplicationData.lp.getTranslatedString(Options.languageID,  "TID_ACHI_NAME_" + nIndex);
			textFieldHeader.setFontSize(36);
			textFieldHeader.setText(text);
		}
		
		
	}
	
	static private void Render(long lDeltaTime){
		
		float fAlpha = 0;
		


		// fade in, hold, fade out
		if(lDeltaTime <= 300)
		{
			fAlpha = ((float)lDeltaTime / 300);
		}else
		if(lDeltaTime <= 2500)fAlpha = 1;else
		if(lDeltaTime <= 2800)
			fAlpha = 1 - ((float)(lDeltaTime-2500) / 300); else
		if(lDeltaTime <= 3000)fAlpha = 0;
		

		// Nothing is drawn below half alpha, so the popup first appears at 150 ms with a text
		// alpha of (int)(0.5*0.75*255)=95, rising to 191 from 300 ms.
		if(fAlpha >= 0.5f)
		{
			Graphic2D.DrawRegion(backTexture,	CGEngine .m_fScreenOffsetX+m_xpos*CGEngine.m_fEngineScale,	CGEngine .m_fScreenOffsetY+m_ypos*CGEngine.m_fEngineScale,			0,0,
					CGEngine .m_fScreenOffsetX+(m_xpos+m_width)*CGEngine.m_fEngineScale,		CGEngine .m_fScreenOffsetY+(m_ypos+m_height)*CGEngine.m_fEngineScale,			1,1);
			
			textFieldHeader.draw( 0xFF,0xFF,0xFF,   (int)(fAlpha*0.75f*0xFF) );

		}
		

	}

}
