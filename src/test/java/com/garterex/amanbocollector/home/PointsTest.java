/*
 * Checks the collection-points page reached from general settings. It runs once with a freshly
 * registered user stored as logged in, then with an id the server lacks, and once with no login at
 * all, where a prompt leads to the phone login screen.
 */
package com.garterex.amanbocollector.home;

import android.app.Activity;
import android.app.Dialog;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the collection points of the logged-in collector. */
public class PointsTest extends HomeCase {

	@Test
	public void pointsOfTheLoggedInCollector() throws Exception {
		Activity settings = openSettings();
		// Suffixes taken from System.nanoTime make the name and mobile number unlikely to repeat
		// on the server from one run to the next.
		String name = "points" + System.nanoTime() % 1000000;
		long id = registerUser("213 77" + System.nanoTime() % 100000, name);
		prefs().edit().putLong("user_id", id).putString("user_name", name).commit();

		click(settings, R.id.tv_points_by_collection);
		assertEquals("Collection Points", text(settings, R.id.tv_title_name));
		// A newly registered user has no points yet, so the page must show zero.
		waitUntil("the points", () -> "Points: 0".equals(text(settings, R.id.tv_point_collections)));
		click(settings, R.id.iv_title_back);
		assertEquals("General Settings", text(settings, R.id.tv_title_name));

		// an id the server does not know: the no-data text
		prefs().edit().putLong("user_id", 999999).commit();
		click(settings, R.id.tv_points_by_collection);
		waitUntil("no points", () -> "No points data.".equals(text(settings, R.id.tv_point_collections)));
	}

	@Test
	public void pointsWithoutLoginAskToLogIn() {
		Activity settings = openSettings();
		click(settings, R.id.tv_points_by_collection);
		assertEquals("You are not logged in.", latestToast());
		Dialog prompt = latestDialog();
		assertEquals("Please log in first. Log in now?", dialogText(prompt, R.id.message));
		// button_left accepts the prompt and starts the phone login screen, while settings keeps
		// its own title.
		press(prompt, R.id.button_left);
		assertEquals(UserLoginByPhoneActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("General Settings", text(settings, R.id.tv_title_name));
	}
}
