/*
 * After the base update, moves the target by speed times progress on each axis. The offset is
 * scaled by the display's factors for the target's size and sent to the adapter.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import android.util.Log;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class RuleMoveTarget extends GraphicsRule {
	private static final String TAG = RuleMoveTarget.class.getName();

	private float moveSpeedX;
	private float moveSpeedY;
	private float targetWidth;
	private float targetHeight;

	@Override
	public final void update(MprcdGraphicsDisplay display) {
		super.update(display);

		try {
			float x = (this.moveSpeedX * this.progress);
			float y = (this.moveSpeedY * this.progress);

			// A target size of zero or less falls back to the display's cell size.
			float w = (this.targetWidth > 0.0f ? this.targetWidth : display.getCellWidth());
			float h = (this.targetHeight > 0.0f ? this.targetHeight : display.getCellHeight());

			// With a GraphicsDisplay, moveSpeedX 0.5, progress 2 and a 300x100 target give x = 1 *
			// 6 = 6.
			x = x * display.scaleXFor(w, h);
			y = y * display.scaleYFor(w, h);

			this.adapter.applyTransform("move-target-rule", x, y, 0.0f, null);
		} catch (Exception ex) {
			Log.e(TAG, "apply exception: " + ex.getMessage(), ex);
		}
	}

	protected RuleMoveTarget() {
		super(null);
	}
}
