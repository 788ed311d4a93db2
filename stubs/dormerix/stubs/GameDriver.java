package dormerix.stubs;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baltoro.emojimahjong.MainActivity;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SoundScreen;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Plays the parts of the device that Robolectric does not: the GL thread (surface created and
 * changed, then one onDrawFrame per frame at a fixed step) and the touchscreen (taps as MotionEvents
 * in screen pixels through OpenGLRenderer.onTouch). Prints the class of each screen the game shows.
 */
public class GameDriver
{
	public static final long FRAME_TIME_IN_MS = 33;

	public ActivityController<MainActivity> m_Controller;
	public MainActivity m_Activity;
	public OpenGLRenderer m_Renderer;
	public GL11 m_GL = GLStub.create();
	private String m_szLastScreen = null;

	/**
	 * Launches the real Activity; the engine starts with startSurface(). Robolectric's MediaPlayer
	 * plays a raw resource only when told what it holds, so the game's music is given that here.
	 */
	public GameDriver launch()
	{
		FileManager.m_szURL = "http://127.0.0.1/Mahjong_level/";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Platform.STEP_DELTA_TIME_IN_MS = FRAME_TIME_IN_MS;
		m_Controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_Activity = m_Controller.get();
		m_Renderer = (OpenGLRenderer) ((ViewGroup) m_Activity.findViewById(android.R.id.content)).getChildAt(0);
		return this;
	}

	/** The GL thread's first calls: the game starts on the first surface. */
	public GameDriver startSurface()
	{
		// This passes null for the EGLConfig, which GLSurfaceView always supplies.
		m_Renderer.onSurfaceCreated(m_GL, null);
		m_Renderer.onSurfaceChanged(m_GL, m_Renderer.getWidth(), m_Renderer.getHeight());
		m_Controller.windowFocusChanged(true);
		return this;
	}

	public GameDriver start()
	{
		return launch().startSurface();
	}

	/** Answers the sound prompt (Yes 61 or No 63) and waits through the logos and the splash. */
	public boolean toMainMenu(boolean bSound)
	{
		waitFor(SoundScreen.class, 100);
		frames(20);
		tapID(bSound ? 61 : 63);
		return waitFor(MainMenuScreen.class, 1000);
	}

	/** From the main menu: Play (60), then the button of a level slot, and waits for the board. */
	public boolean playLevel(int nSlot)
	{
		tapID(60);
		waitFor(SelectLevelScreen.class, 200);
		frames(20);
		tapID(nSlot * 10 + 10);
		return waitFor(HudScreen.class, 300);
	}

	public void frames(int nCount)
	{
		for (int i = 0; i < nCount; i++)
		{
			// Frames run only when called and on the test thread, unlike GLSurfaceView, which
			// draws continuously on its own GL thread.
			m_Renderer.onDrawFrame(m_GL);
			UIScreen screen = UIScreen.GetCurrentScreen();
			String szName = (screen == null) ? "none" : screen.getClass().getSimpleName();
			if (!szName.equals(m_szLastScreen))
			{
				System.out.println("SCREEN " + szName);
				m_szLastScreen = szName;
			}
		}
	}

	/** Runs frames until the current screen is of the given class; false if it never comes. */
	public boolean waitFor(Class<?> screenClass, int nMaxFrames)
	{
		for (int i = 0; i < nMaxFrames; i++)
		{
			if (screenClass.isInstance(UIScreen.GetCurrentScreen()))
				return true;
			frames(1);
		}
		return screenClass.isInstance(UIScreen.GetCurrentScreen());
	}

	public void touch(int nAction, float x, float y)
	{
		long nNow = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(nNow, nNow, nAction, x, y, 0);
		m_Renderer.onTouch(m_Renderer, event);
		event.recycle();
	}

	/** A finger down and up at a point in screen pixels, with frames for the game to take each. */
	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Taps the centre of a control of the current screen, found by its id. */
	public void tapID(int nID)
	{
		UIScreen screen = UIScreen.GetCurrentScreen();
		UIControll c = screen.findByID(nID);
		tap(screen.GetOffsetXForLayout(c.m_nLayout) + (c.left + c.width / 2) * UIScreen.m_fScreenScale,
			screen.GetOffsetYForLayout(c.m_nLayout) + (c.top + c.height / 2) * UIScreen.m_fScreenScale);
	}
}
