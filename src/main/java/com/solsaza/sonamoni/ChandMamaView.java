/*
 * Builds the screen for the poem_chandmama clip. It inflates the layout, creates the poem and
 * three short clips, and starts a KWTaskCallTask running loadAnimation, which fills the shared
 * AnimationApp.instance with the mother, moon and text animations. onPostCall binds those as
 * backgrounds and starts the poem along with the text and moon animations. Touches on opaque
 * pixels of the mother or the moon restart that image's animation and play a clip when the poem is
 * silent, and the activity's replay button restarts the poem, text and moon. removeAnimations
 * releases the sounds and clears the shared animations.
 */
package com.solsaza.sonamoni;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ChandMamaView extends LinearLayout {

	/**
	 * asound is the poem; the touch handlers consume touches while it plays, and removeAnimations
	 * sets every field to null.
	 */
	AnimationSound asound, boySound, moonSound, motherSound;
	private boolean isBoySound;

	LinearLayout rl;
	ImageView mother, chandmama, text;

	private Context context;

	KWAnimationContainer.FramesSequenceAnimation anim;
	
	private ProgressDialog progressDialog;

	/**
	 * Every constructor calls initializeElements, so each one inflates the layout and starts a
	 * load; the two AttributeSet constructors leave density at 0, and that is the value the
	 * loaders receive.
	 */
	public ChandMamaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeElements();
	}

	 KWAnimationContainer.IAnimationEventListener mAnimEventListener  =  new KWAnimationContainer.IAnimationEventListener() {
		     public void onAnimationStart() {
		         onAnimationStarted();
		     }
		     public void onAnimationStopped() {
		         ChandMamaView.this.onAnimationStopped();
		     }
	};
		 private void onAnimationStarted() {
		     Log.d("LOG", "Animation Started");
		 }
		 private void onAnimationStopped() {
		     Log.d("LOG", "Animation Stopped");
		 }
		 
		int density;
		public ChandMamaView(Context context,AttributeSet attrs) {
			super(context,attrs);
			this.context = context;
			initializeElements();
		}

		/**
		 * density is set before initializeElements because the load task reads it.
		 */
		public ChandMamaView(Context context, int density) {
			super(context);
			this.density= density;
			this.context = context;
			initializeElements();
		}

		public void initializeElements() {
			
			setOrientation(LinearLayout.VERTICAL);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutInflater.inflate(R.layout.chandmama_view, this,true);
			
			rl = findViewById(R.id.rl);
			// The mother image is searched in the first child (index 0) of rl, so the layout must
			// keep that order.
			mother = rl.getChildAt(0).findViewById(
					R.id.imageViewMother);
			chandmama = findViewById(R.id.imageViewChand);
			text  = findViewById(R.id.imageViewText);

			asound = new AnimationSound(context, R.raw.poem_chandmama);
			motherSound = new AnimationSound(context, R.raw.chandmamatip);
			moonSound = new AnimationSound(context, R.raw.moon);
			boySound = new AnimationSound(context, R.raw.khoka);
							
			// Matches what the delegate expects: the dialog is shown at progress 1, the max is 2,
			// and it cannot be cancelled.
			progressDialog = new ProgressDialog(context);
		     progressDialog.setMax(2);
		     progressDialog.setCancelable(false);
		     progressDialog.setMessage(context.getString(R.string.msg));
		     
			KWTaskCallTask loadChandMamaAnimation = new KWTaskCallTask();
			loadChandMamaAnimation.execute("chandmama", loadAnimation, new Object[]{new Object()});		     

			// Drawing caches on both images let the touch handlers read rendered pixels.
			mother.setDrawingCacheEnabled(true);
			isBoySound = false;
			mother.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// skipnext marks a touch that came while the poem blocks a clip; such a touch
					// is then consumed.
					boolean skipnext = false;
					Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
					int x = (int) event.getX(), y = (int) event.getY();
					int pixel = (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight())
							? bitmap.getPixel(x, y) : 0;
					// Only react to touches on non-transparent pixels; past the edge counts as
					// transparent
					if (pixel != 0) {
						// The mother animation restarts on every opaque hit, even during the poem;
						// only the sound is skipped then.
						if (AnimationApp.instance.momanim.isRunning())
							AnimationApp.instance.momanim.stop();
						AnimationApp.instance.momanim.start();
						
							if (asound.isPlaying()) {
								skipnext=true;
							} else if (isBoySound) {
								if(!boySound.isPlaying())
									boySound.startsound();
							} else {
								if(!motherSound.isPlaying())
								  motherSound.startsound();
							}
					}
					// Returning true consumes the touch; returning false passes it on to the view.
					if (skipnext) {
						return true;
					}
					return false;
				}
			});

			chandmama.setDrawingCacheEnabled(true);
			chandmama.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean skipnext = false;
					Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
					int x = (int) event.getX(), y = (int) event.getY();
					int pixel = (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight())
							? bitmap.getPixel(x, y) : 0;
					if (pixel != 0) {
						// Example: touching the moon while moonSound plays restarts the animation
						// but consumes the touch without starting the clip again.
						if(AnimationApp.instance.chandanim.isRunning()) 
							AnimationApp.instance.chandanim.stop();
						AnimationApp.instance.chandanim.start();
						if (asound.isPlaying()) {
							skipnext = true;
						}else if(moonSound.isPlaying()){
							skipnext=true;
						}
						else{
							moonSound.startsound();
							
							isBoySound = false;
						}
					}
					if (skipnext) {
						return true;
					}
					return false;
				}
			});

			// Replay
			((MainActivity) getContext()).getReplayButton().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A stopped AnimationSound has released its player, so a new one is
							// built and started; after removeAnimations, asound is null and the
							// poem is skipped.
							if (asound != null) {
								asound.stopsound();
								asound = new AnimationSound(context,
										R.raw.poem_chandmama);
								asound.startsound();
							}
							// Stopping first makes replay restart the text from its first frame.
							// Animations not loaded yet, or cleared by removeAnimations, are skipped.
							if(AnimationApp.instance.chandmamatextanim != null && AnimationApp.instance.chandmamatextanim.isRunning()){
								AnimationApp.instance.chandmamatextanim.stop();
							}
							if(AnimationApp.instance.chandmamatextanim != null)
								AnimationApp.instance.chandmamatextanim.start();
							if(AnimationApp.instance.chandanim != null && AnimationApp.instance.chandanim.isRunning()) 
								AnimationApp.instance.chandanim.stop();
							if(AnimationApp.instance.chandanim != null)
								AnimationApp.instance.chandanim.start();
						}
					});

		}

		 public KWTaskCallDelegate  loadAnimation = new KWTaskCallDelegate() {
				
				// Dismisses any dialog left over from an earlier load.
				@Override
				public void onPreCall() {
					if(progressDialog.isShowing())
						progressDialog.dismiss();
				}
				
				@Override
				public void onProgressUpdate(Integer... values) {
					// The dialog appears only at progress 1; other values only move the bar.
					if(values[0]==1){
						if(!progressDialog.isShowing())
							progressDialog.show();
					}
					progressDialog.setProgress(values[0]);
				}
				
				@Override
				public Object onMethodCall(Object... params) {
					
					// Each loader's true result turns on one-shot mode; an exception skips the
					// remaining loads and is only printed.
					try {
						if (AnimationApp.instance.LoadMotherClickConfiguration(density)) {
							AnimationApp.instance.momanim.setOneShot(true);
						  }
						
						if (AnimationApp.instance.LoadChandConfiguration(density)) {
							AnimationApp.instance.chandanim.setOneShot(true);
						  }
						
						if (AnimationApp.instance.LoadChandMamaTextConfiguration(density)) {
							AnimationApp.instance.chandmamatextanim.setOneShot(true);
						  } 
					} catch (Exception e) {
						 e.printStackTrace();
					}
					return null;
				}
				
				@Override
				public void onPostCall(Object result) {
					
					// Dismissal comes before the asound check, so a released view does not keep
					// the dialog up.
					if(progressDialog.isShowing())
						progressDialog.dismiss();
					// A view released by removeAnimations while its frames loaded shows nothing.
					if (asound == null)
						return;
					mother.setBackgroundDrawable(AnimationApp.instance.momanim);
					chandmama.setBackgroundDrawable(AnimationApp.instance.chandanim);
					text.setBackgroundDrawable(AnimationApp.instance.chandmamatextanim);
					// The text and moon animations start with the poem; the mother animation waits
					// for a touch.
					AnimationApp.instance.chandmamatextanim.start();
					AnimationApp.instance.chandanim.start();
		    		 asound.startsound();
				}
			}; 
			
	 /**
	  * release all animation
	  */
	 public void removeAnimations() {
	     // Each field is null-checked, so a second call does nothing more; clearing the shared
	     // animations makes the replay guards skip them.
	     if (asound != null) {
	         asound.stopsound();
	         asound = null;
	     }
	     if (motherSound != null) {
	    	 motherSound.stopsound();
	    	 motherSound = null;
	     }
	     if(moonSound!=null){
	    	 moonSound.stopsound();
	    	 moonSound=null;
	     }
	     if(boySound!=null){
	    	 boySound.stopsound();
	    	 boySound=null;
	     }
	     
	     AnimationApp.instance.momanim = null;
	     AnimationApp.instance.chandanim = null;
	     AnimationApp.instance.chandmamatextanim = null;
	}
}
