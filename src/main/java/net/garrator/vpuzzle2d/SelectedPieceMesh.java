package net.garrator.vpuzzle2d;

import android.opengl.GLES20;
import android.util.Log;

import com.garrator.mprcdGraphicsFramework.mesh.MprcdGraphicsMesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Single-quad mesh that highlights one piece. Its texture, vertex and index buffers are built once
 * in the constructor, so a change of aspect or radius needs a new instance.
 */
public class SelectedPieceMesh extends MprcdGraphicsMesh {
	// Logging and error reporting
	private static final String logTag = SelectedPieceMesh.class.getName();

	private VPapplication app;
	private PieceMesh piece;
	private float aspect;
	private float radius;
	private ByteBuffer vertexBuffer;
	private ByteBuffer indexBuffer;
	private ByteBuffer texCoordBuffer;

	
	public SelectedPieceMesh( VPapplication app, PieceMesh piece, float aspect, float radius ) {
		this.app = app;
		this.piece = piece;
		this.aspect = aspect;
		this.radius = radius;
				
		// Configure the buffers
		// Textures
		try {
			// Create an array for the buffer and populate it from the selected piece
			float data[] = new float[ 8 ];
			float chunkData[] = this.piece.getTexCoords();
			for ( int j = 0, k = 0; j < chunkData.length; j++ ) {
				data[k++] = chunkData[j];
			}
					
			// Create the buffer
			texCoordBuffer = ByteBuffer.allocateDirect( data.length * 4 );
			texCoordBuffer.order( ByteOrder.nativeOrder() );
			texCoordBuffer.asFloatBuffer().put( data );
		} catch ( Exception e ) {
			Log.e( logTag, "generateTexBuffer exception: " + e.getMessage(), e );
			texCoordBuffer = null;
		}
		// Vertices
		generateVertexBuffer( this.aspect, this.radius );
		// Indices 
		generateIndexBuffer();
		
	}

	private void generateVertexBuffer( float aspect, float radius ) {
		String methodName = "generateVertexBuffer";
		
		try {
			// Create an array for the buffer and populate it from the selected piece
			float data[] = new float[ 12 ];
			float chunkData[] = this.piece.getVertexCoords( aspect, radius );
			for ( int j = 0, k = 0; j < chunkData.length; j++ ) {
				data[k++] = chunkData[j];
			}
			
			// Create the buffer
			vertexBuffer = ByteBuffer.allocateDirect( data.length * 4 );
			vertexBuffer.order( ByteOrder.nativeOrder() );
			vertexBuffer.asFloatBuffer().put( data );
		} catch ( Exception e ) {
			Log.e( logTag, methodName + " exception: " + e.getMessage(), e );
			vertexBuffer = null;
		}
	}

	@Override
	public final ByteBuffer getVertexBuffer() {
		//////////////////////////////
		// Return the vertex buffer
		return vertexBuffer;
	}

	@Override
	public final void generateVertexCoordinates( int c, int r, float s, float p ) {
	}

	private void generateIndexBuffer() {
		String methodName = "generateIndexBuffer";
		
		try {
			// Create an array for the buffer and populate it from the selected piece,
			// shifting the indices so they start at the piece's first vertex
			short offset = (short)( piece.getIndex() * 4 );
			short data[] = new short[ 6 ];
			short chunkData[] = this.piece.getIndices();
			for ( int j = 0, k = 0; j < chunkData.length; j++ ) {
				data[k++] = (short)( chunkData[j] - offset );
			}
			
			// Create the buffer
			indexBuffer = ByteBuffer.allocateDirect( data.length * 2 );
			indexBuffer.order( ByteOrder.nativeOrder() );
			indexBuffer.asShortBuffer().put( data );
		} catch ( Exception e ) {
			Log.e( logTag, methodName + " exception: " + e.getMessage(), e );
			indexBuffer = null;
		}
	}

	@Override
	public final void applyPermutation( boolean first ) {
	}

	@Override
	public final ByteBuffer getTextureBuffer() {
		///////////////////////////////
		// Return the texture buffer
		return texCoordBuffer;
	}

	@Override
	public final ByteBuffer getIndexBuffer() {
		/////////////////////////////
		// Return the index buffer
		return indexBuffer;
	}

	@Override
	public final int getPrimitiveType() {
		// The piece is drawn as two triangles.
		return GLES20.GL_TRIANGLES;
	}

	@Override
	public final int getIndexType() {
		return GLES20.GL_UNSIGNED_SHORT;
	}

	@Override
	public final int getIndexCount() {
		//////////////////////////////////////////////////////////////
		// Return the number of indices needed for the piece
		return 6;
	}

}
