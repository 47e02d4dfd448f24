package com.dorvatix.android.widgets;

/**
 * Callback for swipe gestures; declares no methods.
 */
public interface SwipeCallback {
}
