/*
 * Stand-in for the Google Mobile Ads interstitial. There is no ad service here: loadAd loads no
 * ad and reports nothing, so isLoaded stays false and show never opens an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
