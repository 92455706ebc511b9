/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;

/** A plain view that starts no GL thread; it hands its touches to the engine's scene. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, BaseGameActivity pRendererListener) {
		mEngine = pEngine;
	}

	/**
	 * Ignored here; GLSurfaceView would keep its EGL context across pauses.
	 */
	public void setPreserveEGLContextOnPause(boolean pPreserveOnPause) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		if (mEngine == null || mEngine.getScene() == null || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		float x = pMotionEvent.getX() * mEngine.getCamera().getWidth() / getWidth();
		float y = pMotionEvent.getY() * mEngine.getCamera().getHeight() / getHeight();
		return mEngine.getScene().onSceneTouchEvent(TouchEvent.obtain(x, y, pMotionEvent.getActionMasked()));
	}
}
