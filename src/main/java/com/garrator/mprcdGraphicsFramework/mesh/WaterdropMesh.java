/*
 * Animates a grid mesh as a ripple by rewriting each vertex's z value. generateVertexCoordinates
 * rebuilds the base grid along with a per-vertex distance from a center point. applyPermutation,
 * called between draws, pushes a wave front out one tick each time pulseTimer's interval has
 * passed. Each tick rebuilds the vertex buffer and stretches the interval, so the pulse slows as
 * it spreads.
 */
package com.garrator.mprcdGraphicsFramework.mesh;

import android.util.Log;

public class WaterdropMesh extends GraphicsMesh {
	
	private static final String logTag = WaterdropMesh.class.getName();
	
	private static long rippleIntervalMillis = 55;
	
	private static int rippleSegments = 32;
	
	private float waveFrequency;
	private float waveAmplitude;
	private float waveOffset;
	private float propagationSpeed;
	private float rippleRange;

	private float[] distanceVector;
	
	private int lastRowCount = 0;
	private int lastColumnCount = 0;
	
	private int rippleRadius;
	private int centerX;
	private int centerY;
	
	private IntervalTimer pulseTimer = new IntervalTimer(rippleIntervalMillis);
	
	@Override
	public final void generateVertexCoordinates(int increment, int permutation, float halfWidth, float halfHeight) {
		// Both flags are taken before the super call, because that call overwrites lastWidth and
		// lastHeight.
		boolean regenerateTimer = ((this.lastWidth != halfWidth) || (this.lastHeight != halfHeight));
		// lastRowCount and lastColumnCount keep their initial 0 here, so any non-zero increment or
		// permutation rebuilds the distance vector on every call.
		boolean regenerateDistance = ((this.lastRowCount != increment) || (this.lastColumnCount != permutation));
		
		try {
			super.generateVertexCoordinates(increment, permutation, halfWidth, halfHeight);
			
			if (regenerateDistance || (this.distanceVector == null)) {
				this.distanceVector = new float[this.columns * this.rows];
				try {
					for (int row = 0; row < this.rows; row++) {
						for (int column = 0; column < this.columns; column++) {
							int p = (row * this.columns) + column;
							// this is a circle around our touchpoint
							int xDiff = this.centerX - column;
							int yDiff = this.centerY - row;
							// Grid distance from the center plus 1, so the center itself gets 1
							// and 0 can mark points outside rippleRadius; with the center at
							// (0,0), column 1, row 1 gets about 2.41.
							float distance = (float)Math.sqrt((xDiff * xDiff) + (yDiff * yDiff)) + 1;
							if (distance <= this.rippleRadius) {
								// the point is within our ripple radius
								this.distanceVector[p] = distance;
							}
							else {
								// the point is uninfluenced by our ripple
								this.distanceVector[p] = 0;
							}
						}
					}
				}
				catch (Exception e2) {
					Log.e(logTag, "generateDistanceVector exception: " + e2.getMessage(), e2);
				}
			}
			// Clearing the stamp lets the next applyPermutation run at once, and because the tick
			// count is kept, the wave front does not restart.
			if (regenerateTimer) {
				this.pulseTimer.reset();
			}
		}
		catch (Exception ignore) {
		}
	}
	
	@Override
	public final void applyPermutation(boolean updateVertices) {
		super.applyPermutation(updateVertices);
		
		try {
			if (this.pulseTimer.isIntervalElapsed()) {
				try {
					for (int row = 0; row < this.rows; row++) {
						for (int column = 0; column < this.columns; column++) {
							int i = ((row * this.columns) + column) * 3;
							float z;
							// Border vertices stay pinned at z = 1.
							boolean isEdge = ((column == 0) || (column == this.columns - 1) || (row == 0) || (row == this.rows - 1));
							if (isEdge) {
								z = 1f;
							}
							else {
								int p = (row * this.columns) + column;
								if (p < this.distanceVector.length) {
									int tick = this.pulseTimer.getTickCount();
									float distance = this.distanceVector[p];
									// The front reaches rippleRange times the tick count; for
									// example, distance 4, tick 2 and propagationSpeed 1 give
									// value 2, and with waveFrequency 0.5, waveAmplitude 2 and
									// waveOffset -1, z = |cos 1| * 2 - 1, about 0.08, which is
									// then clamped to -2.7..1.
									if (distance <= (this.rippleRange * tick)) {
										float value = distance - (tick * this.propagationSpeed);
										if (value >= 0f) {
											z = (float)Math.abs(Math.cos(value * this.waveFrequency)) * this.waveAmplitude + this.waveOffset;
											if (z > 1f) {
												z = 1f;
											}
											else if (z < -2.7f) {
												z = -2.7f;
											}
										}
										else {
											z = 1f;
										}
									}
									else {
										z = 1f;
									}
								}
								else {
									z = 1f;
								}
							}
							this.vertexCoordinates[i + 2] = z;
						}
					}
				}
				catch (Exception e) {
					Log.e(logTag, "applyPermutation exception: " + e.getMessage(), e);
				}
				// The buffer is rebuilt even if the loop threw; the tick is then counted and the
				// next interval lengthened by 2%.
				generateVertexBuffer();
				this.pulseTimer.tick();
				this.pulseTimer.growInterval();
			}
		}
		catch (Exception ignore) {
		}
	}
	
}
