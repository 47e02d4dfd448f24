/*
 * Holds what one drawable image shows, either a flat RGBA color or a video frame delivered through
 * a SurfaceTexture, and hands it to the graphics adapter when drawn. setColor and setVideoFrame
 * pick the source mode and store its data, and draw reads that mode to call the matching adapter
 * render method. For video, setVideoFrame caches the frame's size, buffer and device handle, and
 * draw then latches the newest texture image and its transform before rendering. Because
 * SurfaceTexture.updateTexImage needs the GL context it is attached to, draw must run on that
 * context's thread.
 */
package com.garrator.mprcdGraphicsFramework.image;

import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.util.Log;

import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;
import com.garrator.mprcdMediaFramework.MprcdMediaBuffer;
import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

public class GraphicsImage extends MprcdGraphicsImage {
	
	private static final String logTag = GraphicsImage.class.getName();
	
	private static final int MODE_INVALID = 0;
	private static final int MODE_COLOR = 1;
	private static final int MODE_IMAGEJPEG = 2;
	private static final int MODE_IMAGEPNG = 3;
	private static final int MODE_IMAGEBITMAP = 4;
	private static final int MODE_VIDEOFRAME = 5;
	
	protected MprcdGraphicsAdapter adapter;
	
	/**
	 * A reused 4x4 column-major matrix that SurfaceTexture fills on each video draw, so no array
	 * is allocated per frame.
	 */
	private float[] transformMatrix;
	
	private int textureUnit;
	private int pixelFormat;
	private int pixelType;
	private int mediaWidth;
	private int mediaHeight;
	
	private float red;
	private float green;
	private float blue;
	private float alpha;

	/**
	 * Selects the branch draw takes; while it stays MODE_INVALID, draw renders nothing and returns
	 * false.
	 */
	private int sourceMode = MODE_INVALID;
	
	private MprcdMediaBuffer mediaBuffer;
	/**
	 * The texture name parsed from the frame's Device-handle attribute, or -1 when the frame has
	 * none.
	 */
	private int deviceHandle;
	private SurfaceTexture surfaceTexture;
	
	public GraphicsImage(MprcdGraphicsAdapter adapter) {
		
	    textureUnit = GLES30.GL_TEXTURE0;
	    
		this.adapter = adapter;
		
		this.transformMatrix = new float[16];
	}
	
	/**
	 * Replaces the cached frame data and returns false when a size attribute is missing or not a
	 * number, since Integer.parseInt then throws and the catch clears mediaBuffer.
	 */
	private boolean cacheBufferVideo(MprcdMediaFrame frame) {
		boolean result = false;
		try {
			// The previous buffer is reset before the new one is taken, so only the latest frame's
			// block is held.
			if (this.mediaBuffer != null) {
				this.mediaBuffer.reset();
				this.mediaBuffer = null;
			}
			
			// Video frames are described as 16-bit RGB 565 here, whatever the frame carries.
			this.pixelFormat = GLES30.GL_RGB;
			this.pixelType = GLES30.GL_UNSIGNED_SHORT_5_6_5;
			this.mediaHeight = Integer.parseInt(frame.getAttribute("Media-height"));
			this.mediaWidth = Integer.parseInt(frame.getAttribute("Media-width"));
			this.mediaBuffer = frame.takeBuffer();
			String deviceHandle = frame.getAttribute("Device-handle");
			// Without a Device-handle the payload is not cast and surfaceTexture ends up null, so
			// draw's video branch throws into its catch and returns false.
			if (deviceHandle != null) {
				this.deviceHandle = Integer.parseInt(deviceHandle);
				this.surfaceTexture = (SurfaceTexture)frame.getPayload();
			}
			else {
				this.deviceHandle = -1;
				this.surfaceTexture = null;
			}
			result = true;
		}
		catch (Exception e){
			Log.e(logTag, "cacheBufferVideo exception: " + e.getMessage(), e);
			this.mediaBuffer = null;
		}
		return result;
	}
	
	@Override
	public final boolean draw() {
		boolean result = false;
		try {
			if (this.sourceMode == MODE_COLOR) {
				result = this.adapter.renderColor(red, green, blue, alpha);
			}
			else if (this.sourceMode == MODE_IMAGEJPEG) {
				result = this.adapter.renderBufferImage(textureUnit, pixelFormat, pixelType, mediaWidth, mediaHeight, this.mediaBuffer.getBlock());
			}
			else if (this.sourceMode == MODE_IMAGEPNG) {
				result = this.adapter.renderBufferImage(textureUnit, pixelFormat, pixelType, mediaWidth, mediaHeight, this.mediaBuffer.getBlock());
			}
			else if (this.sourceMode == MODE_IMAGEBITMAP) {
				result = this.adapter.renderBufferImage(textureUnit, pixelFormat, pixelType, mediaWidth, mediaHeight, this.mediaBuffer.getBlock());
			}
			else if (this.sourceMode == MODE_VIDEOFRAME) {
				// updateTexImage latches the newest frame into the texture before its transform is
				// read, so the matrix describes the frame that is rendered.
				this.surfaceTexture.updateTexImage();
				this.surfaceTexture.getTransformMatrix(this.transformMatrix);
				result = this.adapter.renderDeviceImage(textureUnit, pixelFormat, pixelType, mediaWidth, mediaHeight, deviceHandle, this.transformMatrix);
			}
		}
		catch (Exception e) {
			Log.e(logTag, "draw exception: " + e.getMessage(), e);
		}
		return result;
	}
	
	@Override
	public final boolean setColor(float red, float green, float blue, float alpha){
		this.sourceMode = MODE_COLOR;
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		return true;
	}
	
	@Override
	public final boolean setVideoFrame(MprcdMediaFrame frame) {
		// The mode is switched before caching, so it stays on video even when cacheBufferVideo
		// returns false.
		this.sourceMode = MODE_VIDEOFRAME;
		return cacheBufferVideo(frame);
	}

	@Override
	public final void release() {
	}
	
}
