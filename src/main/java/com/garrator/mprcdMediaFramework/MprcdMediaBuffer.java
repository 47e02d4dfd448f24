/*
 * Defines a buffer that hands out a ByteBuffer block and resets.
 */
package com.garrator.mprcdMediaFramework;

import java.nio.ByteBuffer;

public abstract class MprcdMediaBuffer
{

    public abstract ByteBuffer getBlock();
    public abstract void reset();

}
