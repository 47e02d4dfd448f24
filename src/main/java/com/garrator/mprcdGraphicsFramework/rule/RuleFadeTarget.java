/*
 * After the base update, sends one fade value to the adapter under "fade-target-rule". Exceptions
 * are logged instead of thrown.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import android.util.Log;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class RuleFadeTarget extends GraphicsRule {
	private static final String TAG = RuleFadeTarget.class.getName();

	private float baseOpacity;
	private float fadeOut;
	private float fadeIn;

	@Override
	public final void update(MprcdGraphicsDisplay display) {
		super.update(display);

		try {
			// For example, fadeIn 1, fadeOut 0, baseOpacity 1 and progress 0.5 give 0.5.
			float delta = (this.fadeIn * this.progress) - (this.fadeOut * this.progress) + (this.baseOpacity - 1.0f);
			float[] values={delta};

			this.adapter.applyTransform("fade-target-rule", 0.0f, 0.0f, 1.0f, values);
		} catch (Exception ex) {
			Log.e(TAG, "apply exception: " + ex.getMessage(), ex);
		}
	}

	protected RuleFadeTarget() {
		super(null);
	}
}
