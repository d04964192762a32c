/*
 * Stand-in for the OneSignal push service SDK: only the members the app calls. It registers with
 * no push server; the user id is a random id kept for this install, and no registration id is
 * ever given.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {

	private static String userId;

	public interface IdsAvailableHandler {
		void idsAvailable(String userId, String registrationId);
	}

	public static class Builder {
		private final Context context;

		Builder(Context context) {
			this.context = context;
		}

		public void init() {
			SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
			userId = prefs.getString("userId", null);
			if (userId == null) {
				userId = UUID.randomUUID().toString();
				prefs.edit().putString("userId", userId).apply();
			}
		}
	}

	public static Builder startInit(Context context) {
		return new Builder(context);
	}

	public static void idsAvailable(IdsAvailableHandler handler) {
		handler.idsAvailable(userId, null);
	}
}
