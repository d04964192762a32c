/*
 * Shows an about screen in immersive full screen, with scrollable text and two image buttons. The
 * Facebook button opens HelloFacebookSampleActivity; the Twitter button opens the posting activity
 * only after isNetworkAvailable finds a connected network, and otherwise shows a toast. onCreate
 * also logs a Base64 SHA digest for each signing certificate of the package named in the call, and
 * repeatHide reapplies the full-screen flags every second until the activity is destroyed.
 */
package com.solsaza.sonamoni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AboutUsActivity extends Activity {
	
	/**
	 * Combining the LAYOUT flags with the hide flags lays content out as if the bars were absent,
	 * so showing or hiding the bars does not resize the layout.
	 */
	public void fullScreenHide(){
		int uiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE; 
		uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		setContentView(R.layout.about_us_layout);
		
		fullScreenHide();
		
		// If the package is missing or SHA is unavailable, the exception is ignored and nothing is
		// logged.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.solsaza.shishupatthchora", 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", "KeyHash : "+Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		
		TextView tv = findViewById(R.id.textView1);
		// Lets the text view scroll by touch.
		tv.setMovementMethod(new ScrollingMovementMethod());
		
		// On every version above GINGERBREAD, the main-thread policy becomes permitAll, so network
		// and disk calls on this thread are not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ImageView btnFB = findViewById(R.id.imageViewFB);
		btnFB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this, HelloFacebookSampleActivity.class));
				
			}
		});
		
		ImageView btnTwitter = findViewById(R.id.imageViewTwitter);
		btnTwitter.setClickable(true);
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickTwitt();
			}
		});
		
		repeatHide();
	}

	/**
	 * Swiping reveals the bars, so the flags are reapplied every second. Each run posts the next
	 * until the activity is destroyed.
	 */
	private void repeatHide(){
		fullScreenHide();
		// The handler is created on the main thread in onCreate, so each delayed run also happens
		// on that thread.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!isDestroyed())
					repeatHide();
				
			}
		}, 1000);
	}
private void postOnTwitter() {
		
Intent i = new Intent(this, com.hintdesk.Twitter_oAuth.MainActivity.class);
		
		
		startActivity(i);
	}
	
	/**
	 * Returns true at the first network in the CONNECTED state; a missing manager or a null list
	 * gives false.
	 */
	public boolean isNetworkAvailable() {
		  boolean result = false;
		  
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		    if (cm == null) {
		      // No Connectivity manager. No connectivity
		    } else {
		      NetworkInfo[] info = cm.getAllNetworkInfo();
		   
		      if (info != null) {
		        for (int i = 0; i < info.length; i++) {
		          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		            result = true;
		            break;
		          }
		        }
		      }
		    }
		    return result;
		  }
	public void onClickTwitt(){
		if(isNetworkAvailable()){
			postOnTwitter();
		}
		else{
			Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
