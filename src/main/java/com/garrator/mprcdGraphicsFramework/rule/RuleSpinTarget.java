/*
 * Sends a spin angle, speed times scale times progress, to the adapter after the base update.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import android.util.Log;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class RuleSpinTarget extends GraphicsRule
{
	private static final String TAG = RuleSpinTarget.class.getName();

	private float spinSpeed;
	private float spinScale;

	@Override
	public final void update(MprcdGraphicsDisplay display)
	{
		super.update(display);

		try
		{
			// Java's % keeps the sign, so 450 becomes 90 and -30 stays -30.
			float a = ((this.spinSpeed * this.spinScale) * this.progress) % 360.0f;
			float[] angle = { a };
			
			this.adapter.applyTransform("spin-target-rule", 0.0f, 0.0f, 1.0f, angle);
		}
		catch(Exception ex)
		{
			Log.e(TAG, "apply exception: " + ex.getMessage(), ex);
		}
	}

	protected RuleSpinTarget()
	{
		super(null);
	}
}
