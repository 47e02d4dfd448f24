/*
 * Contract for a drawable image: set a color or media frame as its source, then draw it, each step
 * reporting success.
 */
package com.garrator.mprcdGraphicsFramework.image;

import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

public abstract class MprcdGraphicsImage {

	public abstract boolean draw();
	public abstract boolean setColor(float red, float green, float blue, float alpha);
	public abstract boolean setVideoFrame(MprcdMediaFrame frame);
	public abstract void    release();
	
}
