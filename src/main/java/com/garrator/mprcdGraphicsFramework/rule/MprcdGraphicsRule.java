/*
 * The base type for rules; update receives the display to act on.
 */
package com.garrator.mprcdGraphicsFramework.rule;

import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

public abstract class MprcdGraphicsRule {
	public abstract void update(MprcdGraphicsDisplay display);
}
