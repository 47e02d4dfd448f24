/*
 * Exposes a native clock to Java: start, suspend and resume each forward to one JNI call, and
 * getRunTimestamp reads the clock's running time. No exception leaves these methods. A
 * LinkageError, as when the native library is not loaded, is logged at debug level, and any other
 * Exception is logged at error level.
 */
package com.garrator.mprcdExternalClock;

import android.util.Log;

public class ExternalClock extends MprcdExternalClock
{
	private final static String logTag = ExternalClock.class.getName();
	
	protected native void jniTimeset ();
	protected native void jniSuspend ();
	protected native void jniResume ();
	protected native double jniRunTimestamp ();
	protected native void jniRateAdjust (float rate);
	protected native void jniBaseAdjust (double offset);
	
	/**
	 * Does nothing, so calling it has no effect on the native clock.
	 */
	public static void init ()
	{
	}
	
	public final void start ()
	{
		try
		{
			jniTimeset();
		}
		catch (LinkageError e)
		{
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e)
		{
			Log.e(logTag, "start exception: " + e.getMessage(), e);
		}
	}

	public final void suspend ()
	{
		try
		{
			jniSuspend();
		}
		catch (LinkageError e)
		{
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e)
		{
			Log.e(logTag, "suspend exception: " + e.getMessage(), e);
		}
	}
	
	public final void resume ()
	{
		try
		{
			jniResume();
		}
		catch (LinkageError e)
		{
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e)
		{
			Log.e(logTag, "resume exception: " + e.getMessage(), e);
		}
	}
	
	public final double getRunTimestamp ()
	{
		// Stays 0.0 when the native call fails, so a caller cannot tell a failure from a zero
		// reading.
		double timestamp = 0.0;
		
		try
		{
			timestamp = jniRunTimestamp();
		}
		catch (LinkageError e)
		{
			Log.d(logTag, "shared libraries unavailable");
		}
		catch (Exception e)
		{
			Log.e(logTag, "getRunTimestamp exception: " + e.getMessage(), e);
		}

		return(timestamp);
	}
}
