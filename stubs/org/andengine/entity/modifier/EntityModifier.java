/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/** Changes its entity over its duration, then calls onModifierFinished once. */
public abstract class EntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected EntityModifier(float pDuration) {
		mDuration = pDuration;
	}

	public float getDuration() {
		return mDuration;
	}

	public boolean isFinished() {
		return mFinished;
	}

	/** Returns the seconds it used, which stop at the end of its duration. */
	public float onUpdate(float pSecondsElapsed, Entity pEntity) {
		if (mFinished) {
			return 0;
		}
		float secondsUsed = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed = pSecondsElapsed >= mDuration - mSecondsElapsed ? mDuration : mSecondsElapsed + pSecondsElapsed;
		onManagedUpdate(secondsUsed, mDuration == 0 ? 1 : mSecondsElapsed / mDuration, pEntity);
		if (mSecondsElapsed == mDuration) {
			mFinished = true;
			onModifierFinished(pEntity);
		}
		return secondsUsed;
	}

	protected abstract void onManagedUpdate(float pSecondsElapsed, float pPercentageDone, Entity pEntity);

	protected void onModifierFinished(IEntity pItem) {
	}
}
