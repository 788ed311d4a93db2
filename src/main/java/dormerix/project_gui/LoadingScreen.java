/*
 * Loads the level over several update ticks, so there are updates with nothing to do between the
 * stages. nTicker counts onUpdate calls: tick 2 starts loading "map1.lrs", and tick 4 stops the
 * music and runs four loading steps. Tick 6 ends loading and closes the screen; every other tick
 * does nothing. The constructor switches to main-menu mode, sets the translated loading text and
 * clears all textures before any loading begins.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

public class LoadingScreen extends UIScreen 
{ 
	protected static final int ID_STATIC_TEXT = 200;
	
	/**
	 * Counts calls, not milliseconds; the load stages are keyed to exact counts.
	 */
	int nTicker = 0;
	
	public LoadingScreen()
	{
		loadFromFile("/loadinglevel_view.lrs");
		ApplicationData.setMainMenuMode();

		// The text control is null-checked, so a layout without ID 200 still loads.
		UIStaticText st = (UIStaticText) findByID(ID_STATIC_TEXT);
		if(st != null)
		{
			st.setFontSize(32);
			st.setAlignment(3);
			st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}
		// Textures are dropped here, before startLoading runs on tick 2.
		TextureManager.ClearTextures();
		SetTransition(eTransitionType_Black, eTransitionType_None, 300);
		m_nModalScreen = 2;
	}
	
	public void drawBackground()
	{	
	}
	
	public void onBack()
	{
	}

	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

    public void onUpdate(int deltaTimeInMs)
    {
        // lifeTime is advanced directly; super.onUpdate is not called.
        this.lifeTime += deltaTimeInMs;
        
        nTicker++;
        
        if(!readyForClose)
        {
        	switch(nTicker)
        	{
	        	case 2:         		
	        		ApplicationData.getGame().startLoading("map1.lrs");
	        		break;
	        	case 4:
	        		ApplicationData.StopMusic();	        		
	        		ApplicationData.getGame().stepLoading("map1.lrs");
	        		ApplicationData.getGame().stepLoading("map1.lrs");
	        		ApplicationData.getGame().stepLoading("map1.lrs");
	        		ApplicationData.getGame().stepLoading("map1.lrs");
	        		break;
	        	case 6:
	        		ApplicationData.getGame().endLoading("map1.lrs");
	        		
	        		// Setting readyForClose also keeps the switch from running on later ticks.
	        		readyForClose = true;
	        		StartTransitionOut();
	        		StartAnimationOut();
	        		setParent(null);
	        		break;
        	}
        }
    }
}
