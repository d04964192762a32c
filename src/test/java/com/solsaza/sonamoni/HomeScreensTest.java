/*
 * Drives Home and About Us under Robolectric and checks the screens their buttons start. About Us
 * must scroll its text and keep the navigation and status bars hidden even after they are cleared.
 * Once destroyed, it must leave no task queued on the main looper. The Facebook buttons start the
 * share activity, which opens Facebook's web sharer with the store link and finishes. The Twitter
 * buttons start the OAuth screen only while a network is connected; otherwise a toast appears and
 * nothing starts. The last test checks that MainActivity.trimCache removes the whole cache
 * directory, nested contents included.
 */
package com.solsaza.sonamoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * About, Facebook and Twitter from Home, and the cache trim.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * getQueryParameter decodes the u parameter, so the share URL must carry exactly this link
	 * once decoded.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.solsaza.sonamoni";

	private static HomeActivity home() {
		// setup() takes the activity through create, start, resume and visible, so its buttons can
		// be clicked.
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static AboutUsActivity about() {
		return Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	/** Clicks the view and returns the class name of the screen it started, or null. */
	private static String clickAndGetStarted(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// Pops the oldest start intent recorded for this activity; null means the click started
		// nothing.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void aboutUsScrollsKeepsTheBarsHiddenAndClosesOnBack() {
		// This only checks that Home starts About Us; the screen under test is built below through
		// a controller so that it can be destroyed at the end.
		assertEquals(AboutUsActivity.class.getName(), clickAndGetStarted(home(), R.id.buttonAboutUs));
		ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AboutUsActivity about = controller.get();
		TextView text = about.findViewById(R.id.textView1);
		assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
		assertTrue(text.getText().toString().contains("Chand Mama"));

		View decor = about.getWindow().getDecorView();
		// Both bits must be set; the mask ignores any other visibility flags.
		int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
		decor.setSystemUiVisibility(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// A second after the flags are cleared, they are set again with no help from the test.
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);

		about.onBackPressed();
		assertTrue(about.isFinishing());
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// A next task time of zero means nothing is left queued, so nothing the screen posted
		// outlives its destruction.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void facebookFromHomeOrAboutOpensTheWebSharePageWithTheStoreLink() {
		String facebook = HelloFacebookSampleActivity.class.getName();
		assertEquals(facebook, clickAndGetStarted(home(), R.id.buttonFacebook));
		// The FB image on About Us leads to the same share activity as Home's button.
		assertEquals(facebook, clickAndGetStarted(about(), R.id.imageViewFB));

		HelloFacebookSampleActivity activity = Robolectric.buildActivity(HelloFacebookSampleActivity.class)
				.setup().get();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("www.facebook.com", share.getData().getHost());
		assertEquals(STORE_LINK, share.getData().getQueryParameter("u"));
		// The share activity finishes at once, right after starting the view intent.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twitterOpensTheOAuthScreenOnlyWithAConnectedNetwork() {
		String twitter = com.hintdesk.Twitter_oAuth.MainActivity.class.getName();
		assertEquals(twitter, clickAndGetStarted(home(), R.id.buttonTwitter));
		assertEquals(twitter, clickAndGetStarted(about(), R.id.imageViewTwitter));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			// With every network reported as disconnected, the same clicks must start nothing and
			// show the toast instead.
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertNull(clickAndGetStarted(home(), R.id.buttonTwitter));
		assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
		// Clears the recorded toast so the next assertion sees the one from About Us, not the one
		// left over from Home.
		ShadowToast.reset();
		assertNull(clickAndGetStarted(about(), R.id.imageViewTwitter));
		assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trimCacheDeletesTheCacheDirectoryAndAllInIt() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		File cache = activity.getCacheDir();
		File folder = new File(cache, "frames/old");
		// A nested folder with a file inside means the cache can only be removed by deleting its
		// contents first, depth first.
		assertTrue(folder.mkdirs());
		assertTrue(new File(folder, "frame.png").createNewFile());
		assertTrue(new File(cache, "poem.tmp").createNewFile());

		activity.trimCache();
		// The cache directory itself must be gone, not just emptied.
		assertFalse(cache.exists());
	}
}
