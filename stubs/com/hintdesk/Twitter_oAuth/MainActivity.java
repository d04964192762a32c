/*
 * Stand-in for the outside Twitter OAuth screen: with no sign-in, it opens Twitter's web tweet
 * page carrying the app's store link, then finishes.
 */
package com.hintdesk.Twitter_oAuth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = "https://play.google.com/store/apps/details?id=com.solsaza.sonamoni";
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(link))));
		finish();
	}
}
