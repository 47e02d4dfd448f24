package net.garrator.vpuzzle2d;

import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

/**
 * Base of the decoders: a MediaPlayer whose calls run the decoder's own media steps, and which
 * hands each decoded frame to its board.
 */
public abstract class MediaDecoder implements MediaPlayer {

	// Name of the media the frames are named after
	protected String mediaName;
	// Codec string, such as "VIDEO-ONLY" or "AUDIO-VIDEO"
	protected String mediaType;
	// Board that receives the frames
	private PuzzleBoard board;

	public MediaDecoder(String layerName, String layerType, PuzzleBoard board) {
		mediaName = layerName;
		mediaType = layerType;
		this.board = board;
	}

	public abstract boolean prepareMedia();
	public abstract boolean startMedia();
	public abstract boolean pauseMedia();
	public abstract boolean unpauseMedia();
	public abstract boolean stopMedia();
	public abstract boolean cleanupMedia();

	/**
	 * Hands a decoded frame to the board, which renders it.
	 */
	protected final void publish(MprcdMediaFrame frame) {
		board.refreshVideo(frame);
	}

	@Override
	public final boolean prepare() {
		return prepareMedia();
	}

	@Override
	public final boolean start() {
		return startMedia();
	}

	@Override
	public final boolean pause() {
		return pauseMedia();
	}

	@Override
	public final boolean resume() {
		return unpauseMedia();
	}

	@Override
	public final boolean stop() {
		return stopMedia();
	}

	@Override
	public final boolean destroy() {
		return cleanupMedia();
	}

}
