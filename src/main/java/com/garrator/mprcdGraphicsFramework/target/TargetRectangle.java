/*
 * Builds mesh vertices from the display origin and half of the display-scaled rectangle size, then
 * runs the inherited load, update and draw sequence.
 */
package com.garrator.mprcdGraphicsFramework.target;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public class TargetRectangle extends GraphicsTarget
{
    private float rectWidth;
    private float rectHeight;
    @Override
    public final boolean render(MprcdGraphicsDisplay display)
    {
        boolean result = false;
        try
        {
            // Both scale calls receive both dimensions and each result is halved, e.g. a scaled
            // width of 300 gives a half-width of 150.
            float size = display.scaleXFor(rectWidth, rectHeight);
            float halfWidth = size / 2.0f;

            size = display.scaleYFor(rectWidth, rectHeight);
            float halfHeight = size / 2.0f;

            mesh.generateVertexCoordinates(display.getOriginX(),
                    display.getOriginY(), halfWidth, halfHeight);
            mesh.applyPermutation(false);
            result = super.render(display);
        }
        catch (Exception ex)
        {
        }
        // Exceptions while sizing are swallowed and reported as false.
        return result;
    }

    protected TargetRectangle()
    {
        super(null, null);
    }
}
