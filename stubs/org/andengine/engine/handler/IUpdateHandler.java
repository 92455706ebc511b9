/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	/**
	 * This stub has no reset(), unlike AndEngine.
	 */
	void onUpdate(float pSecondsElapsed);
}
