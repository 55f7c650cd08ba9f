/*
 * Checks the region page that settings, the collection menu and the select-city screen share.
 * Country, province and city are picked in that order from popup lists, and save writes their ids
 * and English names into the preferences. The tests cover the full pick-and-save path and the
 * toasts when a level is missing. They also cover keeping the saved values when only the city
 * changes, and the menu row that asks for a region before the collection menu is shown.
 */
package com.garterex.amanbocollector.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.SelectCityActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: choosing the region from the settings, the select-city screen and the collection menu. */
public class RegionTest extends HomeCase {

	@Test
	public void chooseRegionFromSettings() {
		Activity settings = openSettings();
		click(settings, R.id.tv_choose_collect_data);
		assertEquals("Region", text(settings, R.id.tv_title_name));
		assertEquals("Choose your country", text(settings, R.id.tv_region_country));

		PopupWindow countries = openList(settings, R.id.tv_region_country);
		assertEquals(Arrays.asList("Algeria", "China", "Nigeria"), names(countries));
		((TextView) countries.getContentView().findViewById(R.id.filter_edit_country)).setText("n");
		// Algeria has no "n" and China has one only inside its name, so only Nigeria remaining
		// shows that the filter matches the start of a name regardless of case.
		assertEquals(Arrays.asList("Nigeria"), names(countries));
		pick(countries, "Nigeria");
		assertEquals("Nigeria", text(settings, R.id.tv_region_country));

		PopupWindow provinces = openList(settings, R.id.tv_region_province);
		assertEquals("Choose Province/State", ((TextView) provinces.getContentView().findViewById(R.id.tv_title_name)).getText());
		assertEquals(Arrays.asList("Kano", "Lagos"), names(provinces));
		pick(provinces, "Lagos");
		PopupWindow cities = openList(settings, R.id.tv_region_city);
		assertEquals(Arrays.asList("Ikeja", "Lekki"), names(cities));
		pick(cities, "Lekki");
		assertEquals("Lekki", text(settings, R.id.tv_region_city));

		click(settings, R.id.tv_region_save);
		// The test waits for the page to finish before it reads the preferences that the save
		// wrote.
		waitUntil("the save", settings::isFinishing);
		assertEquals("Saved successfully.", latestToast());
		// Each level stores an id and an English name, and the country also stores a code and a
		// phone prefix; the city id uses the key cityID, unlike the other ids.
		assertEquals(3, prefs().getInt("country_id", 0));
		assertEquals("Nigeria", prefs().getString("country_name_en", null));
		assertEquals("NG", prefs().getString("country_code", null));
		assertEquals("234", prefs().getString("phone_prefix", null));
		assertEquals(31, prefs().getInt("province_id", 0));
		assertEquals("Lagos", prefs().getString("province_name_en", null));
		assertEquals(312, prefs().getInt("cityID", 0));
		assertEquals("Lekki", prefs().getString("city_name_en", null));
	}

	@Test
	public void missingLevelsAreAskedFor() {
		Activity settings = openSettings();
		click(settings, R.id.tv_choose_collect_data);
		// With nothing chosen, the save, province and city rows each name the first missing level
		// in a toast instead of acting.
		click(settings, R.id.tv_region_save);
		assertEquals("Please choose a country.", latestToast());
		click(settings, R.id.tv_region_province);
		assertEquals("Please choose a country first.", latestToast());
		click(settings, R.id.tv_region_city);
		assertEquals("Please choose a province/state first.", latestToast());

		pick(openList(settings, R.id.tv_region_country), "Algeria");
		click(settings, R.id.tv_region_save);
		assertEquals("Please choose a province/state.", latestToast());
		pick(openList(settings, R.id.tv_region_province), "Oran");
		click(settings, R.id.tv_region_save);
		assertEquals("Please choose a city.", latestToast());
		// a new country drops the province chosen under the old one
		pick(openList(settings, R.id.tv_region_country), "China");
		// The city list needs a province again, and no region was ever saved, so country_id is
		// still absent.
		click(settings, R.id.tv_region_city);
		assertEquals("Please choose a province/state first.", latestToast());
		assertFalse(settings.isFinishing());
		assertFalse(prefs().contains("country_id"));
	}

	@Test
	public void selectCityScreenChangesOnlyTheCity() {
		startMenu(); // the splash copies the region database
		// Preferences written directly stand in for a region saved earlier, and the screen shows
		// them when it opens.
		prefs().edit().putInt("country_id", 1).putString("country_name_en", "Algeria").putInt("province_id", 11)
				.putString("province_name_en", "Alger").putInt("cityID", 111).putString("city_name_en", "Alger Centre")
				.commit();
		Activity select = launch(SelectCityActivity.class, new Intent());
		assertEquals(Arrays.asList("Algeria", "Alger", "Alger Centre"), Arrays.asList(text(select, R.id.tv_region_country),
				text(select, R.id.tv_region_province), text(select, R.id.tv_region_city)));

		// nothing picked: success without a change
		click(select, R.id.tv_region_save);
		assertEquals("Saved successfully.", latestToast());
		// With nothing picked, the save reports success, yet the screen stays open.
		assertFalse(select.isFinishing());

		// only the city picked: the saved country and province stay, the city changes
		pick(openList(select, R.id.tv_region_city), "Bab El Oued");
		click(select, R.id.tv_region_save);
		waitUntil("the save", select::isFinishing);
		// Only cityID and city_name_en change; the country and province ids stay as written above.
		assertEquals(112, prefs().getInt("cityID", 0));
		assertEquals("Bab El Oued", prefs().getString("city_name_en", null));
		assertEquals(1, prefs().getInt("country_id", 0));
		assertEquals(11, prefs().getInt("province_id", 0));
	}

	@Test
	public void collectionMenuAsksForTheRegionFirst() {
		Activity menu = openCollectionMenu();
		assertEquals("Collect Data", text(menu, R.id.tv_title_name));
		click(menu, R.id.tv_take_photo_new);
		assertEquals("Region", text(menu, R.id.tv_title_name));

		pick(openList(menu, R.id.tv_region_country), "China");
		pick(openList(menu, R.id.tv_region_province), "Guangdong");
		pick(openList(menu, R.id.tv_region_city), "Shenzhen");
		click(menu, R.id.tv_region_save);
		// The save switches the same activity back to the collection menu, so the wait looks for
		// the menu row rather than a new activity.
		waitUntil("the collection menu", () -> menu.findViewById(R.id.tv_take_photo_new) != null);
		assertEquals("Collect Data", text(menu, R.id.tv_title_name));
		assertEquals(2, prefs().getInt("country_id", 0));
		assertEquals(212, prefs().getInt("cityID", 0));
		// The menu activity stays open while its content switches between the region page and the
		// menu.
		assertTrue(!menu.isFinishing());

		// the settings icon: "log out" asks first; the popup opens on every other tap
		prefs().edit().putLong("user_id", 7).putString("user_name", "amina").commit();
		click(menu, R.id.rl_title_right);
		latestPopup().getContentView().findViewById(R.id.tv_home_setting_log_out).performClick();
		assertEquals("Do you want to log out?", dialogText(latestDialog(), R.id.message));
		press(latestDialog(), R.id.button_left);
		assertFalse(prefs().contains("user_id"));
		// Because the popup opens only on every other tap, this first tap does not open it; the
		// second one does, so the region row can be clicked.
		click(menu, R.id.rl_title_right);
		click(menu, R.id.rl_title_right);
		latestPopup().getContentView().findViewById(R.id.tv_home_setting_region).performClick();
		// The region row switches the menu back to the region page.
		waitUntil("the region page", () -> "Region".equals(text(menu, R.id.tv_title_name)));
	}
}
