/*
 * Connects the Android Activity to the engine. onCreate stores the Activity in the engine's static
 * holders, stores the audio service, then shows an OpenGLRenderer as the content view. Pause stops
 * the renderer and then pauses the game. Resume only restarts the renderer, and the game resumes
 * once the window regains focus.
 */
package com.baltoro.emojimahjong;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.ExternalStorage;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.OpenGLRenderer;

/**
 * The game's start: hands the Activity to the engine and shows the GL view; the engine itself
 * starts on the first surface (OpenGLRenderer.onSurfaceChanged calls ApplicationData.startApp).
 */
public class MainActivity extends Activity
{
	private OpenGLRenderer m_Renderer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These statics are filled before the GL view is created, so engine code run from the
		// renderer finds them.
		ApplicationData.m_AppActivity = this;
		CGSoundSystem.m_AppActivity = this;
		FileManager.m_Context = this;
		ExternalStorage.m_Context = this;
		InternalStorage.m_Context = this;
		ApplicationData.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		m_Renderer = new OpenGLRenderer(this);
		setContentView(m_Renderer);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_Renderer.onPause();
		ApplicationData.pauseApp();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_Renderer.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Losing focus does nothing here; pausing happens only in onPause.
		if (hasFocus)
			ApplicationData.resumeApp(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ApplicationData.backPressed();
			// Consuming back keeps the Activity's own back handling from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
