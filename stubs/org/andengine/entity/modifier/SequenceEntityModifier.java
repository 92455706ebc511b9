/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs its modifiers one after another; the time one leaves over goes to the next. */
public class SequenceEntityModifier extends EntityModifier {
	private final EntityModifier[] mEntityModifiers;

	public SequenceEntityModifier(EntityModifier... pEntityModifiers) {
		super(sumDurations(pEntityModifiers));
		mEntityModifiers = pEntityModifiers;
	}

	private static float sumDurations(EntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (EntityModifier entityModifier : pEntityModifiers) {
			duration += entityModifier.getDuration();
		}
		return duration;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed, float pPercentageDone, Entity pEntity) {
		for (EntityModifier entityModifier : mEntityModifiers) {
			pSecondsElapsed -= entityModifier.onUpdate(pSecondsElapsed, pEntity);
		}
	}
}
