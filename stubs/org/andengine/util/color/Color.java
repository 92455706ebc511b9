/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.util.color;

public class Color {
	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Color(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
