/*
 * Covers sending shops from the upload page: only unsent rows are listed, and nothing is sent
 * unless a row is checked. Accepted shops get their upload state written back, texts with quotes
 * reach the stub server unchanged, and a shop the server refuses stays a draft. The page also
 * needs a login and a network. openUpload and upload are shared with the history and detail tests,
 * and text reads a TextView's text by id.
 */
package com.garterex.amanbocollector.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.ui.UploadFragment;
import com.garterex.amanbocollector.ui.UploadHistoryFragment;
import com.garterex.amanbocollector.ui.UploadResultInfoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: uploading the collected shops, and its result page. */
public class UploadTest extends UploadCase {

	/** Opens the upload page from the menu and waits for its list. */
	static ListView openUpload(CollectFunctionActivity menu) {
		click(menu, R.id.tv_homt_online_upload);
		assertTrue(page(menu) instanceof UploadFragment);
		ListView list = (ListView) view(menu, R.id.lv_upload_shops);
		// The adapter is set later, so callers must wait for it before reading rows.
		waitUntil("the unsent shops", () -> list.getAdapter() != null);
		return list;
	}

	/** Checks the shops with these codes and sends them with the given button; waits for the result page. */
	static void upload(CollectFunctionActivity menu, ListView list, int button, String... codes) {
		for (String code : codes) {
			// Each tap checks one row. The NO. prefix matches the code text as the row shows it.
			tapRow(list, "NO." + code);
		}
		click(menu, button);
		// Also waits for the result page's view, so that text lookups on it succeed.
		waitUntil("the upload result", () -> page(menu) instanceof UploadResultInfoFragment && page(menu).getView() != null);
	}

	@Test
	public void checkedShopsAreSentForApproval() throws Exception {
		login();
		String a = newCode(), b = newCode(), sent = newCode();
		// a and b are unsent drafts (synchronization -1 and 0). sent is already uploaded (2) and
		// must not be listed.
		shop(a, "Amina", -2, -1);
		shop(b, "Bilal", -2, 0);
		shop(sent, "Sami", -1, 2);
		CollectFunctionActivity menu = menu();

		ListView list = openUpload(menu);
		List<List<String>> rows = rows(list);
		assertEquals(2, rows.size());
		// The first text of each row is NO. plus the code, and b is listed before a.
		assertEquals("NO." + b, rows.get(0).get(0));
		assertTrue(rows.get(1).contains("Amina Kaci"));
		assertTrue(rows.get(1).get(2).startsWith("Phone:+213 5551"));

		// Nothing is checked yet, so approve only shows a toast.
		click(menu, R.id.tv_upload_approve);
		assertEquals("Please check at least one shop", latestToast());

		upload(menu, list, R.id.tv_upload_approve, a);
		assertEquals("Shops sent: 1", text(menu, R.id.tv_upload_result_total));
		assertEquals("Accepted: 1", text(menu, R.id.tv_upload_result_success));
		assertEquals("Not accepted: 0", text(menu, R.id.tv_upload_result_failed));
		ShopInfoBean row = row(a);
		assertEquals(-1, (int) row.getStatus());
		assertEquals(2, row.getSynchronization());
		assertNotNull(row.getUploadTime());
		// The unchecked b keeps its synchronization of 0.
		assertEquals(0, row(b).getSynchronization());
		assertTrue("the server holds the shop", server.review(a, true, null));

		click(menu, R.id.tv_upload_result_history);
		assertTrue(page(menu) instanceof UploadHistoryFragment);
	}

	@Test
	public void quotesInTextsArriveIntact() throws Exception {
		login();
		String code = newCode();
		ShopInfoBean shop = shop(code, "D'Arcy", -2, -1);
		// Puts apostrophes and double quotes into three fields, written with updateAll because
		// shop() already inserted the row.
		shop.setRemark("Ask for 'the boss', mornings");
		shop.setStreet1("12 \"Rue d'Isly\"");
		shop.updateAll("code = ?", code);
		CollectFunctionActivity menu = menu();

		upload(menu, openUpload(menu), R.id.tv_upload_approve, code);
		assertEquals("Accepted: 1", text(menu, R.id.tv_upload_result_success));
		assertEquals("D'Arcy", received(code).get("firstName"));
		assertEquals("Ask for 'the boss', mornings", received(code).get("remark"));
		assertEquals("12 \"Rue d'Isly\"", received(code).get("street1"));
	}

	@Test
	public void refusedShopStaysUnsent() throws Exception {
		login();
		String good = newCode();
		shop(good, "Chafik", -2, -1);
		shop("", "Nocode", -2, -1); // the server refuses a shop without a code
		CollectFunctionActivity menu = menu();

		// Sent with the other button, so the accepted shop ends at synchronization 1 instead of
		// the 2 that the approve button leaves.
		upload(menu, openUpload(menu), R.id.tv_upload_system, good, "");
		assertEquals("Shops sent: 2", text(menu, R.id.tv_upload_result_total));
		assertEquals("Accepted: 1", text(menu, R.id.tv_upload_result_success));
		assertEquals("Not accepted: 1", text(menu, R.id.tv_upload_result_failed));
		assertEquals(1, row(good).getSynchronization());
		assertEquals(-1, (int) row(good).getStatus());
		ShopInfoBean refused = row("");
		// The refused shop keeps draft status -2 and synchronization 0, so it is listed again
		// below.
		assertEquals(0, refused.getSynchronization());
		assertEquals(-2, (int) refused.getStatus());

		click(menu, R.id.tv_upload_result_home);
		List<List<String>> rows = rows(openUpload(menu));
		assertEquals(1, rows.size());
		assertEquals("NO.", rows.get(0).get(0));
	}

	@Test
	public void uploadNeedsLoginAndNetwork() throws Exception {
		String code = newCode();
		shop(code, "Dalia", -2, -1);
		CollectFunctionActivity menu = menu();
		// No login is stored and menu() cleared the session, so the upload button starts the login
		// activity instead.
		click(menu, R.id.tv_homt_online_upload);
		assertEquals(UserLoginByPhoneActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		login();
		// A fresh menu after login(), so the session is restored.
		menu = menu();
		ListView list = openUpload(menu);
		tapRow(list, "NO." + code);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the upload must stop at a toast, stay on the page and leave the
		// row untouched.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(menu, R.id.tv_upload_approve);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_newwork_alert), latestToast());
		assertTrue(page(menu) instanceof UploadFragment);
		assertEquals(-1, row(code).getSynchronization());
		assertNull(row(code).getUploadTime());
	}

	static String text(CollectFunctionActivity activity, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((android.widget.TextView) view(activity, id)).getText().toString();
	}
}
