package net.garrator.vpuzzle2d;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

final class PuzzleTask extends AsyncTask {
	// AsyncTask that waits in the background until the media
	// queue has an available entry, then re-enables the
	// level buttons of the given activity.

	// Outer class reference
	final VPmain owner;
	Activity activity;
	
	// Constructor that takes outer object
	PuzzleTask( VPmain mainMenu ) {
		owner = mainMenu;
	}
		
	/**
	 * The Activity must be the first execute argument. The loop polls every 100 ms on the
	 * background thread with no timeout. It always returns 0, and an exception is only logged, so
	 * onPostExecute still runs.
	 */
	private Integer waitUntilReady( Object... params ) {
		////////////////////////////////////
		// Asynchronous task body
		// Waits until the media queue has
		// an available entry
		String methodName = "PuzzleTask doInBackground";
		int result = 0;
		
		try {
			// Obtain a reference to the activity from the first arg
			activity = (Activity) params[0];
			// Wait until the media queue is ready
			while ( owner.app.mediaQueue.getAvailableCount() == 0 ) {
				SystemClock.sleep( 100 );
			}
		} catch ( Exception e ) {
			Log.e( VPmain.logTag, methodName + " exception: " + e.getMessage(), e );
		}
		
		return result;
	}
	
	@Override
	protected final Object doInBackground( Object[] params ) {
		///////////////////////////////////////////
		// Override the doInBackground method
		return this.waitUntilReady( params );
	}

	@Override
	protected final void onPostExecute( Object result ) {
		/////////////////////////////////////////////////////
		// Re-enable the UI buttons
		String methodName = "PuzzleTask onPostExecute";
		
		// This runs on the UI thread. If activity was never set, the failure is caught and logged.
		// Buttons missing from the layout are skipped.
		try {
			View ui;
			
			// Re-enable the Basic button
			ui = activity.findViewById( R.id.main_basicButton_ID );
			if ( ui != null ) {
				ui.setEnabled( true );
			}
			// Re-enable the Easy button
			ui = activity.findViewById( R.id.main_easyButton_ID );
			if ( ui != null ) {
				ui.setEnabled( true );
			}
			// Re-enable the Moderate button
			ui = activity.findViewById( R.id.main_moderateButton_ID );
			if ( ui != null ) {
				ui.setEnabled( true );
			}
			// Re-enable the Difficult button
			ui = activity.findViewById( R.id.main_difficultButton_ID );
			if ( ui != null ) {
				ui.setEnabled( true );
			}
			// Re-enable the Extreme button
			ui = activity.findViewById( R.id.main_extremeButton_ID );
			if ( ui != null ) {
				ui.setEnabled( true );
			}
		} catch ( Exception e ) {
			Log.e( VPmain.logTag, methodName + " exception: " + e.getMessage(), e );
		}
		
	}
}
