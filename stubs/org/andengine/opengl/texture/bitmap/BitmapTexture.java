/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/** Reads the size of the image that the opener gives; its pixels are never uploaded. */
public class BitmapTexture {
	private final int mWidth;
	private final int mHeight;

	public BitmapTexture(TextureManager pTextureManager, IInputStreamOpener pInputStreamOpener) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream inputStream = pInputStreamOpener.open();
		try {
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			inputStream.close();
		}
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	public void load() {
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
