/*
 * Defines a drawable target that stores image and rule arrays through setters, each returning a
 * success flag, and renders them against a display.
 */
package com.garrator.mprcdGraphicsFramework.target;

import com.garrator.mprcdGraphicsFramework.image.MprcdGraphicsImage;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;
import com.garrator.mprcdGraphicsFramework.rule.MprcdGraphicsRule;

public abstract class MprcdGraphicsTarget
{
    public abstract boolean render(MprcdGraphicsDisplay display);
    public abstract boolean setImages(MprcdGraphicsImage[] images);
    public abstract boolean setRules(MprcdGraphicsRule[] rules);
}
