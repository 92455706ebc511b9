/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.texture;

/** Holds no textures: nothing is drawn. */
public class TextureManager {
}
