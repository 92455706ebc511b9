/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.font;

/** Holds no font textures: nothing is drawn. */
public class FontManager {
}
