/*
 * Describes one rectangular cell of the drawing surface and the view volume fitted to it. The
 * constructor stores the cell's origin and size. It then stretches the frustum along the cell's
 * longer axis by the aspect ratio, so the shorter axis spans -unit to unit. scaleXFor and
 * scaleYFor give per-axis scale factors for a target of a given size. The other methods return
 * stored values.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

import javax.microedition.khronos.opengles.GL10;

public class GraphicsDisplay extends MprcdGraphicsDisplay {
	private static final String TAG = GraphicsDisplay.class.getName();

	private static GL10 gl=null;

	private int originX=0;
	private int originY=0;
	private int cellWidth=0;
	private int cellHeight=0;
	private int surfaceWidth=0;
	private int surfaceHeight=0;

	private float translateX;
	private float translateY;
	private float translateZ;

	/**
	 * Half the span of the frustum's shorter axis. The default frustum bounds are derived from it.
	 */
	private float unit;

	private float left;
	private float right;
	private float frustumWidth;

	private float bottom;
	private float top;
	private float frustumHeight;

	private float near;
	private float far;
	private float depth;

	public GraphicsDisplay(int x, int y, int w, int h, int surfaceW, int surfaceH) {
		this.originX=x;
		this.originY=y;
		this.cellWidth=w;
		this.cellHeight=h;
		this.surfaceWidth=surfaceW;
		this.surfaceHeight=surfaceH;

		translateX=0.0f;
		translateY=0.0f;
		translateZ=1.0f;

		unit = 1.0f;

		// set the defaults
		left=-unit;
		right=unit;
		frustumWidth = right - left;

		bottom=-unit;
		top=unit;
		frustumHeight = top - bottom;

		// A depth range of 1000 units, starting 4 units from the eye.
		near = 4.0f;
		far = 1004.0f;
		depth = far - near;

		try {
			// stretch the longer axis by the cell's aspect ratio
			if (cellWidth <= cellHeight) {
				float r = (float) cellHeight / (float) cellWidth;
				left = -unit;
				right = unit;
				bottom = -unit * r;
				top = unit * r;
			} else {
				float r = (float) cellWidth / (float) cellHeight;
				left = -unit * r;
				right = unit * r;
				bottom = -unit;
				top = unit;
			}

			frustumWidth = right - left;
			frustumHeight = top - bottom;
		} catch (Exception e) {
		}
	}

	@Override
	public final float scaleXFor(float w, float h) {
		// Returns 2*unit unless the target is wider than tall with a nonzero height. In that case
		// it returns twice the ratio, e.g. w=300, h=100 gives 6.
		float scaleX = (unit * 2.0f);
		if (w > h) {
			if (h != 0) scaleX = ((w / h) * 2.0f);
		}
		return scaleX;
	}

	@Override
	public final int getOriginX() {
		return originX;
	}

	@Override
	public final float scaleYFor(float w, float h) {
		// Mirrors scaleXFor for tall targets, e.g. w=100, h=400 gives 8; otherwise it returns
		// 2*unit.
		float scaleY = (unit * 2.0f);
		if (h > w) {
			if (w != 0) scaleY = ((h / w) * 2.0f);
		}
		return scaleY;
	}

	@Override
	public final int getOriginY() {
		return originY;
	}

	@Override
	public final int getCellWidth() {
		return cellWidth;
	}

	@Override
	public final int getCellHeight() {
		return cellHeight;
	}

	@Override
	public final float getUnit() {
		return unit;
	}

	@Override
	public final float getRight() {
		return right;
	}

	@Override
	public final float getTop() {
		return top;
	}
}
