/*
 * Runs an interactive picture screen with a poem sound, tree and bird effect sounds, and frame
 * animations held on AnimationApp.instance. Construction inflates the layout, starts loading
 * through asyncTaskAnimation, and wires the touch and replay listeners. onPostCall starts the
 * poem, attaches the animations as backgrounds and starts the text animation. A touch on a visible
 * pixel of the tree or bird restarts that animation even during the poem, and adds an effect sound
 * only while the poem is silent. removeAnimations stops the sounds and clears the tree and bird
 * animations.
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
import android.widget.RelativeLayout;

public class TalgachView extends LinearLayout {

	RelativeLayout rl;
	ImageView tree, text, bird;
	AnimationSound asound, birdSound, treeSound;
	/**
	 * Only the (Context, int) constructor sets this, so views built from XML pass 0 to the
	 * loaders.
	 */
	int density;
	KWAnimationContainer.FramesSequenceAnimation anim;

	private ProgressDialog progressDialog;

	private Context context;

	public TalgachView(Context context, int density) {
		super(context);
		this.density = density;
		this.context = context;
		initializeElements();
	}

	public TalgachView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeElements();
	}

	public TalgachView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeElements();
	}

	private void onAnimationStarted() {
		Log.d("LOG", "Animation Started");
	}

	private void onAnimationStopped() {
		Log.d("LOG", "Animation Stopped");
	}

	/**
	 * Meant to run once per view: every call inflates another copy of the layout and starts a new
	 * load. The MainActivity cast below fails for any other context.
	 */
	public void initializeElements(){

		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.talgach_view, this, true);
		rl = findViewById(R.id.rl);
		tree = findViewById(R.id.imageViewTalgach);
		bird = findViewById(R.id.imageViewBird);
		text = findViewById(R.id.imageViewText);

		asound = new AnimationSound(this.context, R.raw.poem_talgach);
		treeSound = new AnimationSound(this.context, R.raw.talgach);
		birdSound = new AnimationSound(this.context, R.raw.bird);

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMax(2);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this.context.getString(R.string.msg));

		KWTaskCallTask t = new KWTaskCallTask();
		t.execute("loadanimations",asyncTaskAnimation,new Object[]{new Object()});

		//Set the OnTouch listener
		tree.setDrawingCacheEnabled(true);
		// The animation restarts on any visible-pixel touch, poem or not. True is returned,
		// consuming the event, only while the poem plays.
		tree.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean bmpHit = false;
				// only react when the touched pixel is not transparent
				Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
				int x = (int)event.getX(), y = (int)event.getY();
				// Coordinates outside the bitmap become 0 before getPixel, which would throw for
				// them. A touch at (50.9, 7.2) on a 120 by 90 bitmap samples pixel (50, 7).
				int pixel = (x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight()) ? bmp.getPixel(x,y) : 0;
				// A zero pixel is fully transparent, so taps there, and a finger dragged past the
				// edge, are ignored.
				if(pixel==0){}
				else
				{
					if(AnimationApp.instance.talgachanim.isRunning())
						AnimationApp.instance.talgachanim.stop();
					AnimationApp.instance.talgachanim.start();
					if(asound.isPlaying())
					{
						bmpHit = true;
					}
					else if(pixel !=0 && !treeSound.isPlaying()){
						treeSound.startsound();

					}
				}
				return bmpHit;
			}
		});

		bird.setDrawingCacheEnabled(true);
		// Follows the tree's rule: a visible pixel restarts the bird animation, and the bird sound
		// starts only when neither the poem nor the bird sound is playing.
		bird.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean bmpHit = false;
				Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
				int x = (int)event.getX(), y = (int)event.getY();
				int pixel = (x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight()) ? bmp.getPixel(x,y) : 0;
				if(pixel==0){}
				else
				{
					if(AnimationApp.instance.birdanim.isRunning())
						AnimationApp.instance.birdanim.stop();
					AnimationApp.instance.birdanim.start();
					if(asound.isPlaying())
					{
						bmpHit = true;
					}
					else if(pixel !=0 && !birdSound.isPlaying()){
						birdSound.startsound();
					}
				}
				return bmpHit;
			}
		});

		//find button
		((MainActivity)getContext()).getReplayButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replacing the poem sound rewinds it. It is started last, after the text
				// animation is reattached and restarted.
				if(asound != null){
					asound.stopsound();
					asound = new AnimationSound(context, R.raw.poem_talgach);
				}
				// Animations not loaded yet, or cleared by removeAnimations, are skipped.
				if(AnimationApp.instance.talgachanim != null && AnimationApp.instance.talgachanim.isRunning())
					AnimationApp.instance.talgachanim.stop();
				if(AnimationApp.instance.birdanim != null && AnimationApp.instance.birdanim.isRunning())
					AnimationApp.instance.birdanim.stop();
				if(AnimationApp.instance.talgachtextanim != null && AnimationApp.instance.talgachtextanim.isRunning()){
					AnimationApp.instance.talgachtextanim.stop();
				}
				// Reattaching puts the text animation back on screen; a null value clears the
				// background instead.
				text.setBackgroundDrawable(AnimationApp.instance.talgachtextanim);
				if(AnimationApp.instance.talgachtextanim != null)
					AnimationApp.instance.talgachtextanim.start();
				asound.startsound();
			}
		});
	}

	public KWTaskCallDelegate asyncTaskAnimation = new KWTaskCallDelegate() {

		@Override
		public Object onMethodCall(Object... params) {
			try{
				// Loaders return a boolean, and only successful loads are set to one-shot, so each
				// start plays their frames once. An exception skips the remaining loads and is
				// only printed.
				if(AnimationApp.instance.LoadBirdAnimation(density)){
					AnimationApp.instance.birdanim.setOneShot(true);
				}
				if(AnimationApp.instance.LoadTalgachAnimation(density)){
					AnimationApp.instance.talgachanim.setOneShot(true);
				}
				if(AnimationApp.instance.LoadTalgachTextConfiguration(density))
					AnimationApp.instance.talgachtextanim.setOneShot(true);
			}
			catch(Exception e){
				e.printStackTrace();

			}
			return null;
		}

		@Override
		public void onPostCall(Object param) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
			// A view released by removeAnimations while its frames loaded shows nothing.
			if (asound == null)
				return;
			asound.startsound();
			tree.setBackgroundDrawable(AnimationApp.instance.talgachanim);
			bird.setBackgroundDrawable(AnimationApp.instance.birdanim);
			text.setBackgroundDrawable(AnimationApp.instance.talgachtextanim);
			AnimationApp.instance.talgachtextanim.start();
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			// Value 1 opens the dialog; every value is written as its progress, out of the maximum
			// of 2.
			if (progress[0] == 1) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			progressDialog.setProgress(progress[0]);
		}

		@Override
		public void onPreCall() {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Forwards animation events to the debug-logging methods above.
	 */
	KWAnimationContainer.IAnimationEventListener mAnimEventListener = new KWAnimationContainer.IAnimationEventListener() {

		@Override
		public void onAnimationStart() {
			onAnimationStarted();
		}

		@Override
		public void onAnimationStopped() {
			TalgachView.this.onAnimationStopped();
		}
	};

	/**
	 * The null checks let a second call pass. Only the tree and bird animations are cleared on
	 * AnimationApp.instance, and talgachtextanim stays set.
	 */
	public void removeAnimations(){
		if(asound != null){
			asound.stopsound();
			asound = null;
		}
		if(treeSound != null){
			treeSound.stopsound();
			treeSound = null;
		}
		if(birdSound != null){
			birdSound.stopsound();
			birdSound = null;
		}
		AnimationApp.instance.talgachanim = null;
		AnimationApp.instance.birdanim = null;
	}
}
