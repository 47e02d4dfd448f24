package com.dorvatix.android.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A simple gesture handler that looks for left, right, up and down
 * swipes. The others are not implemented. No tap, zoom, etc.
 * 
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	protected MotionEvent downEvent = null;

	/**
	 * Cache what you get to make sure you catch a fling gesture.
	 */
	public final boolean onDown(MotionEvent e) {
		// Kept so onFling can fall back to it when the detector passes a null first event.
		downEvent = e;
		super.onDown(e);
		// Returning true from onDown is what lets GestureDetector go on to report the fling.
		return true;
	}

	/**
	 * Routes a fling to the matching navigate method of the owner.
	 */
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		if (e1 == null) { // protection
			e1 = downEvent;
		}
		if (e1 != null && e2 != null) {
			try {
				float vertical = e2.getY() - e1.getY();
				float horizontal = e2.getX() - e1.getX();
	
				// Check if horizontal or vertical fling
				if (Math.abs(horizontal) > Math.abs(vertical)) {
					// Both travel and speed along the dominant axis must exceed 100. For example,
					// 150 px to the right at 80 px/s is ignored.
					if (Math.abs(horizontal) > 100 && Math.abs(vX) > 100) {
						if (horizontal > 0) {
							owner.navigateRight();
						} else {
							owner.navigateLeft();
						}
					}
				} else {
					if (Math.abs(vertical) > 100 && Math.abs(vY) > 100) {
						if (vertical > 0) {
							owner.navigateDown();
						} else {
							owner.navigateUp();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Always false, whether or not a navigation was started.
		return false;
	}
	
	/* Need a copy of the navigator to callback to */
	final SwipeNavigator owner;
	
	/* Only called internally by SwipeNavigator */
	SwipeGestureListener(SwipeNavigator theNavigator) {
		owner = theNavigator;
	}
}
