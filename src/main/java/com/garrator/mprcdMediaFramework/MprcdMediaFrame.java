/*
 * Defines a frame with a payload, string attributes, and a buffer to take or release.
 */
package com.garrator.mprcdMediaFramework;

public abstract class MprcdMediaFrame
{

    public abstract Object getPayload();
    public abstract MprcdMediaBuffer takeBuffer();
    public abstract String getAttribute(String key);
    public abstract void releaseBuffer();

}
