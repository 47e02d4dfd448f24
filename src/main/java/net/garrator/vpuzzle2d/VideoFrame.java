package net.garrator.vpuzzle2d;

import android.graphics.SurfaceTexture;

import com.garrator.mprcdMediaFramework.MediaFrame;

/**
 * Carries a SurfaceTexture as payload. The device handle h is stored as a decimal string, so 3
 * becomes "3".
 */
public final class VideoFrame extends MediaFrame {
	//////////////////////////////////////////////////////////////////////
	// Media frame designed to carry surface texture payloads,
	// by associating a device handle to each surface texture object
	
	public VideoFrame( int h, SurfaceTexture st ) {
		///////////////////////////
		// Initialize the object
		super( "Video-frame" );
		// Denote the payload being carried
		payload = st;
		// Denote the media format
		putAttribute( "Media-format", "RGB565" );
		// Set the origin device handle
		putAttribute( "Device-handle", Integer.toString( h ) );
	}
	
}
