/*
 * Hosts one rhyme screen chosen by the "type" extra. loadView clears the parent layout and drops
 * every held view through removeViewReferences, which also removes their animations. It then adds
 * a new SonamoniView, TalgachView, ChandMamaView or AamPataView built with the screen density. The
 * views can reach the layout and the replay and next buttons through the getters. The interstitial
 * ad works only after initAd has set its unit id, and it reloads after each close.
 */
package com.solsaza.sonamoni;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainActivity extends Activity {

	private LinearLayout parentLayout;
	private Button buttonReplay, buttonMovetonext;
	private SonamoniView sv;
	private TalgachView tv;
	private ChandMamaView cmv;
	private AamPataView apv;
	public int presentView;
	private boolean check = false;
	private InterstitialAd mInterstitialAd;

	/**
	 * The densityDpi bucket, such as 160 or 320, passed to each screen view.
	 */
	private int density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		density = getResources().getDisplayMetrics().densityDpi;
		parentLayout = findViewById(R.id.parentLayout);

		buttonReplay = findViewById(R.id.buttonReplay);
		buttonMovetonext = findViewById(R.id.buttonMovetonext);
		buttonMovetonext.setVisibility(View.GONE);
		// Without an extra, type stays 0, which matches no case in loadView, so no screen is
		// added.
		int type = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");
		}

		loadView(type);
	}

	/**
	 * initAd must run first, since until then the ad field is null.
	 */
	public void showAd() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public void initAd(String adUnitId) {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(adUnitId);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
	}

	public void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	public void displayInterstitial() {

	}

	public void loadView(int type) {
		check = true;

		switch (type) {
		// Sonamoni screen
		case 1:
			parentLayout.removeAllViewsInLayout();
			this.removeViewReferences();
			// Always true here, because removeViewReferences has just set all four fields to null,
			// so each call builds a fresh view.
			if (sv == null) {
				sv = new SonamoniView(this, density);
			}
			parentLayout.addView(sv);
			break;
		// Talgach screen
		case 2:
			parentLayout.removeAllViewsInLayout();
			this.removeViewReferences();
			if (tv == null) {
				tv = new TalgachView(this, density);
			}
			parentLayout.addView(tv);
			break;
		// ChandMama screen
		case 3:
			parentLayout.removeAllViewsInLayout();
			this.removeViewReferences();
			if (cmv == null) {
				cmv = new ChandMamaView(this, density);
			}
			parentLayout.addView(cmv);
			break;
		// AamPata screen
		case 4:
			parentLayout.removeAllViewsInLayout();
			this.removeViewReferences();
			if (apv == null) {
				apv = new AamPataView(this, density);
			}
			parentLayout.addView(apv);
			break;
		}
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("-----onPause-----");
		// check is set by loadView and setCheck and cleared here once a screen is present;
		// onDestroy uses it to pick a branch, and both branches remove the same four views.
		if (parentLayout.getChildCount() > 0) {
			if (check == true) {
				check = false;
			}

		}
	}

	public void removeViewReferences(View view) {

		if (sv != null) {
			sv.removeAnimations();
			sv = null;
		}
		if (tv != null) {
			tv.removeAnimations();
			tv = null;
		}
		if (cmv != null) {
			cmv.removeAnimations();
			cmv = null;
		}
		if (apv != null) {
			apv.removeAnimations();
			apv = null;
		}
	}

	public void removeViewReferences() {

		if (sv != null) {
			sv.removeAnimations();
			sv = null;
		}
		if (tv != null) {
			tv.removeAnimations();
			tv = null;
		}
		if (cmv != null) {
			cmv.removeAnimations();
			cmv = null;
		}
		if (apv != null) {
			apv.removeAnimations();
			apv = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (parentLayout.getChildCount() > 0) {
			if (check == false) {
				this.removeViewReferences(parentLayout.getChildAt(0));
			} else {
				this.removeViewReferences();
				check = false;
			}

		}
		this.finish();
	}

	/**
	 * Deletes the app cache directory together with its contents; any exception is swallowed.
	 */
	public void trimCache() {
		try {
			File dir = this.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Works depth-first: children are deleted before their parent, and the first failed delete
	 * returns false at once, leaving the rest in place. A plain file is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	public void setSonamoniView(SonamoniView sv) {
		this.sv = sv;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public Button getReplayButton() {
		return buttonReplay;
	}

	public Button getNextButton() {
		return buttonMovetonext;
	}

}
