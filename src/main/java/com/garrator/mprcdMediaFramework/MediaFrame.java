/*
 * Holds a named frame's payload, string tags, string attributes and a buffer. Tag and attribute
 * writes swallow any exception, and taking or releasing the buffer leaves the field null.
 */
package com.garrator.mprcdMediaFramework;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaFrame extends MprcdMediaFrame
{
    private HashMap attributes;
    protected String name;
    private ArrayList tags;
    protected Object payload;
    protected MprcdMediaBuffer buffer;

    public MediaFrame(String id)
    {
        this.name = id;
        this.buffer = null;
        this.tags = new ArrayList();
        this.attributes = new HashMap();
    }

    @Override
    public final Object getPayload()
    {
        return payload;
    }

    public final void addTag(String label)
    {
        try
        {
            tags.add(label);
        }
        catch (Exception ex)
        {
        }
    }

    public final void setName(String id)
    {
        this.name = id;
    }

    public final void putAttribute(String key, String value)
    {
        try
        {
            attributes.put(key, value);
        }
        catch (Exception ex)
        {
        }
    }

    @Override
    public final MprcdMediaBuffer takeBuffer()
    {
        // The field is cleared so a second call returns null: the caller now owns the buffer.
        MprcdMediaBuffer value = buffer;
        buffer = null;
        return value;
    }

    @Override
    public final String getAttribute(String key)
    {
        String result = null;
        try
        {
            // A null key returns all attributes as one string: HashMap.toString without braces,
            // commas turned into spaces, e.g. {a=1, b=2} becomes "a=1  b=2".
            if (key == null)
            {
                result = attributes.toString();
                result = result.substring(1, result.length() - 1).replace(',', ' ');
            }
            else
            {
                result = (String) attributes.get(key);
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    @Override
    public final void releaseBuffer()
    {
        // With no buffer held, the call throws and is ignored; the field is nulled either way.
        try
        {
            buffer.reset();
        }
        catch (Exception ex)
        {
        }
        buffer = null;
    }

}
