/*
 * Shared steps for the shop-directory tests. They launch the collection menu, write the saved
 * region into the app's preferences, read texts and fragments, give fields focus, and open and use
 * the download page. The waits in openDownloadPage and download end on visible signs: the spinner
 * closed, or a new toast with the button enabled again. Callers can therefore assert right after
 * them.
 */
package com.garterex.amanbocollector.shopdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the shop-directory screens, reached from the collection menu as a user reaches them. */
abstract class ShopDataCase extends AppTestCase {

	/** The collection menu (CollectFunctionActivity on its home page). */
	static Activity collectionMenu() {
		Activity menu = launch(CollectFunctionActivity.class, new Intent());
		view(menu, R.id.tv_home_download_data);
		return menu;
	}

	/** Saves the region as the region screen does (English names; no city when null). */
	static void saveRegion(String country, String province, String city) {
		SharedPreferences.Editor editor = prefs().edit().putString("country_name_en", country)
				.putString("province_name_en", province);
		// The city key is removed, not left, so a city saved by an earlier call cannot linger
		// under a province-only region.
		if (city != null) {
			editor.putString("city_name_en", city);
		} else {
			editor.remove("city_name_en");
		}
		// commit writes synchronously, so the screen opened next reads the new region.
		editor.commit();
	}

	static SharedPreferences prefs() {
		// The file name must match the one the app reads its region from; StartTest opens the same
		// file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static Fragment fragment(Activity activity, String tag) {
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Gives the view the focus, as a touch on a text field does (Robolectric keeps the activity's focus apart). */
	static void focus(Activity activity, int id) {
		view(activity, id).requestFocus();
		shadowOf(activity).setCurrentFocus(view(activity, id));
	}

	/** A tap on a text field: it takes the focus, as a touch does, then the click. */
	static void tap(Activity activity, int id) {
		focus(activity, id);
		click(activity, id);
	}

	/** The menu's "download data"; waits until the page has read the region's update time (spinner gone). */
	static void openDownloadPage(Activity menu) {
		click(menu, R.id.tv_home_download_data);
		// The page shows a spinner while it reads the update time; the wait also passes when no
		// dialog was ever shown.
		waitUntil("the update time", () -> latestDialog() == null || !latestDialog().isShowing());
	}

	/** Taps "download" on the download page and waits until the button is enabled again. */
	static void download(Activity menu) {
		// Counting toasts first means an older toast cannot end the wait, only one shown after
		// this click.
		final int before = ShadowToast.shownToastCount();
		click(menu, R.id.tv_down_load_data);
		waitUntil("the download", () -> ShadowToast.shownToastCount() > before && view(menu, R.id.tv_down_load_data).isClickable());
	}
}
