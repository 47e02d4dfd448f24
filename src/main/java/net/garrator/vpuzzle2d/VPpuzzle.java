/*
 * Puzzle screen. It builds an OpenGL view holding one or more PuzzleBoards that share one
 * GraphicsAdapter, touch handler and renderer, with the piece grid derived from preferences and
 * screen size. onStart does this building only while no boards exist and leaves the clock
 * suspended; onRestart restarts existing boards instead. onResume and onPause resume and pause the
 * GL view, external clock, renderer and every board, and replace or cancel the game timer.
 * onDestroy stops all boards, then destroys them, and releases the shared media queue.
 */
package net.garrator.vpuzzle2d;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dorvatix.android.ads.AdManager;
import com.dorvatix.android.ads.AdProvider;
import com.garrator.mprcdExternalClock.ExternalClock;
import com.garrator.mprcdGraphicsAdapter.GraphicsAdapter;

import java.util.ArrayList;

/**
 *
 * Puzzle Activity.
 *
 */

public class VPpuzzle extends Activity {

	static final String logTag = VPpuzzle.class.getName();
	
	private GLSurfaceView      glView;
	private PuzzleRenderer    renderer;

	private VPapplication            app;
	private ExternalClock          clock;
	private GraphicsAdapter   graphics;
	private GestureHandler touchHandler;
	
	ArrayList       boards;

	long            elapsedTime = 0;
	boolean         restored    = false;
	boolean         paused      = false;


	private ImageButton frameButton;
	private View.OnClickListener frameListener;

	private ImageButton motionButton;
	private View.OnClickListener motionListener;

	private ImageButton pictureButton;
	private View.OnClickListener pictureListener;

	ImageButton successButton;
	Button timerButton;
	/**
	 * Replaced on each resume while restored is false, and cancelled on each pause.
	 */
	private GameTimer      timer;

	private void loadPuzzle() {

		try {
			int graphicsVersion = app.preferences.getGraphicsVersion();
			
			// Force portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Get the view
			glView = new GLSurfaceView(this);
            FrameLayout graphicsLayout=(FrameLayout)findViewById(R.id.puzzle_graphics_ID);
            graphicsLayout.addView(glView);
			glView.setId(255);
			glView.setKeepScreenOn(true);
			glView.setFocusable(true);
			glView.setFocusableInTouchMode(true);
			glView.requestFocus();
			glView.setVisibility(View.VISIBLE);
			// Asks GLSurfaceView to keep the EGL context across pauses where the device allows it,
			// so GL resources need not be rebuilt on resume.
			glView.setPreserveEGLContextOnPause(true);
			
			// Use the Android decoder when configured.
			int decoder = 0;
			// The decoder flag passed to GraphicsAdapter is 1 only when VP-decoder is exactly
			// "android", and 0 otherwise.
			String vpdType = app.preferences.lookup("VP-decoder");
			if (vpdType.compareTo("android") == 0) {
				decoder = 1;
			}
			
			graphics = new GraphicsAdapter(graphicsVersion, decoder);
			// A side count of zero makes the height division below throw, which ends in finish().
			int numBoards  = app.preferences.getConfiguredSides();
			int yPieces    = app.preferences.getConfiguredLevel() + 2;
			int xPieces;
			Display display = getWindowManager().getDefaultDisplay(); 
			int  width  = display.getWidth();
			// Each board gets an equal share of the display height.
			int  height = display.getHeight() / numBoards;
			Log.d(logTag, "DISPLAY = " + width + "x" + height);
			// The shorter side keeps level + 2 pieces and the longer side scales by the ratio,
			// truncated. For example, 720x1280 on one board at level 2 gives 4 columns by
			// (int)(1280/720*4) = 7 rows, while two boards make each 720x640 and give
			// (int)(720/640*4) = 4 columns by 4 rows.
			if (width == height) {
				xPieces = yPieces;
			} else if (width < height) {
				xPieces = yPieces;
				yPieces = (int) ((float) height / width * yPieces);
			} else {
				xPieces = (int) ((float) width / height * yPieces);
			}
			boards = new ArrayList();
			for (int i=0; i<numBoards; i++) {
				// Every board gets its own index, the same grid, and the shared view and adapter.
				PuzzleBoard board = new PuzzleBoard(
						app,
						i,
						xPieces, yPieces,
						glView, graphics);
				boards.add(board); }
			// The touch handler and the renderer receive the same board list built here.
			touchHandler = new GestureHandler(app, boards);
			glView.setOnTouchListener(touchHandler);
			renderer = new PuzzleRenderer(graphicsVersion,
					glView, graphics, boards);
			
		} catch (Exception x) { 
			Log.e(logTag, "loadPuzzle exception: " + x.getMessage(), x);
			// Without its boards the screen has nothing to play: close it.
			finish(); }
	}

	/**
	 * Called by the GameTimer once every board is solved. The game clock stops here, so the timer
	 * keeps the solving time.
	 */
	void onPuzzleSolved() {
		paused = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Just ignore.
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (VPapplication) getApplicationContext();			
		clock = new ExternalClock();
		try {
	        // Request the action bar.
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		} catch (Exception x) {
			// ignored.
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			ExternalClock.init();

			// All boards are stopped before any of them is destroyed.
			for (int i=0; i<boards.size(); i++) {
				PuzzleBoard board = (PuzzleBoard) boards.get(i);
				board.onStop(); }
			for (int i=0; i<boards.size(); i++) {
				PuzzleBoard board = (PuzzleBoard) boards.get(i);
				board.onDestroy(); }
			// Nulling the list makes a later onStart rebuild the puzzle from scratch.
			boards.clear(); boards = null;

			// Releases the queue held by the application object, which the menu screen also uses.
			app.mediaQueue.release();
			
		} catch (Exception x) { 
			Log.e(logTag, "onDestroy exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			glView.onPause();
			clock.suspend();
			// This cancel pairs with the new GameTimer built in onResume.
			timer.cancel();
			renderer.stop(); 
			for (int i=0; i<boards.size(); i++) {
				PuzzleBoard board = (PuzzleBoard) boards.get(i);
				board.onPause(); }
		} catch (Exception x) { 
			Log.e(logTag, "onPause exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Needed because onStart starts boards only when it builds them, and on a restart the
			// boards already exist.
			for (int i=0; i<boards.size(); i++) {
				PuzzleBoard board = (PuzzleBoard) boards.get(i);
				board.onStart(); }
		} catch (Exception x) { 
			Log.e(logTag, "onRestart exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			glView.onResume();
			clock.resume();
			if (!restored) {
				timer = new GameTimer(this); }
			renderer.start(); 
			for (int i=0; i<boards.size(); i++) {
				PuzzleBoard board = (PuzzleBoard) boards.get(i);
				board.onResume(); }
		} catch (Exception x) {
			Log.e(logTag, "onResume exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The screen is rebuilt only when there are no boards, so an activity coming back from
			// the stopped state keeps its puzzle.
			if (boards == null || boards.size() == 0) {
				setContentView(R.layout.puzzle);
				try {
					// Any failure in the action bar setup, a null bar included, is caught by the
					// inner catch, so the ad and the puzzle still load.
					final ActionBar actionBar = getActionBar(); 
					actionBar.setTitle("");
					final LayoutInflater inflater = (LayoutInflater)
							getSystemService(LAYOUT_INFLATER_SERVICE);
					final View actionBarLayout =
							inflater.inflate(R.layout.actionbar, null);
					actionBar.setCustomView(actionBarLayout);
					actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
					
					frameButton = (ImageButton)findViewById(R.id.actionbar_frameButton_ID);
					frameListener = new ColorClickListener(this);
					frameButton.setOnClickListener(frameListener);
					
					motionButton = (ImageButton)findViewById(R.id.actionbar_motionButton_ID);
					motionListener = new MotionClickListener(this);
					motionButton.setOnClickListener(motionListener);
					
					pictureButton = (ImageButton)findViewById(R.id.actionbar_pictureButton_ID);
					pictureListener = new HintClickListener(this);
					pictureButton.setOnClickListener(pictureListener);

					successButton = (ImageButton)findViewById(R.id.actionbar_successButton_ID);

					timerButton = (Button)findViewById(R.id.actionbar_timerButton_ID);
					
				} catch (Exception x) { 
					Log.e(logTag, "configureActionBar exception: " + x.getMessage(), x); }
				LinearLayout layout = (LinearLayout) findViewById(R.id.puzzle_ad_ID);
				AdProvider provider = AdManager.getActiveProvider();
				if (provider != null) {
					provider.loadBanner(this, layout);
					layout.setBackgroundColor(Color.BLACK);
				}
					
				loadPuzzle();
				// Starting and then suspending leaves the clock ready but stopped until onResume
				// resumes it.
				clock.start();
				clock.suspend();

				// This is the first start of newly built boards; later starts come from onRestart.
				for (int i=0; i<boards.size(); i++) {
					PuzzleBoard board = (PuzzleBoard) boards.get(i);
					board.onStart(); }
			}
		} catch (Exception x) {
			Log.e(logTag, "onStart exception: " + x.getMessage(), x); }
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
