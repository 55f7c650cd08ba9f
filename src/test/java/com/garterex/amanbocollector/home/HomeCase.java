/*
 * Reaches each screen the way a user does: startMenu launches the splash activity and follows it
 * to the start menu, and the open methods click rows from there. followStart supplies the activity
 * that each click started. The other helpers read view texts, drive the region-list popups and the
 * dialogs, and expose the app's preferences store, which tests write login and region values into
 * directly. After each tap on a popup row or dialog button, the main looper is idled so that
 * posted work runs before the next assertion. registerUser talks to the server directly, outside
 * the app.
 */
package com.garterex.amanbocollector.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.WelcomeActivity;
import com.garterex.amanbocollector.bean.CountryBean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the settings, region and collection-menu screens, reached as a user reaches them. */
abstract class HomeCase extends AppTestCase {

	/** Starts the app at its splash screen and follows it to the start menu (HomeActivity). */
	static Activity startMenu() {
		final Activity welcome = launch(WelcomeActivity.class, new Intent());
		// A one-element array lets the lambda store the activity it found, because a captured
		// local must be effectively final.
		final Activity[] next = new Activity[1];
		// The splash screen does not move on at once, so followStart is handed to waitUntil as its
		// condition until it returns a non-null activity.
		waitUntil("the start menu", () -> (next[0] = followStart(welcome)) != null);
		return next[0];
	}

	/** The start menu's "General settings". */
	static Activity openSettings() {
		Activity home = startMenu();
		click(home, R.id.tv_general_settings);
		return followStart(home);
	}

	/** The start menu's "choose work type", then "collect data": the collection menu. */
	static Activity openCollectionMenu() {
		Activity home = startMenu();
		click(home, R.id.tv_choose_work_type);
		Activity choose = followStart(home);
		click(choose, R.id.tv_choose_collect_data);
		return followStart(choose);
	}

	static SharedPreferences prefs() {
		// This is the same preferences file the app reads, so values written here are what the
		// screens see as the stored login and region.
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Clicks a view that opens a region list and waits for the list's popup. */
	static PopupWindow openList(Activity activity, int id) {
		// The popup seen before the click is kept so that one left over from an earlier list is
		// not mistaken for the new one.
		final PopupWindow before = latestPopup();
		click(activity, id);
		waitUntil("the region list", () -> latestPopup() != before && latestPopup().isShowing());
		return latestPopup();
	}

	static ListView list(PopupWindow popup) {
		return (ListView) popup.getContentView().findViewById(R.id.lv_country);
	}

	static List<String> names(PopupWindow popup) {
		ListView list = list(popup);
		List<String> names = new ArrayList<String>();
		// Reads the adapter rather than the visible rows, so the result holds every item the
		// filter lets through, not just the rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((CountryBean) list.getAdapter().getItem(i)).getRegionNameEn());
		}
		return names;
	}

	/** Taps the row with that name. */
	static void pick(PopupWindow popup, String name) {
		int position = names(popup).indexOf(name);
		// When the row is missing, the test fails with the current names in the message instead of
		// clicking position -1.
		assertTrue(name + " in " + names(popup), position >= 0);
		// The view argument is null, and the position also serves as the row id.
		list(popup).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// A pick must close the popup, so later helpers never act on a stale list.
		assertTrue(!popup.isShowing());
	}

	static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Idling the main looper runs what the click posted, such as closing the dialog, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers a user on the server as the registration screens do; returns the new user's id. */
	static long registerUser(String mobile, String name) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.collector.example/mc-api/user/register")
				.openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// The fields are wrapped in a "body" object and the password is always the same, and the
		// id is read from the reply's data object.
		String body = new JSONObject().put("body", new JSONObject().put("mobile", mobile).put("userName", name)
				.put("password", "secret1")).toString();
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test before the reply is parsed.
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream()) {
			JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			return answer.getJSONObject("data").getLong("id");
		}
	}
}
