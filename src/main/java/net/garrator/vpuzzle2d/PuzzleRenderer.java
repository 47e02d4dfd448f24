/*
 * Extends the framework renderer to draw a list of puzzle boards, one per display column, keeping
 * the list as given rather than copying it. Surface creation sets the column count to the board
 * count, and surface change gives board i the display at index i. Each frame draws every board
 * after the base class has drawn, but only while running is set.
 */
package net.garrator.vpuzzle2d;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.garrator.mprcdGraphicsAdapter.GraphicsAdapter;
import com.garrator.mprcdGraphicsFramework.renderer.GraphicsRenderer;
import com.garrator.mprcdGraphicsFramework.renderer.MprcdGraphicsDisplay;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PuzzleRenderer extends GraphicsRenderer {

	// CONSTANTS
	
   private static final String TAG = PuzzleRenderer.class.getName();

	// MEMBERS
	
   private MprcdGraphicsDisplay display;
   private ArrayList boards;

	// CONSTRUCTORS

	public PuzzleRenderer ( int version, GLSurfaceView renderSurface, GraphicsAdapter deviceAdapter, ArrayList boardList )
	{
		super( version, renderSurface, deviceAdapter );
		
		boards = boardList;
	}
		
   @Override
   public void onDrawFrame ( GL10 unused )
   {
      super.onDrawFrame( unused );

      try
      {
         if ( running )
            for ( int i=0; i<boards.size(); i++ )
            {
               PuzzleBoard aBoard = (PuzzleBoard) boards.get( i );
               aBoard.drawBoard( );
            }
      }
      catch ( Exception e )
      {
         Log.e( TAG, "onDrawFrame exception: " + e.getMessage( ), e );
      }
   }

   @Override
   public void onSurfaceChanged ( GL10 unused, int width, int height )
   {
      Log.d( TAG, "onSurfaceChanged  w=" + width + "  h=" + height );

      super.onSurfaceChanged( unused, width, height );

      int i;

      try
      {
         for ( i=0; i<boards.size(); i++ )
         {
            // Relies on onSurfaceCreated having set one column per board first, which holds
            // because GLSurfaceView calls onSurfaceCreated before onSurfaceChanged.
            MprcdGraphicsDisplay d = getDisplay(i);
            PuzzleBoard b = (PuzzleBoard) boards.get( i );
            
            b.setDisplay( d );
         }
      }
      catch ( Exception e )
      {
         Log.e( TAG, "onSurfaceChanged exception: " + e.getMessage( ), e );
      }

      Log.d( TAG, "onSurfaceChanged finished - " + display );
   }

   @Override
   public void onSurfaceCreated ( GL10 unused, EGLConfig config )
   {
	  Log.d( TAG, "onSurfaceCreated" );

      super.onSurfaceCreated( unused, config );

      try
      {
         // Any failure here is dropped without a log entry.
         setColumnCount( boards.size( ) );
      }
      catch ( Exception e )
      {
      }
   }

}
