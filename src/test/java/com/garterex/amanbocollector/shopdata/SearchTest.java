/*
 * Tests the offline and online shop searches opened from the collection menu. A search screen
 * shows the region and two tabs, offline and online. Tapping its field starts a result screen,
 * where a keyword is typed and a result, offline no-result or online no-result fragment is shown,
 * found by tag. Offline searches run on rows stored by a download made first, while online
 * searches go to the test server for the saved region. rows turns the result list into the texts
 * of each row, so a whole result can be compared at once.
 */
package com.garterex.amanbocollector.shopdata;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.activity.SearchShopDataActivity;
import com.garterex.amanbocollector.activity.SearchShopDataResultActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: searching the shops offline (downloaded) and online, from the collection menu. */
public class SearchTest extends ShopDataCase {

	/** Types into the result screen's search field, which has the focus as after a tap, and taps "Search". */
	private static void search(Activity result, String keyword) {
		focus(result, R.id.et_search_condition);
		type(result, R.id.et_search_condition, keyword);
		click(result, R.id.tv_search_data);
	}

	/** Waits until the result screen shows the fragment with that tag. */
	private static void waitFor(Activity result, String tag) {
		// Requiring visibility as well as presence means a fragment that is added but hidden does
		// not end the wait.
		waitUntil(tag, () -> fragment(result, tag) != null && fragment(result, tag).isVisible());
	}

	/** The texts of every row of the result list. */
	private static List<List<String>> rows(Activity result) {
		ListView list = (ListView) view(result, R.id.lv_result_data);
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convert view makes the adapter build each row fresh, so rows do not share a
			// view.
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	private static int color(Activity activity, int id) {
		return ((TextView) view(activity, id)).getCurrentTextColor();
	}

	private static String spanned(Activity activity, int id) {
		Spanned text = (Spanned) ((TextView) view(activity, id)).getText();
		// Only the first foreground-colour span is read; a text without one throws, which fails
		// the test.
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}

	@Test
	public void searchOffline() {
		saveRegion("Algeria", "Alger", "Alger Centre");
		Activity menu = collectionMenu();
		openDownloadPage(menu);
		download(menu);
		click(menu, R.id.iv_title_back);

		click(menu, R.id.tv_home_search_offline);
		Activity search = followStart(menu);
		assertTrue(search instanceof SearchShopDataActivity);
		assertEquals("Algeria,Alger,Alger Centre", text(search, R.id.tv_select_city));
		// The selected tab is expected in the default colour; the unselected one takes
		// tv_text_search_color, as the online test checks.
		assertEquals(search.getResources().getColor(R.color.tv_home_text_bg_default), color(search, R.id.tv_search_data_offline));
		assertTrue(view(search, R.id.tv_update_time).isShown());
		tap(search, R.id.et_search_condition);
		Activity result = followStart(search);
		assertTrue(result instanceof SearchShopDataResultActivity);

		// A keyword of spaces only is expected to count as empty.
		search(result, "   ");
		assertEquals("Please enter a keyword", latestToast());

		// The padded name is expected to still find its shop, so surrounding spaces are ignored.
		search(result, " Casbah Textiles ");
		waitFor(result, "searchShopResultFragment");
		assertEquals(Arrays.asList(Arrays.asList("Casbah Textiles", "Phone: 0550112233", "12 Rue Didouche Mourad", "Floor 1")),
				rows(result));

		// The keyboard's search action; a phone number matches too.
		type(result, R.id.et_search_condition, "0550445566");
		((TextView) view(result, R.id.et_search_condition)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The wait also checks the first row's name, because the result fragment is already
		// visible from the previous search.
		waitUntil("Atlas", () -> fragment(result, "searchShopResultFragment").isVisible()
				&& rows(result).get(0).get(0).equals("Atlas Electronics"));
		assertEquals(1, rows(result).size());

		// Offline matching is exact: a part of a name finds nothing.
		search(result, "Casbah");
		waitFor(result, "searchShopNoResultOfflineFragment");
		// The no-result fragment replaces the list, so the list view is no longer in the layout.
		assertEquals(null, result.findViewById(R.id.lv_result_data));
		assertEquals("Refresh", spanned(result, R.id.tv_search_info1));
		assertEquals("Go", spanned(result, R.id.tv_search_info2));

		// This link is expected to close the result screen and open the collection menu's download
		// page, which the wait below confirms by its label.
		click(result, R.id.tv_download_data);
		assertTrue(result.isFinishing());
		Activity download = followStart(result);
		assertTrue(download instanceof CollectFunctionActivity);
		waitUntil("the download page", () -> text(download, R.id.tv_last_update_time).startsWith("Last update: "));

		click(result, R.id.tv_search_online);
		Intent online = shadowOf(result).getNextStartedActivity();
		assertEquals(SearchShopDataActivity.class.getName(), online.getComponent().getClassName());
		// The default of 0 makes a missing extra fail; only the value 13 is checked.
		assertEquals(13, online.getIntExtra("serachShopType", 0));
	}

	@Test
	public void searchOnlineAndSwitchTabs() {
		Activity menu = collectionMenu();
		click(menu, R.id.tv_home_serach_online);
		Activity noRegion = followStart(menu);
		assertEquals("Select a region", text(noRegion, R.id.tv_select_city));
		// Without a saved region the tap is expected to toast instead of starting the result
		// screen.
		tap(noRegion, R.id.et_search_condition);
		assertEquals("Please select a region first", latestToast());
		assertNull(shadowOf(noRegion).getNextStartedActivity());
		// Leaving this screen lets the next menu click start a fresh search screen, which reads
		// the region saved below.
		noRegion.onBackPressed();

		saveRegion("Nigeria", "Lagos", "Ikeja");
		click(menu, R.id.tv_home_serach_online);
		Activity search = followStart(menu);
		assertEquals("Nigeria,Lagos,Ikeja", text(search, R.id.tv_select_city));
		String onlineInfo = search.getString(R.string.search_shop_data_online_info);
		assertEquals(onlineInfo, text(search, R.id.tv_search_data_info));
		assertFalse(view(search, R.id.tv_update_time).isShown());
		assertEquals(search.getResources().getColor(R.color.tv_home_text_bg_default), color(search, R.id.tv_search_data_online));

		click(search, R.id.tv_search_data_offline);
		assertEquals(search.getString(R.string.shopdata_search_offline_info), text(search, R.id.tv_search_data_info));
		assertTrue(view(search, R.id.tv_update_time).isShown());
		// After the switch the online tab is expected to take the other colour, the reverse of its
		// look when selected.
		assertEquals(search.getResources().getColor(R.color.tv_text_search_color), color(search, R.id.tv_search_data_online));
		click(search, R.id.tv_search_data_online);
		assertEquals(onlineInfo, text(search, R.id.tv_search_data_info));

		tap(search, R.id.et_search_condition);
		Activity result = followStart(search);
		// Lower case still finds "Computer Village Hub", so the online match is expected to ignore
		// case and accept part of a name, unlike the offline one.
		search(result, "computer");
		waitFor(result, "searchShopResultFragment");
		assertEquals(Arrays.asList(Arrays.asList("Computer Village Hub", "Phone: 08031234501", "14 Otigba Street", "Shop 21")),
				rows(result));

		// A shop of another city of the province is not found.
		search(result, "Lekki Fresh");
		waitFor(result, "searchShopNoResultOnlineFragment");
		assertEquals(Arrays.asList("No shop found on the server."),
				texts(fragment(result, "searchShopNoResultOnlineFragment").getView()));
		View list = result.findViewById(R.id.lv_result_data);
		// The list is expected either gone from the layout or hidden.
		assertTrue(list == null || !list.isShown());
	}
}
