/*
 * Drives MainActivity under Robolectric for the four rhymes that Home opens: Sonamoni, Talgach,
 * Chand Mama and Aam Pata. Every media player reports a 1000 ms length, and AsyncTask work runs at
 * once on the calling thread, so the frame load behind the progress dialog ends inside setup.
 * Idling for SOUND_MS then lets the poem finish. The tests check several things: the
 * AnimationDrawable each figure shows, that figure sounds play only once the poem is silent, and
 * that replay restarts the poem. They also check that Next cycles the rhymes, releasing the sounds
 * and animations of the one left behind, and that a double tap on Next opens one rhyme. A
 * subclassed app checks that config loading fails when folders or frames are missing.
 */
package com.solsaza.sonamoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each rhyme opened from Home loads its frames, plays its poem, answers taps, replays
 * and hands on to the next rhyme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RhymesTest {

	/**
	 * Length every media player reports, so idling by this much lets any one sound play to its
	 * end.
	 */
	private static final int SOUND_MS = 1000;

	private AnimationApp app;

	@Before
	public void setUp() {
		// The provider ignores the source, so the poem and every figure sound last 1000 ms with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
		// Background work runs straight away on the calling thread, so frames are loaded before
		// setup returns; the replay-while-loading test swaps this for a queue.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The application Robolectric created for this test; its animation fields are what the
		// figures are expected to show.
		app = AnimationApp.instance;
	}

	/** Presses the Home button and starts the rhyme screen it asks for. */
	private static MainActivity startFromHome(int buttonId) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(buttonId).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// MainActivity is built from the intent Home sent, carrying whatever Home put in it.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts the rhyme from Home and checks that its frames loaded behind the progress dialog. */
	private MainActivity openFromHome(int buttonId) {
		MainActivity activity = startFromHome(buttonId);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The latest dialog is the loading dialog; it must carry the msg string and already be
		// dismissed, which shows the load has ended.
		assertEquals(activity.getString(R.string.msg), shadowOf(loading).getMessage());
		assertTrue(shadowOf(loading).hasBeenDismissed());
		// Next stays hidden while the poem plays.
		assertEquals(View.GONE, activity.getNextButton().getVisibility());
		return activity;
	}

	private static View current(MainActivity activity) {
		// The rhyme on screen is the layout's first child; after Next, exactly one child is
		// expected.
		return activity.getParentLayout().getChildAt(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Touches the middle of the view and returns whether the touch was consumed. */
	private static boolean touch(View view) {
		// Coordinates are relative to the view because the event goes to the view itself; the
		// result is whether a listener or onTouchEvent consumed it.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	/** Moves a finger that went down on the view past its bottom right corner. */
	private static boolean dragOut(View view) {
		// One pixel past the bottom-right corner lies just outside the view.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
				view.getWidth() + 1, view.getHeight() + 1, 0));
	}

	/** Taps the screen where the middle of the view is drawn, so a view drawn over it takes the tap. */
	private static void tap(View view) {
		int[] at = new int[2];
		// Window coordinates let the root's hit test pick whatever view is drawn topmost at that
		// point, which may not be this view.
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs the click that the view posts on ACTION_UP.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShows(AnimationDrawable animation, ImageView figure) {
		// The figure's background must be the very drawable the app holds, not a copy, and it must
		// have three frames.
		assertSame(animation, figure.getBackground());
		assertEquals(3, animation.getNumberOfFrames());
	}

	@Test
	public void sonamoniPlaysItsPoemAndFigureSoundsOnlyWhenThePoemIsSilent() {
		SonamoniView view = (SonamoniView) current(openFromHome(R.id.buttonSonamoni));
		assertShows(app.elephantanim, view.elephant);
		assertShows(app.horseanim, view.horse);
		assertShows(app.sonamoniAnim, view.sonamoni);
		assertShows(app.sonamonitextanim, view.text);
		assertTrue(view.asound.isPlaying());
		assertTrue(app.sonamonitextanim.isRunning());

		// While the poem plays, a click animates the elephant but plays no sound, and a touch on
		// the tree is consumed but silent.
		view.elephant.performClick();
		assertTrue(app.elephantanim.isRunning());
		assertFalse(view.elephantSound.isPlaying());
		assertTrue(touch(view.tree));
		assertFalse(view.treeSound.isPlaying());

		idle(SOUND_MS);
		// After the poem ends, a finger dragged out of the tree is not consumed.
		assertFalse(dragOut(view.tree));
		view.elephant.performClick();
		assertTrue(view.elephantSound.isPlaying());
		// Once the poem is silent, the tree touch is no longer consumed, yet it still starts the
		// tree sound.
		assertFalse(touch(view.tree));
		assertTrue(view.treeSound.isPlaying());

		idle(SOUND_MS);
		view.tree.setBackgroundColor(Color.TRANSPARENT);
		// Dropping the drawing cache makes the next touch meet the transparent background, and a
		// touch on the transparent tree plays nothing.
		view.tree.destroyDrawingCache();
		touch(view.tree);
		assertFalse(view.treeSound.isPlaying());

		((MainActivity) view.getContext()).getReplayButton().performClick();
		// Replay restarts the poem and the text animation.
		assertTrue(view.asound.isPlaying());
		assertTrue(app.sonamonitextanim.isRunning());
	}

	@Test
	public void sonamoniReplayWhileTheFramesLoadRestartsOnlyThePoem() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Loads are queued instead of run, so replay is pressed before any frames exist.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		MainActivity activity = startFromHome(R.id.buttonSonamoni);
		activity.getReplayButton().performClick();
		// Without frames, replay still restarts the poem sound.
		assertTrue(((SonamoniView) current(activity)).asound.isPlaying());

		loads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Running the queued load and idling starts the text animation that replay could not start
		// earlier.
		assertTrue(app.sonamonitextanim.isRunning());
	}

	@Test
	public void talgachTreeAndBirdAnimateOnTouchAndSoundOnlyWhenThePoemIsSilent() {
		TalgachView view = (TalgachView) current(openFromHome(R.id.buttonTalgach));
		assertShows(app.talgachanim, view.tree);
		assertShows(app.birdanim, view.bird);
		assertShows(app.talgachtextanim, view.text);
		assertTrue(view.asound.isPlaying());
		assertTrue(app.talgachtextanim.isRunning());

		// During the poem, touching the bird animates it silently; dragging out of the bird or the
		// tree is not consumed.
		assertTrue(touch(view.bird));
		assertTrue(app.birdanim.isRunning());
		assertFalse(view.birdSound.isPlaying());
		assertFalse(dragOut(view.bird));
		assertTrue(touch(view.tree));
		assertFalse(dragOut(view.tree));

		idle(SOUND_MS);
		// After the poem, a tree touch is not consumed but animates the tree and plays its sound.
		assertFalse(touch(view.tree));
		assertTrue(app.talgachanim.isRunning());
		assertTrue(view.treeSound.isPlaying());

		((MainActivity) view.getContext()).getReplayButton().performClick();
		assertTrue(view.asound.isPlaying());
		assertTrue(app.talgachtextanim.isRunning());
		// Replay restarts the poem and text but stops the tree animation.
		assertFalse(app.talgachanim.isRunning());
	}

	@Test
	public void chandMamaStartsTextAndMoonWithThePoemAndAnswersMotherAndMoon() {
		ChandMamaView view = (ChandMamaView) current(openFromHome(R.id.buttonChandMama));
		assertShows(app.momanim, view.mother);
		assertShows(app.chandanim, view.chandmama);
		assertShows(app.chandmamatextanim, view.text);
		assertTrue(view.asound.isPlaying());
		assertTrue(app.chandmamatextanim.isRunning());
		// In this rhyme the moon animates along with the poem from the start.
		assertTrue(app.chandanim.isRunning());

		// During the poem, the mother animates on touch but stays silent.
		assertTrue(touch(view.mother));
		assertTrue(app.momanim.isRunning());
		assertFalse(view.motherSound.isPlaying());
		assertFalse(dragOut(view.mother));

		idle(SOUND_MS);
		// After the poem, touching the mother or the moon is not consumed and plays their sounds.
		assertFalse(touch(view.mother));
		assertTrue(view.motherSound.isPlaying());
		assertFalse(touch(view.chandmama));
		assertTrue(app.chandanim.isRunning());
		assertTrue(view.moonSound.isPlaying());
		// A second touch while the moon sound plays is consumed.
		assertTrue(touch(view.chandmama));
		assertFalse(dragOut(view.chandmama));

		// Waits for the moon sound to end before replay, which restarts the poem, text and moon.
		idle(SOUND_MS);
		((MainActivity) view.getContext()).getReplayButton().performClick();
		assertTrue(view.asound.isPlaying());
		assertTrue(app.chandmamatextanim.isRunning());
		assertTrue(app.chandanim.isRunning());
	}

	@Test
	public void aamPataFiguresPlayTheirSoundsOnlyWhenThePoemIsSilent() {
		AamPataView view = (AamPataView) current(openFromHome(R.id.buttonAamPata));
		assertShows(app.boyanim, view.boy);
		assertShows(app.girlanim, view.girl);
		assertShows(app.textanim, view.text);
		assertTrue(view.asound.isPlaying());
		assertTrue(app.textanim.isRunning());

		// The boy's click animates him during the poem but leaves horseSound silent; the mango
		// click is silent too.
		view.boy.performClick();
		assertTrue(app.boyanim.isRunning());
		assertFalse(view.horseSound.isPlaying());
		view.mango1.performClick();
		assertFalse(view.mangoSound.isPlaying());
		// Tree and flower touches are consumed while the poem plays.
		assertTrue(touch(view.tree));
		assertFalse(view.treeSound.isPlaying());
		assertTrue(touch(view.flower));

		idle(SOUND_MS);
		assertFalse(dragOut(view.tree));
		assertFalse(dragOut(view.flower));
		// tap is used where other views may be drawn over the figure; the boy's tap plays
		// horseSound.
		tap(view.boy);
		assertTrue(view.horseSound.isPlaying());
		tap(view.girl);
		assertTrue(app.girlanim.isRunning());
		assertTrue(view.girlSound.isPlaying());
		tap(view.mango2);
		assertTrue(view.mangoSound.isPlaying());
		// The tree touch is not consumed after the poem, yet it plays the tree sound.
		assertFalse(touch(view.tree));
		assertTrue(view.treeSound.isPlaying());
		tap(view.flower);
		assertTrue(view.flowerSound.isPlaying());

		((MainActivity) view.getContext()).getReplayButton().performClick();
		assertTrue(view.asound.isPlaying());
		assertTrue(app.textanim.isRunning());
	}

	/** Lets the poem end, checks that Next shows, presses it and returns the rhyme left behind. */
	private static View finishPoemAndPressNext(MainActivity activity) {
		// The rhyme on screen is kept before Next so the test can check that it was released.
		View left = current(activity);
		idle(SOUND_MS);
		assertEquals(View.VISIBLE, activity.getNextButton().getVisibility());
		activity.getNextButton().performClick();
		// Idling lets the next rhyme's load and the hand-over finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.getParentLayout().getChildCount());
		// Next hides again as soon as the new rhyme starts its poem.
		assertEquals(View.GONE, activity.getNextButton().getVisibility());
		return left;
	}

	private static void assertReleased(AnimationSound... sounds) {
		// Each field is read when the call is made, after Next, so null means the view dropped
		// that sound.
		for (AnimationSound sound : sounds) {
			assertNull(sound);
		}
	}

	@Test
	public void nextGoesThroughTheFourRhymesAndReleasesTheOneLeftBehind() {
		MainActivity activity = openFromHome(R.id.buttonSonamoni);

		// Sonamoni's sounds and the app's elephant animation are cleared, and presentView moves to
		// 2.
		SonamoniView sonamoni = (SonamoniView) finishPoemAndPressNext(activity);
		assertReleased(sonamoni.asound, sonamoni.elephantSound, sonamoni.sonamoniSound, sonamoni.horseSound,
				sonamoni.treeSound);
		assertNull(app.elephantanim);
		assertEquals(2, activity.presentView);
		assertTrue(current(activity) instanceof TalgachView);

		// The same holds from 2 to 3, and from 3 to 4 below.
		TalgachView talgach = (TalgachView) finishPoemAndPressNext(activity);
		assertReleased(talgach.asound, talgach.birdSound, talgach.treeSound);
		assertNull(app.talgachanim);
		assertEquals(3, activity.presentView);
		assertTrue(current(activity) instanceof ChandMamaView);

		ChandMamaView chandMama = (ChandMamaView) finishPoemAndPressNext(activity);
		assertReleased(chandMama.asound, chandMama.boySound, chandMama.moonSound, chandMama.motherSound);
		assertNull(app.momanim);
		assertEquals(4, activity.presentView);
		assertTrue(current(activity) instanceof AamPataView);

		AamPataView aamPata = (AamPataView) finishPoemAndPressNext(activity);
		assertReleased(aamPata.asound, aamPata.treeSound, aamPata.girlSound, aamPata.flowerSound,
				aamPata.horseSound, aamPata.mangoSound);
		assertNull(app.boyanim);
		// From Aam Pata, Next wraps round to rhyme 1, Sonamoni.
		assertEquals(1, activity.presentView);
		assertTrue(current(activity) instanceof SonamoniView);
	}

	@Test
	public void nextTappedTwiceBeforeTheFramesLoadOpensTheNextRhymeOnce() {
		MainActivity activity = openFromHome(R.id.buttonSonamoni);
		idle(SOUND_MS);
		activity.getNextButton().performClick();
		// The second click comes before the looper runs the first.
		activity.getNextButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only one Talgach screen opens, and its poem plays.
		assertTrue(((TalgachView) current(activity)).asound.isPlaying());
		// The loading dialog is not left on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Reads boy's config under a missing folder, and girl's frames from boy's folder names. */
	public static class MissingAssetsApp extends AnimationApp {
		@Override
		public String getBoyAssetDirectory(int imgDensity) {
			return "no-such-folder";
		}

		@Override
		public String getGirlAssetDirectory(int imgDensity) {
			// Girl's frames are looked up in boy's folder, where at least one of them is missing,
			// so the load fails.
			return "boy";
		}
	}

	@Test
	@Config(application = MissingAssetsApp.class)
	public void loadFailsWhenTheFolderOrAFrameIsMissing() {
		// Boy's folder does not exist, so the load reports false.
		assertFalse(AnimationApp.instance.LoadBoyConfiguration(160));
		assertFalse(AnimationApp.instance.LoadGirlConfiguration(160));
		// Text assets are untouched by the subclass and still load.
		assertTrue(AnimationApp.instance.LoadTextConfiguration(160));
	}
}
