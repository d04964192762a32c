/*
 * Plays an image sequence frame by frame in an ImageView, taking frames in order from
 * AnimationApp's current PoemImgsConfig through its image cache. One shared container creates
 * FramesSequenceAnimation objects at its FPS. Each animation drives itself with a runnable that
 * reposts to its own Handler every 1000 / fps milliseconds. When the frames run out, the first
 * frame is drawn again and the loop ends. Start and stop events reach an optional listener through
 * the Messages codes on that same Handler.
 */
package com.solsaza.sonamoni;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class KWAnimationContainer {

	private static KWAnimationContainer mInstance;
	/**
	 * Read only when an animation is created, so a change affects later animations, not running
	 * ones; 24 gives 1000 / 24 = 41 ms per tick after integer division.
	 */
	public int FPS = 24;

	public static enum DanceType {
		DanceOne, 
		DanceTwo,
	}

	private KWAnimationContainer() {
	}

	public static KWAnimationContainer getInstance() {
		if (null == mInstance) {
			mInstance = new KWAnimationContainer();
		}
		return mInstance;
	}

	/**
	 * @param iv
	 *            image view to set frames to
	 */
	public FramesSequenceAnimation createProgressDialogAnim(final ImageView iv
			) {
		return new FramesSequenceAnimation(iv, FPS);
	}

	/**
	 * This class provides simple frame-by-frame playback of the frames of the
	 * current dance configuration. Using an internal instance of
	 * {@link Handler}, it calls {@link ImageView#setImageBitmap(Bitmap)} for
	 * interval time, therefore it could be used only in UI main thread. Register
	 * an {@link IAnimationEventListener} to be notified when the animation
	 * starts or stops.
	 */
	public class FramesSequenceAnimation {
		/**
		 * fps must be above zero, because 1000 / 0 throws ArithmeticException.
		 */
		private int mDelayMillis;
		private int mIndex;
		/**
		 * Cleared by stop, by reset or on reaching the end; the loop checks it at the top of each
		 * tick and ends itself when it is false.
		 */
		private boolean mShouldRun;
		private boolean mIsRunning;
		private Bitmap mBitmap;
		private BitmapFactory.Options mBitmapOptions;
		private IAnimationEventListener mAnimationListener;
		private DanceType danceType = DanceType.DanceOne;
		/**
		 * When the view has been collected, the next tick finds null and ends the loop.
		 */
		private SoftReference<ImageView> mSoftReferenceImageView;

		/**
		 * The no-argument Handler binds to the Looper of the thread that builds the animation, so
		 * construction needs a thread with a Looper, normally the UI thread; every tick and
		 * listener call runs there.
		 */
		private volatile Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Messages.ANIMATION_STARTED:
					if (mAnimationListener != null) {
						mAnimationListener.onAnimationStart();
					}
					break;
				case Messages.ANIMATION_STOPPED:
					if (mAnimationListener != null) {
						mAnimationListener.onAnimationStopped();
					}
					break;
				}
			}
		};

		@SuppressLint("NewApi")
		public FramesSequenceAnimation(ImageView imageView, int fps) {
			mIndex = -1;
			mBitmap = null;
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
			mShouldRun = false;
			mIsRunning = false;
			mDelayMillis = 1000 / fps;

			// On API 11 and above the view's drawable must be a BitmapDrawable, or the cast
			// throws. A blank mutable bitmap of the same size and config becomes the inBitmap
			// decode target.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				System.out.println("-imageView--" + imageView);
				Bitmap bmp = ((BitmapDrawable) imageView.getDrawable())
						.getBitmap();
				int width = bmp.getWidth();
				int height = bmp.getHeight();
				Bitmap.Config config = bmp.getConfig();
				mBitmap = Bitmap.createBitmap(width, height, config);

				mBitmapOptions = new BitmapFactory.Options();
				mBitmapOptions.inBitmap = this.mBitmap;
				mBitmapOptions.inMutable = true;
				mBitmapOptions.inSampleSize = 1;
			}
		}

		/**
		 * @param animationListener
		 *            listener notified when the animation starts or stops
		 */
		public void registerAnimationEventListener(
				IAnimationEventListener animationListener) {
			mAnimationListener = animationListener;
		}

		public void setCurrentDanceType(DanceType danceType) {
			this.danceType = danceType;
		}

		/**
		 * Falls back to the poem3_bg resource, copied to a mutable ARGB_8888 bitmap, when there is
		 * no config, no frame, a cache miss or an exception.
		 */
		private Bitmap getFirstImage() {
			Bitmap bitMap = null;
			try {
				    PoemImgsConfig currentDanceConfig = AnimationApp.instance.currentDanceConfig();
					if (currentDanceConfig != null && currentDanceConfig.lstFrame != null
							&& currentDanceConfig.lstFrame.size() > 0) {
						AnimFrame frameInfo = currentDanceConfig.lstFrame
								.get(0);
						String frameImageName = AnimationApp.instance
								.getFrameImageFileName(frameInfo.ol);
						bitMap = AnimationApp.instance.doGetImageFromCache(
								frameImageName);
					}
			} catch (Exception e) {
			}
			if (bitMap == null) {
				bitMap = BitmapFactory.decodeResource(AnimationApp.instance
						.getResources(), R.drawable.poem3_bg).copy(Bitmap.Config.ARGB_8888,
						true);
			}
			return bitMap;
		}

		private Bitmap getNextImage() {
			Bitmap bitMap = null;
			try {
				// Starting from -1 with three frames, the calls give indexes 0, 1 and 2; the next
				// call reaches 3, stores 0 and returns null, which ends the animation. An empty
				// list or an exception also returns null.
				mIndex++;
				    PoemImgsConfig currentDanceConfig = AnimationApp.instance.currentDanceConfig();
					if (currentDanceConfig != null && currentDanceConfig.lstFrame != null
							&& currentDanceConfig.lstFrame.size() > 0) {
						if (mIndex >= currentDanceConfig.lstFrame
								.size()) {
							mIndex = 0;
						} else {
							AnimFrame frameInfo = currentDanceConfig.lstFrame
									.get(mIndex);
							String frameImageName = AnimationApp.instance
									.getFrameImageFileName(frameInfo.ol);
							bitMap = AnimationApp.instance
									.doGetImageFromCache(frameImageName);
						}
					}
			} catch (Exception e) {
			}
			return bitMap;
		}

		/**
		 * Starts animation. Does nothing if it's already running
		 */
		public synchronized void start() {
			// Set even when the loop is already running, so calling start after stop but before
			// the next tick keeps the existing loop going.
			mShouldRun = true;
			if (mIsRunning) {
				return;
			}
			// Set now, so a second start() before the first tick posts no second loop.
			mIsRunning = true;

			Messages.sendMsgAnimationStarted(mHandler);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					ImageView imageView = mSoftReferenceImageView.get();
					if (!mShouldRun || imageView == null) {
						mIsRunning = false;
						Messages.sendMsgAnimationStopped(mHandler);
						return;
					}

					mIsRunning = true;
					// Rescheduled before drawing, so after mShouldRun is cleared one more tick
					// still runs, and that tick sends the stopped message.
					mHandler.postDelayed(this, mDelayMillis);

					// While the view is hidden, ticks continue but the frame index does not
					// advance.
					if (imageView.isShown()) {
						Bitmap bitmap = getNextImage();

						// Past the last frame: show the first one and stop
						if (bitmap == null) {
							Bitmap firstbp = getFirstImage();
							if(firstbp != null) {
							    imageView.setImageBitmap(firstbp);
							}
							mShouldRun = false;
						} else {
							imageView.setImageBitmap(bitmap);
						}
					}
				}

			};
			mHandler.post(runnable);
		}

		/**
		 * Stops animation
		 */
		public synchronized void stop() {
			mShouldRun = false;
		}

		public synchronized void reset() {
			mShouldRun = false;
			// getNextImage increments before reading, so the next start begins at frame 1; frame 0
			// is drawn here.
			mIndex = 0;
			ImageView imageView = mSoftReferenceImageView.get();
			imageView.setImageBitmap(getFirstImage());
		}
	}

	public interface IAnimationEventListener {
		void onAnimationStart();

		void onAnimationStopped();
	}
}
