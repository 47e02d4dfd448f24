package com.dorvatix.android.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handle gesture events. Most of these events are the panel being tracked or
 * flown.
 * 
 */
final class PanelGestureListener implements GestureDetector.OnGestureListener {

	/* Need a copy of the panel, so it knows what to translate */
	final Panel panel;

	PanelGestureListener(Panel panel) {
		this.panel = panel;
	}

	float offsetY, offsetX;

	/*
	 * Start offsets of a drag, set by PanelTouchListener. onScroll moves the
	 * panel along the finger from them.
	 */
	public final void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public final boolean onDown(MotionEvent e) {
		// The detector calls this on the down. PanelTouchListener calls setOffset on the next
		// event, before onScroll, so that offset survives into the drag.
		offsetY = 0;
		offsetX = 0;
		panel.isSettleNeeded();
		// Eat the event, if you get around to it.
		return true;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The velocity is what the panel is flung at, not the coordinates of the
		// last event.
		panel.state = PanelState.FLYING;
		// Only the velocity along the panel's axis is kept. Its sign decides in PanelAnimator
		// whether the fling closes.
		panel.velocity = (panel.orientation == Panel.VERTICAL ? velocityY : velocityX);
		panel.post(panel.settleRunnable);
		return true;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float translateX = 0, translateY = 0;
		panel.state = PanelState.TRACKING;
		if (panel.orientation == Panel.VERTICAL) {
			// GestureDetector reports the previous position minus the current one, so subtracting
			// adds up the finger's travel.
			offsetY -= distanceY;
			if (panel.openSide == 0) {
				// Clamped between open (0) and fully closed. For openSide 0 the range is
				// -verticalExtent to 0.
				translateY = Panel.clampOffset(offsetY, -panel.verticalExtent, 0);
			} else {
				translateY = Panel.clampOffset(offsetY, 0, panel.verticalExtent);
			}
		} else {
			offsetX -= distanceX;
			if (panel.openSide == 2) {
				translateX = Panel.clampOffset(offsetX, -panel.horizontalExtent, 0);
			} else {
				translateX = Panel.clampOffset(offsetX, 0, panel.horizontalExtent);
			}
		}
		// Redraw only when the translation changed.
		if (translateX != panel.translateX || translateY != panel.translateY) {
			panel.translateX = translateX;
			panel.translateY = translateY;
			panel.invalidate();
		}

		return true;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
