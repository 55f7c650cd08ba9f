/*
 * Base class for the Robolectric tests. Each test class makes sure one in-process stub server is
 * running and routes the app's HTTP through it via the JVM proxy properties; the helpers then
 * drive the screens. After each action the helpers idle the main looper, so posted work and
 * results from background threads land before the test reads the screen. launch and followStart
 * together replay the activity starts the app records, since Robolectric only records them. texts,
 * latestToast, latestDialog and latestPopup read back what is showing.
 */
package com.garterex.amanbocollector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement, which the app reaches through
 * Java's proxy settings as a phone reaches it through its proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static, so one server serves every test class in the same JVM; startServer's null check
	 * keeps a later class from starting a second one.
	 */
	protected static StubServer server;

	/** Starts the replacement in this process unless a proxy (a running replacement) is set already. */
	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null && System.getProperty("http.proxyHost") == null) {
			// The port comes from the stub.port property, or 0 when it is unset. The proxy port is
			// then taken from what the server reports, not from the property.
			server = StubServer.start(Integer.getInteger("stub.port", 0));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Idles the main looper, letting the app's background threads run, until the condition holds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// Allows 20 seconds of wall time. Each round idles the looper, checks the condition, then
		// sleeps 20 ms so background threads can make progress.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the wait continues until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Starts an activity as the system would for this intent, through its whole start-up. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() drives the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one (or the app) asked for last, or returns null. */
	@SuppressWarnings("unchecked")
	protected static Activity followStart(Activity from) {
		// Reads the activity's own record first, then the application's, which holds starts made
		// from the app context. Reading an intent removes it from the record, so each start is
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Implicit intents have no component, cannot be launched here and count as nothing
		// started.
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static View view(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			// The failure message names the id's resource entry, so a wrong id is easy to spot.
			fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
		}
		return view;
	}

	protected static void click(Activity activity, int id) {
		view(activity, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly, with no focus or key events; the field's input filters and text
	 * watchers still run.
	 */
	protected static void type(Activity activity, int id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	/** Drags a finger across the window at height 200, from x0 to x1. */
	protected static void swipe(Activity activity, float x0, float x1) {
		// Sends six moves 10 ms apart between the down at x0 and the up at x1 at 70 ms. For
		// example, going from x0 360 to x1 120 moves in steps of 40.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
		for (int i = 1; i <= 6; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 6, 200, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x1, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The delete button of the first photo bound into the "+" cell's view, as a grid recycles its cells. */
	protected static int recycledDeleteButton(GridView grid) {
		// Builds the last cell, the "+" cell, fresh, then binds position 0 into that view as a
		// grid does when recycling. A result of VISIBLE means the adapter turns the delete button
		// back on for a photo.
		View plus = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
		return grid.getAdapter().getView(0, plus, grid).findViewById(R.id.ib_choose_photos_select).getVisibility();
	}

	/** Gives a stored shop the photo lists its edit page hands to a save: its door photo, each list ending in "+". */
	protected static void onlyDoorPhoto(ShopInfoBean shop) {
		ImageBean door = new ImageBean();
		// The door photo's path is the shop's stored shopImgJson. The other three setters all
		// receive the same one-element list.
		door.setImagePath(shop.getShopImgJson());
		List<ImageBean> none = Arrays.asList(new ImageBean()); // only the "+" cell
		shop.setCardImages(none);
		shop.setDoorImages(Arrays.asList(door, new ImageBean()));
		shop.setKeeperImages(none);
		shop.setProductsImages(none);
	}

	/** The texts of the shown TextViews under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// INVISIBLE and GONE both cut off the whole subtree, and TextViews with empty text are
		// skipped. Buttons and edit fields count as TextViews.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
