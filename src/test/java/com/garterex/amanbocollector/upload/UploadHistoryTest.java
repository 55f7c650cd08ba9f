/*
 * Seeds uploaded shops with different review states and checks the history page. It checks the
 * three counters, newest-first rows shown ten per page with a footer that loads the rest, and a
 * pull-to-refresh that copies the stub server's review decision into the local row. openHistory
 * and pullDown are reused by the detail tests.
 */
package com.garterex.amanbocollector.upload;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.view.xlistview.XListView;
import com.garterex.amanbocollector.ui.UploadHistoryFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the upload history with its review states, paging and the status sync. */
public class UploadHistoryTest extends UploadCase {

	static XListView openHistory(CollectFunctionActivity menu) {
		click(menu, R.id.tv_homt_upload_history);
		assertTrue(page(menu) instanceof UploadHistoryFragment);
		XListView list = (XListView) view(menu, R.id.xlv_upload_history);
		// The adapter alone is not enough, because the pending counter text is filled in later, so
		// the helper waits for both.
		waitUntil("the uploaded shops", () -> list.getAdapter() != null
				&& UploadTest.text(menu, R.id.tv_upload_history_pending).length() > 0);
		return list;
	}

	/** A finger dragging the list down by 300 px and letting go. */
	static void pullDown(XListView list) {
		// All events share one down time and one event time; only the coordinates change.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
		// Ten moves of 30 px, from 130 to 400, each followed by 20 ms of main-looper time so the
		// list can react, then a release at 400.
		for (int y = 130; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void uploadedShopsByPageWithCounts() throws Exception {
		// A draft row with synchronization -1, which the history must leave out.
		shop(newCode(), "Draft", -2, -1); // never uploaded: not listed
		for (int i = 1; i <= 12; i++) {
			// Shops 1 and 2 are approved (1), shop 3 is refused (0), and shops 4 to 12 are pending
			// (-1), giving counters of 2, 1 and 9.
			ShopInfoBean shop = shop(newCode(), "Shop" + i, i <= 2 ? 1 : i == 3 ? 0 : -1, 2);
			// The upload day equals i, so Shop12 is the newest and is listed first.
			shop.setUploadTime(String.format("2024/02/%02d 09:00:00", i));
			shop.setAuditNoPassReason(i == 3 ? "Blurred door photo" : null);
			shop.updateAll("code = ?", shop.getCode());
		}
		CollectFunctionActivity menu = menu();
		XListView list = openHistory(menu);

		assertEquals("Upload history", UploadTest.text(menu, R.id.tv_title_name));
		assertEquals("Approved: 2", UploadTest.text(menu, R.id.tv_upload_history_approved));
		assertEquals("Failed: 1", UploadTest.text(menu, R.id.tv_upload_history_failed));
		assertEquals("Pending: 9", UploadTest.text(menu, R.id.tv_upload_history_pending));
		List<List<String>> rows = rows(list);
		assertEquals(10, rows.size());
		assertTrue(rows.get(0).toString(), rows.get(0).containsAll(List.of("Pending", "Shop12 Kaci", "Upload time: 2024/02/12 09:00:00")));

		list.footerView.performClick(); // "load more"
		waitUntil("the second page", () -> rows(list).size() == 12);
		rows = rows(list);
		// After the second page loads, index 9 is Shop3 (the refused one) and index 11 is Shop1
		// (the oldest).
		assertTrue(rows.get(9).containsAll(List.of("Failed", "No Pass Reason:Blurred door photo")));
		assertTrue(rows.get(11).containsAll(List.of("Approved", "Shop1 Kaci")));
		assertTrue(!list.footerView.hasOnClickListeners()); // every page shown: no more loading
	}

	@Test
	public void pullToRefreshWritesTheReviewDecision() throws Exception {
		login();
		String code = newCode();
		shop(code, "Farid", -2, -1);
		CollectFunctionActivity menu = menu();
		ListView upload = UploadTest.openUpload(menu);
		// Uploaded through the real upload page, so the row is left in the state a real upload
		// leaves.
		UploadTest.upload(menu, upload, R.id.tv_upload_approve, code);
		click(menu, R.id.tv_upload_result_home);
		// The stub server marks the shop refused with a reason. The local row still says pending
		// until the refresh.
		assertTrue(server.review(code, false, "Phone number unreachable"));

		XListView list = openHistory(menu);
		assertTrue(rows(list).get(0).contains("Pending"));
		pullDown(list);
		waitUntil("the synced status", () -> row(code).getStatus() == 0
				&& "Failed: 1".equals(UploadTest.text(menu, R.id.tv_upload_history_failed)));
		assertEquals("Phone number unreachable", row(code).getAuditNoPassReason());
		assertTrue(rows(list).get(0).containsAll(List.of("Failed", "No Pass Reason:Phone number unreachable")));
		assertEquals("Pending: 0", UploadTest.text(menu, R.id.tv_upload_history_pending));
		// The header hint back at its idle text shows the refresh has finished.
		assertEquals("Pull down to refresh", UploadTest.text(menu, R.id.xlistview_header_hint_textview));
	}
}
