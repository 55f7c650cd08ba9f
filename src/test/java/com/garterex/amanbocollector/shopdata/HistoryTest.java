/*
 * Tests the saved-shops page. The page lists the ShopInfoBean rows saved on the device, newest
 * time first, leaving out those with synchronization 1 or 2, and opens the edit page for a tapped
 * row. The seeded rows differ in time fields, name parts, phone prefix and photo list, so every
 * row shape the adapter builds is covered, including a reused row view.
 */
package com.garterex.amanbocollector.shopdata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: browsing the shops collected on this device and not yet uploaded (page 5). */
public class HistoryTest extends ShopDataCase {

	/** Stores a shop as the new-shop page does (bean.save()). */
	private static ShopInfoBean shop(String code, String first, String last, String prefix, String phone, int synchronization) {
		ShopInfoBean shop = new ShopInfoBean();
		shop.setCode(code);
		shop.setFirstName(first);
		shop.setLastName(last);
		shop.setPrefix(prefix);
		shop.setPhoneNumber(phone);
		shop.setSynchronization(synchronization);
		// Every shop gets status -2, so rows differ only by the fields passed in.
		shop.setStatus(-2);
		return shop;
	}

	private static ListView list(Activity menu) {
		return (ListView) view(menu, R.id.lv_view_history);
	}

	@Test
	public void browseSavedShops() throws Exception {
		// A small real JPEG is written because the row thumbnail is expected to be decoded from
		// its file path.
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "door.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shop("DZ0000", "Nadia", "Saidi", "213", "0550000000", -1).save(); // no time at all
		ShopInfoBean first = shop("DZ0001", "Amina", "Benali", "213", "0550000001", -1);
		first.setCreateDate("2024/01/02 10:00:00");
		// Two paths are joined by a comma, and the row is expected to show the first one.
		first.setShopImgJson(photo.getPath() + "," + photo.getPath());
		first.save();
		// No last name and no prefix, to check that the name line is dropped and the default
		// prefix used.
		ShopInfoBean failed = shop("DZ0002", "Karim", null, null, "0550000002", 0);
		failed.setUpdateTime("2024/01/03 09:00:00");
		failed.save();
		shop("DZ0003", "Sara", "Haddad", "213", "0550000003", 1).save();

		Activity menu = collectionMenu();
		click(menu, R.id.tv_home_histroy);
		waitUntil("the saved shops", () -> list(menu).getAdapter() != null);
		assertEquals("Saved shops", text(menu, R.id.tv_title_name));
		ListAdapter adapter = list(menu).getAdapter();
		assertEquals(3, adapter.getCount());
		// Newest first; the uploaded shop is left out; no saved prefix gives 86.
		assertEquals(Arrays.asList("NO. DZ0002", "Phone:+86 0550000002", "Updated: 2024/01/03 09:00:00"),
				texts(adapter.getView(0, null, list(menu))));
		// A shop with no photo list is expected to show the default image resource.
		assertEquals(R.drawable.image_default, shadowOf(((ImageView) adapter.getView(0, null, list(menu))
				.findViewById(R.id.iv_shop_info_img)).getDrawable()).getCreatedFromResId());
		View row = adapter.getView(1, null, list(menu));
		assertEquals(Arrays.asList("NO. DZ0001", "Amina Benali", "Phone:+213 0550000001", "Created: 2024/01/02 10:00:00"),
				texts(row));
		// The first door photo, loaded from its file.
		ImageView thumbnail = (ImageView) row.findViewById(R.id.iv_shop_info_img);
		// The photo loads asynchronously, so the test waits until a bitmap drawable replaces the
		// placeholder.
		waitUntil("the door photo", () -> thumbnail.getDrawable() instanceof BitmapDrawable);
		assertEquals(photo.getPath(), shadowOf(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()).getCreatedFromPath());
		// a row without times hides the time line; its view, reused for a dated shop, shows it again
		View plain = adapter.getView(2, null, list(menu));
		assertEquals(Arrays.asList("NO. DZ0000", "Nadia Saidi", "Phone:+213 0550000000"), texts(plain));
		assertEquals(Arrays.asList("NO. DZ0002", "Phone:+86 0550000002", "Updated: 2024/01/03 09:00:00"),
				texts(adapter.getView(0, plain, list(menu))));

		// Clicking the DZ0001 row is expected to replace the history fragment with the edit
		// fragment, so the history one is no longer found by tag.
		list(menu).performItemClick(adapter.getView(1, null, list(menu)), 1, 1);
		waitUntil("the edit page", () -> fragment(menu, "editShopInfoFragment") != null
				&& fragment(menu, "editShopInfoFragment").isVisible());
		assertTrue(fragment(menu, "viewHistoryFragment") == null);
	}

	@Test
	public void noSavedShopsToastsAndBackGoesHome() {
		// Synchronization 2 is also left out of the list, so the page has nothing to show.
		shop("DZ0003", "Sara", "Haddad", "213", "0550000003", 2).save();
		Activity menu = collectionMenu();
		click(menu, R.id.tv_home_histroy);
		waitUntil("the no-data toast", () -> "No data".equals(latestToast()));
		// With no rows the adapter is expected never to be set.
		assertEquals(null, list(menu).getAdapter());
		click(menu, R.id.iv_title_back);
		assertTrue(view(menu, R.id.tv_home_histroy).isShown());
	}
}
