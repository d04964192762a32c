/*
 * Checks the frame-sequence player that KWAnimationContainer builds for an ImageView, under
 * Robolectric with native graphics. Each test records the colour of every bitmap the view receives
 * and every start or stop event from a registered listener, then moves the main looper's clock
 * forward. One test writes three solid-colour PNG frames into the PoemImg folder on external
 * storage after loading boy's config at density 160, and expects a single pass that ends on the
 * first frame. It also checks stop and reset on a second run. The other test has no frames cached
 * and expects only the poem3_bg colour.
 */
package com.solsaza.sonamoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The frame-sequence player plays the current config's frames from the PoemImg cache once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesSequenceAnimationTest {

	/** The colour of the poem3_bg placeholder. */
	private static final int POEM3_BG = Color.rgb(129, 212, 250);

	/** Records the colour of every bitmap the player shows. */
	static class RecordingImageView extends ImageView {
		/**
		 * Top-left pixel of each bitmap handed to setImageBitmap, in order; every test frame is
		 * filled with one colour, so one pixel identifies it.
		 */
		final List<Integer> shown = new ArrayList<Integer>();

		RecordingImageView(Context context) {
			super(context);
			// Calling super here skips the recording override, so the starting bitmap never
			// appears in shown.
			super.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void setImageBitmap(Bitmap bm) {
			super.setImageBitmap(bm);
			shown.add(bm.getPixel(0, 0));
		}
	}

	private RecordingImageView view;
	private KWAnimationContainer.FramesSequenceAnimation animation;
	/**
	 * Listener events in the order they arrive, as "start" or "stop".
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() {
		// Marking external storage as mounted lets the first test create the PoemImg folder under
		// getExternalStorageDirectory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new RecordingImageView(activity);
		activity.setContentView(view);
		// The player comes from the shared KWAnimationContainer instance and draws into the
		// recording view.
		animation = KWAnimationContainer.getInstance().createProgressDialogAnim(view);
		animation.registerAnimationEventListener(new KWAnimationContainer.IAnimationEventListener() {
			@Override
			public void onAnimationStart() {
				heard.add("start");
			}

			@Override
			public void onAnimationStopped() {
				heard.add("stop");
			}
		});
	}

	private static void idle(long ms) {
		// Runs every main-looper task that falls due within ms of virtual time, so delayed frame
		// ticks fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsTheCachedFramesOnceThenShowsTheFirstAndStops() throws Exception {
		assertTrue(AnimationApp.instance.LoadBoyConfiguration(160));
		File cache = new File(Environment.getExternalStorageDirectory(), "PoemImg");
		cache.mkdirs();
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
		for (int i = 0; i < colours.length; i++) {
			Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			frame.eraseColor(colours[i]);
			// Frame i is saved as boy(i+1)_0_0.png, so RED, GREEN and BLUE become boy1, boy2 and
			// boy3.
			OutputStream out = new FileOutputStream(new File(cache, "boy" + (i + 1) + "_0_0.png"));
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}

		animation.start();
		idle(1000);
		// Three frames and then RED again as the resting image; a second loop within the 1000 ms
		// would have added more colours.
		assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.RED), view.shown);
		assertEquals(Arrays.asList("start", "stop"), heard);

		// A stop takes effect on the next tick: no frame is shown after it.
		animation.start();
		// 50 ms lets the second run begin before stop is called.
		idle(50);
		int shownBeforeStop = view.shown.size();
		animation.stop();
		idle(1000);
		assertEquals(shownBeforeStop, view.shown.size());
		assertEquals(Arrays.asList("start", "stop", "start", "stop"), heard);

		animation.reset();
		// reset puts the first frame, RED, back on the view.
		assertEquals(Color.RED, (int) view.shown.get(view.shown.size() - 1));
	}

	@Test
	public void withNothingCachedItShowsPoem3BgAndStops() {
		// No frame files are written here, so the placeholder is shown once, yet start and stop
		// are still both reported.
		animation.start();
		idle(1000);
		assertEquals(Arrays.asList(POEM3_BG), view.shown);
		assertEquals(Arrays.asList("start", "stop"), heard);
	}
}
