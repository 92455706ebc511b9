/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		try {
			return new Sound(pSoundManager, pSoundManager.getSoundPool().load(assetFileDescriptor, 1));
		} finally {
			assetFileDescriptor.close();
		}
	}
}
