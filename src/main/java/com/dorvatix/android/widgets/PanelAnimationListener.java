package com.dorvatix.android.widgets;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation callback
 * 
 */
final class PanelAnimationListener implements Animation.AnimationListener {

	/* Needing a copy of the panel in question */
	final Panel panel;

	/* Needs a copy of the panel */
	PanelAnimationListener(Panel panel) {
		this.panel = panel;
	}

	public final void onAnimationEnd(Animation animation) {
		// READY is set before finishSettle, so the panel counts as settled when it finishes.
		panel.state = PanelState.READY;
		if (panel.closing) {
			// A closed panel hides its content.
			panel.content.setVisibility(View.GONE);
		}
		panel.finishSettle();
	}

	/* Does nothing */
	public final void onAnimationRepeat(Animation animation) {
		// empty
	}

	/* Mark the panel as animating */
	public final void onAnimationStart(Animation animation) {
		// While ANIMATING, PanelTouchListener ignores touches until onAnimationEnd.
		panel.state = PanelState.ANIMATING;
	}
}
