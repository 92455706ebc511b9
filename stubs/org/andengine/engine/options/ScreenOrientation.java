/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
