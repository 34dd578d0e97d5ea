package com.pelmebex.hs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the engine's native start under Robolectric: NativeActivity.onCreate loads native
 * code through a dex class loader, which Robolectric has not, so onCreate runs Activity's alone.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
	@RealObject private Activity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike NativeActivity's onCreate, this loads no library and leaves the window's surface
		// and input queue untaken.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
