/* Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it shows no ad. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context pContext) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void loadAd() {
	}

	public void showAd() {
	}
}
