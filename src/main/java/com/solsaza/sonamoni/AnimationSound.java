package com.solsaza.sonamoni;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Wraps one MediaPlayer for a raw resource. The context must be a MainActivity, because every
 * method casts it.
 */
public class AnimationSound implements MediaPlayer.OnCompletionListener, View.OnClickListener{

	MediaPlayer mpsound;
	private Context context2;
	private int resourceId;
	
	public AnimationSound(Context context, int resourceid){
		context2 = context;
		resourceId=resourceid;
		// MediaPlayer.create returns null if the resource cannot be prepared.
		mpsound = MediaPlayer.create(context, resourceId);
		mpsound.setOnCompletionListener(this);
	}
	
	/**
	 * Every start takes over the next button's click listener and requests an interstitial. Poem
	 * resources also hide the button and record the poem number 1–4 in presentView.
	 */
	public void startsound(){
	
		((MainActivity) this.context2).getNextButton().setOnClickListener(this);
		((MainActivity) context2).initAd("ca-app-pub-0000000000000000/0000000000");
		((MainActivity) context2).requestNewInterstitial();
		
		if(resourceId==R.raw.poem_aampata){
			((MainActivity) this.context2).getNextButton().setVisibility(View.GONE);
			((MainActivity) context2).presentView=4;
		}
		if(resourceId==R.raw.poem_chandmama){
			((MainActivity) this.context2).getNextButton().setVisibility(View.GONE);
			((MainActivity) context2).presentView=3;
		}
		if(resourceId==R.raw.poem_sonamoni){
			((MainActivity) this.context2).getNextButton().setVisibility(View.GONE);
			((MainActivity) context2).presentView=1;
		}
		if(resourceId==R.raw.poem_talgach){
			((MainActivity) this.context2).getNextButton().setVisibility(View.GONE);
			((MainActivity) context2).presentView=2;
		}
		mpsound.start();
	}
	
	public boolean isPlaying(){
		return mpsound.isPlaying();
	}
	
	/**
	 * After release, this instance cannot be played again; callers create a new one.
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
		
		// When a poem finishes, the next button reappears and the ad is shown.
		if(resourceId==R.raw.poem_aampata){
			((MainActivity) this.context2).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context2).showAd();
		}
		if(resourceId==R.raw.poem_chandmama){
			((MainActivity) this.context2).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context2).showAd();
		}
		if(resourceId==R.raw.poem_sonamoni){
			((MainActivity) this.context2).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context2).showAd();
		}
		if(resourceId==R.raw.poem_talgach){
			((MainActivity) this.context2).getNextButton().setVisibility(View.VISIBLE);
			((MainActivity) context2).showAd();
		}
	}

	@Override
	public void onClick(View v) {
		
		// Next moves from poem 1 to 2, 2 to 3, 3 to 4 and 4 back to 1, according to presentView.
		if (((MainActivity) this.context2).getNextButton() == v) {
			if(((MainActivity) context2).presentView==4){
				((MainActivity) context2).loadView(1);
			}
			if(((MainActivity) context2).presentView==3){
				((MainActivity) context2).loadView(4);
			}
			if(((MainActivity) context2).presentView==1){
				((MainActivity) context2).loadView(2);
			}
			if(((MainActivity) context2).presentView==2){
				((MainActivity) context2).loadView(3);
			}
		}
		
	}
}
