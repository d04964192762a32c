/*
 * Runs an interactive picture screen built from an inflated layout, with a poem sound, four effect
 * sounds and frame animations held on the shared AnimationApp.instance. Construction inflates the
 * views, hands asyncTaskAnimation to a KWTaskCallTask to load the animations, and wires the touch,
 * click and replay listeners. onPostCall then starts the poem, attaches the animations as
 * backgrounds and starts the text animation. Figure taps restart an animation and add an effect
 * sound only while the poem is silent. removeAnimations stops every sound and clears the shared
 * animation fields.
 */
package com.solsaza.sonamoni;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SonamoniView extends LinearLayout {

	LinearLayout rl;
	ImageView tree, elephant, horse, sonamoni, text;
	AnimationSound asound, elephantSound, sonamoniSound, horseSound, treeSound;
	Button btnReplay;
	/**
	 * Passed to every Load call in onMethodCall; only the (Context, int) constructor sets it, so
	 * views built from XML pass 0.
	 */
	int density;

	private ProgressDialog progressDialog;

	private Context context;

	public SonamoniView(Context context, int density) {
		super(context);
		this.density = density;
		this.context = context;
		initializeElements();
	}

	public SonamoniView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeElements();

	}

	@SuppressLint("NewApi")
	public SonamoniView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeElements();

	}

	/**
	 * Meant to run once per view: each call inflates another copy of the layout, creates new
	 * sounds and a new dialog, and starts a new load. The cast to MainActivity below fails with
	 * ClassCastException for any other context.
	 */
	public void initializeElements(){

		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sonamoni_view, this, true);
		rl = findViewById(R.id.rl);
		tree = findViewById(R.id.imageViewTree);
		elephant = findViewById(R.id.imageViewElephant);
		horse = findViewById(R.id.imageViewHorse);
		sonamoni = findViewById(R.id.imageViewSona);
		text = findViewById(R.id.imageViewText);

		// asound holds the poem, and the listeners below check it to keep effect sounds from
		// playing over it.
		asound = new AnimationSound(this.context, R.raw.poem_sonamoni);
		elephantSound = new AnimationSound(this.context, R.raw.hati);
		sonamoniSound = new AnimationSound(this.context, R.raw.sonamani);
		horseSound = new AnimationSound(this.context, R.raw.ghora);
		treeSound = new AnimationSound(this.context, R.raw.kodom);

		progressDialog = new ProgressDialog(this.context);
		// Shown by onProgressUpdate when the value 1 arrives and dismissed by onPreCall or
		// onPostCall; setCancelable(false) keeps Back from closing it.
		progressDialog.setMax(2);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(this.context.getString(R.string.msg));

		KWTaskCallTask t = new KWTaskCallTask();
		// asyncTaskAnimation receives the callbacks; onMethodCall never reads the one-element
		// placeholder array.
		t.execute("loadanimations",asyncTaskAnimation,new Object[]{new Object()});

		//Set the OnTouch listener
		tree.setDrawingCacheEnabled(true);
		// The drawing cache enabled above gives getDrawingCache a rendered copy of the tree to
		// sample. The listener returns true, consuming the event, only while the poem plays, and
		// the tap then does nothing.
		tree.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean bmpHit = false;
				if(asound.isPlaying())
				{
					bmpHit = true;
				}
				else
				{
					// only react when the touched pixel is not transparent
					Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
					int x = (int)event.getX(), y = (int)event.getY();
					// getPixel throws for coordinates outside the bitmap, so those become 0 first.
					// Example: a touch at x = -3.6 truncates to -3 and fails x >= 0, giving 0,
					// while a touch at (12.7, 40.2) on a 100 by 80 bitmap samples pixel (12, 40).
					int pixel = (x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight()) ? bmp.getPixel(x,y) : 0;
					// A pixel value of 0 is fully transparent, so taps on empty parts of the tree
					// image, and a finger dragged past its edge, do nothing.
					if(pixel==0){}
					else
					{
						if(!treeSound.isPlaying())
						{
							treeSound.startsound();
						}
					}
				}
				return bmpHit;
			}
		});


		// Each figure listener stops a running animation so that start replays it from the first
		// frame, even during the poem. Taps do nothing while the animation field is still null.
		elephant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((AnimationApp.instance!=null) && (AnimationApp.instance.elephantanim!=null))
				{
					if(AnimationApp.instance.elephantanim.isRunning())
						AnimationApp.instance.elephantanim.stop();
					AnimationApp.instance.elephantanim.start();
					if(!asound.isPlaying()){
						elephantSound.startsound();
					}
				}
			}
		});

		horse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((AnimationApp.instance!=null) && (AnimationApp.instance.horseanim!=null))
				{
					if(AnimationApp.instance.horseanim.isRunning())
						AnimationApp.instance.horseanim.stop();
					AnimationApp.instance.horseanim.start();
					if(!asound.isPlaying()){
						horseSound.startsound();
					}
				}
			}
		});

		sonamoni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((AnimationApp.instance!=null) && (AnimationApp.instance.sonamoniAnim!=null))
				{
					if(AnimationApp.instance.sonamoniAnim.isRunning())
						AnimationApp.instance.sonamoniAnim.stop();
					AnimationApp.instance.sonamoniAnim.start();
					if(!asound.isPlaying()){
						sonamoniSound.startsound();
					}
				}
			}
		});

		//find button
		((MainActivity)getContext()).getReplayButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping the old poem and building a new AnimationSound restarts it from the
				// beginning. After removeAnimations, asound is null and the poem stays silent.
				if(asound != null){
					asound.stopsound();
					asound = new AnimationSound(context, R.raw.poem_sonamoni);
					asound.startsound();
				}
				// Every other animation is stopped, so only the text animation runs after a
				// replay. Animations not loaded yet, or cleared by removeAnimations, are skipped.
				if(AnimationApp.instance.sonamonitextanim != null && AnimationApp.instance.sonamonitextanim.isRunning())
					AnimationApp.instance.sonamonitextanim.stop();
				if(AnimationApp.instance.sonamoniAnim != null && AnimationApp.instance.sonamoniAnim.isRunning())
					AnimationApp.instance.sonamoniAnim.stop();
				if(AnimationApp.instance.horseanim != null && AnimationApp.instance.horseanim.isRunning())
					AnimationApp.instance.horseanim.stop();
				if(AnimationApp.instance.elephantanim != null && AnimationApp.instance.elephantanim.isRunning())
					AnimationApp.instance.elephantanim.stop();
				if(AnimationApp.instance.sonamonitextanim != null)
					AnimationApp.instance.sonamonitextanim.start();
			}
		});

	}

	public KWTaskCallDelegate asyncTaskAnimation = new KWTaskCallDelegate() {

		@Override
		public void onPreCall() {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public Object onMethodCall(Object... params) {
			try{
				// Each loader reports success as a boolean, and only loaded animations are set to
				// one-shot, so each start plays their frames once. An exception skips the
				// remaining loads and is only printed, and null is returned either way.
				if(AnimationApp.instance.LoadElephantAnimation(density))
					AnimationApp.instance.elephantanim.setOneShot(true);

				if(AnimationApp.instance.LoadHorseAnimation(density))
					AnimationApp.instance.horseanim.setOneShot(true);
				if(AnimationApp.instance.LoadSonamoniAnimation(density))
					AnimationApp.instance.sonamoniAnim.setOneShot(true);
				if(AnimationApp.instance.LoadSonamoniTextConfiguration(density))
					AnimationApp.instance.sonamonitextanim.setOneShot(true);
			}
			catch(Exception e){
				e.printStackTrace();

			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostCall(Object param) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
			// A view released by removeAnimations while its frames loaded shows nothing.
			if (asound == null)
				return;
			asound.startsound();
			elephant.setBackgroundDrawable(AnimationApp.instance.elephantanim);
			horse.setBackgroundDrawable(AnimationApp.instance.horseanim);
			sonamoni.setBackgroundDrawable(AnimationApp.instance.sonamoniAnim);
			text.setBackgroundDrawable(AnimationApp.instance.sonamonitextanim);
			AnimationApp.instance.sonamonitextanim.start();
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			// Only the value 1 opens the dialog; every value is written as its progress, out of
			// the maximum of 2.
			if (progress[0] == 1) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			progressDialog.setProgress(progress[0]);
		}
	};

	/**
	 * Forwards start and stop events to private methods that only write debug log entries.
	 */
	KWAnimationContainer.IAnimationEventListener mAnimEventListener = new KWAnimationContainer.IAnimationEventListener() {

		@Override
		public void onAnimationStart() {
			onAnimationStarted();
		}

		@Override
		public void onAnimationStopped() {
			SonamoniView.this.onAnimationStopped();
		}
	};

	private void onAnimationStarted() {
		Log.d("LOG", "Animation Started");
	}

	private void onAnimationStopped() {
		Log.d("LOG", "Animation Stopped");
	}

	/**
	 * The null checks let a second call pass. Clearing the shared fields means any code that reads
	 * AnimationApp.instance afterwards finds null, not only this view.
	 */
	public void removeAnimations(){
		if(asound != null){
			asound.stopsound();
			asound = null;
		}
		if(elephantSound != null){
			elephantSound.stopsound();
			elephantSound = null;
		}
		if(sonamoniSound != null){
			sonamoniSound.stopsound();
			sonamoniSound = null;
		}
		if(horseSound != null){
			horseSound.stopsound();
			horseSound = null;
		}
		if(treeSound != null){
			treeSound.stopsound();
			treeSound = null;
		}
		AnimationApp.instance.sonamoniAnim = null;
		AnimationApp.instance.elephantanim = null;
		AnimationApp.instance.horseanim = null;
		AnimationApp.instance.sonamonitextanim = null;
	}
}
