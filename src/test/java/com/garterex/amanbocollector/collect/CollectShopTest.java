/*
 * Drives the shop collection screens end to end under Robolectric. The tests cover a new shop
 * saved as a draft, the phone prefix picker and duplicate-number check, the camera, crop and
 * rotate chain, the device photo chooser, photo preview and deletion, and stepping through, saving
 * and deleting stored drafts. setUp fakes a phone with a mounted card and free space, puts the
 * region choice in shared preferences and copies the region database from the assets. LitePal rows
 * are read back with DataSupport to check what the pages stored. Each test opens the menu afresh
 * through openMenu, which sets host, and the helpers act on host's fragments, popups and dialogs.
 */
package com.garterex.amanbocollector.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.ChooseWorkTypeActvity;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.activity.RotatePhotosActivity;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.view.PictureView;
import com.garterex.amanbocollector.model.EditShopInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: collecting a shop from the collection menu (CollectFunctionActivity), with the user's own
 * photo files, the region DB and the LitePal replacement. Robolectric's activity results play the
 * camera and crop apps.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectShopTest extends AppTestCase {

	private Context app;
	private File ext;
	/**
	 * Set by openMenu. Every fragment, popup and result helper works against it, so openMenu or
	 * openNewShop must run first.
	 */
	private CollectFunctionActivity host;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A phone with a mounted card and free space on both partitions.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ext = Environment.getExternalStorageDirectory();
		ext.mkdirs();
		// registerStats takes the block count, free blocks and available blocks. With 4096-byte
		// blocks, 50000 available blocks is about 200 MB, far above what the low-space test
		// leaves.
		ShadowStatFs.registerStats(ext, 100000, 50000, 50000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		// What the region page and the splash leave behind: the chosen region and the region DB.
		app.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).edit().putInt("country_id", 1)
				.putString("country_code", "DZ").putString("country_name_en", "Algeria")
				.putInt("province_id", 11).putString("province_name_en", "Alger").putInt("cityID", 111)
				.putString("city_name_en", "Alger Centre").putString("phone_prefix", "213").commit();
		// The region database is copied byte for byte from the assets into the app's files
		// directory. read returns -1 at the end, which ends the loop.
		InputStream in = app.getAssets().open("right_parttime_region.db");
		OutputStream out = new FileOutputStream(new File(app.getFilesDir(), "right_parttime_region.db"));
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void newShopIsSavedAsDraftAndReturnsToMenu() throws Exception {
		View page = openNewShop();
		// The code label is "NO." followed by 14 digits, and the prefix comes from phone_prefix
		// 213 in the preferences.
		assertEquals("New offline shop", text(page, R.id.tv_title_name));
		String code = text(page, R.id.tv_tpol_NO).substring(3);
		assertTrue(code, code.matches("\\d{14}"));
		assertEquals("+213", text(page, R.id.tv_tpol_new_phone_prx));

		// Back asks first; "no" keeps the page.
		host.onBackPressed();
		// Here button_right is the dialog's "no", so the form fragment stays visible.
		assertEquals("Leave this page? Unsaved data will be lost.", dialogMessage());
		clickDialog(R.id.button_right);
		assertTrue(fragment("takeNewFragment").isVisible());

		type(page, R.id.et_tpol_shop_name, "Chez Amina");
		type(page, R.id.et_tpol_first_name, "Amina");
		type(page, R.id.et_tpol_new_phone, "0661a");
		// The phone field drops letters as the text is set, and cuts a pasted number with spaces
		// down to "077".
		assertEquals("0661", text(page, R.id.et_tpol_new_phone));
		type(page, R.id.et_tpol_new_phone, "0771 98 45 12"); // a pasted number
		assertEquals("077", text(page, R.id.et_tpol_new_phone));
		type(page, R.id.et_tpol_new_phone, "0661234567");
		// Products 1 and 3 are set and product 2 is left empty; the stored value joins only the
		// filled ones, giving "tea,rice".
		type(page, R.id.et_tpol_new_product1, "tea");
		type(page, R.id.et_tpol_new_product3, "rice");
		// last name, email, streets and remark stay empty
		addGalleryPhotos(page, R.id.gv_tpol_new_shop_photos, "DCIM/shop/front.jpg");
		page.findViewById(R.id.tv_take_new_save).performClick();
		// Either the toast or the return of the menu fragment counts as the save finishing.
		waitUntil("save", () -> "Saved successfully.".equals(latestToast()) || fragment("homeFragment") != null);

		ShopInfoBean shop = DataSupport.where("code = ?", code).find(ShopInfoBean.class).get(0);
		assertEquals("Chez Amina", shop.getCompanyName());
		// An empty last name is stored as an empty string, not null, and the prefix is stored
		// without its plus sign.
		assertEquals("", shop.getLastName());
		assertEquals("213", shop.getPrefix());
		assertEquals("0661234567", shop.getPhoneNumber());
		assertEquals("tea,rice", shop.getMainProducts());
		assertEquals("1", shop.getCountryId());
		assertEquals("Alger Centre", shop.getCityName());
		// A new shop is stored with status -2 and synchronization -1, the same pair that saveDraft
		// writes.
		assertEquals(Integer.valueOf(-2), shop.getStatus());
		assertEquals(-1, shop.getSynchronization());
		assertTrue(shop.getCreateDate().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertNull(shop.getBusinessCardJson());
		// The chosen photo is copied under amanboImages on the card, named by the code without its
		// first four digits followed by "21". The copy must decode as an image.
		File front = new File(ext, "amanboImages/" + code.substring(4) + "21.jpg");
		assertEquals(front.getAbsolutePath(), shop.getShopImgJson());
		assertNotNull(BitmapFactory.decodeFile(front.getPath()));
		assertTrue(fragment("homeFragment").isVisible());
	}

	@Test
	public void phonePrefixPickerAndDuplicatePhoneWarning() {
		View page = openNewShop();
		page.findViewById(R.id.tv_tpol_new_phone_prx).performClick();
		waitUntil("prefix list", () -> latestPopup() != null && latestPopup().isShowing());
		ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.lv_country_list);
		// The popup lists three prefixes in this order, each row a plain TextView that prefixAt
		// reads.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("+213", prefixAt(list, 0));
		assertEquals("+234", prefixAt(list, 1));
		assertEquals("+86", prefixAt(list, 2));
		list.performItemClick(null, 2, 2);
		assertEquals("+86", text(page, R.id.tv_tpol_new_phone_prx));

		// A number of the downloaded directory: leaving the field warns, and Save is refused.
		SearchShopDataBeen known = new SearchShopDataBeen();
		// A saved SearchShopDataBeen with this number is what the duplicate check finds.
		known.setPhoneNumber("13800138000");
		assertTrue(known.save());
		type(page, R.id.et_tpol_new_phone, "13800138000");
		// Focus loss is played by calling the field's focus listener directly, and the check's
		// answer shows as a dialog.
		leavePhoneField(page);
		waitUntil("phone exists dialog", () -> "This phone number already exists.".equals(dialogMessage()));
		latestDialog().dismiss();
		page.findViewById(R.id.tv_take_new_save).performClick();
		// Tapping Save with the known number only brings the dialog back and stores no row.
		assertTrue(latestDialog().isShowing());
		assertEquals(0, DataSupport.where("phoneNumber = ?", "13800138000").find(ShopInfoBean.class).size());

		// A new number lifts the block; the shop is stored with the picked prefix.
		type(page, R.id.et_tpol_new_phone, "13900139000");
		leavePhoneField(page);
		// Half a second on the looper lets the check for the new number finish before Save is
		// tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		page.findViewById(R.id.tv_take_new_save).performClick();
		waitUntil("save", () -> DataSupport.where("phoneNumber = ?", "13900139000").find(ShopInfoBean.class).size() == 1);
		// The picked +86 is stored as "86".
		assertEquals("86", DataSupport.where("phoneNumber = ?", "13900139000").find(ShopInfoBean.class).get(0).getPrefix());
	}

	@Test
	public void cameraPhotoIsCroppedRotatedAndJoinsTheGrid() throws Exception {
		View page = openNewShop();
		GridView cards = (GridView) page.findViewById(R.id.gv_tpol_new_business_card);
		// An empty grid holds only the "+" cell.
		assertEquals(1, cards.getAdapter().getCount());
		openOptions(page, R.id.gv_tpol_new_business_card);
		// The window is dimmed to half while the options popup shows, and restored once an option
		// is picked.
		assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0.001);
		latestPopup().getContentView().findViewById(R.id.tv_pop_Take_photo).performClick();
		assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001);

		ShadowActivity shadow = shadowOf(host);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Robolectric starts no camera, so the test writes the photo itself at image.jpg on the
		// card before answering the request.
		writeJpeg(new File(ext, "image.jpg"), 400, 200);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop app's output is also written by the test: corper.jpg, 300 by 120.
		File cropped = new File(ext, "corper.jpg");
		writeJpeg(cropped, 300, 120);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);

		Intent rotateIntent = shadow.getNextStartedActivityForResult().intent;
		// The rotate page is handed the cropped file's path and is launched here by hand from that
		// intent.
		assertEquals(cropped.getPath(), rotateIntent.getStringExtra("photoPath"));
		RotatePhotosActivity rotate = launch(RotatePhotosActivity.class, rotateIntent);
		assertEquals("Rotate photo", ((TextView) rotate.findViewById(R.id.tv_title_name)).getText().toString());
		rotate.findViewById(R.id.iv_rotate_right).performClick();
		rotate.findViewById(R.id.iv_rotate_right).performClick();
		rotate.findViewById(R.id.iv_rotate_left).performClick();
		// Lets the posted rotation work run before Save is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		rotate.findViewById(R.id.bt_save).performClick();
		waitUntil("rotation saved", rotate::isFinishing);
		// 8997 is the result code the rotate page finishes with; the test passes it back unchanged
		// below.
		assertEquals(8997, shadowOf(rotate).getResultCode());
		// The last tap asked for 270 degrees from the original: the file is now portrait.
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cropped.getPath(), size);
		// A quarter turn either way turns 300 by 120 into 120 by 300.
		assertEquals(120, size.outWidth);
		assertEquals(300, size.outHeight);

		shadow.receiveResult(rotateIntent, shadowOf(rotate).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		cards = (GridView) page.findViewById(R.id.gv_tpol_new_business_card);
		// The grid now holds the photo plus the "+" cell.
		assertEquals(2, cards.getAdapter().getCount());
	}

	@Test
	public void cameraOnANearlyFullCardCropsItsOwnFileOrAddsNothing() {
		ShadowStatFs.registerStats(ext, 100000, 5000, 5000); // about 20 MB free
		View page = openNewShop();
		openOptions(page, R.id.gv_tpol_new_business_card);
		latestPopup().getContentView().findViewById(R.id.tv_pop_Take_photo).performClick();
		ShadowActivity shadow = shadowOf(host);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// With little space left, the crop is asked to work on the camera's own output file rather
		// than a copy.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// No app wrote a file there: the chain ends without a photo.
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		// The rotate request is answered with code 8997 without any file ever being written, so
		// the grid keeps only the "+" cell.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 8997, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((GridView) page.findViewById(R.id.gv_tpol_new_business_card)).getAdapter().getCount());
	}

	@Test
	public void choosePhotosFromTheDevice() throws Exception {
		// Seven JPEGs in DCIM/Camera and one PNG in Pictures/Shops make two folders; the chooser
		// opens on the folder with seven photos.
		for (int i = 1; i <= 7; i++) {
			writeJpeg(new File(ext, "DCIM/Camera/p" + i + ".jpg"), 80, 60);
		}
		writeJpeg(new File(ext, "Pictures/Shops/s1.png"), 60, 80);
		View page = openNewShop();
		View chooser = openChooser(page, R.id.gv_tpol_new_products);
		assertEquals("Choose photos", text(chooser, R.id.tv_title_name));
		assertEquals("0/7", text(chooser, R.id.tv_pn_cp_count));
		GridView grid = (GridView) chooser.findViewById(R.id.gv_pn_cp_photos);
		assertEquals(7, grid.getAdapter().getCount());

		// The folder popup lists both folders; picking one shows its photos.
		chooser.findViewById(R.id.rl_pn_cp_buttom).performClick();
		ListView folders = (ListView) latestPopup().getContentView().findViewById(R.id.id_list_dir);
		assertEquals(2, folders.getAdapter().getCount());
		View row = folders.getAdapter().getView(1, null, folders);
		assertEquals("Shops", text(row, R.id.iv_choose_photos_name));
		// The folder row's count text, checked exactly as the row shows it.
		assertEquals("1张", text(row, R.id.id_dir_item_count));
		folders.performItemClick(row, 1, 1);
		assertEquals("Shops", text(chooser, R.id.tv_pn_cp_dir));
		assertEquals("0/1", text(chooser, R.id.tv_pn_cp_count));
		assertFalse(latestPopup().isShowing());
		chooser.findViewById(R.id.rl_pn_cp_buttom).performClick();
		// Reopens the popup and picks the first folder, returning to the seven camera photos; the
		// same folders list view is reused.
		folders.performItemClick(null, 0, 0);
		assertEquals("Camera", text(chooser, R.id.tv_pn_cp_dir));

		// Done with nothing, then with 7 of the 6 allowed, then with 6.
		chooser.findViewById(R.id.rl_title_right).performClick();
		// Tapping Done with nothing selected only shows a toast.
		assertEquals("No photo selected", latestToast());
		for (int i = 0; i < 7; i++) {
			tapCell(grid, i);
		}
		// Selection can go past the limit: the counter shows 7/7, and Done then refuses with the
		// limit of 6.
		assertEquals("7/7", text(chooser, R.id.tv_pn_cp_count));
		chooser.findViewById(R.id.rl_title_right).performClick();
		assertEquals("You can choose at most 6images!", latestToast());
		chooser.findViewById(R.id.rl_pn_cp_buttom).performClick();
		// The folder popup still works after a refused Done; it is closed again before a photo is
		// deselected.
		assertEquals(2, folders.getAdapter().getCount());
		latestPopup().dismiss();
		// Tapping a selected cell clears it, leaving six selected.
		tapCell(grid, 6);
		assertEquals("6/7", text(chooser, R.id.tv_pn_cp_count));
		chooser.findViewById(R.id.rl_title_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A Done within the limit removes the chooser fragment.
		assertNull(fragmentOfClass("ChoosePhotosActivity"));
		GridView products = (GridView) page.findViewById(R.id.gv_tpol_new_products);
		// The grid now holds six photos plus the "+" cell.
		assertEquals(7, products.getAdapter().getCount());

		// The seventh photo is refused by the camera.
		openOptions(page, R.id.gv_tpol_new_products);
		latestPopup().getContentView().findViewById(R.id.tv_pop_Take_photo).performClick();
		// A full grid refuses the camera and shows a toast.
		assertEquals("At most 6 photos of each kind", latestToast());
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// Either nothing was started, or it was not a start for request code 8999.
		assertTrue(started == null || started.requestCode != 8999);
	}

	@Test
	public void unreadablePhotoFromTheDeviceJoinsTheGrid() throws Exception {
		File broken = new File(ext, "DCIM/cut/broken.jpg"); // a photo whose writing was cut off
		broken.getParentFile().mkdirs();
		Files.write(broken.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		View page = openNewShop();
		View chooser = openChooser(page, R.id.gv_tpol_new_products);
		tapCell((GridView) chooser.findViewById(R.id.gv_pn_cp_photos), 0);
		chooser.findViewById(R.id.rl_title_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A photo that fails to decode is still accepted: the grid holds it plus the "+" cell.
		assertEquals(2, ((GridView) page.findViewById(R.id.gv_tpol_new_products)).getAdapter().getCount());
	}

	@Test
	public void previewZoomAndDeletePhotos() throws Exception {
		View page = openNewShop();
		addGalleryPhotos(page, R.id.gv_tpol_new_Shopkeeper, "DCIM/a/k1.jpg", "DCIM/a/k2.jpg");
		GridView grid = (GridView) page.findViewById(R.id.gv_tpol_new_Shopkeeper);
		// Two photos plus the "+" cell.
		assertEquals(3, grid.getAdapter().getCount());
		// A photo bound into the recycled "+" view shows its delete button again.
		assertEquals(View.VISIBLE, recycledDeleteButton(grid));

		cell(grid, 0).findViewById(R.id.id_item_image).performClick();
		PopupWindow preview = latestPopup();
		View content = preview.getContentView();
		// The preview's title shows the current photo's number out of the total, and follows the
		// pager.
		assertEquals("1/2", text(content, R.id.tv_title_name));
		ViewPager pager = (ViewPager) content.findViewById(R.id.vp_image_pop);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("2/2", text(content, R.id.tv_title_name));
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, child 0 of the pager is taken, and its scale right after layout is used as
		// the fitted scale.
		PictureView picture = (PictureView) pager.getChildAt(0);
		float fit = picture.getScale();
		doubleTap(picture);
		// One double tap doubles the fitted scale, and the next returns it to the fitted scale.
		assertEquals(fit * 2, picture.getScale(), 0.01);
		doubleTap(picture);
		assertEquals(fit, picture.getScale(), 0.01);
		content.findViewById(R.id.iv_title_back).performClick();
		// The preview's back arrow closes the popup.
		assertFalse(preview.isShowing());

		cell(grid, 0).findViewById(R.id.ib_choose_photos_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the first photo leaves one photo and the "+" cell; the "+" cell, now at
		// position 1, hides its delete button.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.ib_choose_photos_select).getVisibility());
	}

	@Test
	public void editSavedShopStepsSavesAndDeletes() throws Exception {
		File photo = writeJpeg(new File(ext, "DCIM/old/door.jpg"), 80, 60);
		// Three drafts are stored; only the second has a door photo.
		saveDraft("20240101100000", "0550000001", "Shop A", null);
		saveDraft("20240101110000", "0550000002", "Shop B", photo.getPath());
		saveDraft("20240101120000", "0550000003", "Shop C", null);
		openMenu();
		click(host, R.id.tv_home_histroy);
		ListView history = (ListView) view(host, R.id.lv_view_history);
		waitUntil("history", () -> history.getAdapter() != null && history.getAdapter().getCount() == 3);
		// Row 1 of the history opens Shop B; the wait covers the edit page loading the shop after
		// the click.
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil("edit page", () -> fragment("editShopInfoFragment") != null
				&& "NO.20240101110000".equals(text(fragment("editShopInfoFragment").getView(), R.id.tv_tpol_NO)));
		View page = fragment("editShopInfoFragment").getView();
		assertEquals("Shop B", text(page, R.id.et_tpol_shop_name));
		// The stored door photo plus the "+" cell.
		assertEquals(2, ((GridView) page.findViewById(R.id.gv_tpol_new_shop_photos)).getAdapter().getCount());
		assertEquals(View.VISIBLE, recycledDeleteButton((GridView) page.findViewById(R.id.gv_tpol_new_shop_photos)));

		// tv_next_one steps to Shop A and then stops being clickable, since A is the last shop in
		// that direction. tv_last_one goes the other way, through B to C, where it also stops.
		page.findViewById(R.id.tv_next_one).performClick();
		assertEquals("Shop A", text(page, R.id.et_tpol_shop_name));
		assertFalse(page.findViewById(R.id.tv_next_one).isClickable());
		page.findViewById(R.id.tv_last_one).performClick();
		page.findViewById(R.id.tv_last_one).performClick();
		assertEquals("Shop C", text(page, R.id.et_tpol_shop_name));
		assertFalse(page.findViewById(R.id.tv_last_one).isClickable());
		// a directory number typed on Shop C warns; Shop B, shown next, still saves
		SearchShopDataBeen known = new SearchShopDataBeen();
		known.setPhoneNumber("0550009999");
		assertTrue(known.save());
		type(page, R.id.et_tpol_new_phone, "0550009999");
		leavePhoneField(page);
		waitUntil("phone exists dialog", () -> "This phone number already exists.".equals(dialogMessage()));
		latestDialog().dismiss();
		// Stepping on to Shop B drops C's unsaved number, and the warning shown on C does not
		// block B's save.
		page.findViewById(R.id.tv_next_one).performClick();

		type(page, R.id.et_tpol_new_phone, " ");
		// The phone filter clears a lone space and keeps only "0" of "05 5".
		assertEquals("", text(page, R.id.et_tpol_new_phone));
		type(page, R.id.et_tpol_new_phone, "05 5");
		assertEquals("0", text(page, R.id.et_tpol_new_phone));
		type(page, R.id.et_tpol_new_phone, "0550000022");
		type(page, R.id.et_tpol_shop_name, "Shop B2");
		type(page, R.id.et_tpol_new_email, "b@shop.dz");
		page.findViewById(R.id.tv_take_new_save).performClick();
		waitUntil("update", () -> "Saved".equals(latestToast()));
		ShopInfoBean saved = DataSupport.where("code = ?", "20240101110000").find(ShopInfoBean.class).get(0);
		assertEquals("Shop B2", saved.getCompanyName());
		assertEquals("b@shop.dz", saved.getEmail());
		assertEquals("0550000022", saved.getPhoneNumber());
		assertNotNull(saved.getUpdateTime());
		// The update keeps the draft status -2 and stamps an update time.
		assertEquals(Integer.valueOf(-2), saved.getStatus());
		// The door photo is copied under the same naming rule as for a new shop.
		assertEquals(new File(ext, "amanboImages/010111000021.jpg").getAbsolutePath(), saved.getShopImgJson());

		page.findViewById(R.id.tv_title_right).performClick();
		assertEquals("Delete this shop?", dialogMessage());
		// button_left confirms; after the delete, the page shows Shop A.
		clickDialog(R.id.button_left);
		waitUntil("delete", () -> "Deleted".equals(latestToast()));
		assertEquals(0, DataSupport.where("code = ?", "20240101110000").find(ShopInfoBean.class).size());
		assertEquals("Shop A", text(page, R.id.et_tpol_shop_name));
		// A delete that removes no row (gone behind the page) reports the failure and keeps the shop.
		DataSupport.deleteAll(ShopInfoBean.class, "code = ?", "20240101100000");
		page.findViewById(R.id.tv_title_right).performClick();
		clickDialog(R.id.button_left);
		waitUntil("failure", () -> "Deleting failed".equals(latestToast()));
		// The failed delete leaves Shop A on the page.
		assertEquals("Shop A", text(page, R.id.et_tpol_shop_name));
		// Shop A is stored again so the next delete succeeds.
		saveDraft("20240101100000", "0550000001", "Shop A", null);
		page.findViewById(R.id.tv_title_right).performClick();
		clickDialog(R.id.button_left);
		waitUntil("delete", () -> DataSupport.where("code = ?", "20240101100000").find(ShopInfoBean.class).isEmpty());
		// This delete removes the last remaining draft; with no shop left, the page reports it and
		// returns to the menu.
		page.findViewById(R.id.tv_title_right).performClick();
		clickDialog(R.id.button_left);
		waitUntil("menu", () -> fragment("homeFragment") != null && fragment("homeFragment").isVisible());
		assertEquals("No more shops", latestToast());
		// No draft is left: no row with synchronization 0 or below remains.
		assertEquals(0, DataSupport.where("synchronization <= ?", "0").count(ShopInfoBean.class));
	}

	@Test
	public void editSaveKeepsAGonePhotoAndTheShop() throws Exception {
		File photo = writeJpeg(new File(ext, "DCIM/old/door.jpg"), 80, 60);
		saveDraft("20240101110000", "0550000002", "Shop B", photo.getPath());
		openMenu();
		click(host, R.id.tv_home_histroy);
		ListView history = (ListView) view(host, R.id.lv_view_history);
		waitUntil("history", () -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		waitUntil("edit page", () -> fragment("editShopInfoFragment") != null
				&& "NO.20240101110000".equals(text(fragment("editShopInfoFragment").getView(), R.id.tv_tpol_NO)));
		View page = fragment("editShopInfoFragment").getView();
		assertTrue(photo.delete()); // removed from the gallery while the page shows it
		page.findViewById(R.id.tv_take_new_save).performClick();
		waitUntil("update", () -> "Saved".equals(latestToast()));
		ShopInfoBean saved = DataSupport.where("code = ?", "20240101110000").find(ShopInfoBean.class).get(0);
		// The saved door path still decodes, so the save did not depend on the deleted gallery
		// file.
		assertNotNull(BitmapFactory.decodeFile(saved.getShopImgJson()));

		// Saving with no room left fails and keeps the stored shop.
		onlyDoorPhoto(saved);
		// onlyDoorPhoto has given the row the photo lists the edit page would pass. Now there is
		// no card and no free block on the data partition.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
		// The model is called directly, with no presenter. It answers with the "low_memmory "
		// string, trailing space included, and the stored row stays.
		assertEquals("low_memmory ", new EditShopInfoModel(null, null).upData(saved, saved.getId()));
		assertEquals(1, DataSupport.where("code = ?", "20240101110000").count(ShopInfoBean.class));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void saveNeedsAPhoneAndAValidEmail() {
		View page = openNewShop();
		type(page, R.id.et_tpol_shop_name, "No phone");
		page.findViewById(R.id.tv_take_new_save).performClick();
		// Tapping Save without a phone number only shows a toast.
		assertEquals("Please enter the phone number", latestToast());
		type(page, R.id.et_tpol_new_phone, "0770000000");
		type(page, R.id.et_tpol_new_email, "amina@shop");
		page.findViewById(R.id.tv_take_new_save).performClick();
		// An address with no dot after the @ is refused.
		assertEquals("The email address is not valid", latestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, DataSupport.where("phoneNumber = ?", "0770000000").find(ShopInfoBean.class).size());
		// After the refused saves nothing is stored, and Save is still clickable.
		assertTrue(page.findViewById(R.id.tv_take_new_save).isClickable());

		// The title's back arrow asks too; "yes" goes back to the menu.
		page.findViewById(R.id.iv_title_back).performClick();
		// Here button_left is the dialog's "yes".
		clickDialog(R.id.button_left);
		assertTrue(fragment("homeFragment").isVisible());
	}

	// ---------------------------------------------------------------- helpers

	/** The collection menu, opened as the work-type screen opens it. */
	private void openMenu() {
		// Launches the work-type screen as the system would, then follows the start recorded for
		// the click. The cast fails if anything other than the collection activity starts.
		Activity workType = launch(ChooseWorkTypeActvity.class, new Intent(app, ChooseWorkTypeActvity.class));
		click(workType, R.id.tv_choose_collect_data);
		host = (CollectFunctionActivity) followStart(workType);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View openNewShop() {
		openMenu();
		// The form is then looked up by its fragment tag.
		click(host, R.id.tv_take_photo_new);
		return fragment("takeNewFragment").getView();
	}

	private Fragment fragment(String tag) {
		return host.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private Fragment fragmentOfClass(String simpleName) {
		List<Fragment> all = host.getSupportFragmentManager().getFragments();
		// The support library's getFragments can return null, which is handled as an empty list.
		// Matching is by simple class name, which is how the ChoosePhotosActivity fragment is
		// found.
		for (Fragment f : all == null ? java.util.Collections.<Fragment>emptyList() : all) {
			if (f != null && f.getClass().getSimpleName().equals(simpleName)) {
				return f;
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Same as the base class's type, but looks the field up under a view, for fields inside
	 * fragments and popups.
	 */
	private static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	private static String dialogMessage() {
		Dialog dialog = latestDialog();
		// Returns null when no dialog is showing, so waitUntil can poll it.
		return dialog == null || !dialog.isShowing() ? null
				: text(dialog.getWindow().getDecorView(), R.id.message);
	}

	private static void clickDialog(int button) {
		latestDialog().getWindow().getDecorView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View cell(GridView grid, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// A GridView has no children until it is laid out, so it is measured 480 wide and up to
		// 2000 high, then laid out. A position maps to a child by subtracting the first visible
		// position.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		grid.layout(0, 0, 480, grid.getMeasuredHeight());
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static void tapCell(GridView grid, int position) {
		cell(grid, position).findViewById(R.id.id_item_image).performClick();
	}

	/** Taps the "+" cell of a form grid: the options popup opens. */
	private void openOptions(View page, int gridId) {
		GridView grid = (GridView) page.findViewById(gridId);
		// The "+" cell is always the last one.
		tapCell(grid, grid.getAdapter().getCount() - 1);
		assertTrue(latestPopup().isShowing());
	}

	/** "Choose photos" in the options popup: the chooser is added over the form and scans the card. */
	private View openChooser(View page, int gridId) {
		openOptions(page, gridId);
		latestPopup().getContentView().findViewById(R.id.tv_pop_choose_photos).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment chooser = fragmentOfClass("ChoosePhotosActivity");
		View view = chooser.getView();
		// The grid's adapter is set only later, when the chooser's card scan finishes, so the test
		// waits for it.
		waitUntil("photo grid", () -> ((GridView) view.findViewById(R.id.gv_pn_cp_photos)).getAdapter() != null);
		return view;
	}

	/** Writes the files, picks them in the chooser's folder popup and taps Done. */
	private void addGalleryPhotos(View page, int gridId, String... paths) throws Exception {
		for (String path : paths) {
			writeJpeg(new File(ext, path), 64, 48);
		}
		View chooser = openChooser(page, gridId);
		// All paths must share the first path's folder. That folder's row is picked in the popup,
		// and then the first paths.length cells of its grid are tapped, whatever photos they hold.
		String folder = new File(paths[0]).getParentFile().getName();
		chooser.findViewById(R.id.rl_pn_cp_buttom).performClick();
		ListView folders = (ListView) latestPopup().getContentView().findViewById(R.id.id_list_dir);
		for (int i = 0; i < folders.getAdapter().getCount(); i++) {
			View row = folders.getAdapter().getView(i, null, folders);
			if (folder.equals(text(row, R.id.iv_choose_photos_name))) {
				folders.performItemClick(row, i, i);
			}
		}
		GridView grid = (GridView) chooser.findViewById(R.id.gv_pn_cp_photos);
		for (int i = 0; i < paths.length; i++) {
			tapCell(grid, i);
		}
		chooser.findViewById(R.id.rl_title_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String prefixAt(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static void leavePhoneField(View page) {
		// No real focus change happens: the field's listener is called with hasFocus false, so the
		// field must have a listener set.
		page.findViewById(R.id.et_tpol_new_phone).getOnFocusChangeListener()
				.onFocusChange(page.findViewById(R.id.et_tpol_new_phone), false);
	}

	private static void doubleTap(View view) {
		// Two taps 120 ms apart at the view's centre; the two seconds of idling let the zoom
		// finish.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 160, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static File writeJpeg(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		OutputStream out = new FileOutputStream(file);
		// Chooses PNG by file extension and JPEG otherwise; the quality of 90 matters only for
		// JPEG.
		bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** A shop saved earlier on the new-shop page (status -2, synchronization -1). */
	private static void saveDraft(String code, String phone, String name, String doorPhoto) {
		ShopInfoBean shop = new ShopInfoBean();
		shop.setCode(code);
		shop.setPhoneNumber(phone);
		shop.setCompanyName(name);
		shop.setPrefix("213");
		shop.setShopImgJson(doorPhoto);
		shop.setCreateDate("2024/01/01 10:00:00");
		shop.setStatus(-2);
		shop.setSynchronization(-1);
		// The save is asserted, so a rejected row fails the test at once.
		assertTrue(shop.save());
	}
}
