/*
 * Drives a time-based progress value that subclasses read after calling super.update. The first
 * call sets progress to 1 and records the start time from a shared static clock. Later calls set
 * progress to the elapsed time over duration. When speed is -1, progress is left uncapped.
 * Otherwise it is clamped at speed + 1, and once it reaches that cap it stops changing.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import com.garrator.mprcdExternalClock.ExternalClock;
import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class GraphicsRule extends MprcdGraphicsRule {
	// class variables
	//
	private static ExternalClock clock = new ExternalClock();

	// object variables
	//
	protected MprcdGraphicsAdapter adapter;

	private float speed;
	private float duration;

	private double lastTime = -1.0;
	protected float progress = 0.0f;

	public GraphicsRule(MprcdGraphicsAdapter adapter) {
		this.adapter = adapter;

		this.speed = 0.0f;
		this.duration = 0.0f;
	}

	@Override
	public void update(MprcdGraphicsDisplay display) {
		try {
			double t = clock.getRunTimestamp();
			
			// For example, speed 2 caps progress at 3. Adding 1.0E-4 to duration keeps the divisor
			// from being zero.
			float durationCap = this.speed + 1.0f;
			// A progress of 0 marks a rule that has not started.
			if (0.0f == this.progress) {
				// very first time only
				//
				this.progress = 1.0f;
				this.lastTime = t;
			} else if (-1.0f == this.speed) {
				// uncapped
				//
				this.progress = (float) ((t - this.lastTime) / (this.duration + 1.0E-4));
			} else if (this.progress < durationCap) {
				// not done yet
				//
				this.progress = (float) ((t - this.lastTime) / (this.duration + 1.0E-4));

				if (this.progress > durationCap) this.progress = durationCap;
			}
		} catch (Exception ex) {
		}
	}
}
