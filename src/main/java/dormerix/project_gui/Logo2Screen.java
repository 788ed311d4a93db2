/*
 * Second logo splash: it fills the screen white, draws its controls and transition, and after 2500
 * ms of lifetime hands over to SplashScreen. Any touch adds 3000 ms to lifeTime so the next update
 * skips ahead; the back key quits the app.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;

public class Logo2Screen extends UIScreen
{
	public Logo2Screen()
	{
		loadFromFile("/logo2_view.lrs");
		SetTransition (eTransitionType_Black, eTransitionType_Black, 400);
		StartTransitionIn();
		m_nModalScreen = 2;
	}
	
	
	public void onBack()
	{
		ApplicationData.quitApp();
	}

	public boolean onTouchUpAction(int nID)
	{
		
		return false;
	}
	
    public void onUpdate(int deltaTimeInMs)
    {
		super.onUpdate(deltaTimeInMs);
		
        // The readyForClose guard makes the hand-over happen once, even though updates keep coming
        // during the out effects.
        if(lifeTime > 2500 && !readyForClose)
        {
        	UIScreen.SetNextScreen(new SplashScreen());
    		readyForClose = true;		
    		StartTransitionOut();
    		StartAnimationOut();
        }
    }
    
    public void paint()
	{
    	Graphic2D.SetColor(0xFFFFFFFF);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
		drawControlls();
		drawTransition();
	}

    public boolean keyTouchEvent(TouchCommand cmd)
    {
        // Example: a touch at lifeTime 400 makes it 3400, above 2500, so the next onUpdate starts
        // the switch.
        this.lifeTime += 3000;
        return true;
    }
    
}
