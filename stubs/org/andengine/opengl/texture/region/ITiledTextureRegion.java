/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.texture.region;

/** A region of equal tiles; its size is one tile's. */
public interface ITiledTextureRegion extends ITextureRegion {
}
