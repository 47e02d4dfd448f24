/*
 * A timer task that keeps a render-when-dirty view drawing. onDrawFrame calls nextTick for each
 * frame it draws while running. Each timer run takes and resets that count, and it requests a
 * render only if no frame was drawn since the previous run. The count is read and changed only
 * under this object's lock.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

final class RenderClock extends TimerTask {
	final GraphicsRenderer renderer;

	int tickCount;
	Timer timer;

	RenderClock(GraphicsRenderer renderer) {
		this.renderer=renderer;

		// fire up the clock
		try {
			this.tickCount = 0;

			// This is a daemon timer that first runs at once and then every 100 ms.
			this.timer=new Timer(true);
			this.timer.schedule(this, 0, 100);
		} catch (Exception ex) {
		}
	}

	private synchronized int consumeTicks() {
		int ticks=this.tickCount;

		this.tickCount=0;

		return ticks;
	}

	final synchronized void stopClock() {
		try {
			this.timer.cancel();
			this.timer.purge();
		} catch (Exception ex) {
		}
	}

	final synchronized int nextTick() {
		int current = this.tickCount;

		this.tickCount++;

		return current;
	}

	@Override
	public final void run() {
		try {
			int ticks=this.consumeTicks();
			if (0 == ticks) {
				// no frame drawn since the last tick: cause onDrawFrame to be called
				this.renderer.glView.requestRender();
			}
		} catch (Exception ex) {
			Log.e(GraphicsRenderer.TAG, "RenderClock exception: " + ex.getMessage(), ex);
		}
	}
}
