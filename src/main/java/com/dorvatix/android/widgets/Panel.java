/*
 * Draws both children shifted by translateX and translateY, so a drag or an animation moves them
 * without a new layout. The constructor reads side, duration and flags from the layout;
 * onFinishInflate picks handle and content by the side and gives the handle its touch and click
 * listeners; onMeasure keeps the content's size as the distance to travel. The listeners and the
 * animator share the package fields, and each settle starts through isSettleNeeded and ends in
 * finishSettle.
 */
package com.dorvatix.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import net.garrator.vpuzzle2d.R;

/**
 * A sliding panel that a layout holds: a handle and a content, which a tap, a
 * drag or a fling on the handle opens and closes. The layout gives the two
 * children in the order they show: the content first for a panel on the top or
 * left side, the handle first for one on the bottom or right. A content that
 * the layout marks GONE starts closed.
 * 
 */
public class Panel extends LinearLayout {

	/* Read and set by the listeners and the animator */
	PanelState state = PanelState.READY;
	/**
	 * True for a settle that closes the panel; isSettleNeeded sets it from whether the content was
	 * visible when the settle began.
	 */
	boolean closing;
	View content;
	int openSide;
	int orientation;
	float velocity;
	int verticalExtent, horizontalExtent;
	float translateX, translateY;
	int baseDuration;
	boolean linearFlight;
	boolean raiseOnTouch;
	/* Left null, so the settle keeps the animation's own interpolator */
	Interpolator interpolator;

	final PanelAnimationListener animationListener = new PanelAnimationListener(this);
	final PanelAnimator settleRunnable = new PanelAnimator(this);
	final PanelGestureListener gestureListener = new PanelGestureListener(this);
	final GestureDetector gestureDetector;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// Side 1, a vertical side with the handle first, is the default, and 500 ms the default
		// duration.
		openSide = a.getInt(R.styleable.Panel_side, 1);
		baseDuration = a.getInt(R.styleable.Panel_animationDuration, 500);
		linearFlight = a.getBoolean(R.styleable.Panel_linearFlight, false);
		raiseOnTouch = a.getBoolean(R.styleable.Panel_raiseOnTouch, false);
		a.recycle();
		// Sides 0 and 1 stack the children vertically, any other side horizontally.
		orientation = (openSide == 0 || openSide == 1) ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		// Field initialisers run before this body, so gestureListener is already built here.
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		boolean contentFirst = (openSide == 0 || openSide == 2);
		// For side 1 contentFirst is false, so child 0 is the handle and child 1 the content.
		View handle = getChildAt(contentFirst ? 1 : 0);
		content = getChildAt(contentFirst ? 0 : 1);
		handle.setOnTouchListener(new PanelTouchListener(this));
		handle.setOnClickListener(new PanelClickListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A hidden content is measured too, so that a closed panel knows how far it opens.
		if (content.getVisibility() == GONE) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
		}
		verticalExtent = content.getMeasuredHeight();
		horizontalExtent = content.getMeasuredWidth();
	}

	/* Draws the children shifted by the drag offset */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// save and restore keep the offset from reaching what the parent draws after the panel.
		canvas.save();
		canvas.translate(translateX, translateY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	/**
	 * Prepares a settle when the panel is READY: an open panel is to close, a
	 * closed one shows its content, drawn where it was closed until the drag or
	 * the animation moves it. False if a settle is already on its way.
	 */
	boolean isSettleNeeded() {
		if (state != PanelState.READY) {
			return false;
		}
		// Later calls return false until state is put back to READY.
		state = PanelState.ABOUT_TO_ANIMATE;
		closing = (content.getVisibility() == VISIBLE);
		if (!closing) {
			if (orientation == VERTICAL) {
				// For side 1 with 200 px of content, translateY becomes 200, so once the content
				// shows the handle is still drawn 200 px down, where it sat while closed.
				translateY = (openSide == 0 ? -verticalExtent : verticalExtent);
			} else {
				translateX = (openSide == 2 ? -horizontalExtent : horizontalExtent);
			}
			content.setVisibility(VISIBLE);
		}
		return true;
	}

	/* Called in READY once the panel has settled: draws it where it stays */
	void finishSettle() {
		invalidate();
	}

	/* Keeps a drag offset between min and max */
	static float clampOffset(float value, float min, float max) {
		// clampOffset(250, 0, 200) gives 200 and clampOffset(-30, 0, 200) gives 0.
		return Math.max(min, Math.min(value, max));
	}
}
