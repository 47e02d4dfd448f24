package com.garrator.mprcdMediaFramework;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaBuffer extends MprcdMediaBuffer
{
    private ArrayList blocks;
    private int blockCount;
    private int minSize;
    private static final String TAG = MediaBuffer.class.getName();

    @Override
    public final ByteBuffer getBlock()
    {
        ByteBuffer result = null;
        try
        {
            // i starts at -1 and is incremented before each get, so index 0 is read first. If no
            // block holds minSize, get runs one past the end and throws, so null is returned; an
            // empty list also gives null.
            for (int i = -1; result == null && i < blocks.size(); )
            {
                ByteBuffer block = (ByteBuffer) blocks.get(++i);
                // The first block whose own capacity reaches minSize is returned, e.g.
                // capacities 4, 8 and 16 with minSize 10 give the third block.
                if (block.capacity() >= minSize)
                {
                    result = block;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "findBlock exception: " + ex.getMessage(), ex);
            result = null;
        }
        return result;
    }

    /**
     * After reset the list is empty, so getBlock returns null.
     */
    @Override
    public final void reset()
    {
        try
        {
            blocks.clear();
            blockCount = 0;
            minSize = 0;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "reset exception: " + ex.getMessage(), ex);
        }
    }
}
