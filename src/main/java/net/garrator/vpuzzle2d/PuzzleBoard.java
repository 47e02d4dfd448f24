package net.garrator.vpuzzle2d;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.garrator.mprcdGraphicsAdapter.GraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.image.GraphicsImage;
import com.garrator.mprcdGraphicsFramework.image.MprcdGraphicsImage;
import com.garrator.mprcdGraphicsFramework.mesh.GraphicsMesh;
import com.garrator.mprcdGraphicsFramework.mesh.MprcdGraphicsMesh;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;
import com.garrator.mprcdGraphicsFramework.rule.MprcdGraphicsRule;
import com.garrator.mprcdGraphicsFramework.rule.RuleScaleTarget;
import com.garrator.mprcdGraphicsFramework.target.MprcdGraphicsTarget;
import com.garrator.mprcdGraphicsFramework.target.TargetWallpaper;
import com.garrator.mprcdMediaFramework.MprcdMediaFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Mesh for the whole board, with one quad per piece drawn in shuffled order and wallpaper targets
 * layered on top. Any read or write of pieces, shuffledPieces or display is done while holding the
 * lock on the pieces list.
 */
public class PuzzleBoard extends MprcdGraphicsMesh {
	// Logging and error reporting
	private static final String logTag = PuzzleBoard.class.getName();
	
	// Other
	private VPapplication app;
	private String idText;
	private ByteBuffer vertexBuffer;
	private ByteBuffer texCoordBuffer;
	private ByteBuffer indexBuffer;
	// Puzzle attributes
	private int puzzleId;
	private int columns;
	private int rows;
	private ArrayList pieces;
	private ArrayList shuffledPieces;
	// Graphics adapter, surface, materials and targets
	private GraphicsAdapter adapter;
	private GLSurfaceView surfaceView;
	private MprcdGraphicsImage videoImage;
	private MprcdGraphicsImage pieceImage;
	private MprcdGraphicsImage highlightImage;
	private String colorName;
	private MprcdGraphicsTarget boardTarget;
	private MprcdGraphicsTarget pieceTarget;
	private MprcdGraphicsTarget videoTarget;
	private MprcdGraphicsTarget frameTarget;
	private MprcdGraphicsTarget selectedTarget;
	// Media player
	private MediaPlayer player;
	// Configuration
	private boolean motionOn;
	private boolean pictureOn;
	// Interaction state
	private int selectedIndex;
	private boolean solved;
	// Display in use
	private MprcdGraphicsDisplay display;
	
/**
 * The board is c columns by r rows. The pieces list is in solved order, so piece i belongs at
 * position i, and shuffledPieces holds the current arrangement. Each setup stage catches and logs
 * its own exception, so a failed stage leaves its fields unset and construction carries on.
 */
public PuzzleBoard( VPapplication app, int id, int c, int r, GLSurfaceView gl, GraphicsAdapter ga ) {
	// Initializes the PuzzleBoard instance with shuffled pieces
	
	// Initialize the attributes
	this.app = app;
	puzzleId = id;
	columns = c;
	rows = r;
	surfaceView = gl; 
	adapter = ga;
	idText = Integer.toString( puzzleId );
	
	try {
		// Configure the pieces
		// Configure the local variables
		int manyPieces = columns * rows;
		String shapeName = app.preferences.lookup( "VP-shape" );
		// Configure the Piece meshes
		pieces = new ArrayList( manyPieces );
	    // Check if the puzzle pieces are rectangles
	    if ( shapeName.compareTo( "rectangle" ) == 0 ) {
	        // Generate rectangular puzzle pieces for the whole board
	    	for ( int i = 0; i < manyPieces; i++ ) {
	    		pieces.add( new PieceMesh( i, columns, rows ) );
		    }
	    // Check if the puzzle pieces are circles
	    } else if ( shapeName.compareTo( "circle" ) == 0 ) {
	        // Circular puzzle pieces are not generated
	    }
		// Configure the piece order
		Random randomGenerator = new Random( System.currentTimeMillis() );	
        // Shuffle a copy of the piece array list
		shuffledPieces = new ArrayList( pieces );
        // The shuffle is seeded from the clock, so each board starts in a different order.
        Collections.shuffle( shuffledPieces, randomGenerator );
		// Swap pieces that landed in their correct location with their mirror position
        for ( int i = 0; i < manyPieces; i++ ) {
        	// This pass stops any piece from staying at its solved position. A piece that landed
        	// at i is swapped with the mirror slot, and that slot's piece cannot have index i.
        	// With an odd count the centre mirrors onto itself, so for 3x3 the piece with index 4
        	// can stay in place.
        	PieceMesh unlucky = (PieceMesh) shuffledPieces.get( i );
        	if ( unlucky.getIndex() == i ) {
        		// This is the mirror slot. With 12 pieces, i = 3 swaps with 8.
        		int swap = manyPieces - i - 1;
	            shuffledPieces.set( i, shuffledPieces.get( swap ) );
	            shuffledPieces.set( swap, unlucky );        		
        	}
        }
	} catch ( Exception e ) {
		Log.e( logTag, "configurePieces exception: " + e.getMessage(), e );
	}
	
	try {
        // Configure the media player
        // Make local variables according to preferences
		boolean prefSound;
		String prefCodec;
        String prefDecoder;
		// Read preferences
		prefSound = ( app.preferences.lookup("VP-audio").compareTo( "on" ) == 0 );
		prefDecoder = app.preferences.lookup("VP-decoder");
		// Configure codec name
		prefCodec = prefSound ? "AUDIO-VIDEO" : "VIDEO-ONLY";
		// Reserve a media entry
		String reservation = app.mediaQueue.reserve();
		if (prefDecoder.compareTo("android") == 0) {
			player = new AndroidMediaPlayer( app, app.mediaQueue.getResourceId(reservation), idText, prefCodec, this );
		} else {
			player = null;
		}
		// Prepare the player, if the decoder gave one
		if ( player != null ) {
			player.prepareMedia();
		}

		// Configure the graphics display
        videoImage = new GraphicsImage( adapter );
        pieceImage = new GraphicsImage( adapter );
        highlightImage = new GraphicsImage( adapter );
        // Color attribute
        colorName = app.preferences.lookup("VP-color");
        configureMaterial();
        // Configure wallpaper targets
        MprcdGraphicsImage[] pieceImages = { pieceImage };
        pieceTarget = new TargetWallpaper( new GraphicsMesh(), adapter );
        pieceTarget.setImages( pieceImages );
        MprcdGraphicsImage[] boardImages = { videoImage };
        boardTarget = new TargetWallpaper( this, adapter );
        boardTarget.setImages( boardImages );
        MprcdGraphicsImage[] videoImages = { videoImage };
        MprcdGraphicsRule[] videoRules = { new RuleScaleTarget( adapter, -50.0f ) };
        videoTarget = new TargetWallpaper( new GraphicsMesh(), adapter );
        videoTarget.setImages( videoImages );
        videoTarget.setRules( videoRules );
        MprcdGraphicsImage[] frameImages = { pieceImage };
        MprcdGraphicsRule[] frameRules = { new RuleScaleTarget( adapter, -48.0f ) };
        frameTarget = new TargetWallpaper( new GraphicsMesh(), adapter );
        frameTarget.setImages( frameImages );
        frameTarget.setRules( frameRules );
        
	    // Initialize the selected piece values
	    this.motionOn = true;
	    this.pictureOn = false;
		// A negative value means no piece is selected; selectPiece tests for < 0.
		this.selectedIndex = -1;
		this.solved = false;
		
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "configureBoard exception: " + e.getMessage(), e );
	}
	
}

/**
 * The two swapped positions are checked first so a miss returns early. The full scan only runs
 * when both are correct. Any exception counts as not solved.
 */
private boolean checkPieces ( int firstIndex, int secondIndex ) {
	/////////////////////////////////////////
	// Tells if all the pieces are in place
	String methodName = "checkPieces";
	boolean allInPlace = true;
	
	try {
		// Check the modified position
		if ( ((PieceMesh)shuffledPieces.get( firstIndex )).getIndex() != firstIndex ) {
			allInPlace = false;
		}
		if ( ((PieceMesh)shuffledPieces.get( secondIndex )).getIndex() != secondIndex ) {
			allInPlace = false;
		}
		// Check all the positions
		for ( int i = 0, l = shuffledPieces.size(); allInPlace && ( i < l ); i++ ) {
			if ( ((PieceMesh) shuffledPieces.get( i )).getIndex() != i ) {
				allInPlace = false;
			}
		}
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, methodName + " exception: " + e.getMessage(), e );
		allInPlace = false;
	}
	
	return allInPlace;
}

/**
 * Vertex slot i takes the 12 floats of the piece at shuffled position i. Texture coordinates and
 * indices stay in solved order, so slot i shows piece i's picture region at the shuffled piece's
 * place. A piece returning a different length throws, and the buffer is then left null.
 */
private void generateVertexBuffer ( float aspect, float radius ) {
	String methodName = "generateVertexBuffer";
	
	try {
		// Create an array for the buffer and populate it from the board pieces
		PieceMesh geometry = (PieceMesh) pieces.get(0);
		float data[] = new float[ columns * 12 * rows ];
		for ( int chunk = 0, i = 0; i < shuffledPieces.size(); i++ ) {
			geometry = (PieceMesh) shuffledPieces.get( i );
			float chunkData[] = geometry.getVertexCoords( aspect, radius );
			for ( int j = 0; j < chunkData.length; j++ ) {
				data[chunk++] = chunkData[j];
			}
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

/**
 * Indices are built from pieces in solved order and do not depend on the shuffle, so a swap only
 * needs the vertex buffer rebuilt.
 */
private void generateIndexBuffer() {
	String methodName = "generateIndexBuffer";
	
	try {
		// Create an array for the buffer and populate it from the board pieces
		PieceMesh geometry = (PieceMesh) pieces.get(0);
		short data[] = new short[columns * 6 * rows];
		for (int chunk = 0, i = 0; i < pieces.size(); i++) {
			geometry = (PieceMesh) pieces.get(i);
			short[] chunkData = geometry.getIndices();
			for (int j = 0; j < chunkData.length; j++) {
				data[chunk++] = chunkData[j];
			}
		}
		
		// Create the buffer
		indexBuffer = ByteBuffer.allocateDirect( data.length * 2 );
		indexBuffer.order( ByteOrder.nativeOrder() );
		indexBuffer.asShortBuffer().put( data );
	} catch (Exception e) {
		Log.e(logTag, methodName + " exception: " + e.getMessage(), e);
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
	// Each piece is drawn as two triangles.
	return GLES20.GL_TRIANGLES;
}

@Override
public final int getIndexType() {
	return GLES20.GL_UNSIGNED_SHORT;
}

@Override
public final int getIndexCount() {
	//////////////////////////////////////////////////////////////
	// Return the number of indices needed for the puzzle board
	return columns * rows * 6;
}

/**
 * setDisplay must have run first. Taps are ignored once the puzzle is solved. x and y are display
 * pixels with y counted from the top. A tap outside the display gives an out-of-range index, which
 * throws inside the try and is only logged.
 */
public final void selectPiece( float x, float y ) {
	///////////////////////////////////////////
	// Performs necessary steps for piece
	// selection and piece swapping tasks
	String methodName = "selectPiece";
	
	// If still solving the puzzle
	if ( !solved ){
		
	try {
		// Synchronize and calculate
		synchronized ( pieces ) {
				
				// Calculate the tapped piece index
				float wf = (float) display.getCellWidth() / columns;
				float hf = (float) display.getCellHeight() / rows;
				// Row 0 is the bottom row. With 4x3 on a 400x300 display, a tap at (150, 50) gives
				// (3 - 0 - 1) * 4 + 1 = 9.
				int thisIndex = (( rows - (int) ( y / hf ) - 1 ) * columns ) + (int) ( x / wf );
					
				// Check if no piece has been selected
				if ( selectedIndex < 0 ) {
						
					// Remember the selected piece
					selectedIndex = thisIndex;
					
					// Update the target wallpaper role
						MprcdGraphicsImage[] highlightImages = { highlightImage };
						// pieces.get(thisIndex) is the piece whose own geometry covers the tapped
						// spot, so the highlight lands where the user tapped.
						SelectedPieceMesh marked = new SelectedPieceMesh( app, (PieceMesh) pieces.get( selectedIndex ), display.getRight(), display.getTop() );
						selectedTarget = new TargetWallpaper( marked, adapter );
						selectedTarget.setImages( highlightImages );
					
				// Check if the selected piece has been tapped again
				} else if ( selectedIndex == thisIndex ) {
					
					// Reset the piece selection
					selectedIndex = -1;
					
					// Reset the target wallpaper role
					selectedTarget = null;
					
				// Finally check if the second piece has been selected
				} else {
					
					// Find the two pieces
					PieceMesh select = (PieceMesh) pieces.get( selectedIndex );
					PieceMesh thisOne = (PieceMesh) pieces.get( thisIndex );
					// Swap the pieces in the shuffled order
					int selectShuffIndex = shuffledPieces.indexOf( select );
					int thisOneShuffIndex = shuffledPieces.indexOf( thisOne );
					shuffledPieces.set( selectShuffIndex, thisOne );
					shuffledPieces.set( thisOneShuffIndex, select );
					
					// Check if the puzzle is solved
					solved = checkPieces( selectShuffIndex, thisOneShuffIndex );

					// Regenerate the buffers
					generateVertexBuffer( display.getRight(), display.getTop() ); 

					// Clean up the selection
					selectedIndex = -1;
					// Reset the target wallpaper role
					selectedTarget = null;
					
				}
				
		}
		
	} catch ( Exception e ) {
		Log.e( logTag, methodName + " exception: " + e.getMessage(), e );
	}
	
	}
}

/**
 * This must be called before the first selectPiece or drawBoard. It rebuilds all three buffers for
 * the new display's aspect and radius, holding the pieces lock so a draw never sees a half-built
 * set.
 */
public final void setDisplay( MprcdGraphicsDisplay newDisplay ) {
	//////////////////////////////////////////////////////
	// Replaces the reference to the display in use
	// with a reference to given display instance, and
	// regenerates the buffers
	String methodName = "generateTexBuffer";
	
	// Synchronize and set value
	synchronized ( pieces ) {
		this.display = newDisplay;
		
		// Generate the texture coordinates
		try {
			// Create an array for the buffer and populate it from the board pieces
			PieceMesh geometry = (PieceMesh) pieces.get( 0 );
			// Each piece gives 8 texture floats in solved order.
			float data[] = new float[ columns * 8 * rows ];
			for (int chunk = 0, i = 0; i < pieces.size(); i++) {
				geometry = (PieceMesh) pieces.get( i );
				float chunkData[] = geometry.getTexCoords();
				for (int j = 0; j < chunkData.length; j++) {
					data[chunk++] = chunkData[j];
				}
			}
					
			// Create the buffer
			texCoordBuffer = ByteBuffer.allocateDirect( data.length * 4 );
			texCoordBuffer.order( ByteOrder.nativeOrder() );
			texCoordBuffer.asFloatBuffer().put(data);
		} catch (Exception e) {
			Log.e(logTag, methodName + " exception: " + e.getMessage(), e);
			texCoordBuffer = null;
		}
		
		// Regenerate the buffers
        generateVertexBuffer ( this.display.getRight(), this.display.getTop() );
        generateIndexBuffer();
	}
}

public final boolean isSolved() {
	
	return solved;
	
}

public final void refreshVideo( MprcdMediaFrame frame ) {
	////////////////////////////////////////////
	// Requests last frame to be rendered
	String methodName = "refreshVideo";
	
	try {
		// When the frame is not handed to the video image, it is released here instead.
		if ( player instanceof AndroidMediaPlayer ) {
			videoImage.setVideoFrame( frame );
			surfaceView.requestRender();
		} else {
			// Release the frame
			frame.releaseBuffer();
		}
	} catch (Exception e) {
		Log.e(logTag + this.idText, methodName + " exception: " + e.getMessage(), e);
	}
}

public final void onStart() {
	try {
		player.startMedia();	
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "onStart exception: " + e.getMessage(), e );
	}
}

public final void onPause() {
	try {
		player.pauseMedia();	
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "onPause exception: " + e.getMessage(), e );
	}
}

public final void onResume() {
	try {
		player.unpauseMedia();	
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "onResume exception: " + e.getMessage(), e );
	}
}

public final void onStop() {
	try {
		player.stopMedia();	
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "onStop exception: " + e.getMessage(), e );
	}
}

public final void onDestroy() {
	try {
		player.cleanupMedia();	
	} catch ( Exception e ) {
		Log.e( logTag + this.idText, "onDestroy exception: " + e.getMessage(), e );
	}
}

/**
 * The colours cycle red, yellow, green, blue, pink, gray, then back to red. Any other name, such
 * as one read from preferences, restarts the cycle at gray.
 */
public final void toggleColor() {
	
	try {
		if ( colorName.compareTo( "red" ) == 0 ) {
			colorName = "yellow";
		} else if ( colorName.compareTo( "yellow" ) == 0 ) {
			colorName = "green";
		} else if ( colorName.compareTo( "green" ) == 0 ) {
			colorName = "blue";
		} else if ( colorName.compareTo( "blue" ) == 0 ) {
			colorName = "pink";
		} else if ( colorName.compareTo( "pink" ) == 0 ) {
			colorName = "gray";
		} else if ( colorName.compareTo( "gray" ) == 0 ) {
			colorName = "red";
		} else { // any other color
			colorName = "gray";
		}
		configureMaterial();
	} catch ( Exception e ) {
		Log.e( logTag, "toggleColor exception: " + e.getMessage(), e );
	}
	
}

public final void toggleMotion() {
	
	try {
		// motionOn starts true, so the first toggle pauses the player.
		motionOn = !motionOn;
		if ( motionOn ) {
			onResume();
		} else {
			onPause();
		}
	} catch ( Exception e ) {
		Log.e( logTag, "toggleMotion exception: " + e.getMessage(), e );
	}
	
}

public final void togglePicture() {
	try {
		pictureOn = !pictureOn;
	} catch ( Exception e ) {
		Log.e( logTag, "togglePicture exception: " + e.getMessage(), e );
	}
}

/**
 * Callers hold the lock on this and then on pieces, while selectPiece and setDisplay take only
 * pieces. The layers draw in order: base, board, highlight, then frame and video when pictureOn.
 */
public final synchronized void drawBoard() {
	////////////////////////////////////////////////////////////////
	// Draw function. Renders the current frame of this board
	// with the chosen color material.
	String methodName =  "draw";
	
	try {
		// Set the viewport to the display area
		adapter.selectFrame( display.getOriginX(), display.getOriginY(), display.getCellWidth(), display.getCellHeight() );
		// Prevent writing to the board array
		// while it is being drawn
		synchronized ( pieces ) {
			pieceTarget.render( display );
			boardTarget.render( display );
			if ( selectedTarget != null ) {
				selectedTarget.render( display );
			}
			if ( pictureOn ) {
				frameTarget.render( display );
				videoTarget.render( display );
			}
		}
	} catch ( Exception e ) {
		Log.e( logTag + idText, methodName + " exception: " + e.getMessage(), e );
	}
	
}

/**
 * The highlight uses the same colour at half alpha. Names outside the list, which toggleColor
 * never produces, fall to black.
 */
private void configureMaterial() {
	String methodName = "configureMat";
	
	try {
		// Red material
		if ( colorName.compareTo( "red" ) == 0 ) {
			pieceImage     .setColor( 1.00F, 0.00F, 0.00F, 1.00F );
			highlightImage .setColor( 1.00F, 0.00F, 0.00F, 0.50F );
		// Yellow material
		} else if ( colorName.compareTo( "yellow" ) == 0 ) {
			pieceImage     .setColor( 1.00F, 1.00F, 0.00F, 1.00F );
			highlightImage .setColor( 1.00F, 1.00F, 0.00F, 0.50F );
		// Green material
		} else if ( colorName.compareTo( "green" ) == 0 ) {
			pieceImage     .setColor( 0.00F, 1.00F, 0.00F, 1.00F );
			highlightImage .setColor( 0.00F, 1.00F, 0.00F, 0.50F );
		// Blue material
		} else if ( colorName.compareTo( "blue" ) == 0 ) {
			pieceImage     .setColor( 0.00F, 0.00F, 1.00F, 1.00F );
			highlightImage .setColor( 0.00F, 0.00F, 1.00F, 0.50F );
		// Magenta material
		} else if ( colorName.compareTo( "pink" ) == 0 ) {
			pieceImage     .setColor( 1.00F, 0.00F, 1.00F, 1.00F );
			highlightImage .setColor( 1.00F, 0.00F, 1.00F, 0.50F );
		// Gray material
		} else if ( colorName.compareTo( "gray" ) == 0 ) {
			pieceImage     .setColor( 0.50F, 0.50F, 0.50F, 1.00F );
			highlightImage .setColor( 0.50F, 0.50F, 0.50F, 0.50F );
		// Black material (other)
		} else { // any other color
			pieceImage     .setColor( 0.00F, 0.00F, 0.00F, 1.00F );
			highlightImage .setColor( 0.00F, 0.00F, 0.00F, 0.50F );
		}
	} catch ( Exception e ) {
		Log.e( logTag, methodName + " exception: " + e.getMessage(), e );
	}
}

}
