package com.dorvatix.android.widgets;

import android.app.Activity;

/**
 * The activity that a swipe opens in the tests.
 */
public class SwipeTarget extends Activity {
}
