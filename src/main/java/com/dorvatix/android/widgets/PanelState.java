package com.dorvatix.android.widgets;

/**
 * States of a Panel.
 * 
 * TRACKING while it is dragged, FLYING after a fling, ANIMATING while the
 * settle animation runs, READY once it has settled. ABOUT_TO_ANIMATE is the
 * step before an animation.
 * 
 */

/* A top-level enumeration, referenced by Panel and others */
enum PanelState {
	/**
	 * PanelTouchListener blocks touches only in ANIMATING.
	 */
	ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING,
}
