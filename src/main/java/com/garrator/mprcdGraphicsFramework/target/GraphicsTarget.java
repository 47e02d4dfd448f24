/*
 * Draws one mesh through an adapter: render rewinds the mesh buffers, loads them into the adapter,
 * updates each rule against the display, then draws and releases each image in order before
 * unloading. Null image or rule arrays skip that step.
 */
package com.garrator.mprcdGraphicsFramework.target;

import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.image.MprcdGraphicsImage;
import com.garrator.mprcdGraphicsFramework.mesh.MprcdGraphicsMesh;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;
import com.garrator.mprcdGraphicsFramework.rule.MprcdGraphicsRule;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GraphicsTarget extends MprcdGraphicsTarget
{
    protected MprcdGraphicsImage[] images;
    protected MprcdGraphicsRule[] rules;
    protected MprcdGraphicsMesh mesh;
    protected MprcdGraphicsAdapter adapter;

    public GraphicsTarget(MprcdGraphicsMesh mesh, MprcdGraphicsAdapter adapter)
    {
        this.mesh = mesh;
        this.adapter = adapter;
    }

    @Override
    public boolean render(MprcdGraphicsDisplay display)
    {
        boolean result = false;
        try
        {
            int primitiveType = mesh.getPrimitiveType();
            int indexCount = mesh.getIndexCount();

            // Rewinding to 0 lets the adapter read each buffer from its start even after an
            // earlier pass moved it; the casts bind the calls to Buffer.position.
            ByteBuffer vertices = mesh.getVertexBuffer();
            ByteBuffer texture = mesh.getTextureBuffer();
            ByteBuffer indices = mesh.getIndexBuffer();
            ((Buffer) vertices).position(0);
            ((Buffer) texture).position(0);
            ((Buffer) indices).position(0);
            // A false load leaves ok false, so neither loop runs, yet unloadDrawable is still
            // called.
            boolean ok = adapter.loadDrawable(primitiveType, indexCount, vertices, texture, indices);
            if (rules != null)
            {
                for (int i = 0; ok && i < rules.length; i++)
                {
                    rules[i].update(display);
                }
            }
            if (images != null)
            {
                for (int i = 0; ok && i < images.length; i++)
                {
                    MprcdGraphicsImage image = images[i];
                    ok = image.draw();
                    // Each image is released even if its draw failed; after a failure the loop
                    // stops, leaving later images undrawn and unreleased.
                    image.release();
                }
            }
            // The result is unloadDrawable's alone; an exception before here skips the unload and
            // gives false.
            result = adapter.unloadDrawable();
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    @Override
    public final boolean setImages(MprcdGraphicsImage[] images)
    {
        this.images = images;
        return true;
    }

    @Override
    public final boolean setRules(MprcdGraphicsRule[] rules)
    {
        this.rules = rules;
        return true;
    }
}
