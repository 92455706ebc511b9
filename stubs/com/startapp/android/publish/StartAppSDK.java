/* Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it shows no ad. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context pContext, String pAppId, boolean pReturnAds) {
	}
}
