/*
 * Tests the shop-directory download page. The page reads the saved region from preferences,
 * fetches that region's shops from the test server and stores them with LitePal, along with one
 * RegionUpdateBeen row holding the newest change time. The tests then read the database directly
 * through DataSupport. They check which realId values were stored and that the region's stamp is
 * replaced, not duplicated, on a later download. shown builds the label the page should show for a
 * stamp, and storedIds lists a region's stored shop ids.
 */
package com.garterex.amanbocollector.shopdata;

import android.app.Activity;
import android.content.Intent;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.SelectCityActivity;
import com.garterex.amanbocollector.bean.RegionUpdateBeen;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: downloading the shop directory of the saved region (page 14). */
public class DownloadTest extends ShopDataCase {

	/**
	 * DataSupport.where fills the three placeholders in order with country, province and city.
	 */
	private static final String REGION = "countryEN = ? and provinceEN = ? and cityEN = ?";

	/**
	 * SimpleDateFormat uses the JVM's default time zone, so the expected label follows whatever
	 * zone the tests run in.
	 */
	private static String shown(long time) {
		return "Last update: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	private static List<Long> storedIds(String country, String province, String city) {
		List<Long> ids = new ArrayList<Long>();
		// Duplicated rows are kept in the list, so a size check also catches a shop stored twice.
		for (SearchShopDataBeen shop : DataSupport.where(REGION, country, province, city).find(SearchShopDataBeen.class)) {
			ids.add(shop.getRealId());
		}
		return ids;
	}

	@Test
	public void downloadRegionShops() {
		saveRegion("Algeria", "Alger", "Alger Centre");
		Activity menu = collectionMenu();
		openDownloadPage(menu);
		assertEquals("Download region data", text(menu, R.id.tv_title_name));
		assertEquals("Algeria,Alger,Alger Centre", text(menu, R.id.tv_select_city));
		assertEquals("No data downloaded yet", text(menu, R.id.tv_last_update_time));

		download(menu);
		assertEquals("Shop data downloaded", latestToast());
		// The label is expected to show the newest change time of the downloaded rows, the same
		// millisecond value stored as a string in the stamp checked below.
		assertEquals(shown(1700000100000L), text(menu, R.id.tv_last_update_time));
		List<Long> ids = storedIds("Algeria", "Alger", "Alger Centre");
		assertEquals(2, ids.size());
		assertTrue(ids.contains(1001L) && ids.contains(1002L));
		SearchShopDataBeen casbah = DataSupport.where("realId = ?", "1001").find(SearchShopDataBeen.class).get(0);
		assertEquals("Casbah Textiles", casbah.getCompanyName());
		assertEquals("0550112233", casbah.getPhoneNumber());
		assertEquals("12 Rue Didouche Mourad", casbah.getStreet1());
		List<RegionUpdateBeen> stamps = DataSupport.where(REGION, "Algeria", "Alger", "Alger Centre").find(RegionUpdateBeen.class);
		assertEquals(1, stamps.size());
		assertEquals("1700000100000", stamps.get(0).getTimestamp());

		// Nothing is newer on the server: no row is added.
		download(menu);
		assertEquals("The data is already up to date", latestToast());
		// Two rows again means the second download added nothing, although shops 1001 and 1002
		// were already stored.
		assertEquals(2, storedIds("Algeria", "Alger", "Alger Centre").size());

		// Without a city the province is the region: all its shops, stored with the province as city.
		saveRegion("Nigeria", "Kano", null);
		// Going back and reopening the page makes it read the changed region afresh. saveRegion
		// removed the city key, so only country and province remain.
		click(menu, R.id.iv_title_back);
		openDownloadPage(menu);
		download(menu);
		assertEquals("Nigeria,Kano", text(menu, R.id.tv_select_city));
		// With no city saved, the rows are expected under city Kano, the province's own name, so
		// the same three-part query finds them.
		assertEquals(4, storedIds("Nigeria", "Kano", "Kano").size());

		click(menu, R.id.rl_select_city);
		Intent next = shadowOf(menu).getNextStartedActivity();
		// Only the started intent is checked; under Robolectric the city picker is recorded, not
		// run.
		assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
		click(menu, R.id.iv_title_back);
		assertTrue(view(menu, R.id.tv_home_download_data).isShown());
	}

	@Test
	public void secondDownloadAppendsOnlyNewerRows() {
		// An earlier download stored shop 1001, stamped with its change time.
		SearchShopDataBeen earlier = new SearchShopDataBeen();
		earlier.setRealId(1001);
		earlier.setCompanyName("Casbah Textiles");
		earlier.setCountryEN("Algeria");
		earlier.setProvinceEN("Alger");
		earlier.setCityEN("Alger Centre");
		earlier.save();
		RegionUpdateBeen stamp = new RegionUpdateBeen();
		stamp.setCountryEN("Algeria");
		stamp.setProvinceEN("Alger");
		stamp.setCityEN("Alger Centre");
		// Stamps are stored as strings of milliseconds. This earlier value is below the one the
		// download is expected to write, so newer rows are expected to arrive.
		stamp.setTimestamp("1700000000000");
		stamp.save();

		saveRegion("Algeria", "Alger", "Alger Centre");
		Activity menu = collectionMenu();
		openDownloadPage(menu);
		// Waiting for this label shows the page read the seeded stamp before the download starts.
		waitUntil("the stored time", () -> text(menu, R.id.tv_last_update_time).equals(shown(1700000000000L)));
		download(menu);
		assertEquals("Shop data downloaded", latestToast());
		List<Long> ids = storedIds("Algeria", "Alger", "Alger Centre");
		assertEquals(2, ids.size());
		assertTrue(ids.contains(1001L) && ids.contains(1002L));
		List<RegionUpdateBeen> stamps = DataSupport.where(REGION, "Algeria", "Alger", "Alger Centre").find(RegionUpdateBeen.class);
		// One stamp row holding the newer value means the download updated the existing stamp
		// rather than adding another.
		assertEquals(1, stamps.size());
		assertEquals("1700000100000", stamps.get(0).getTimestamp());
		assertEquals(shown(1700000100000L), text(menu, R.id.tv_last_update_time));
	}

	@Test
	public void downloadWithoutRegionToasts() {
		Activity menu = collectionMenu();
		openDownloadPage(menu);
		assertEquals("Select a region", text(menu, R.id.tv_select_city));
		click(menu, R.id.tv_down_load_data);
		assertEquals("Please select a region first", latestToast());
		// The button is expected to stay clickable after the toast, so the refusal does not leave
		// it disabled.
		assertTrue(view(menu, R.id.tv_down_load_data).isClickable());
		// Counting rows with a positive realId checks that nothing was stored at all.
		assertEquals(0, DataSupport.where("realId > ?", "0").count(SearchShopDataBeen.class));
	}
}
