/*
 * Adapts Android's MediaPlayer to the MediaDecoder interface, sending decoded video into an OpenGL
 * texture through a SurfaceTexture and publishing a VideoFrame for each new image. The constructor
 * creates the player from a raw resource, and prepareMedia must run next to create the texture,
 * surface and listeners. Start requests are recorded in playRequested, so whichever of startMedia
 * and onPrepared runs last begins playback. Pause, unpause and stop do nothing until prepared is
 * set. cleanupMedia releases the player, surface and texture and clears both flags.
 */
package net.garrator.vpuzzle2d;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

/**
 *
 * Decoder implementation for MediaPlayer.
 *
 */

public class AndroidMediaPlayer extends MediaDecoder implements
	SurfaceTexture.OnFrameAvailableListener, android.media.MediaPlayer.OnPreparedListener {

	private static String logTag = AndroidMediaPlayer.class.getName();
	
	private android.media.MediaPlayer player = null;
	private SurfaceTexture        surfaceTexture = null;
	private Surface                       surface = null;
	/**
	 * GL texture name made in prepareMedia; every published frame refers to it, and cleanupMedia
	 * deletes it.
	 */
	private int                         textureId;
	private boolean                      prepared = false;
	/**
	 * Set by startMedia so that a start asked for before preparation is carried out later in
	 * onPrepared.
	 */
	private boolean                   playRequested = false;
	
	public AndroidMediaPlayer(Context context, int mediaResourceId,
			String layerName, String layerType, PuzzleBoard board) {
		super(layerName, layerType, board);
		player = android.media.MediaPlayer.create(context, mediaResourceId);		
	}

	/**
	 * Prepares resources and onscreen instance.
	 * @return <code>true</code> if succesful.
	 */
	@Override
	public final boolean prepareMedia() {
		boolean result = true;
		try {
			int[] tVal = new int[1];
			// Needs a current GL context on the calling thread to yield a usable texture name.
			GLES20.glGenTextures(1, tVal, 0);
			textureId = tVal[0];
			surfaceTexture = new SurfaceTexture(textureId);
			surface = new Surface(surfaceTexture);
			// From here the player draws decoded video into this surface, which feeds the texture
			// behind onFrameAvailable.
			player.setSurface(surface);
			player.setOnPreparedListener(this);
			surfaceTexture.setOnFrameAvailableListener(this);
		} catch (Exception x) {
			Log.e(logTag, "prepareMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Begins playing.
	 * @return <code>true</code> if successful
	 */
	@Override
	public final boolean startMedia() {
		boolean result = true;
		try {
			playRequested = true;
			if (prepared) player.start();
		} catch (Exception x) {
			Log.e(logTag, "startMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Pause.
	 * @return <code>true</code> if successful.
	 */
	@Override
	public final boolean pauseMedia() {
		boolean result = true;
		try {
			// The isPlaying check means a pause on an already paused or stopped player does
			// nothing.
			if (prepared && player.isPlaying()) player.pause();
		} catch (Exception x) {
			Log.e(logTag, "pauseMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Resume after pause.
	 * @return <code>true</code> if successful.
	 */
	@Override
	public final boolean unpauseMedia() {
		boolean result = true;
		try {
			if (prepared && !player.isPlaying()) player.start();
		} catch (Exception x) {
			Log.e(logTag, "unpauseMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Stop playing.
	 * @return <code>true</code> if successful.
	 */	
	@Override
	public final boolean stopMedia() {
		boolean result = true;
		try {
			if (prepared) player.stop();
		} catch (Exception x) {
			Log.e(logTag, "stopMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Cleanup.
	 * @return <code>true</code> if successful.
	 */	
	@Override
	public final boolean cleanupMedia() {
		boolean result = true;
		try {
			player.release();
			surfaceTexture.release();
			surface.release();
			// The texture is deleted only after the SurfaceTexture using it has been released.
			GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
			prepared      = false;
			playRequested = false;
		} catch (Exception x) {
			Log.e(logTag, "cleanupMedia exception: " + x.getMessage(), x);
			result = false; }
		return result;
	}

	/**
	 * Frame decoding is complete and available for use. 
	 * @param surfaceTexture source for the frame data.
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		try {
			VideoFrame  frame = new VideoFrame(textureId, surfaceTexture);
			frame.setName(mediaName);
			frame.putAttribute("Media-height", Integer.toString(player.getVideoHeight()));
			frame.putAttribute("Media-width",  Integer.toString(player.getVideoWidth())); 
			// getCurrentPosition is in milliseconds, so a position of 2500 ms is published as
			// "2.5" seconds.
			frame.putAttribute("Media-pts", 
					Double.toString((double)player.getCurrentPosition()/1000.0));
			publish(frame); 
		} catch (Exception x) {
			Log.e(logTag, "decoder onFrameAvailable exception: " + x.getMessage(), x); }
	}

	/**
	 * Stream prepared, playback may start.
	 * @param mediaPlayer call-through.
	 */
	@Override
	public void onPrepared(android.media.MediaPlayer mediaPlayer) {
		prepared = true;
		try {
			// compareTo equal to zero is an exact, case-sensitive match on the layer type.
			if (mediaType.compareTo("VIDEO-ONLY") == 0) {
				// Video-only media plays muted
				mediaPlayer.setVolume(0, 0); }
			// Playback restarts from the beginning when the stream ends.
			mediaPlayer.setLooping(true);
			if (playRequested) mediaPlayer.start();
		} catch (Exception x) {
			Log.e(logTag, "onPrepared exception: " + x.getMessage(), x); }
	}
}
