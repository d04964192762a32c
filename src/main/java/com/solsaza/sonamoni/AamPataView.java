/*
 * Builds the screen for the poem_aampata clip. It inflates the layout, creates one AnimationSound
 * per clip, and starts a KWTaskCallTask that runs loadAnimation, which loads the boy, girl and
 * text animations into the shared AnimationApp.instance. When loading ends, onPostCall binds those
 * animations as view backgrounds and starts the poem with its text animation. Touch and click
 * handlers on the tree, mangoes, flower, boy and girl start a short clip only while the poem is
 * silent, and the activity's replay button restarts the poem and the text. removeAnimations
 * releases every sound and clears the shared animations, and the replay handler and onPostCall
 * both check for that.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AamPataView extends LinearLayout {
	/**
	 * Used for inflating, creating sounds and building the dialog; only the (Context,
	 * AttributeSet) and (Context, int) constructors set it.
	 */
	private Context context;

	KWAnimationContainer.FramesSequenceAnimation anim;

	ImageView mango1;
	ImageView mango2;

	/**
	 * asound is the poem and the others are short clips; no handler starts a clip while asound is
	 * playing, and removeAnimations sets each field to null.
	 */
	AnimationSound asound, treeSound, girlSound, flowerSound,horseSound, mangoSound;

	ImageView tree, text, boy, girl, flower;

	/**
	 * Stores the context only; the view fields stay unset until initializeElements is called.
	 */
	public AamPataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public AamPataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	 KWAnimationContainer.IAnimationEventListener mAnimEventListener  =  new KWAnimationContainer.IAnimationEventListener() {
	     public void onAnimationStart() {
	         onAnimationStarted();
	     }
	     public void onAnimationStopped() {
	         AamPataView.this.onAnimationStopped();
	     }
	 };
	 
	 FrameLayout fl;
	 private ProgressDialog progressDialog;
	 private void onAnimationStarted() {
	     Log.d("LOG", "Animation Started");
	 }
	 private void onAnimationStopped() {
	     Log.d("LOG", "Animation Stopped");
	 }

	 /**
	  * Passed unchanged to the three Load...Configuration calls in loadAnimation.
	  */
	 int density;
	 /**
	  * density is set before initializeElements because the load task started there reads it.
	  */
	 public AamPataView(Context context, int density) {
		super(context);
		this.context=context;
		this.density= density;
		initializeElements();
	 }
	 /**
	  * Must run once per view: inflating attaches children to this layout, so a second call would
	  * add another copy of them and start another load task.
	  */
	 public void initializeElements(){
		 setOrientation(LinearLayout.VERTICAL);
			LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutInflater.inflate(R.layout.aampata_view, this,true);
			 fl = findViewById(R.id.fl1);
		     // The tree is searched inside the frame layout's second child (index 1), so the
		     // layout must keep that child order.
		     tree  = fl.getChildAt(1).findViewById(R.id.imageViewTree);
		     boy  = findViewById(R.id.imgViewBoy);
		     girl = findViewById(R.id.imageViewGirl);
		     text = findViewById(R.id.imageViewText);
		     flower = findViewById(R.id.imageViewOL);
		     
		     mango1 = findViewById(R.id.imageViewMango1);
		     mango2 = findViewById(R.id.imageViewMango2);

		     asound = new AnimationSound(context, R.raw.poem_aampata);
		     treeSound = new AnimationSound(context, R.raw.aam_pata);
		     mangoSound = new AnimationSound(context, R.raw.aam);
		     flowerSound = new AnimationSound(context, R.raw.phool);
		     horseSound = new AnimationSound(context, R.raw.ghora);
		     girlSound = new AnimationSound(context, R.raw.booboo);
		     
		     // The max is 2, and onProgressUpdate shows the dialog when progress 1 arrives; not
		     // being cancelable keeps it up until onPreCall or onPostCall dismisses it.
		     progressDialog = new ProgressDialog(context);
		     progressDialog.setMax(2);
		     progressDialog.setCancelable(false);
		     progressDialog.setMessage(context.getString(R.string.msg));
		     // The name string and the single placeholder argument go to the task; onMethodCall
		     // does not read its params.
		     KWTaskCallTask loadAamPataAnimation = new KWTaskCallTask();
		     loadAamPataAnimation.execute("boyinitialanim", loadAnimation, new Object[]{new Object()});

		     // The drawing cache lets the touch handler read the tree's rendered pixels.
		     tree.setDrawingCacheEnabled(true);
		     tree.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Ignore touches while the poem is playing
					if(asound.isPlaying()){
						// Returning true consumes the touch, so the view's own handling does not
						// run while the poem plays.
						return true;
					}
				      // Touch coordinates are in view space. Outside the bitmap, as when a finger
				      // is dragged past the edge, they read as transparent.
				      Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
				      int x = (int)event.getX(), y = (int)event.getY();
				      // Example: a touch at (-3, 40) is outside the bitmap and gives 0, so no
				      // sound plays; a touch on a drawn pixel gives a non-zero ARGB value and
				      // starts treeSound.
				      int pixel = (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) ? bitmap.getPixel(x, y) : 0;
					 // Only react to touches on non-transparent pixels
					 if(pixel!=0){
						 if(!treeSound.isPlaying())
								treeSound.startsound();	
					 }
			         // Returning false passes the touch on to the view even after a hit.
			         return false;
				}
			});	
	      
		     // Both mango images play the same mangoSound, and only while the poem is silent.
		     mango1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!asound.isPlaying())
						mangoSound.startsound();
				}
			});
		     mango2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!asound.isPlaying())
							mangoSound.startsound();
					}
				});
	      
		      // Uses the same transparency hit test as the tree and plays flowerSound if it is not
		      // already playing.
		      flower.setDrawingCacheEnabled(true);
		      flower.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(asound.isPlaying())
							return true;
					      Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
					      int x = (int)event.getX(), y = (int)event.getY();
					      int pixel = (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) ? bitmap.getPixel(x, y) : 0;
						 if(pixel!=0){
							 if(!flowerSound.isPlaying())
									flowerSound.startsound();	
						 }
				         return false;
					}
				});
			
		      boy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // A running animation is stopped first so that each tap starts it over;
						 // the animation runs even during the poem, and only the horse sound is
						 // held back.
						 if(AnimationApp.instance.boyanim.isRunning())
							  AnimationApp.instance.boyanim.stop();
						AnimationApp.instance.boyanim.start();
						 
						if(!asound.isPlaying()){
							
							horseSound.startsound();
						}
					}
				});

		      // Uses the same restart pattern as the boy, with girlSound.
		      girl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(AnimationApp.instance.girlanim.isRunning())
							   AnimationApp.instance.girlanim.stop();
						AnimationApp.instance.girlanim.start();
					 	if(!asound.isPlaying()){
						girlSound.startsound();						
					}
				}});

		    
		     /// Replay
		     ((MainActivity)(getContext())).getReplayButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  // A stopped AnimationSound has released its player, so replay builds a fresh
					  // poem instance instead of restarting the old one.
					  if (asound != null) {
					         asound.stopsound();
					         asound = new AnimationSound(context, R.raw.poem_aampata);
					     }
					  // Animations not loaded yet, or cleared by removeAnimations, are skipped.
					  if (AnimationApp.instance.girlanim != null && AnimationApp.instance.girlanim.isRunning())
							  AnimationApp.instance.girlanim.stop();
						if (AnimationApp.instance.textanim != null && AnimationApp.instance.textanim.isRunning())
							  AnimationApp.instance.textanim.stop();
						// Rebinds the text view even when textanim is null, which leaves it with
						// no background.
						text.setBackgroundDrawable(AnimationApp.instance.textanim);
						
						if (AnimationApp.instance.textanim != null)
							AnimationApp.instance.textanim.start();
					                 // startsound also hides the next button until the poem
					                 // completes.
					                 asound.startsound();

					
				}
			});
	 }
	 /**
	  * The task started in initializeElements drives this delegate, which uses this view's density
	  * and progressDialog fields.
	  */
	 public KWTaskCallDelegate  loadAnimation = new KWTaskCallDelegate() {
		
		@Override
		public void onPreCall() {
			// Clears any dialog that is still showing before a new load starts.
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			
		}
		
		@Override
		public void onProgressUpdate(Integer... values) {
			// The dialog appears only when progress 1 is reported; other values only move the bar
			// toward the max of 2.
			if(values[0]==1){
				if(!progressDialog.isShowing())
					progressDialog.show();
			}
			progressDialog.setProgress(values[0]);
			
		}
		
		@Override
		public Object onMethodCall(Object... params) {
			
			// Each animation is set to one-shot only if its loader returns true; an exception is
			// printed, the loads after it are skipped, and null is returned.
			try {
				if (AnimationApp.instance.LoadBoyConfiguration(density)) {
					AnimationApp.instance.boyanim.setOneShot(true);
				}
				
				if (AnimationApp.instance.LoadGirlConfiguration(density)) {
						AnimationApp.instance.girlanim.setOneShot(true);
				}
				
				if (AnimationApp.instance.LoadTextConfiguration(density)) {
						AnimationApp.instance.textanim.setOneShot(true);
				}
				
			} catch (Exception e) {
				 e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void onPostCall(Object result) {
			
			// Dismissing before the asound check keeps the non-cancelable dialog from staying up
			// over a released view.
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			// A view released by removeAnimations while its frames loaded shows nothing.
			if (asound == null)
				return;
			girl.setBackgroundDrawable(AnimationApp.instance.girlanim);
			text.setBackgroundDrawable(AnimationApp.instance.textanim);
			boy.setBackgroundDrawable(AnimationApp.instance.boyanim);
    		 // The poem and the text animation start together, so the text runs with the audio.
    		 asound.startsound();
			AnimationApp.instance.textanim.start();
		}
	}; 
	 
	 
	 /**
	  * Each field is null-checked, so a second call adds nothing; clearing the shared animations
	  * makes the replay guards skip them and gives the next load empty fields.
	  */
	 public void removeAnimations() {
	     if (asound != null) {
	         asound.stopsound();
	         asound = null;
	     }
	     if (treeSound != null) {
	    	 treeSound.stopsound();
	    	 treeSound = null;
	     }
	     if(horseSound!=null){
	    	 horseSound.stopsound();
	    	 horseSound=null;
	     }
	     if(girlSound!=null){
	    	 girlSound.stopsound();
	    	 girlSound=null;
	     }
	     if(flowerSound!=null){
	    	 flowerSound.stopsound();
	    	 flowerSound=null;
	     }
	     if(mangoSound!=null){
	    	 mangoSound.stopsound();
	    	 mangoSound=null;
	     }

	     AnimationApp.instance.boyanim = null;
	     AnimationApp.instance.textanim = null;
	     AnimationApp.instance.girlanim = null;

		 
	}
}
