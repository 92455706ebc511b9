package com.telterex.sportcars;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host fix: Robolectric lists asset folders recursively ("Coral/1.jpg"); Android lists only the
 * direct entries ("Coral"), which is what the app is written for.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowAssetManagerList extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		Set<String> entries = new LinkedHashSet<>();
		for (String entry : ShadowArscAssetManager10.nativeList(ptr, path)) {
			// Keeping only the part before the first "/" turns "Coral/1.jpg" into "Coral". The set
			// drops repeats and keeps the first-seen order.
			entries.add(entry.split("/")[0]);
		}
		return entries.toArray(new String[0]);
	}
}
