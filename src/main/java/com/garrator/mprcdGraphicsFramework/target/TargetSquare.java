/*
 * Builds mesh vertices from the display origin with the display unit as both extents, so the
 * horizontal and vertical extents match, then runs the inherited render.
 */
package com.garrator.mprcdGraphicsFramework.target;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class TargetSquare extends GraphicsTarget
{
    @Override
    public final boolean render(MprcdGraphicsDisplay display)
    {
        boolean result = false;
        try
        {
            mesh.generateVertexCoordinates(display.getOriginX(),
                    display.getOriginY(), display.getUnit(), display.getUnit());
            mesh.applyPermutation(false);
            result = super.render(display);
        }
        catch (Exception ex)
        {
        }
        return result;
    }
    protected TargetSquare()
    {
        super(null, null);
    }
}
