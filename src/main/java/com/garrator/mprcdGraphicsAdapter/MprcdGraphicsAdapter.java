/*
 * Declares the rendering operations a graphics adapter must provide, from opening the device
 * through drawing colors, images and drawables to unloading them. Each operation reports success
 * as a boolean instead of throwing.
 */
package com.garrator.mprcdGraphicsAdapter;

import java.nio.ByteBuffer;

public abstract class MprcdGraphicsAdapter
{
	public abstract boolean open (); 					// open device

	public abstract boolean clearSurface (); 			// clear surface

	public abstract boolean prepareSurface ();			// prepare surface for render

	public abstract boolean renderColor (float red, float green, float blue, float alpha);
														// render color
	public abstract boolean configDevice (int majorPixels,				// configure device
									      int minorPixels,
                                          int colorMode,
										  int dpiMode);
	public abstract boolean renderDeviceImage (int dstX, int dstY,						// render device image
									           int majorPixels, int minorPixels,
									           int srcX, int srcY,
									           float trans[]);
	/**
	 * GraphicsAdapter reads these as destination x, y, width, height and a format, and it rewinds
	 * data to position zero before use.
	 */
	public abstract boolean renderBufferImage (int offsetMaj, int offsetMin,	// render data buffer image
									           int majorPixels, int minorPixels,
									           int depth,
									           java.nio.ByteBuffer data);

	/**
	 * The implementation forwards the three buffers in this order to the native loader and fixes
	 * their index type to unsigned short.
	 */
	public abstract boolean loadDrawable (int primitiveType,					// load drawable
									      int indexCount,
									      java.nio.ByteBuffer byteB,
									      java.nio.ByteBuffer byteB_texCoord,
									      java.nio.ByteBuffer byteB_indices);

  	public abstract boolean applyTransform (String tdata,						// execute tdata
									        float modelTransLeft, float modelTransBottom, float modelTransNear,
									        float trans[]);

	public abstract boolean loadDefaults ();

	public abstract boolean unloadDrawable ();										// unload drawable
}
