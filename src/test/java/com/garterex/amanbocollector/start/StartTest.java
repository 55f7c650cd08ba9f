/*
 * Covers the app's start path under Robolectric. This runs from the first-run guide to the splash
 * screen, which copies the region database and asks the test server for the latest version, then
 * the optional and compulsory upgrade prompts, the package download and install intent, and the
 * home menu. It also exercises shared pieces: the mapping of network exceptions to alert messages,
 * the spinner dialog, the presenters' background thread, the prompt dialog builder and the network
 * helper. Several tests point http.proxyPort at their own HttpServer or at a port with no
 * listener, so the app's requests reach a chosen answer. restore puts the shared server back after
 * every test.
 */
package com.garterex.amanbocollector.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.ChooseWorkTypeActvity;
import com.garterex.amanbocollector.activity.CollectFunctionActivity;
import com.garterex.amanbocollector.activity.GeneralSettingsActivity;
import com.garterex.amanbocollector.activity.GuideActivity;
import com.garterex.amanbocollector.activity.HomeActivity;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.activity.WelcomeActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.framework.http.ResponseException;
import com.garterex.amanbocollector.framework.view.MyViewPager;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.framework.view.SpinnerDialog;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: first-run guide, splash with version check and update, start menu, shared machinery. */
public class StartTest extends AppTestCase {

	@After
	public void restore() {
		// Resets the shared server to version 1.0 with no compulsory flag, so a test that released
		// a newer version does not make the next splash prompt.
		server.release(1, "1.0", false);
		// Tests redirect the proxy port to their own servers or to a dead port; pointing it back
		// here keeps that from carrying into the next test.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	// ------------------------------------------------------------------ guide

	@Test
	public void guideSwipesToStartButtonAndIsSkippedLater() {
		GuideActivity guide = launch(GuideActivity.class, new Intent());
		assertEquals(0, pager(guide).getCurrentPage());
		// swipe takes start and end x, so 300 to 20 drags leftwards and moves one page forward.
		swipe(guide, 300, 20);
		swipe(guide, 300, 20);
		// Two forward swipes reach page 2, the last page of the guide.
		assertEquals(2, pager(guide).getCurrentPage());
		swipe(guide, 20, 300); // back to the middle page
		assertEquals(1, pager(guide).getCurrentPage());
		swipe(guide, 300, 20);
		// Going back and forward again lands on the last page without ending the guide; only a
		// left fling made while already on the last page ends it.
		assertFalse(guide.isFinishing());

		click(guide, R.id.button); // "Start" on the last page
		assertTrue(guide.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide_info flag is what lets the next launch skip the guide.
		assertTrue(prefs().getBoolean("guide_info", false));

		GuideActivity again = launch(GuideActivity.class, new Intent());
		// With the flag set, the guide finishes at once and forwards straight to the splash.
		assertTrue(again.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideEndsOnLeftFlingOnLastPageOrBack() {
		GuideActivity guide = launch(GuideActivity.class, new Intent());
		swipe(guide, 300, 20);
		swipe(guide, 300, 20);
		swipe(guide, 300, 20); // a left fling on the last page ends the guide
		assertTrue(guide.isFinishing());
		assertNotNull(shadowOf(guide).getNextStartedActivity());

		// Clearing the preferences removes guide_info, so the second guide shows its pages again.
		prefs().edit().clear().commit();
		GuideActivity other = launch(GuideActivity.class, new Intent());
		swipe(other, 20, 300); // a right fling on the first page stays
		assertFalse(other.isFinishing());
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
		// Leaving by the back key is expected to set the flag too, so the guide is not shown
		// again.
		assertTrue(prefs().getBoolean("guide_info", false));
	}

	// ------------------------------------------------------------------ splash

	@Test
	public void splashCopiesRegionDbAndGoesHomeWithoutNewerVersion() throws Exception {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		Activity home = waitForStart(welcome);
		assertTrue(home instanceof HomeActivity);
		assertTrue(welcome.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "right_parttime_region.db");
		InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("right_parttime_region.db");
		// The copy must match the bundled asset byte for byte.
		assertArrayEquals(readAll(asset), Files.readAllBytes(db.toPath()));

		// no network: straight home, no request
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash is expected to go home without asking the server, so
		// even a compulsory release shows no dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.release(2, "1.1", true);
		WelcomeActivity offline = launch(WelcomeActivity.class, new Intent());
		assertTrue(waitForStart(offline) instanceof HomeActivity);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void splashOffersOptionalUpgradeAndNextTimeGoesHome() {
		server.release(2, "1.1", false);
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		Dialog prompt = waitForDialog();
		assertTrue(text(prompt, R.id.message).contains("Upgrade from version 1.0 to 1.1."));
		assertTrue(text(prompt, R.id.message).startsWith("New version is published. Please update now!"));
		prompt.findViewById(R.id.button_left).performClick(); // NEXT TIME
		assertTrue(waitForStart(welcome) instanceof HomeActivity);
	}

	@Test
	public void upgradeNamedOnlyInTheLogIsOffered() throws Exception {
		// Port 0 lets the system pick a free port, and every path gets the same reply.
		HttpServer logOnly = HttpServer.create(new InetSocketAddress(0), 0); // a reply without upgrade info
		logOnly.createContext("/", ex -> {
			// Only latestAppUpgradeLog is present in data, with isMustUpgrade 0, so the splash
			// must build its prompt from the log alone.
			byte[] reply = ("{\"code\":1,\"message\":\"Success.\",\"data\":{\"latestAppUpgradeLog\":"
					+ "{\"versionName\":\"1.1\",\"versionCode\":2,\"isMustUpgrade\":0}}}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		logOnly.start();
		try {
			// Routing the proxy to this server makes the splash's version request receive the
			// reply above.
			System.setProperty("http.proxyPort", String.valueOf(logOnly.getAddress().getPort()));
			WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
			Dialog prompt = waitForDialog();
			assertTrue(text(prompt, R.id.message).endsWith("Upgrade from version 1.0 to 1.1."));
			prompt.findViewById(R.id.button_left).performClick(); // NEXT TIME
			assertTrue(waitForStart(welcome) instanceof HomeActivity);
		} finally {
			logOnly.stop(0);
		}
	}

	@Test
	public void forcedUpgradeRefusedClosesTheApp() {
		server.release(3, "2.0", true);
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		Dialog prompt = waitForDialog();
		assertTrue(text(prompt, R.id.message).startsWith("New version is published and must be upgraded"));
		assertEquals("NEXT TIME", text(prompt, R.id.button_left));
		prompt.findViewById(R.id.button_left).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(welcome.isFinishing());
		// A refused compulsory upgrade is expected to finish the splash without starting any
		// screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void serverErrorShowsDialogThenGoesHome() throws Exception {
		// Nothing listens on that port, so the version request cannot connect; the splash is still
		// expected to go home and show the matching alert.
		System.setProperty("http.proxyPort", String.valueOf(deadPort())); // server down
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		assertTrue(waitForStart(welcome) instanceof HomeActivity);
		assertEquals(string(R.string.network_unknown), alertMessage());

		HttpServer failing = HttpServer.create(new InetSocketAddress(0), 0); // answers 500
		failing.createContext("/", ex -> {
			// A 500 with no body is expected to give a different alert message than the connection
			// failure above.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		try {
			System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
			WelcomeActivity second = launch(WelcomeActivity.class, new Intent());
			assertTrue(waitForStart(second) instanceof HomeActivity);
			assertEquals(string(R.string.network_available), alertMessage());
		} finally {
			failing.stop(0);
		}
	}

	// ------------------------------------------------------------------ update

	@Test
	public void upgradeNowDownloadsOpensHomeAndInstaller() throws Exception {
		server.release(2, "1.1", false);
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		waitForDialog().findViewById(R.id.button_right).performClick(); // UPGRADE NOW
		// Taken right after the click, so it is the download's progress dialog rather than the
		// prompt.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Intent install = waitForIntent(welcome); // the latest start first: home, then the installer
		assertTrue(progress.getMax() > 0);
		// Progress equal to a positive maximum means the whole package was counted as received.
		assertEquals(progress.getMax(), progress.getProgress());
		assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("app.apk", apk.getName());
		assertTrue(apk.length() > 0);
		assertTrue(latestToast().startsWith("APP is downloaded : "));
	}

	@Test
	public void failedDownloadGoesHome() throws Exception {
		server.release(2, "1.1", true);
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		Dialog prompt = waitForDialog();
		// The proxy is switched only after the prompt came up, so the version check succeeded and
		// only the download fails.
		System.setProperty("http.proxyPort", String.valueOf(deadPort()));
		prompt.findViewById(R.id.button_right).performClick(); // UPGRADE NOW
		assertEquals(HomeActivity.class.getName(), waitForIntent(welcome).getComponent().getClassName());
		// After HomeActivity no further start is recorded, so no installer was launched.
		assertNull(shadowOf(welcome).getNextStartedActivity()); // no installer
	}

	// ------------------------------------------------------------------ start menu

	@Test
	public void homeMenuOpensItsScreensAndAsksBeforeExit() {
		HomeActivity home = (HomeActivity) waitForStart(launch(WelcomeActivity.class, new Intent()));
		assertTrue(texts(home.getWindow().getDecorView()).contains(string(R.string.home_choose_work_type)));
		click(home, R.id.tv_choose_work_type);
		Activity choose = followStart(home);
		assertTrue(choose instanceof ChooseWorkTypeActvity);
		click(choose, R.id.tv_choose_collect_data);
		// Choosing collect data is expected to close the chooser as it opens the collection menu.
		assertTrue(choose.isFinishing());
		assertTrue(followStart(choose) instanceof CollectFunctionActivity);
		click(home, R.id.tv_general_settings);
		assertTrue(followStart(home) instanceof GeneralSettingsActivity);

		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.dialog_exit_message), text(exit, R.id.message));
		exit.findViewById(R.id.button_right).performClick(); // No
		assertFalse(exit.isShowing());
		// The right button is expected to keep the app open; the left one closes it below.
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick(); // Yes
		assertTrue(home.isFinishing());
	}

	// ------------------------------------------------------------------ shared machinery

	@Test
	public void errorsMapToMessagesAndTimeoutRestartsAtLogin() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		waitForStart(welcome);
		// Each exception type is expected to map to its own message resource; ResponseException
		// shares the text shown for a 500 answer.
		welcome.showError(new NoRouteToHostException());
		assertEquals(string(R.string.network_server_noreach), alertMessage());
		welcome.showError(new ConnectTimeoutException());
		assertEquals(string(R.string.network_server_unconnect), alertMessage());
		welcome.showError(new ResponseException());
		assertEquals(string(R.string.network_available), alertMessage());
		welcome.showError(new SocketTimeoutException());
		assertEquals(string(R.string.network_timeout), alertMessage());
		// Running the main looper lets pending work finish before the recorded starts are drained,
		// so the login start below is the only one left.
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(welcome).getNextStartedActivity() != null) {
			// drops the start of HomeActivity the splash made after each error
		}
		// The latest alert is the timeout one, and its positive button is expected to restart at
		// the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(welcome).getNextStartedActivity();
		assertEquals(UserLoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
		// The flags must be exactly these two, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());

		// a fragment's screen maps the same way
		CollectFunctionActivity collect = launch(CollectFunctionActivity.class, new Intent());
		Fragment menu = collect.getSupportFragmentManager().findFragmentByTag("homeFragment");
		((BaseFragment) menu).showError(new ConnectTimeoutException());
		// The fragment's alert is compared with a literal string rather than a resource lookup.
		assertEquals("无法连接服务器，请重试", alertMessage());
	}

	@Test
	public void spinnerAnimatesAndCancelCallsBack() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
		waitForStart(welcome);
		// The loading view is expected to be a SpinnerDialog; the cast fails the test otherwise.
		SpinnerDialog spinner = (SpinnerDialog) welcome.getLoadingView();
		boolean[] stopped = new boolean[1];
		// A one-element array lets the lambda record the callback, since locals it captures must
		// be effectively final.
		spinner.setStopCallback(() -> stopped[0] = true);
		spinner.show();
		assertTrue(spinner.isShowing());
		// More than two frames shows that the animation advances on its own while the dialog is
		// showing.
		waitUntil("spinner frames", () -> frame(spinner) > 2);
		spinner.cancel();
		// Idling the main looper runs any work the cancel queued, so the callback and the frame
		// reset have happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(spinner.isShowing());
		assertTrue(stopped[0]);
		// Cancelling is expected to reset the frame index to 0.
		assertEquals(0, frame(spinner));
	}

	@Test
	public void presenterMadeAfterTheBackgroundThreadStoppedStillLoads() {
		waitForStart(launch(WelcomeActivity.class, new Intent()));
		// Stops the thread shared by presenters; the next splash must still finish its version
		// check.
		BasePresenter.stopBackgroundThread();
		// the splash made again while the process lives checks the version on a new thread
		assertTrue(waitForStart(launch(WelcomeActivity.class, new Intent())) instanceof HomeActivity);
	}

	@Test
	public void dialogWithOnlyARightButtonClosesByIt() {
		Activity home = waitForStart(launch(WelcomeActivity.class, new Intent()));
		// Only a right button is set and cancelling is disabled, so that button is the one way to
		// close the dialog.
		Dialog dialog = new PromptDialogBuilder(home).setMessage("Saved").disableCancel()
				.setRightButton("OK", shown -> shown.dismiss()).create();
		View ok = dialog.findViewById(R.id.button_right);
		assertTrue(ok.isShown());
		ok.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mobileCheckOnAWifiOnlyTablet() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile entry imitates a device without a mobile radio; the helper is
		// expected to answer false rather than throw.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(NetworkUtil.isMobileConnected());
	}

	// ------------------------------------------------------------------ helpers

	private static MyViewPager pager(Activity guide) {
		return (MyViewPager) guide.findViewById(R.id.guide_view_pager);
	}

	private static int frame(SpinnerDialog spinner) {
		try {
			// The frame index is private, so it is read by reflection; a missing field becomes an
			// AssertionError.
			java.lang.reflect.Field f = SpinnerDialog.class.getDeclaredField("frameIndex");
			f.setAccessible(true);
			return f.getInt(spinner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger drag from x0 to x1 across the middle of the screen, 60 ms long. */
	private static Activity waitForStart(Activity from) {
		// The array carries the found activity out of the lambda, and the wait ends on the first
		// non-null followStart.
		Activity[] next = new Activity[1];
		waitUntil("next screen", () -> (next[0] = followStart(from)) != null);
		return next[0];
	}

	private static Intent waitForIntent(Activity from) {
		Intent[] next = new Intent[1];
		// Same pattern for a raw intent, for starts that are not followed into an activity, such
		// as the installer.
		waitUntil("next start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static Dialog waitForDialog() {
		// A dialog that exists but was dismissed does not count; only a showing one ends the wait.
		waitUntil("a prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		// The message is read through the shadow, since AlertDialog itself offers no getter for
		// it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static android.content.SharedPreferences prefs() {
		// Same preferences file as ShopDataCase.prefs, which is package-private in another package
		// and cannot be reached from here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
	}

	private static int deadPort() throws Exception {
		// The socket is closed on return, so the port is free and nothing listens on it unless
		// another socket takes it meanwhile.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		try {
			// readAllBytes needs Java 9 or later, and the stream is closed even when reading
			// fails.
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
