/*
 * Drives the game from the GL thread. onSurfaceChanged only records the size and sets a flag, and
 * the next unpaused onDrawFrame passes that size to setupSurface before calling tick and
 * paintFrame, so setup always runs on the frame thread. While paused is true, frames do nothing.
 */
package com.welvonor.igalcon;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer {
	public Welvonor game;
	public int viewWidth = 0;
	public int viewHeight = 0;
	public boolean surfaceChanged = false;

	public GameRenderer(Welvonor initGame)
	{
		this.game = initGame;
	}

	public void onDrawFrame(GL10 gl)
	{
		if(!game.paused)
		{
			if(this.surfaceChanged)
			{
				game.setupSurface(gl, viewWidth, viewHeight);
				this.surfaceChanged = false;
			}
			
			// Rebuilds the game after onPause has cleared initialized even when no size change is
			// pending, reusing the last recorded viewWidth and viewHeight.
			if(game.initialized == false)
			{
				game.setupSurface(gl, viewWidth, viewHeight);
			}
			game.tick();
			game.paintFrame();
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		Log.v("MyRenderer", "onSurfaceChanged");
		this.surfaceChanged = true;
		this.viewWidth = width;
		this.viewHeight = height;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Log.v("MyRenderer", "onSurfaceCreated");
	}
}
