/*
 * Drives the general settings screen through its log-out row, and checks the network alert on two
 * screens while the device reports no active network. Each test starts from the splash screen
 * through the HomeCase helpers. It then checks toasts, dialog texts and the shared preferences
 * that the screen reads and writes.
 */
package com.garterex.amanbocollector.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.GeneralSettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (general settings, log out) and job 5 (network alert). */
public class GeneralSettingsTest extends HomeCase {

	@Test
	public void settingsScreenAndLogout() {
		Activity settings = openSettings();
		assertTrue(settings instanceof GeneralSettingsActivity);
		// The visible texts of the whole window are compared in order, so adding, removing or
		// reordering a row on the settings screen fails this check.
		assertEquals(Arrays.asList("General Settings", "Region", "Collection points",
				"Current Version : 1.0 , check for updates", "Log out"), texts(settings.getWindow().getDecorView()));

		// No user_id or user_name has been stored yet, so the log-out row can only report that
		// nobody is logged in.
		click(settings, R.id.tv_login_out);
		assertEquals("You are not logged in.", latestToast());

		// a stored login: "No" keeps it, "Yes" logs out
		prefs().edit().putLong("user_id", 7).putString("user_name", "amina").commit();
		click(settings, R.id.tv_login_out);
		Dialog ask = latestDialog();
		assertEquals("Do you want to log out?", dialogText(ask, R.id.message));
		// button_right is the "No" answer: the dialog closes and the stored name must survive.
		press(ask, R.id.button_right);
		assertFalse(ask.isShowing());
		assertEquals("amina", prefs().getString("user_name", null));
		click(settings, R.id.tv_login_out);
		// button_left is the "Yes" answer, and it must remove both user_name and user_id from the
		// preferences.
		press(latestDialog(), R.id.button_left);
		assertNull(prefs().getString("user_name", null));
		assertFalse(prefs().contains("user_id"));
		assertEquals("You have logged out.", latestToast());

		click(settings, R.id.iv_title_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void offlineShowsTheNetworkAlert() {
		Activity menu = openCollectionMenu();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see the device as offline for every check below.
		shadowOf(cm).setActiveNetworkInfo(null);
		String alertText = menu.getString(R.string.dialog_newwork_alert);

		// collection menu, online upload: alert, "No" just closes it
		click(menu, R.id.tv_homt_online_upload);
		Dialog alert = latestDialog();
		assertEquals(alertText, dialogText(alert, R.id.message));
		press(alert, R.id.button_right);
		assertFalse(alert.isShowing());
		// No activity was started and the collection menu row is still shown, which proves that
		// "No" left the menu as it was.
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(view(menu, R.id.tv_take_photo_new).isShown());

		// settings, collection points: alert, "Yes" opens the system network settings
		Activity settings = launch(GeneralSettingsActivity.class, new android.content.Intent());
		click(settings, R.id.tv_points_by_collection);
		alert = latestDialog();
		assertEquals(alertText, dialogText(alert, R.id.message));
		press(alert, R.id.button_left);
		assertFalse(alert.isShowing());
		// The "Yes" answer must start an intent with the system wireless-settings action.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}
}
