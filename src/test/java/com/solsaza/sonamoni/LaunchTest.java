/*
 * Checks the start-up path under Robolectric. The application object must be AnimationApp and must
 * publish itself as AnimationApp.instance. Its start-up must print a OneSignal user id and a null
 * registration id. SplashActivity must show the "Sonamoni" title, then finish about five seconds
 * later and start HomeActivity, whose Sonamoni button is checked. Console output is captured
 * before the application is created so those prints can be matched.
 */
package com.solsaza.sonamoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host starts AnimationApp, then the launcher SplashActivity, which hands on to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Copy of everything written to System.out while this class runs.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeClass
	public static void capturePrints() {
		// The application is created after this, before the test runs.
		final PrintStream original = System.out;
		// Each write goes to the buffer and also to the original stream, so the output still shows
		// in the test log; autoflush is on.
		System.setOut(new PrintStream(printed, true) {
			@Override
			public void write(byte[] buf, int off, int len) {
				super.write(buf, off, len);
				original.write(buf, off, len);
			}
		});
	}

	@Test
	public void appStartsAndSplashOpensHomeAfterFiveSeconds() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), AnimationApp.instance);
		// (?s) lets .* cross line breaks; 36 hex digits and hyphens is the text form of a UUID,
		// followed by a line break.
		assertTrue(printed.toString().matches("(?s).*OneSignal UserId:[0-9a-f-]{36}\\R.*"));
		assertTrue(printed.toString().contains("OneSignal RegistrationId:null"));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The title is the first child of the layout's root view, so this lookup depends on how
		// the splash layout is nested.
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("Sonamoni", title.getText().toString());
		assertFalse(splash.isFinishing());

		// Waits 5.5 s of real time, half a second past the hand-off; idle then runs the tasks
		// queued on the main looper so the finish and the start take effect.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		// Home is built from the very intent the splash sent.
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		Button sonamoni = activity.findViewById(R.id.buttonSonamoni);
		assertEquals("Sonamoni", sonamoni.getText().toString());
		// This line also goes through the captured stream.
		System.out.println("Home screen open: " + activity.getClass().getSimpleName());
	}
}
