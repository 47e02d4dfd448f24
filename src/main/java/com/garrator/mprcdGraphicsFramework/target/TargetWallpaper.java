/*
 * Builds mesh vertices from the display origin, using the display's right and top values as
 * extents, then runs the inherited render.
 */
package com.garrator.mprcdGraphicsFramework.target;

import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.mesh.MprcdGraphicsMesh;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

/**
 * Unlike the rectangle and square targets, this constructor takes the mesh and adapter, so render
 * has both to work with.
 */
public class TargetWallpaper extends GraphicsTarget
{
    public TargetWallpaper(MprcdGraphicsMesh mesh, MprcdGraphicsAdapter adapter)
    {
        super(mesh, adapter);
    }

    @Override
    public final boolean render(MprcdGraphicsDisplay display)
    {
        boolean result = false;
        try
        {
            mesh.generateVertexCoordinates(display.getOriginX(),
                    display.getOriginY(), display.getRight(), display.getTop());
            mesh.applyPermutation(false);
            result = super.render(display);
        }
        catch (Exception ex)
        {
        }
        return result;
    }
}
