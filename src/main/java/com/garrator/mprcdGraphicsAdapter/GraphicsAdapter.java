/*
 * Adapts the abstract graphics contract to a native rendering library. Each public method is
 * synchronized on the adapter, forwards its arguments to one JNI call, and turns the native int
 * result into a boolean that is true when the result is zero or more. The device id and texture
 * mode given to the constructor choose which native open routine open() uses. Failures never
 * propagate: a LinkageError is logged at debug level and any Exception at error level, and both
 * leave the result at -1 so the method returns false. Because every method locks the same
 * instance, native calls made through one adapter never overlap.
 */
package com.garrator.mprcdGraphicsAdapter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;

public class GraphicsAdapter extends MprcdGraphicsAdapter
{
	private final static String logTag = "GraphicsAdapter";

	/**
	 * Only the low two bits of textureMode select the open routine: 0x01 picks external textures,
	 * 0x02 picks mapped textures, and 0 or 3 picks the plain open.
	 */
	public final static int CONFIG_EXTERNAL_TEXTURES_ONLY = 0x01;
	public final static int CONFIG_MAPPED_TEXTURES_ONLY = 0x02;

	/**
	 * Each native call returns an int, and the wrappers below treat zero or more as success.
	 */
	protected native int jniOpen (int id);							// open device
	protected native int jniOpenExternal (int id);					// open device, external textures
	protected native int jniOpenMapped (int id);					// open device, mapped textures
	protected native int jniClearSurface (float red, float green,	// clear surface
									      float blue, float alpha);
	protected native int jniPrepareSurface (); 						// prepares surface for render
	protected native int jniRenderColor (float red, float green,	// render color
									     float blue, float alpha);
	protected native int jniConfigDevice (int majorPixels,			// configure device
									      int minorPixels,
                                          int colorMode,
										  int dpiMode);
	protected native int jniRenderDeviceImage (int dstX, int dstY, 	// render device image
									           int width, int height,
									           int srcX, int srcY,
									           float trans[]);
	protected native int jniRenderBufferImage (int dstX, int dstY, 	// render buffer image
											   int width, int height,
											   int format,
											   java.nio.ByteBuffer image);
	protected native int jniLoadDrawable (int primitiveType, int format, int indexCount,// load drawable
									      java.nio.ByteBuffer P,
									      java.nio.ByteBuffer tC,
									      java.nio.ByteBuffer P2D);
	protected native int jniApplyTransform (String tdata,					// execute tdata
								     		float modelMatX,
								     		float modelMatY,
								     		float modelMatZ,
								     		float trans[]);
	protected native int jniLoadDefaults ();						// load defaults
	protected native int jniSelectFrame (int dstX, int dstY,		// select frame
										 int width, int height);
	protected native int jniUnloadDrawable (); 						// unload drawable
	protected native void jniClose ();
	protected native int jniDepthFunc (int depthFunc);

	private int deviceId;
	private int textureMode;
	/**
	 * Set by open() to whether the native open succeeded; if open() throws, it keeps its earlier
	 * value.
	 */
	private boolean opened = false;

	/**
	 * Only stores its arguments; the device is not touched until open() is called.
	 */
	public GraphicsAdapter (int deviceId, int textureMode) {
		this.deviceId = deviceId;
		this.textureMode = textureMode;
	}

	@Override
	public final synchronized boolean open () {
		int	r = -1;
		
		try {
			// Example: textureMode 0x05 masks to 0x01 and calls jniOpenExternal, while 0x07 masks
			// to 0x03 and falls through to jniOpen.
			if ((textureMode & 0x03) == CONFIG_EXTERNAL_TEXTURES_ONLY)
				r = jniOpenExternal(deviceId);
			else if ((textureMode & 0x03) == CONFIG_MAPPED_TEXTURES_ONLY)
				r = jniOpenMapped(deviceId);
			else
				r = jniOpen(deviceId);

			opened = (r >= 0)? true: false;
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "open exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	@Override
	public final synchronized boolean clearSurface () {
		int	r = -1;
		
		try	{
			// Clears to opaque black, with zero red, green and blue and alpha 1.
			r = jniClearSurface(0.0f, 0.0f, 0.0f, 1.0f);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "clearSurface exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	@Override
	public final synchronized boolean prepareSurface () {
		int	r = -1;
		
		try	{
			r = jniPrepareSurface();
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "prepareSurface exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	/**
	 * The four components are passed through unchanged; no range check is made here.
	 */
	@Override
	public final synchronized boolean renderColor (float r, float g, float b, float a) {
		int	res = -1;
		
		try	{
			res = jniRenderColor(r, g, b, a);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "renderColor exception: " + e.getMessage(), e);
		}
		
		return((res >= 0)? true: false);
	}

	@Override
	public final synchronized boolean configDevice (int majorPixels, int minorPixels, int colorMode, int dpiMode) {
		int	r = -1;
		
		try	{
			r = jniConfigDevice(majorPixels, minorPixels, colorMode, dpiMode);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "configDevice exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	/**
	 * trans is handed to the native side as it is, and its length is not checked here.
	 */
	@Override
	public final synchronized boolean renderDeviceImage (int dstX, int dstY, int width, int height, int srcX, int srcY, float[] trans) {
		int	r = -1;
		
		try	{
			r = jniRenderDeviceImage(dstX, dstY, width, height, srcX, srcY, trans);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "renderDeviceImage exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	/**
	 * A null data buffer throws inside the try, is logged as an exception, and returns false
	 * without calling the native side.
	 */
	@Override
	public final synchronized boolean renderBufferImage (int dstX, int dstY, int width, int height, int format, ByteBuffer data) {
		int	r = -1;
		
		try	{
			data.position(0);		// data may be full buffer, must start at zero
			
			r = jniRenderBufferImage(dstX, dstY, width, height, format, data);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "renderBufferImage exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}
	
	@Override
	public final synchronized boolean loadDrawable (int primitiveType, int indexCount, ByteBuffer P, ByteBuffer tC, ByteBuffer Pi) {
		int r = -1;
		
		try	{
			// The index type is fixed to GL_UNSIGNED_SHORT because callers pass no format, so
			// index buffers are described to the native loader as 16-bit.
			r = jniLoadDrawable(primitiveType, GLES20.GL_UNSIGNED_SHORT, indexCount, P, tC, Pi);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "loadDrawable exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}
	
	@Override
	public final synchronized boolean applyTransform(String tdata, float mtx, float mty, float mtz, float[] trans) {
		int r = -1;
		
		try	{
			// tdata and the three model translation floats go to the native side unchanged,
			// together with trans.
			r = jniApplyTransform(tdata, mtx, mty, mtz, trans);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "applyTransform exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}
	
	@Override
	public final synchronized boolean loadDefaults () {
		int r = -1;
		
		try	{
			r = jniLoadDefaults();
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "loadDefaults exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}
	
	/**
	 * Not declared in the abstract base, so it can be called only through a GraphicsAdapter
	 * reference. Its srcX and srcY fill the native dstX and dstY parameters.
	 */
	public final synchronized boolean selectFrame (int srcX, int srcY, int width, int height) {
		int r = -1;
		
		try	{
			r = jniSelectFrame(srcX, srcY, width, height);
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "selectFrame exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}

	/**
	 * Like the other wrappers, it returns false rather than throwing when the native library is
	 * missing.
	 */
	@Override
	public final synchronized boolean unloadDrawable () {
		int r = -1;
		
		try	{
			r = jniUnloadDrawable();
		}
		catch (LinkageError e) {
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e) {
			Log.e(logTag, "unloadDrawable exception: " + e.getMessage(), e);
		}
		
		return((r >= 0)? true: false);
	}
}
