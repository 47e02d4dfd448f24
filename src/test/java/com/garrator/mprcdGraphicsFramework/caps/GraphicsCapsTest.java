/*
 * Calls the two renderer callbacks by hand, with no GL10 or config and a 320 by 480 surface; the
 * test passes if neither throws.
 */
package com.garrator.mprcdGraphicsFramework.caps;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GraphicsCaps as a view's renderer: the test does the GL thread's part.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphicsCapsTest {

	@Test
	public void surfaceCallbacksQueryTheCaps() {
		GraphicsCaps caps = new GraphicsCaps(new GLSurfaceView(RuntimeEnvironment.getApplication()));
		caps.onSurfaceCreated(null, null);
		caps.onSurfaceChanged(null, 320, 480);
	}
}
