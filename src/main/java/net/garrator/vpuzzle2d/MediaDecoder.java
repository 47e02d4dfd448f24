/*
 * Keeps the media name, type string and target board given at construction; subclasses implement
 * the MediaPlayer calls and call publish for each frame, which sends it straight to
 * board.refreshVideo.
 */
package net.garrator.vpuzzle2d;

import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

/**
 * Base of the decoders: a MediaPlayer that hands each decoded frame to its board.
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

	/**
	 * Hands a decoded frame to the board, which renders it.
	 */
	protected final void publish(MprcdMediaFrame frame) {
		board.refreshVideo(frame);
	}

}
