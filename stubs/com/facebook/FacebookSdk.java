/*
 * Stand-in for the Facebook SDK: sdkInitialize, the one call the app makes, does nothing; no
 * sign-in service is reached.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context applicationContext) {
	}
}
