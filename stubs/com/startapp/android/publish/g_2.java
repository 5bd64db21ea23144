/*
 * Stand-in for the StartApp ad SDK's ad helper (an ad service, not rebuilt here): its calls do
 * nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class g_2 {

	public g_2(Context context) {
	}

	public void l() {
	}

	public void k() {
	}

	public void m() {
	}
}
