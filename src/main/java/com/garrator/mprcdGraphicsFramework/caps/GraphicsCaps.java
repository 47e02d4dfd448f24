/*
 * Records the device's texture unit limits by acting as a GLSurfaceView renderer. When the surface
 * is created or changed, updateCaps queries the fragment, vertex and combined texture image unit
 * maximums through GLES20 and stores them in protected fields for subclasses. These callbacks run
 * on the GL thread with a context current, which the glGetIntegerv queries need. Drawing a frame
 * does nothing.
 */
package com.garrator.mprcdGraphicsFramework.caps;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GraphicsCaps extends MprcdGraphicsCaps implements GLSurfaceView.Renderer
{
	private final static String logTag = GraphicsCaps.class.getName();

	protected GLSurfaceView	surfaceView;
	protected int			fragmentTextureUnits;
	protected int			vertexTextureUnits;
	protected int			combinedTextureUnits;
	
	public GraphicsCaps (GLSurfaceView surface)
	{
		surfaceView = surface;
	}
	
	/* --------------------------------------------------------------- */
	/* -- private helpers                                              */
	/* --------------------------------------------------------------- */

	// queries the GL texture unit limits; true if any value changed or a query failed
	private boolean updateCaps ()
	{
		// Example: the fields start at 0, so a first query returning 16 sets updated, while a
		// later query returning 16 again leaves it false. A null view throws NullPointerException
		// at the lock before any query runs.
		boolean		updated = false;
		IntBuffer	rb = IntBuffer.allocate(1);
		int			r;
		
		// Locks on the view handed to the constructor.
		synchronized (surfaceView)
		{
			// Each limit has its own try, so one failed query zeroes only its own field while the
			// remaining queries still run.
			try
			{
				((Buffer) rb).position(0);
				GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, rb);
				r = rb.get();
				if (r != fragmentTextureUnits)
				{
					fragmentTextureUnits = r;
					updated = true;
				}
			} catch (Exception e) {
				fragmentTextureUnits = 0;
				updated = true;
			}
			
			// The previous get() moved the position to 1, so the buffer is rewound before each
			// query so that it writes and reads element 0 again.
			try
			{
				((Buffer) rb).position(0);
				GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, rb);
				r = rb.get();
				if (r != vertexTextureUnits)
				{
					vertexTextureUnits = r;
					updated = true;
				}
			} catch (Exception e) {
				vertexTextureUnits = 0;
				updated = true;
			}
			
			try
			{
				((Buffer) rb).position(0);
				GLES20.glGetIntegerv(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, rb);
				r = rb.get();
				if (r != combinedTextureUnits)
				{
					combinedTextureUnits = r;
					updated = true;
				}
			} catch (Exception e) {
				combinedTextureUnits = 0;
				updated = true;
			}
		}
		
		return(updated);
	}

	/* --------------------------------------------------------------- */
	/* -- basic rendering implementation                               */
	/* --------------------------------------------------------------- */
	@Override
	public void onDrawFrame (GL10 gl)
	{
	}

	/**
	 * If the surface changes, refresh the capabilities.
	 */
	@Override
	public void onSurfaceChanged (GL10 gl, int width, int height)
	{
		updateCaps();
	}

	@Override
	public void onSurfaceCreated (GL10 gl, EGLConfig config)
	{
		updateCaps();
	}
}
