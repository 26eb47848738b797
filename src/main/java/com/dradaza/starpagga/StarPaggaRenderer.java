/*
 * Drives the native game from the GL thread: setup when the surface is created, size updates when
 * it changes, and on each frame Lib and game processing before drawing.
 */
package com.dradaza.starpagga;

import android.opengl.GLSurfaceView;

import com.dradaza.Lib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StarPaggaRenderer implements GLSurfaceView.Renderer
{
	public void onSurfaceCreated(GL10 inGl, EGLConfig config)
	{
		StarPagga.initialiseRendering();
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
	}

	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		StarPagga.surfaceChanged(w, h);
	}

	public void onDrawFrame(GL10 gl)
	{
		Lib.process();
		StarPagga.process();
		try
		{
			// The processing above still runs while rendering is disabled, such as when the
			// dashboard is shown.
			if(Lib.isRenderingEnabled())
				StarPagga.render();
		}
		catch(Exception e)
		{
		}
	}
}
