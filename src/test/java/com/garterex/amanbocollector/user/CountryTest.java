package com.garterex.amanbocollector.user;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CountryActivity;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.image.CacheUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 5: pick a country (and so the phone prefix) for the number. */
public class CountryTest extends UserCase {

	@Test
	public void pickCountryForTheNumber() throws Exception {
		String digits = newNumber();
		createUser("234 " + digits, "ng" + digits, "pass6");
		Activity login = loginScreen();
		click(login, R.id.tv_search_confirm);
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(9999, request.requestCode);
		Activity country = launch(CountryActivity.class, request.intent);
		ListView list = (ListView) view(country, R.id.lv_country);
		waitUntil("the country list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("Algeria", "China", "Nigeria"), names(list));
		assertFalse(CacheUtil.getCache("country_data_list").isEmpty());
		// each row heads its own letter group
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("A", ((TextView) first.findViewById(R.id.tv_country_fristletter)).getText().toString());

		// the side bar: a touch at the letter N jumps to the N group and shows the letter
		View sideBar = view(country, R.id.sidrbar_country);
		float y = sideBar.getHeight() * (13.5f / 27);
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("N", text(country, R.id.dialog_country));
		assertEquals(2, list.getSelectedItemPosition());

		// the filter matches the start of the English name
		type(country, R.id.filter_edit_country, "C");
		assertEquals(Arrays.asList("China"), names(list));
		type(country, R.id.filter_edit_country, "ch"); // lower case, past the first letter
		assertEquals(Arrays.asList("China"), names(list));
		type(country, R.id.filter_edit_country, "n");
		assertEquals(Arrays.asList("Nigeria"), names(list));
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(country.isFinishing());

		shadowOf(login).receiveResult(request.intent, shadowOf(country).getResultCode(),
				shadowOf(country).getResultIntent());
		assertEquals("NG", text(login, R.id.tv_search_confirm));
		assertEquals("+234", text(login, R.id.tv_number_phone));
		// leaving the picker by its back arrow keeps the country
		click(login, R.id.tv_search_confirm);
		request = shadowOf(login).getNextStartedActivityForResult();
		Activity again = launch(CountryActivity.class, request.intent);
		click(again, R.id.iv_title_back);
		shadowOf(login).receiveResult(request.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals("NG", text(login, R.id.tv_search_confirm));
		type(login, R.id.et_ur_phonenumber, digits);
		type(login, R.id.et_ur_password, "pass6");
		clickForToast(login, R.id.bt_ul_login, "Logged in");
		assertEquals("ng" + digits, prefs().getString("user_name", null));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((CountryBean) list.getAdapter().getItem(i)).getRegionNameEn());
		}
		return names;
	}
}
