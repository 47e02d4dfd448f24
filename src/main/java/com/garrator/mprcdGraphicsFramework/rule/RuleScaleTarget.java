/*
 * Scales the target uniformly in x and y by 1 plus a rate times progress, sent to the adapter
 * after the base update.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import android.util.Log;

import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class RuleScaleTarget extends GraphicsRule {
	public static final String graphicsDescriptor = "scale-target-rule";

	private static final String TAG = RuleScaleTarget.class.getName();

	private float scaleRate=1.0f;

	public RuleScaleTarget(MprcdGraphicsAdapter adapter, float factor) {
		super(adapter);

		// The factor is a percentage: 50 gives a rate of 0.5, so progress 2 scales by 2.0.
		this.scaleRate=(factor * 0.01f);
	}

	@Override
	public final void update(MprcdGraphicsDisplay display) {
		super.update(display);

		try {
			float s = (this.scaleRate * this.progress);

			this.adapter.applyTransform(graphicsDescriptor, 1.0f + s, 1.0f + s, 1.0f, null);
		} catch (Exception ex) {
			Log.e(TAG, "apply exception: " + ex.getMessage(), ex);
		}
	}
}
