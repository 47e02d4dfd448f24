package net.garrator.vpuzzle2d;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * Forwards touches to the gesture detector and turns each single tap into a piece selection on
 * every board. All other gestures are consumed or ignored.
 */
public class GestureHandler implements View.OnTouchListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
	// Logging and debugging
	private final static String logTag = GestureHandler.class.getName();
	
	// Basic associations
	private ArrayList boards;
	private VPapplication app;
	// Gestures recognition
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	
	
	public GestureHandler ( VPapplication app, ArrayList boards ) {
		////////////////////////////////////////////
		// Define the constructor that
		// takes board arraylist as argument 
		this.app = app;
		this.boards = boards;
		// Set the gesture detectors
		gestureDetector = new GestureDetector( app, this );
		scaleDetector = new ScaleGestureDetector( app, this );
		// Double tap
		gestureDetector.setOnDoubleTapListener( this );
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent ev ) {
		//////////////////////////////
		// Handle touch events
		boolean result = true;
		
		// This returns false only when the detector throws, so the view otherwise keeps receiving
		// the rest of the gesture.
		try {
			// Forward the event to the gesture
			// detector to do the actual work
			gestureDetector.onTouchEvent( ev );
		} catch ( Exception e ) {
			result = false;
		}
			
		return result;
	}

	@Override
	public boolean onScale(ScaleGestureDetector ev) {
		return true;
		
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector ev) {
		return true;
		
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector ev) {
		return;
		
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		// GestureDetector drops the rest of a gesture when onDown returns false, so onSingleTapUp
		// would never arrive.
		return true;
		
	}

	@Override
	public boolean onFling( MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY ) {
		return false;
		
	}

	@Override
	public void onLongPress( MotionEvent ev ) {
		return;
		
	}

	@Override
	public boolean onScroll( MotionEvent ev1, MotionEvent ev2, float distanceX, float distanceY ) {
		return false;
		
	}

	@Override
	public void onShowPress(MotionEvent ev) {
		return;
		
	}
	
	/**
	 * The same tap coordinates go to every board, and each maps them against its own display. This
	 * returns false only when something fails outside selectPiece's own handling, such as a list
	 * element that is not a PuzzleBoard.
	 */
	@Override
	public boolean onSingleTapUp( MotionEvent ev ) {
		// Reports whether the tap reached every board
		boolean handled = false;
		
		try {
			// Select corresponding piece on every board. Only the right
			// piece on the right board will be selected, according to
			// the current state of the puzzle
			for( int i = 0; i < boards.size(); i++ ) {
				((PuzzleBoard) boards.get( i )).selectPiece( ev.getX(), ev.getY() );
			}
			handled = true;
		} catch ( Exception e ) {}
		
		return handled;
		
	}

	@Override
	public boolean onDoubleTap( MotionEvent ev ) {
		// Ignore this gesture
		return false;
		
	}

	@Override
	public boolean onDoubleTapEvent( MotionEvent ev ) {
		// Ignore this gesture
		return false;
		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent ev) {
		// Ignore this gesture
		return false;
		
	}

}
