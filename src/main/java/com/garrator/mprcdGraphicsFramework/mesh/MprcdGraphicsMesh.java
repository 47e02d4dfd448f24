/*
 * Contract between a mesh and its renderer: vertex, texture and index ByteBuffers plus index type
 * and count describe one indexed draw, and applyPermutation may change the vertices between draws.
 */
package com.garrator.mprcdGraphicsFramework.mesh;

import java.nio.ByteBuffer;

/**
 * Mesh contract for a renderer; getPrimitiveType returns the GL draw mode.
 */
public abstract class MprcdGraphicsMesh {

	public abstract ByteBuffer getVertexBuffer();
	public abstract void       generateVertexCoordinates(int columns, int rows, float halfWidth, float halfHeight);
	public abstract void       applyPermutation(boolean updateVertices);
	public abstract ByteBuffer getTextureBuffer();
	public abstract ByteBuffer getIndexBuffer();
	public abstract int        getPrimitiveType();
	public abstract int        getIndexType();
	public abstract int        getIndexCount();
	
}
