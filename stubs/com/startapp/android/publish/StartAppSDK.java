// Stand-in for the StartApp ad SDK, which no registry here serves: init does nothing and no StartApp ad is shown.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	/**
	 * The arguments are ignored here, whereas the real SDK initializes ad serving with appId.
	 */
	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
