/*
 * Stand-in for the Facebook SDK: sdkInitialize only records that it ran; no sign-in service is
 * reached.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static boolean initialized;

	public static synchronized void sdkInitialize(Context applicationContext) {
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}
}
