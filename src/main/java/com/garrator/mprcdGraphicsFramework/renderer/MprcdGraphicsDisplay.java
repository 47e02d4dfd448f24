/*
 * Only abstract getters: the cell origin and size come back as whole pixels, while the unit, the
 * right and top extents and the per-target scales are floats a subclass computes.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

/**
 * One display of the surface: its cell in pixels, the extents of its frustum, and the scale of a
 * target within it. GraphicsDisplay is the concrete subclass.
 */
public abstract class MprcdGraphicsDisplay {
	public abstract float scaleXFor(float w, float h);
	public abstract int   getOriginX();
	public abstract float scaleYFor(float w, float h);
	public abstract int   getOriginY();
	public abstract int   getCellWidth();
	public abstract int   getCellHeight();
	public abstract float getUnit();
	public abstract float getRight();
	public abstract float getTop();
}
