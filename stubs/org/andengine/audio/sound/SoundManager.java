/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

/** Owns the SoundPool that every Sound plays through. */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
