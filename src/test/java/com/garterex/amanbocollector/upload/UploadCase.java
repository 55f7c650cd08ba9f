/*
 * Shared fixtures for the upload tests: they write shop rows and small JPEG photos into the app's
 * store, put a login into shared preferences, open the collection menu with plenty of free disk
 * reported, and read what the stub server received. The list helpers turn each adapter row into
 * its texts, so a test can find a row by its text and tap it with the header offset applied. The
 * static serial counter is shared by newCode and shop, so calls to either one advance it.
 */
package com.garterex.amanbocollector.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.session.UserSessionHolder;

import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Helpers for the upload screens, reached from the collection menu as a user reaches them. */
abstract class UploadCase extends AppTestCase {

	static final long USER = 4242;
	/**
	 * Incremented by both newCode and shop (for phone numbers) and not reset by any code here, so
	 * its value depends on every call made so far in the run.
	 */
	private static int serial;

	/** A shop code as the new-shop page makes them (14 digits), unique in this run. */
	static String newCode() {
		// Five fixed characters, then the epoch millis modulo 100000000 padded to eight digits,
		// then the last digit of the incremented serial. Two calls in the same millisecond
		// therefore still differ in that last digit.
		return String.format("20240%08d%d", System.currentTimeMillis() % 100000000, ++serial % 10);
	}

	/** Stores a login as the login screen does; the collection host restores it into the session. */
	static void login() {
		// commit writes synchronously, so the values are stored before menu() launches the
		// activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit()
				.putLong("user_id", USER).putString("user_name", "uploader").commit();
	}

	/** The collection menu (CollectFunctionActivity as the work-type page starts it), with room on the disk. */
	static CollectFunctionActivity menu() {
		// Clears the in-memory session, so the login state comes only from what login() stored in
		// preferences.
		UserSessionHolder.setUserInfo(null);
		// Reports 100000 blocks total, free and available on internal and external storage, so the
		// free-space checks pass. savingOnAFullPhoneKeepsTheShop overrides this with zero.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		return launch(CollectFunctionActivity.class, new Intent());
	}

	static Fragment page(CollectFunctionActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
	}

	/** A small JPEG in the app's files, as the camera or the chooser leaves one. */
	static String photo(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8 by 8 ARGB bitmap written as JPEG at quality 90. The try-with-resources block
			// closes the stream before the path is returned, and the same name overwrites the
			// earlier file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}

	/** A shop row as the new-shop page saves it: draft (status -2), not sent, with a door and a product photo. */
	static ShopInfoBean shop(String code, String firstName, int status, int synchronization) throws Exception {
		ShopInfoBean shop = new ShopInfoBean();
		shop.setCode(code);
		shop.setFirstName(firstName);
		shop.setLastName("Kaci");
		shop.setPrefix("213");
		// Second user of serial: with serial at 5 after the increment, this gives 55511005.
		shop.setPhoneNumber("5551" + (1000 + ++serial));
		shop.setCompanyName("Shop " + firstName);
		shop.setCountryName("Algeria");
		shop.setCountryCode("DZ");
		shop.setCityName("Alger Centre");
		shop.setMainProducts("rice,tea");
		// The photo fields hold a plain file path, which the detail test checks with File.exists.
		shop.setShopImgJson(photo(code + "door"));
		shop.setProductImgJson(photo(code + "product"));
		shop.setCreateDate("2024/01/01 10:00:00");
		shop.setStatus(status);
		shop.setSynchronization(synchronization);
		// Inserts the row. Callers that change fields afterwards must write them with updateAll on
		// the code.
		shop.save();
		return shop;
	}

	static ShopInfoBean row(String code) {
		List<ShopInfoBean> rows = DataSupport.where("code = ?", code).find(ShopInfoBean.class);
		// Fails unless exactly one row has the code, so a duplicate code or a missing row shows up
		// here.
		assertEquals("rows of " + code, 1, rows.size());
		return rows.get(0);
	}

	/** The fields of an uploaded shop as the server replacement read them from the app's message. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> received(String code) throws Exception {
		// Reads the stub server's private shops map by reflection. The map is keyed by shop code,
		// and get gives null for a code the server never received.
		Field shops = StubServer.class.getDeclaredField("shops");
		shops.setAccessible(true);
		return ((Map<String, Map<String, Object>>) shops.get(server)).get(code);
	}

	/** The texts of each row of a list, as its adapter draws them. */
	static List<List<String>> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<List<String>> rows = new ArrayList<List<String>>();
		// Adapter positions include headers and footers, so both are skipped. For example, with
		// one header, ten shops and one footer, the count is 12 and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the row whose texts hold the given text. */
	static void tapRow(ListView list, String text) {
		List<List<String>> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// Converts back to an adapter position by adding the header count, and passes the
				// same number as the id.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(null, position, position);
				return;
			}
		}
		// Lists the texts of every row, so a failed lookup shows what was on screen.
		throw new AssertionError("no row " + text + " in " + rows);
	}
}
