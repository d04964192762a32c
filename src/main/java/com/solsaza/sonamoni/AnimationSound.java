/*
 * Wraps a MediaPlayer for one raw clip and ties it to the hosting MainActivity, so the context
 * must be a MainActivity. Starting any clip rebinds the activity's next button to this object and
 * requests an interstitial ad; starting one of the four poem clips also hides next and records
 * that poem in presentView. When a poem completes, next reappears and the ad is shown, and a tap
 * on next loads the view that follows the recorded one.
 */
package com.solsaza.sonamoni;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class AnimationSound implements MediaPlayer.OnCompletionListener, View.OnClickListener{

	MediaPlayer mpsound;
	private Context context;
	private int resourceId;
	
	public AnimationSound(Context context, int resourceid){
		this.context = context;
		resourceId=resourceid;
		mpsound = MediaPlayer.create(context, resourceId);
		mpsound.setOnCompletionListener(this);
	}
	
	public void startsound(){
	
		((MainActivity) this.context).getNextButton().setOnClickListener(this);
		((MainActivity) context).initAd("ca-app-pub-0000000000000000/0000000000");
		((MainActivity) context).requestNewInterstitial();
		
		// Poem resource ids map to presentView as follows: sonamoni 1, talgach 2, chandmama 3,
		// aampata 4.
		if(resourceId==R.raw.poem_aampata){
			((MainActivity) this.context).getNextButton().setVisibility(View.GONE);
			((MainActivity) context).presentView=4;
		}
		if(resourceId==R.raw.poem_chandmama){
			((MainActivity) this.context).getNextButton().setVisibility(View.GONE);
			((MainActivity) context).presentView=3;
		}
		if(resourceId==R.raw.poem_sonamoni){
			((MainActivity) this.context).getNextButton().setVisibility(View.GONE);
			((MainActivity) context).presentView=1;
		}
		if(resourceId==R.raw.poem_talgach){
			((MainActivity) this.context).getNextButton().setVisibility(View.GONE);
			((MainActivity) context).presentView=2;
		}
		mpsound.start();
	}
	
	public boolean isPlaying(){
		return mpsound.isPlaying();
	}
	
	/**
	 * Releases the player and sets it to null, so this object cannot play again; the replay
	 * handlers build a new instance instead.
	 */
	public void stopsound() {
		if (mpsound != null) {
			if(mpsound.isPlaying()){
			mpsound.stop();
			}
			
			mpsound.release();
			mpsound = null;
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		if(resourceId==R.raw.poem_aampata){
			((MainActivity) this.context).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context).showAd();
		}
		if(resourceId==R.raw.poem_chandmama){
			((MainActivity) this.context).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context).showAd();
		}
		if(resourceId==R.raw.poem_sonamoni){
			((MainActivity) this.context).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context).showAd();
		}
		if(resourceId==R.raw.poem_talgach){
			((MainActivity) this.context).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context).showAd();
		}
	}

	@Override
	public void onClick(View v) {
		
		// The cycle is: presentView 1 loads view 2, 2 loads 3, 3 loads 4, and 4 loads 1.
		if (((MainActivity) this.context).getNextButton() == v) {
			if(((MainActivity) context).presentView==4){
				((MainActivity) context).loadView(1);
			}
			if(((MainActivity) context).presentView==3){
				((MainActivity) context).loadView(4);
			}
			if(((MainActivity) context).presentView==1){
				((MainActivity) context).loadView(2);
			}
			if(((MainActivity) context).presentView==2){
				((MainActivity) context).loadView(3);
			}
		}
		
	}
}
