/*
 * Robolectric tests that start the app through JobTestBase helpers and assert which activity or
 * content fragment ends up on screen for each login case.
 */
package com.calrevex.child;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.calrevex.child.activity.HomeFragment;
import com.calrevex.child.activity.InteractionFragment;
import com.calrevex.child.activity.KindLoginActivity;
import com.calrevex.child.activity.NewMainActivity;

import org.junit.Test;

import yuerhelper.com.R;

/** The start: the splash leads to the login screen, or logs in with the saved login. */
public class StartTest extends JobTestBase {

	@Test
	public void withoutASavedLoginTheStartShowsTheLoginScreen() {
		assertTrue(launch() instanceof KindLoginActivity);
	}

	@Test
	public void aSavedLoginThatTheServerAcceptsOpensTheMainScreenWithItsTabs() {
		NewMainActivity screen = (NewMainActivity) startLoggedIn();
		assertTrue(content(screen) instanceof HomeFragment);
		// the seed's user has the interaction module, so the second tab view (id 1) is its tab
		click(screen.findViewById(1));
		assertTrue(content(screen) instanceof InteractionFragment);
	}

	/**
	 * Reads the fragment currently placed in the main screen's content container.
	 */
	private static Fragment content(NewMainActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.activity_new_main_layout_content);
	}

	@Test
	public void theMainScreenOpensWhileTheDeviceIsOffline() {
		startLoggedIn();
		// Clearing the shadow's active network makes getActiveNetworkInfo return null, so the app
		// sees no network before the main screen reopens.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewMainActivity screen = open(NewMainActivity.class);
		assertTrue(content(screen) instanceof HomeFragment);
	}

	@Test
	public void aSavedLoginThatTheServerRefusesLeadsBackToTheLoginScreen() {
		// Saves the test phone with a password the server refuses.
		saveLogin(PHONE, "wrong");
		assertTrue(launch() instanceof KindLoginActivity);
	}
}
