package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.InputEvent;
import android.view.View;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here. It keeps the state that
 * the activity's calls set, so that one can see what the activity drove.
 */
public class UnityPlayer extends View {
	private final Bundle settings = new Bundle();
	public boolean paused, quit, hasWindowFocus;
	public Configuration configuration;
	public InputEvent lastEvent;

	public UnityPlayer(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	public Bundle getSettings() {
		return settings;
	}

	public void quit() {
		quit = true;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void configurationChanged(Configuration newConfig) {
		configuration = newConfig;
	}

	public void windowFocusChanged(boolean hasFocus) {
		hasWindowFocus = hasFocus;
	}

	/** Takes every event it is given. */
	public boolean injectEvent(InputEvent event) {
		// Unlike Unity's player, which passes the event to the engine, this only records it.
		lastEvent = event;
		return true;
	}
}
