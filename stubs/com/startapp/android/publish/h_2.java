/*
 * Stand-in for the StartApp ad SDK's start call (an ad service, not rebuilt here): it does nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class h_2 {

	public static void a(Activity activity, String appId, boolean returnAds) {
	}
}
