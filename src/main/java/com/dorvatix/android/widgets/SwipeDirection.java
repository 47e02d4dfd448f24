package com.dorvatix.android.widgets;

/**
 * A simple enumeration to keep track of the most current swipe.
 * 
 *
 */
enum SwipeDirection {
	/**
	 * The last swipe element seen, so a following condition knows which target to replace.
	 */
	LEFT, RIGHT, UP, DOWN,
	}
