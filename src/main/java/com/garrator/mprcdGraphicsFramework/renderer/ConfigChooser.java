/*
 * Chooses the EGL framebuffer config for a GLSurfaceView. chooseConfig asks EGL for configs twice
 * with an attribute list that constrains nothing: once to count them and once to fill an array.
 * selectConfig then logs every candidate and keeps the first one that has the GLES 2 renderable
 * bit and window-surface support, exactly 8-bit RGBA, and at least 16 depth bits and 8 stencil
 * bits. The constructor sets these targets, and getAttrib reads each attribute.
 */
package com.garrator.mprcdGraphicsFramework.renderer;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * Every attribute is EGL_DONT_CARE, so EGL filters out nothing here and all matching happens
	 * in selectConfig.
	 */
	private static int[] attribs={
			EGL10.EGL_RED_SIZE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_GREEN_SIZE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_BLUE_SIZE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_RENDERABLE_TYPE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_DONT_CARE,
			EGL10.EGL_NONE
	};

	/**
	 * A one-element out-parameter reused by every getAttrib call; each result is copied out right
	 * after its query.
	 */
	private int[] valueBuffer=new int[1];

	public ConfigChooser() {
		// default to GLES 2.x
		renderableType=EGL14.EGL_OPENGL_ES2_BIT;

		// we prefer pure 8-bit RGBA
		redSize=8;
		greenSize=8;
		blueSize=8;
		alphaSize=8;

		// 16-bit depth buffer
		depthSize=16;

		// 8-bit stencil buffer
		stencilSize=8;
	}

	/**
	 * When the query fails, getAttrib returns defaultValue. With the 0 defaults used below, a
	 * failed query on any size or mask rejects the config.
	 */
	protected int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib, int defaultValue) {
		int value=defaultValue;

		if (egl.eglGetConfigAttrib(display, config, attrib, valueBuffer)) {
			value=valueBuffer[0];
		}

		return value;
	}

	protected EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		EGLConfig matched=null;

		for (EGLConfig config : configs) {
			int id=getAttrib(egl, display, config, EGL10.EGL_CONFIG_ID, 0);

			// conditions of interest:
			int renderable=getAttrib(egl, display, config, EGL10.EGL_RENDERABLE_TYPE, 0); // must include the renderable type
			// The fallback has all bits set; this value is only written to the log.
			int conformant=getAttrib(egl, display, config, EGL14.EGL_CONFORMANT, 0xFFFFFFFF); // logged only
			int surface=getAttrib(egl, display, config, EGL10.EGL_SURFACE_TYPE, 0); // must support window surfaces

			int red=getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0); // must match exactly
			int green=getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0); // must match exactly
			int blue=getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0); // must match exactly
			int alpha=getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0); // must match exactly

			int depth=getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0); // must meet or exceed
			int stencil=getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0); // must meet or exceed

			Log.d(GraphicsRenderer.TAG, "EGL CONFIG = " + id + ":" + renderable + ":" + surface + ":" + conformant + ":" + red + ":" + green + ":" + blue + ":" + alpha + ":" + depth + ":" + stencil);

			// The null check keeps the first passing config in array order, and later configs are
			// still logged. For example, 8/8/8/8 with depth 24 and stencil 8 passes, but depth 16
			// with stencil 0 fails.
			if (null == matched && 0 != (renderable & renderableType) && 0 != (surface & EGL10.EGL_WINDOW_BIT) && depth >= depthSize &&
					stencil >= stencilSize && red == redSize && green == greenSize && blue == blueSize && alpha == alphaSize) {
				matched = config;

				Log.d(GraphicsRenderer.TAG, "***ACCEPTING CONFIG***");
			}
		}

		// This is null when no candidate passes, and chooseConfig returns that null unchanged.
		return matched;
	}

	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config=null;

		int[] params=new int[1];

		// With a null array and size 0, EGL only writes the number of matching configs into
		// params[0].
		egl.eglChooseConfig(display, attribs, null, 0, params);

		int configSize=params[0];
		// A count of zero throws instead of returning null.
		if (configSize > 0) {
			EGLConfig[] configs=new EGLConfig[configSize];
			egl.eglChooseConfig(display, attribs, configs, configSize, params);

			config=selectConfig(egl, display, configs);
		} else {
			throw new IllegalArgumentException("No matching egl configs");
		}

		return config;
	}

	protected int renderableType;

	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;

	protected int depthSize;
	protected int stencilSize;
}
