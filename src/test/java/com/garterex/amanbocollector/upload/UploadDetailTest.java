/*
 * Drives the upload detail page opened from the history list. In the first test a shop refused in
 * review is edited, saved locally and sent again, and the next shop is checked to be read-only. A
 * second test checks that a phone warning on one shop does not stop the next one from saving. A
 * third test calls the model's upData directly with no free space. Rows are seeded through
 * uploaded(), which marks them as sent and adds an upload time and a refusal reason.
 */
package com.garterex.amanbocollector.upload;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.model.UploadResultDetailedInfoModel;
import com.garterex.amanbocollector.ui.ShopInfoEditFragment;
import com.garterex.amanbocollector.ui.UploadHistoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: one uploaded shop in detail; a shop refused in review is fixed, saved and uploaded again. */
public class UploadDetailTest extends UploadCase {

	/**
	 * shop() has already inserted the row, so the upload time and reason set afterwards are
	 * written with updateAll on the code. Synchronization 2 is the value an accepted approval
	 * upload leaves, as UploadTest shows.
	 */
	static ShopInfoBean uploaded(String code, String name, int status, String uploadTime, String reason) throws Exception {
		ShopInfoBean shop = shop(code, name, status, 2);
		shop.setUploadTime(uploadTime);
		shop.setAuditNoPassReason(reason);
		shop.updateAll("code = ?", code);
		return shop;
	}

	static String text(CollectFunctionActivity menu, int id) {
		return UploadTest.text(menu, id);
	}

	@Test
	public void refusedShopIsFixedAndUploadedAgain() throws Exception {
		login();
		String refused = newCode(), pending = newCode();
		// Status 0 with a reason is a refused shop and status -1 is pending. The refused one has
		// the later upload time.
		uploaded(refused, "Hakim", 0, "2024/03/02 10:00:00", "Wrong phone");
		uploaded(pending, "Ines", -1, "2024/03/01 10:00:00", null);
		CollectFunctionActivity menu = menu();
		ListView history = UploadHistoryTest.openHistory(menu);

		tapRow(history, "NO." + refused);
		waitUntil("the refused shop", () -> page(menu) instanceof ShopInfoEditFragment
				&& ("NO." + refused).equals(text(menu, R.id.tv_tpol_NO)));
		assertEquals("Hakim", text(menu, R.id.et_tpol_first_name));
		assertEquals(View.VISIBLE, view(menu, R.id.tv_take_new_reUpload).getVisibility());

		type(menu, R.id.et_tpol_first_name, "Hakima");
		type(menu, R.id.et_tpol_new_remaik, "Ask for 'the boss', mornings");
		// The phone is emptied first, so the save must be refused with a toast before a valid
		// number is typed.
		type(menu, R.id.et_tpol_new_phone, "");
		click(menu, R.id.tv_take_new_save);
		assertEquals("Please enter the phone number", latestToast());
		type(menu, R.id.et_tpol_new_phone, "555123456");
		click(menu, R.id.tv_take_new_save);
		waitUntil("the save", () -> "Saved".equals(latestToast()));
		// A local save sets synchronization to -1 (not sent) but leaves the review status at 0.
		ShopInfoBean saved = row(refused);
		assertEquals("Hakima", saved.getFirstName());
		assertEquals(-1, saved.getSynchronization());
		assertEquals(0, (int) saved.getStatus());

		click(menu, R.id.tv_take_new_reUpload);
		waitUntil("the re-upload", () -> "Uploaded again, waiting for approval".equals(latestToast()));
		ShopInfoBean again = row(refused);
		// The re-upload puts the shop back to pending (-1) with synchronization 2, as a first
		// upload does.
		assertEquals(-1, (int) again.getStatus());
		assertEquals(2, again.getSynchronization());
		assertTrue("door photo kept: " + again.getShopImgJson(), new File(again.getShopImgJson()).exists());
		assertTrue("product photo kept: " + again.getProductImgJson(), new File(again.getProductImgJson()).exists());
		assertEquals("Ask for 'the boss', mornings", received(refused).get("remark"));
		assertTrue("the server holds the shop", server.review(refused, true, null));
		// After a re-upload both buttons are hidden, so the page becomes read-only.
		assertEquals(View.GONE, view(menu, R.id.tv_take_new_reUpload).getVisibility());
		assertEquals(View.GONE, view(menu, R.id.tv_take_new_save).getVisibility());

		click(menu, R.id.tv_next_one); // the next shop is only pending: read-only
		assertEquals("NO." + pending, text(menu, R.id.tv_tpol_NO));
		assertEquals(View.GONE, view(menu, R.id.tv_take_new_save).getVisibility());

		click(menu, R.id.iv_title_back);
		assertTrue(page(menu) instanceof UploadHistoryFragment);
		ListView back = (ListView) view(menu, R.id.xlv_upload_history);
		waitUntil("the history again", () -> back.getAdapter() != null);
		// Both shops are now pending. The list must come back positioned on the second data row,
		// read from the selection or, when nothing is selected, from the first visible row.
		assertTrue(rows(back).get(0).contains("Pending"));
		assertEquals(1 + back.getHeaderViewsCount(), back.getSelectedItemPosition() < 0
				? back.getFirstVisiblePosition() : back.getSelectedItemPosition());
	}

	@Test
	public void phoneMatchOnOneShopDoesNotBlockTheNext() throws Exception {
		String first = newCode(), second = newCode();
		uploaded(first, "Hakim", 0, "2024/03/02 10:00:00", "Wrong phone");
		uploaded(second, "Ines", 0, "2024/03/01 10:00:00", "Blurred door photo");
		SearchShopDataBeen known = new SearchShopDataBeen();
		known.setPhoneNumber("555000111");
		// A stored directory entry with this number is what makes the warning dialog appear below.
		assertTrue(known.save());
		CollectFunctionActivity menu = menu();
		tapRow(UploadHistoryTest.openHistory(menu), "NO." + first);
		waitUntil("the first shop", () -> ("NO." + first).equals(text(menu, R.id.tv_tpol_NO)));
		// a photo drawn into the view of the "+" tile, as the grid recycles tiles, can be deleted
		assertEquals(View.VISIBLE, recycledDeleteButton((GridView) view(menu, R.id.gv_tpol_new_shop_photos)));

		// a directory number warns on the first shop; the second, shown next, still saves
		type(menu, R.id.et_tpol_new_phone, "555000111");
		View phone = view(menu, R.id.et_tpol_new_phone);
		// The focus loss is fired by hand, because losing focus is what starts the phone check.
		phone.getOnFocusChangeListener().onFocusChange(phone, false);
		waitUntil("the warning", () -> latestDialog() != null && latestDialog().isShowing());
		latestDialog().dismiss();
		// Moving to the second shop after dismissing the warning must still allow a save.
		click(menu, R.id.tv_next_one);
		assertEquals("NO." + second, text(menu, R.id.tv_tpol_NO));
		click(menu, R.id.tv_take_new_save);
		waitUntil("the save", () -> "Saved".equals(latestToast()));
	}

	@Test
	public void savingOnAFullPhoneKeepsTheShop() throws Exception {
		String code = newCode();
		ShopInfoBean shop = shop(code, "Hakim", 0, 2);
		onlyDoorPhoto(shop);
		shop.setFirstName("Hakima");
		// Zero free and available blocks on the data directory. menu() is never called in this
		// test, so nothing overrides these values.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0); // no room left

		// A result code of 0 and an unchanged stored first name show that the in-memory rename
		// never reached the database.
		assertEquals(0, new UploadResultDetailedInfoModel(null, null).upData(shop, shop.getId()).getCode());
		assertEquals("Hakim", row(code).getFirstName());
	}
}
