/*
 * Decides when a periodic step is due: tick stamps the time and counts steps, and reset clears the
 * stamp so the next isIntervalElapsed check passes at once while the count is kept.
 */
package com.garrator.mprcdGraphicsFramework.mesh;

final class IntervalTimer {
	
	private long intervalMillis;
	private long lastTimeMillis;
	private int tickCount;

	IntervalTimer(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public final void tick() {
		this.lastTimeMillis = System.currentTimeMillis();
		this.tickCount++;
	}
	
	public final void reset() {
		this.lastTimeMillis = 0;
	}
	
	public final boolean isIntervalElapsed() {
		return ((System.currentTimeMillis() - this.lastTimeMillis) >= this.intervalMillis);
	}

	public final void growInterval() {
		// Adds 2% truncated to whole milliseconds, so 55 becomes 56, while any interval under 50
		// stays the same because its 2% truncates to 0.
		this.intervalMillis += (long)(this.intervalMillis * 0.02f);
	}
	
	public final int getTickCount() {
		return this.tickCount;
	}
	
}
