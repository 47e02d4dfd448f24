package com.dorvatix.android.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles the touchscreen hooks and initializes offsets
 * for future adjustments.
 *
 */
final class PanelTouchListener implements View.OnTouchListener {

	PanelTouchListener(Panel panel) {
		this.panel = panel;
	}
	
	int offsetX;
	int	offsetY;
	boolean dragging;
	
	final Panel panel;
	
	/**
	 * Handle the down touch and remember the
	 * starting position and subsequent motions.
	 */
	public final boolean onTouch(View theView, MotionEvent e) {
		/* Ignored while the panel is animating */

		if (panel.state == PanelState.ANIMATING) {
			// Touches during the settle animation are not passed to the detector.
			return false;
		}

		int action = e.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			/* Bring to the top only on the down */
			if (panel.raiseOnTouch) {
				panel.bringToFront();
			}

			offsetX = 0;
			offsetY = 0;
			if (panel.content.getVisibility() == View.GONE) {
				// If the user clicks and the content was hidden, then treat the
				// click
				// as if it were starting from the tab (edge).
				if (panel.orientation == Panel.VERTICAL) {
					// A unit offset of +1 or -1 marks the tab side when the content is hidden. It
					// is scaled by the extent on the first later event.
					offsetY = (panel.openSide != 0 ? 1 : -1);
				} else {
					offsetX = (panel.openSide != 2 ? 1 : -1);
				}
			}
			dragging = true;
		} else {
			if (dragging) {
				// Scale the first offset to the panel extent and hand it over
				// to the gesture listener.
				offsetX *= panel.horizontalExtent;
				// For example, offsetY 1 with verticalExtent 200 becomes 200, which the gesture
				// listener uses as its starting offset.
				offsetY *= panel.verticalExtent;
				panel.gestureListener.setOffset(offsetX, offsetY);

				dragging = false;
				// Negated once, so every later event of this drag is shifted by the same opposite
				// amount.
				offsetX = -offsetX;
				offsetY = -offsetY;
			}

			e.offsetLocation(offsetX, offsetY);
		}
		if (!panel.gestureDetector.onTouchEvent(e) && action == MotionEvent.ACTION_UP) {
			// A release that the detector did not consume as a fling still settles the panel.
			panel.post(panel.settleRunnable);
		}
		
		/* Never consume the event */
		return false;
	}
}
