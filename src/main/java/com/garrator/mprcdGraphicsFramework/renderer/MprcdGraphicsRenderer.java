/*
 * An empty abstract base that GraphicsRenderer extends.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

public abstract class MprcdGraphicsRenderer {
	public MprcdGraphicsRenderer() {
	}
}
