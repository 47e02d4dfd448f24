/*
 * Builds a closed Panel in code inside a FrameLayout, sends touches through the window's decor
 * view and runs the main looper, so gesture callbacks and animation frames happen as on a device.
 * Tests read panel.state, the content's visibility and translateY, and shown samples window pixels
 * to see where the handle is drawn. Unless the Choreographer is paused, the idle after each touch
 * plays a started animation through, which every test but the first relies on.
 */
package com.dorvatix.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.time.Duration;

import net.garrator.vpuzzle2d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Taps, drags and flings on a closed Panel's handle, handed over by the window
 * as the host does. Robolectric runs a started view animation on the
 * Choreographer's frames, which idling the main looper plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelTest {

	private Activity activity;
	private Panel panel;
	private View handle, content;
	/* The middle of the handle in the window at the down, and the down's time */
	private int x, y;
	private long down;

	/* A closed panel on the side, with a blue 40 px handle and a red 200 px content, as a layout gives it */
	private void show(String side, int gravity) {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		panel = new Panel(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.side, side).addAttribute(R.attr.animationDuration, "300").build());
		handle = new View(activity);
		content = new View(activity);
		handle.setBackgroundColor(Color.BLUE);
		content.setBackgroundColor(Color.RED);
		content.setVisibility(View.GONE);
		panel.addView(handle, new LinearLayout.LayoutParams(40, 40));
		// left puts the content at index 0, ahead of the handle; other sides leave it at 1, the
		// order onFinishInflate expects.
		panel.addView(content, side.equals("left") ? 0 : 1, new LinearLayout.LayoutParams(200, 200));
		// The inflater's part, once it has added the children
		panel.onFinishInflate();
		FrameLayout root = new FrameLayout(activity);
		// -2 is WRAP_CONTENT, so the panel takes its children's size and sits at the gravity's
		// edge.
		root.addView(panel, new FrameLayout.LayoutParams(-2, -2, gravity));
		activity.setContentView(root);
		// Runs the first layout, so the handle has a place in the window before any touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/* A touch dx, dy from the handle's middle, ms after the down; then the host's frames run */
	private void touch(int action, long ms, int dx, int dy) {
		if (action == MotionEvent.ACTION_DOWN) {
			int[] at = new int[2];
			handle.getLocationInWindow(at);
			x = at[0] + 20;
			y = at[1] + 20;
			down = SystemClock.uptimeMillis();
		}
		// Dispatching from the decor view lets the hierarchy hit-test down to the handle.
		activity.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(down, down + ms, action, x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap() {
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		touch(MotionEvent.ACTION_UP, 50, 0, 0);
	}

	/* Drags the pressed handle dy down */
	private void drag(int dy) {
		touch(MotionEvent.ACTION_MOVE, 50, 0, dy);
	}

	/* Holds it there, then lets go */
	private void letGo(int dy) {
		// The finger rests 350 ms at dy before the up, so there is no recent movement to make a
		// fling of.
		touch(MotionEvent.ACTION_MOVE, 400, 0, dy);
		touch(MotionEvent.ACTION_UP, 450, 0, dy);
	}

	/* The color the window shows dx, dy from the handle's middle at the down */
	private int shown(int dx, int dy) {
		View window = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(b));
		return b.getPixel(x + dx, y + dy);
	}

	/* Flings the handle 40 px along x in 20 ms */
	private void fling(int sign) {
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		// 40 px in 20 ms is 2000 px/s, yet far less than the 200 px the content spans.
		touch(MotionEvent.ACTION_MOVE, 10, 20 * sign, 0);
		touch(MotionEvent.ACTION_UP, 20, 40 * sign, 0);
	}

	/* The frames of ms milliseconds, one vsync after the other */
	private void frames(long ms) {
		// frames(100) runs t = 0, 16, … 96: seven steps, 112 ms.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void tapOpensThenASecondClosesOnceTheAnimationEnds() {
		show("bottom", Gravity.BOTTOM);
		// Paused, the frames come only as the clock moves on, so the animation can be caught midway
		ShadowChoreographer.setPaused(true);
		tap();
		// 112 ms is short of the 300 ms animationDuration given in show, so the settle is still
		// running.
		frames(100);
		assertEquals(PanelState.ANIMATING, panel.state);
		assertEquals(View.VISIBLE, content.getVisibility());

		// A drag while it animates is not passed on
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		touch(MotionEvent.ACTION_MOVE, 50, 0, 100);
		assertEquals(PanelState.ANIMATING, panel.state);
		assertEquals(0, panel.translateY, 0);
		touch(MotionEvent.ACTION_UP, 100, 0, 100);

		// 63 steps, 1008 ms, past the end of the animation.
		frames(1000);
		assertEquals(PanelState.READY, panel.state);
		assertEquals(View.VISIBLE, content.getVisibility());
		// The content is open now, so this tap settles towards closed.
		tap();
		frames(1000);
		assertEquals(PanelState.READY, panel.state);
		assertEquals(View.GONE, content.getVisibility());
	}

	@Test
	public void dragSettlesAtTheEndNearerToWhereItIsLetGo() {
		show("bottom", Gravity.BOTTOM);
		// Laid out open once pressed, it is drawn closed, then under the finger
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		assertEquals(Color.BLUE, shown(0, 0));
		drag(-150);
		assertEquals(Color.BLUE, shown(0, -150));
		letGo(-150);
		// Let go 150 px into a 200 px travel, nearer open, it opens.
		assertEquals(View.VISIBLE, content.getVisibility());
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		// From open, 60 px down is still nearer open, so it stays open.
		drag(60);
		letGo(60);
		assertEquals(View.VISIBLE, content.getVisibility());
		touch(MotionEvent.ACTION_DOWN, 0, 0, 0);
		drag(150);
		letGo(150);
		// 150 px down from open is nearer closed, so the content goes GONE.
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(PanelState.READY, panel.state);
	}

	@Test
	public void tapSettlesAPanelWithNoWidth() {
		show("left", Gravity.LEFT);
		// A width of 0 makes horizontalExtent 0, leaving nothing to travel; no frames are run,
		// only the idles in touch.
		content.setLayoutParams(new LinearLayout.LayoutParams(0, 200));
		tap();
		assertEquals(PanelState.READY, panel.state);
	}

	@Test
	public void flingSettlesTheWayItGoesHoweverShort() {
		show("left", Gravity.LEFT);
		fling(1);
		// A short fling right opens a left panel; the fling back closes it.
		assertEquals(View.VISIBLE, content.getVisibility());
		fling(-1);
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(PanelState.READY, panel.state);
	}
}
