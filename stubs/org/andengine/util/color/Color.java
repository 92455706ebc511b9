/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.util.color;

/** Nothing is drawn, so the colour's components are not kept. */
public class Color {
	public Color(float pRed, float pGreen, float pBlue) {
	}
}
