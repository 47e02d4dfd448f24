/*
 * Creates the process-wide state that the activities reach through getApplicationContext. It
 * relaxes the UI thread policy, loads four native libraries, then builds the media queue and the
 * preferences.
 */
package net.garrator.vpuzzle2d;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

/**
 *
 * Application object for the entire app.
 *
 */

public class VPapplication extends Application {


	private static final String logTag = VPapplication.class.getName();

	PuzzlePrefs         preferences;
	PuzzleMediaQueue    mediaQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Allow direct network access on UI thread.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				// permitAll lifts every StrictMode thread check, not only the one on network
				// access.
				StrictMode.ThreadPolicy policy =
						new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// Load native libs
			System.loadLibrary("external-clock");
			System.loadLibrary("graphics-adapter-gles-v1");
			System.loadLibrary("graphics-adapter-gles-v2");
			System.loadLibrary("graphics-adapter");
			// Initialize workspace
			mediaQueue = new PuzzleMediaQueue(this);
			// Both mediaQueue and preferences stay null if an exception is thrown before they are
			// built, because the catch only logs it.
			preferences    = new PuzzlePrefs(this);
		} catch (Exception x) {
			Log.e(logTag, "onCreate exception: " + x.getMessage(), x); }
	}
}
