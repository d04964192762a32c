package com.solsaza.sonamoni;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shares the app's store link on Facebook's web share page, then closes.
 */
public class HelloFacebookSampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = "https://play.google.com/store/apps/details?id=com.solsaza.sonamoni";
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
		finish();
	}
}
