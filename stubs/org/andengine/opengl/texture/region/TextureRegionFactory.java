/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.bitmap.BitmapTexture;

public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(BitmapTexture pTexture) {
		return new TextureRegion(pTexture.getWidth(), pTexture.getHeight());
	}

	public static TiledTextureRegion extractTiledFromTexture(BitmapTexture pTexture, int pTileColumns, int pTileRows) {
		return new TiledTextureRegion(pTexture.getWidth() / pTileColumns, pTexture.getHeight() / pTileRows);
	}
}
