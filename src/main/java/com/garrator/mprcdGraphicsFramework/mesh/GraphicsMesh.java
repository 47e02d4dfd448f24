/*
 * Builds a flat grid mesh for textured rendering out of columns by rows vertices. Texture
 * coordinates and triangle indices are fixed at construction, while vertex positions are rebuilt
 * only when the requested half size changes. Each array is copied into a direct native-order
 * ByteBuffer, the form GL reads. The getters hand out those ByteBuffers with their position still
 * at zero, because all writes go through float or short views. The vertex buffer stays null until
 * generateVertexCoordinates is given a size that differs from the last one, which starts at 0.
 */
package com.garrator.mprcdGraphicsFramework.mesh;

import android.opengl.GLES30;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GraphicsMesh extends MprcdGraphicsMesh {
	
	private static final String logTag = GraphicsMesh.class.getName();
	
	/**
	 * Three floats, x, y and z, per vertex, row after row.
	 */
	protected float[]      vertexCoordinates;
	protected ByteBuffer   vertexBuffer;
	protected FloatBuffer  vertexFloatBuffer;
	/**
	 * Holds the float count, three per vertex, not the number of vertices.
	 */
	protected int          vertexCount;
	
	protected float[]      textureCoordinates;
	protected ByteBuffer   textureByteBuffer;
	protected FloatBuffer  textureFloatBuffer;
	protected int          textureFloatCount;
	
	protected ByteBuffer   drawBuffer;
	protected ShortBuffer  drawShortBuffer;
	protected int          drawType;
	protected short[]      drawIndices;
	protected int          drawIndexCount;
	
	/**
	 * Grid size counted in vertices; the quads number (columns - 1) by (rows - 1).
	 */
	protected int columns = 2;
	protected int rows = 2;
	/**
	 * Half sizes used by the last vertex build; an unchanged size skips the rebuild.
	 */
	protected float lastWidth = 0.0f;
	protected float lastHeight = 0.0f;
	
	public GraphicsMesh() {
		try {
			// Two floats, s and t, per vertex: t runs from 1 on row 0 down to 0 on the last row
			// while s runs from 0 to 1 across, so a 2 by 2 grid gives (0,1), (1,1), (0,0), (1,0).
			this.textureFloatCount = this.columns * 2 * this.rows;
			this.textureCoordinates = new float[this.textureFloatCount];
			float dx = 1.0f / (this.columns - 1);
			float dy = 1.0f / (this.rows - 1);
			float ty = 1f;
			int i = 0;
			for (int row = 0; row < this.rows; row++) {
				float tx = 0f;
				for (int column = 0; column < this.columns; column++) {
					this.textureCoordinates[i++] = tx;
					this.textureCoordinates[i++] = ty;
					tx += dx;
				}
				ty -= dy;
			}
			// Four bytes per float; the put through the float view leaves the byte buffer's own
			// position at zero.
			this.textureByteBuffer = ByteBuffer.allocateDirect(this.textureCoordinates.length * 4);
			this.textureByteBuffer.order(ByteOrder.nativeOrder());
			this.textureFloatBuffer = this.textureByteBuffer.asFloatBuffer();
			this.textureFloatBuffer.put(this.textureCoordinates);
		}
		catch (Exception e) {
			Log.e(logTag, "generateTextureBuffer exception: " + e.getMessage(), e);
			this.textureByteBuffer = null;
		}
		generateDrawBuffer();
	}
	
	/**
	 * Fills the index buffer: a single quad becomes a 5-index triangle strip, and any larger grid
	 * becomes a list of two triangles per quad.
	 */
	private void generateDrawBuffer() {
		try {
			int columns = this.columns - 1;
			int rows = this.rows - 1;
			
			if ((columns == 1) && (rows == 1)) {
				// this is a single quad
				// we need 5 indices
				this.drawType = GLES30.GL_TRIANGLE_STRIP;
				this.drawIndexCount = columns * 5 * rows;
			}
			else {
				// this is a mesh containing one or more quads
				// we need 6 indices per quad
				this.drawType = GLES30.GL_TRIANGLES;
				this.drawIndexCount = columns * 6 * rows;
			}
			this.drawIndices = new short[this.drawIndexCount];
			
			int index = 0;
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					// i is the first vertex of this row; i + this.columns is the same column in
					// the next row.
					int i = row * this.columns;
					this.drawIndices[index++] = (short)(i + column);
					this.drawIndices[index++] = (short)(i + column + this.columns);
					this.drawIndices[index++] = (short)(i + column + 1);
					// For one quad with vertices 0,1 on row 0 and 2,3 on row 1, the strip reads 0,
					// 2, 1, 2, 3; in a 3-column grid the first quad's triangles read 0, 3, 1 and
					// 1, 3, 4.
					if (this.drawType == GLES30.GL_TRIANGLES) {
						this.drawIndices[index++] = (short)(i + column + 1);
					}
					this.drawIndices[index++] = (short)(i + column + this.columns);
					this.drawIndices[index++] = (short)(i + column + this.columns + 1);
				}
			}
			// Two bytes per index, matching the GL_UNSIGNED_SHORT that getIndexType reports.
			this.drawBuffer = ByteBuffer.allocateDirect(this.drawIndices.length * 2);
			this.drawBuffer.order(ByteOrder.nativeOrder());
			this.drawShortBuffer = this.drawBuffer.asShortBuffer();
			this.drawShortBuffer.put(this.drawIndices);
		}
		catch (Exception e) {
			Log.e(logTag, "generateDrawBuffer exception: " + e.getMessage(), e);
			this.drawBuffer = null;
		}
	}
	
	@Override
	public final ByteBuffer getVertexBuffer() {
		return this.vertexBuffer;
	}
	
	@Override
	public void generateVertexCoordinates(int increment, int permutation, float halfWidth, float halfHeight) {
		if ((this.lastWidth != halfWidth) || (this.lastHeight != halfHeight)) {
			Log.d(logTag, "generateVertexCoordinates: " + halfWidth + "x" + halfHeight);
			try {
				this.vertexCount = this.columns * 3 * this.rows;
				this.vertexCoordinates = new float[this.vertexCount];
				// Positions span -halfWidth..halfWidth and -halfHeight..halfHeight with z = 1;
				// halfWidth 1 and halfHeight 0.5 on the 2 by 2 grid give (-1,-0.5), (1,-0.5),
				// (-1,0.5), (1,0.5).
				float dx = halfWidth * 2f / (this.columns - 1);
				float dy = halfHeight * 2f / (this.rows - 1);
				float vy = 0f;
				int i = 0;
				for (int row = 0; row < this.rows; row++) {
					float vx = 0f;
					for (int column = 0; column < this.columns; column++) {
						this.vertexCoordinates[i++] = -halfWidth + vx;
						this.vertexCoordinates[i++] = -halfHeight + vy;
						this.vertexCoordinates[i++] = 1;
						vx += dx;
					}
					vy += dy;
				}
			}
			catch (Exception e) {
				Log.e(logTag, "generateVertexCoordinates exception: " + e.getMessage(), e);
			}
			// A fresh direct buffer is allocated, so buffers handed out earlier keep the old
			// positions.
			generateVertexBuffer();
		}
		this.lastWidth = halfWidth;
		this.lastHeight = halfHeight;
	}
	
	@Override
	public void applyPermutation(boolean dummy) {
		
	}
	
	@Override
	public final ByteBuffer getTextureBuffer() {
		return this.textureByteBuffer;
	}
	
	@Override
	public final ByteBuffer getIndexBuffer() {
		return this.drawBuffer;
	}
	
	@Override
	public final int getPrimitiveType() {
		return this.drawType;
	}
	
	@Override
	public final int getIndexType() {
		return GLES30.GL_UNSIGNED_SHORT;
	}

	@Override
	public final int getIndexCount() {
		return this.drawIndexCount;
	}
	
	/**
	 * Subclasses that edit vertexCoordinates in place must call this, because the array is copied
	 * into the new buffer rather than backing it.
	 */
	protected final void generateVertexBuffer() {
		try {
			this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoordinates.length * 4);
			this.vertexBuffer.order(ByteOrder.nativeOrder());
			this.vertexFloatBuffer = this.vertexBuffer.asFloatBuffer();
			this.vertexFloatBuffer.put(this.vertexCoordinates);
		}
		catch (Exception e) {
			Log.e(logTag, "generateVertexBuffer exception: " + e.getMessage(), e);
			this.vertexBuffer = null;
		}
	}
	
}
