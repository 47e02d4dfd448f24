package com.dorvatix.android.widgets;

import android.app.Activity;

/**
 * The activity that a matching condition swaps in, in the tests.
 */
public class SwipeAltTarget extends Activity {
}
