package com.dorvatix.android.widgets;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Answers the question of how far to go. This runnable is posted as an event in
 * code that starts flight and tracking (open and close) animations.
 * 
 */
final class PanelAnimator implements Runnable {

	/* Need a copy of the panel */
	final Panel panel;

	/* The invoker has to hand this over */
	PanelAnimator(Panel panel) {
		this.panel = panel;
	}

	/* Called by Android scheduler after posting */
	public final void run() {

		int fromXDelta = 0, toXDelta = 0, fromYDelta = 0, toYDelta = 0;
		int duration;

		if (panel.state == PanelState.FLYING) {
			// If flying, the direction of the velocity decides whether to close.
			panel.closing = (panel.openSide == 0 || panel.openSide == 2) ^ panel.velocity > 0;
		}

		if (panel.orientation == Panel.VERTICAL) {
			/* Compute where to stop in the Y direction */
			toXDelta = 0;
			fromXDelta = 0;
			// The closed position is the full extent. It is negated for openSide 0, so that panel
			// closes the other way.
			toYDelta = panel.verticalExtent;

			if (panel.closing) {
				fromYDelta = 0;
				if (panel.openSide == 0) {
					toYDelta = -toYDelta;
				}
			} else {
				fromYDelta = toYDelta;
				toYDelta = 0;
				if (panel.openSide == 0) {
					fromYDelta = -fromYDelta;
				}
			}

			if (panel.state == PanelState.TRACKING) {
				/* When tracking, settle toward the nearer end */
				if (Math.abs(panel.translateY - fromYDelta) < Math.abs(panel.translateY
						- toYDelta)) {
					panel.closing = !panel.closing;
					// swap
					int tmp = fromYDelta;
					fromYDelta = toYDelta;
					toYDelta = tmp;
				}
				fromYDelta = (int) panel.translateY;
			} else if (panel.state == PanelState.FLYING) {
				/* When flying, start from the current translation */
				fromYDelta = (int) panel.translateY;
			}

			if (panel.state == PanelState.FLYING && panel.linearFlight) {
				// Convert from pixel delta to seconds then convert to ms.
				duration = Math.max(
						(int) (1000 * Math.abs((fromYDelta - toYDelta) / panel.velocity)), 20);
			} else {
				// Scaled by the share of the extent covered. For example, baseDuration 300 and 100
				// of 200 px gives 150 ms. A zero extent divides by 1.
				duration = panel.baseDuration
						* Math.abs(fromYDelta - toYDelta)
						/ (panel.verticalExtent != 0 ? panel.verticalExtent : 1);
			}
		} else {
			toXDelta = panel.horizontalExtent;

			if (panel.closing) {
				fromXDelta = 0;
				if (panel.openSide == 2) {
					toXDelta = -toXDelta;
				}
			} else {
				fromXDelta = toXDelta;
				toXDelta = 0;
				if (panel.openSide == 2) {
					fromXDelta = -fromXDelta;
				}
			}
			
			if (panel.state == PanelState.TRACKING) {
				// When tracking, settle toward the nearer end.
				if (Math.abs(panel.translateX - fromXDelta) < Math.abs(panel.translateX
						- toXDelta)) {
					// closer to fromXDelta
					panel.closing = !panel.closing;
					int tmp = fromXDelta;
					fromXDelta = toXDelta;
					toXDelta = tmp;
				}
				fromXDelta = (int) panel.translateX;
			} else if (panel.state == PanelState.FLYING) {
				fromXDelta = (int) panel.translateX;
			}

			if (panel.state == PanelState.FLYING && panel.linearFlight) {
				duration = Math.max(
						(int) (1000 * Math.abs((fromXDelta - toXDelta) / panel.velocity)), 20);

			} else {
				duration = panel.baseDuration * Math.abs(fromXDelta - toXDelta)
						/ (panel.horizontalExtent != 0 ? panel.horizontalExtent : 1);
			}
		}
		
		// Cleared because the animation now carries the offset from its from-deltas.
		panel.translateX = 0;
		panel.translateY = 0;

		// No motion: settle right away instead of starting an animation.
		if (duration == 0) {
			// A zero duration means nothing to move, so the panel settles right away without an
			// animation.
			panel.state = PanelState.READY;
			if (panel.closing) {
				panel.content.setVisibility(View.GONE);
			}
			panel.finishSettle();
			return;
		}
		
		/* Parameters all computed (toX..., fromX..., duration) so create animation */
		final TranslateAnimation settleRunnableAnimation = new TranslateAnimation(
				fromXDelta, toXDelta, fromYDelta, toYDelta);

		settleRunnableAnimation.setDuration(duration);
		settleRunnableAnimation.setAnimationListener(panel.animationListener);

		if (panel.state == PanelState.FLYING && panel.linearFlight) {
			settleRunnableAnimation.setInterpolator(new LinearInterpolator());
		} else if (panel.interpolator != null) {
			settleRunnableAnimation.setInterpolator(panel.interpolator);
		}

		panel.startAnimation(settleRunnableAnimation);
	}
}
