/*
 * Hooks the game into the framework's lifecycle. init prepares the quad renderers, particle
 * system, effect templates and random seed before starting CGEngine. Loading advances one stage
 * per stepLoading call, and endLoading switches to the HUD screen and in-game music. Each frame's
 * update, drawing and touch presses are then passed on to CGEngine.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGDynamicObj3D;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;

import java.io.DataInputStream;

public class MyGame extends Game
{
	/**
	 * Handed to CGEngine.Load1 and Load2; startLoading resets it to null and this class gives it
	 * no other value.
	 */
	protected DataInputStream m_dis = null;
	/**
	 * Loading stage, from 0 to 4; it is public so callers can see when stage 4 is reached, since
	 * stepLoading returns 1 on every call that does not throw.
	 */
	public int    m_nLoadingStepNr = 0;

	/**
	 * Last press position and time; -1 marks that no press is being held.
	 */
	protected int m_nLastTouchX = -1;
	protected int m_nLastTouchY = -1;
	protected long m_nLastTouchT = -1;
	protected boolean m_bSterringEnable = true;

	@Override
	public int init() 
	{
		Plane2D.Init();
		PlaneCard2D.Init();
		CGAnimParticle.Initialize();

		CGDynamicObj.Initialize();
		CGDynamicObj.SetParticlePlanarObject( new CGParticlePlanarObject() );
		CGDynamicObj.SetGlobalScale(30.0f);

		CGDynamicObj.CreateDynamicObjectTemplate("/DO/start.do", "start.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/cloud_.do", "cloud_.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/hit.do", "hit.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/hit_2.do", "hit_2.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/5.do", "5.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/10.do", "10.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/15.do", "15.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/speedup.do", "speedup.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/blink.do", "blink.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/tutor.do", "tutor.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/hiscore.do", "hiscore.do");
		CGDynamicObj.CreateDynamicObjectTemplate("/DO/achievement.do", "achievement.do");

		AchievementPopup.Init();

		CGAnimParticle.Initialize();
		RandSync.Init();

		long nTime = System.currentTimeMillis();
		// The cast binds before %, so the long time is truncated to int first and the seed lies in
		// -999..999.
		RandSync.SetStartValue((int)nTime % 1000);

		return CGEngine.Init();
	}

	@Override
	public void destroy() 
	{
		CGDynamicObj3D.Uninitialize();
		CGEngine.Destroy();
	}

	@Override
	public int startLoading(String fileName) 
	{
		TextureManager.ClearTextures();
		m_dis = null;
		m_nLoadingStepNr = 0;
		return 1;
	}

	@Override
	public int stepLoading(String fileName) 
	{
		int ret = 1;
	
		try
		{
			// Stages 0 and 1 only advance; if Load1 or Load2 throws, the stage is not advanced and
			// 0 is returned.
			if (m_nLoadingStepNr == 0)
			{
				m_nLoadingStepNr = 1;
			}
			else
			if (m_nLoadingStepNr == 1)
			{
				m_nLoadingStepNr = 2;
			}
			else
			if (m_nLoadingStepNr == 2)
			{
				CGEngine.Load1(m_dis);
				m_nLoadingStepNr = 3;
			}
			else
			if (m_nLoadingStepNr == 3)
			{
				CGEngine.Load2(m_dis);
				m_nLoadingStepNr = 4;
			}
		}
		catch (Exception ex)
		{
			Log.DEBUG_LOG(16, "Engine " + fileName + " loading error!!!");
			ret = 0;
		}
		
		return ret;
	}
	
	@Override
	public int endLoading(String fileName)
	{
		UIScreen.SetNextScreen(new HudScreen());

		ApplicationData.setGameMode();
		ApplicationData.PlayMusicInGame();

		return 1;
	}
	
	@Override
	public void updateLogic(long deltaTimeInMs) 
	{
		CGEngine.Update((int)deltaTimeInMs);
	}

	@Override
	public void drawGamePlay() 
	{
		CGEngine.Render();
	}
	
	public void ResetSterring()
	{
		m_nLastTouchX = -1;
		m_nLastTouchY = -1;
		m_nLastTouchT = -1;
		m_bSterringEnable = true;
	}

	@Override
	public void processTouchCommand(TouchCommand cmd)
	{
		// Touches are ignored while the game is not active. A press records its point and time and
		// goes to CGEngine.CheckTouch, and a release clears them. Other values of onPressed do
		// nothing, and exceptions are logged, not rethrown.
		if (CGEngine.m_bGameActive)
		{
			try 
			{
				if (cmd.onPressed == 1)
				{	
					m_nLastTouchX = cmd.areaX;
					m_nLastTouchY = cmd.areaY;
					m_nLastTouchT = ApplicationData.getAppTime();
			
					CGEngine.CheckTouch(cmd.areaX, cmd.areaY);
				}
				else
				if (cmd.onPressed == 0)
					ResetSterring();
			} 
			catch (Exception e) 
			{
				Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void processKeyCommand(KeyCommand cmd) 
	{
	}
}
