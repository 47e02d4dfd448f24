/*
 * Drives SwipeHost with made-up swipes and reads the outcome from the activity: a target that
 * opened leaves the host finishing with a started intent naming the class, and no action gives
 * null. A stored preference selects the alternate target.
 */
package com.dorvatix.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Swipes on SwipeHost, read through src/test/assets/swipe.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeNavigatorTest {

	/* Event times only grow, as on a device: GestureDetector's recycled VelocityTrackers outlive a test */
	private static long clock;

	/* Down, moves every 10 ms and up, dx and dy pixels in ms milliseconds, as a host hands them over */
	private static void swipe(View.OnTouchListener l, float dx, float dy, long ms) {
		// Each swipe's down comes 10 s after the last one, whichever test ran before.
		long down = clock += 10000;
		for (long t = 0; t <= ms; t += 10) {
			// ms must be a multiple of 10, or t never equals ms and no up is sent. 300 px in 100
			// ms gives 11 events, x from 200 to 500.
			int action = t == 0 ? MotionEvent.ACTION_DOWN : t == ms ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			l.onTouch(null, MotionEvent.obtain(down, down + t, action, 200 + dx * t / ms, 200 + dy * t / ms, 0));
		}
	}

	private static String swipeOn(SwipeHost host, View.OnTouchListener l, float dx, float dy, long ms) {
		swipe(l, dx, dy, ms);
		// isFinishing tells whether the navigator acted; the started intent then names its target.
		return host.isFinishing() ? shadowOf(host).getNextStartedActivity().getComponent().getClassName() : null;
	}

	@Test
	public void rightFlingOpensTheRightTargetAndFinishes() {
		SwipeHost host = Robolectric.buildActivity(SwipeHost.class).setup().get();
		assertEquals(SwipeTarget.class.getName(), swipeOn(host, host, 300, 20, 100));
	}

	@Test
	public void matchingConditionSwapsTheTarget() {
		// commit is synchronous, so the value is stored before the host and its navigator exist.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("mode", "alt").commit();
		SwipeHost host = Robolectric.buildActivity(SwipeHost.class).setup().get();
		assertEquals(SwipeAltTarget.class.getName(), swipeOn(host, host, 300, 20, 100));
	}

	@Test
	public void unknownNodeMissingTargetAndWeakFlingDoNothing() {
		SwipeHost host = Robolectric.buildActivity(SwipeHost.class).setup().get();
		// This navigator acts on host too, so a finish it caused would show here.
		assertNull(swipeOn(host, new SwipeNavigator(host, "nowhere"), 300, 0, 100)); // no such node
		assertNull(swipeOn(host, host, -300, 0, 100)); // left: only "away" has one
		assertNull(swipeOn(host, host, 90, 0, 20)); // 90 px
		assertNull(swipeOn(host, host, 150, 0, 2000)); // 75 px/s
		// None of the four swipes started an activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
