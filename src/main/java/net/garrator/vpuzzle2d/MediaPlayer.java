package net.garrator.vpuzzle2d;

/**
 * The player of a board's clip, as the board drives it through its lifecycle. Each call reports
 * success as a boolean.
 */
public interface MediaPlayer {

	public boolean prepare();
	public boolean start();
	public boolean pause();
	public boolean resume();
	public boolean stop();
	public boolean destroy();

}
