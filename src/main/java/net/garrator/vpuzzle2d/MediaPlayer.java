/*
 * Six parameterless calls, prepareMedia through cleanupMedia; each implementation decides what a
 * false result means.
 */
package net.garrator.vpuzzle2d;

/**
 * The player of a board's clip, as the board drives it through its lifecycle. Each call reports
 * success as a boolean.
 */
public interface MediaPlayer {

	public boolean prepareMedia();
	public boolean startMedia();
	public boolean pauseMedia();
	public boolean unpauseMedia();
	public boolean stopMedia();
	public boolean cleanupMedia();

}
