package com.garrator.mprcdGraphicsFramework.renderer;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.garrator.mprcdGraphicsAdapter.MprcdGraphicsAdapter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Splits the GL surface into a grid of displays. The view renders only on request, so a
 * RenderClock drives the redraws.
 */
public abstract class GraphicsRenderer extends MprcdGraphicsRenderer implements GLSurfaceView.Renderer {
	static final String TAG = GraphicsRenderer.class.getName();

	protected boolean running = false;
	protected int eglVersion;
	protected GLSurfaceView glView;

	protected MprcdGraphicsAdapter adapter;

	private RenderClock renderClock;

	private int originX=0;
	private int originY=0;
	private int surfaceWidth=0;
	private int surfaceHeight=0;

	private int columns=0;
	private int rows=0;

	private int partitionWidth=0;
	private int partitionHeight=0;

	private MprcdGraphicsDisplay[][] displayGrid = null;

	public GraphicsRenderer(int version, GLSurfaceView surface, MprcdGraphicsAdapter deviceAdapter) {
		eglVersion=version;
		glView=surface;
		adapter=deviceAdapter;

		// init GL based on the EGL version supported
		if (eglVersion >= 0x30000) {
			glView.setEGLContextClientVersion(3);
			glView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		} else if (eglVersion >= 0x20000) {
			// translucent surface with a GLES 2.x context
			glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			// ContextFactory asks for a client version 2 context, matching the ES2 renderable bit
			// that ConfigChooser requires.
			glView.setEGLContextFactory(new ContextFactory());
			glView.setEGLConfigChooser(new ConfigChooser());
		} else {
			// RGB565 with a 16-bit depth buffer for GLES 1.x
			glView.setEGLConfigChooser(5, 6, 5, 0, 16, 0);
		}

		// sign up for the rendering callbacks
		glView.setRenderer(this);

		// render only on request; the render clock asks for frames
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * The grid is rebuilt only when the size really changed, so repeated callbacks with the same
	 * size keep the existing displays.
	 */
	private synchronized boolean updateSurfaceSize(int width, int height) {
		boolean success = true;
		if (surfaceWidth != width || surfaceHeight != height) {
			surfaceWidth = width;
			surfaceHeight = height;
			success = this.rebuildGrid();
		}

		return success;
	}

	/**
	 * Drops every display and resizes the grid. While columns or rows is still 0 the integer
	 * division throws, leaving displayGrid null and returning false.
	 */
	private boolean rebuildGrid() {
		boolean success = false;

		try {
			this.displayGrid = null;

			int gw = surfaceWidth - originX;
			int gh = surfaceHeight - originY;

			// Remainders are dropped: 1000 px over 3 columns gives 333 px each, with 1 px left
			// unused.
			this.partitionWidth = gw / columns;
			this.partitionHeight = gh / rows;

			this.displayGrid = new MprcdGraphicsDisplay[this.rows][this.columns];

			success = true;
		}
		catch(Exception ex) {
		}

		return success;
	}

	public final synchronized void start() {
		running = true;

		try {
			// fire up the render clock
			renderClock = new RenderClock(this);
		} catch (Exception ex) {
		}
	}

	public final synchronized void stop() {
		running = false;

		try {
			// shut down the ticker
			renderClock.stopClock();
		} catch (Exception ex) {
		}
	}

	//
	// begin methods exposed to the subclass
	//
	protected final synchronized boolean setColumnCount(int v) {
		// Always a single row. Changing the column count discards every display made so far.
		boolean success = true;

		if (1 != rows || v != columns) {
			columns = v;
			rows = 1;

			success = this.rebuildGrid();
		}

		return success;
	}

	/**
	 * Creates display i on first request and caches it until the grid is rebuilt. An out-of-range
	 * index or a missing grid returns null.
	 */
	protected final synchronized MprcdGraphicsDisplay getDisplay(int i) {
		MprcdGraphicsDisplay retVal = null;

		try {
			retVal = this.displayGrid[0][i];

			if (null == retVal) {
				// partition the surface
				int x = originX + (i * partitionWidth);
				int y = originY + (0 * partitionHeight);

				// Example: with 360 px columns and origin 0, display 2 starts at x=720.
				retVal = new GraphicsDisplay(x, y, partitionWidth, partitionHeight, surfaceWidth, surfaceHeight);

				// store the display
				this.displayGrid[0][i] = retVal;

				Log.d(GraphicsRenderer.TAG, "PARTITION DISPLAY: " + x + "," + y + " " + partitionWidth + "x" + partitionHeight);
			}
		} catch (Exception ex) {
			retVal = null;
		}

		return retVal;
	}

	//
	// end methods exposed to the subclass
	//

	@Override
	public void onDrawFrame(GL10 gl) {
		// Counting the frame tells the clock a frame was drawn, so its next tick skips
		// requestRender.
		try {
			if (running) {
				// indicate we are drawing a new frame
				adapter.prepareSurface();

				// count the frame against the render clock
				renderClock.nextTick();
			}
		} catch (Exception ex) {
			Log.e(TAG, "onDrawFrame exception: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The device is configured after every surface change that succeeds, including when the
		// size is unchanged.
		try {
			// have the config set
			if (updateSurfaceSize(width, height)) {
				// GL init at the adapter layer
				if (adapter.configDevice(originX, originY, surfaceWidth, surfaceHeight)) {
					adapter.clearSurface();
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "onSurfaceChanged exception: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		try {
			// open the adapter, then load its defaults
			if (adapter.open()) {
				adapter.loadDefaults();
			}
		} catch (Exception ex) {
			Log.e(TAG, "onSurfaceCreated exception: " + ex.getMessage(), ex);
		}
	}
}
