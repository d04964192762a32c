/*
 * Serves as the launcher menu. The rhyme buttons start MainActivity with a "type" extra from 1 to
 * 4, and other buttons open the about, sharing and oAuth screens. On creation the screen is kept
 * on and an interstitial ad is built and requested. The ad listener builds and requests a new ad
 * whenever one closes or fails to load. The oAuth screen opens only when isNetworkAvailable finds
 * a connected network.
 */
package com.solsaza.sonamoni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends Activity {

	/**
	 * Each setupInterstitialAd call replaces it with a new instance, including the calls made from
	 * its own listener.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhomeactivity);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setupInterstitialAd();
	}

	private void setupInterstitialAd() {

		mInterstitialAd = new InterstitialAd(this);
		// Both closing and failing recurse into setupInterstitialAd, which creates a new ad object
		// and requests again, so a failed load is retried at once, with no delay or limit.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				setupInterstitialAd();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				setupInterstitialAd();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});

		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		this.requestNewInterstitial();
	}

	/**
	 * Type 1 matches the Sonamoni case of MainActivity.loadView; the other start methods send 2, 3
	 * and 4 for the Talgach, ChandMama and AamPata cases.
	 */
	public void startSonaMuni(View v) {
		Intent startSonamoni = new Intent(this, MainActivity.class);
		startSonamoni.putExtra("type", 1);
		startActivity(startSonamoni);
	}

	public void startTalGach(View v) {
		Intent startTalgach = new Intent(this, MainActivity.class);
		startTalgach.putExtra("type", 2);
		startActivity(startTalgach);
	}

	public void startChadMama(View v) {
		Intent startChandMama = new Intent(this, MainActivity.class);
		startChandMama.putExtra("type", 3);
		startActivity(startChandMama);
	}

	public void startAamPata(View v) {
		Intent startAamPata = new Intent(this, MainActivity.class);
		startAamPata.putExtra("type", 4);
		startActivity(startAamPata);
	}

	public void startAboutUs(View v) {
		Intent i = new Intent(this, AboutUsActivity.class);
		startActivity(i);
	}

	private void showAd() {

		// The ad is shown only when the last load has finished; otherwise the method only shows a
		// toast.
		if (mInterstitialAd.isLoaded()) {
			Toast.makeText(this, "Loaded", Toast.LENGTH_SHORT).show();
			mInterstitialAd.show();
		} else {
			Toast.makeText(this, "not Loaded", Toast.LENGTH_SHORT).show();
		}
	}

	public void startFacebook(View v) {
		startActivity(new Intent(this, HelloFacebookSampleActivity.class));
	}

	public void startTwitter(View v) {
		onClickTwitt();
	}

	public void onClickTwitt() {
		if (isNetworkAvailable()) {
			postOnTwitter();
		} else {
			Toast.makeText(getApplicationContext(),
					"Network not available", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Returns true at the first network in CONNECTED state; a missing connectivity service, a null
	 * list or no connected entry all give false.
	 */
	public boolean isNetworkAvailable() {
		boolean available = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						available = true;
						return available;
					}
				}
			}
		}
		return available;
	}

	private void postOnTwitter() {
		startActivity(new Intent(this, com.hintdesk.Twitter_oAuth.MainActivity.class));
	}

	/**
	 * Must follow setAdUnitId, because the request is made for the unit id already set on the ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

}
