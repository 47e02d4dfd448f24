/*
 * Builds a SwipeNavigator for node "home" in onCreate and, as an OnTouchListener, hands every
 * touch to it and returns its answer; the tests call onTouch directly with a null view.
 */
package com.dorvatix.android.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * A test caller of SwipeNavigator, written as its class comment shows: the "home" node.
 */
public class SwipeHost extends Activity implements View.OnTouchListener {

	protected SwipeNavigator navigator;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigator = new SwipeNavigator(this, "home");
	}

	public boolean onTouch(View v, MotionEvent event) {
		return navigator.onTouch(v, event);
	}
}
