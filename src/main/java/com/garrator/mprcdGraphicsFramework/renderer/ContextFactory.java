/*
 * Creates GLES client-version-2 EGL contexts for GLSurfaceView and destroys them on the same
 * display.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory {
	public ContextFactory() {
	}

	@Override
	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] attribs={
				EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
				EGL10.EGL_NONE
		};

		// EGL_NO_CONTEXT means the new context shares objects with no other context.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
	}

	@Override
	public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
