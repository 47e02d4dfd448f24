package com.garrator.mprcdGraphicsFramework.image;

import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

/**
 * Drawable image contract; each setter chooses what the next draw() renders.
 */
public abstract class MprcdGraphicsImage {

	public abstract boolean draw();
	public abstract boolean setCoordinates(float a, float b, float c, float d);
	public abstract boolean setVideoFrame(MprcdMediaFrame frame);
	public abstract void    release();
	
}
