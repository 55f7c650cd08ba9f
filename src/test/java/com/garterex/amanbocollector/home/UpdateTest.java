/*
 * Drives the settings screen's version check against the test server, which the inherited case
 * exposes as server and whose released version each step changes. checkForUpdate walks three
 * answers in turn. No newer version gives a toast, a compulsory one gives a prompt whose refusal
 * finishes settings, and an optional one leads to a download and an install intent. The finally
 * block puts the server back to version 1 so later tests see no update. upgradeNamedOnlyByTheLog
 * skips the network and hands a hand-built reply straight to the settings fragment.
 */
package com.garterex.amanbocollector.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.AppVersionBean;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.view.AppVersionView;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: check for update from the settings. */
public class UpdateTest extends HomeCase {

	@Test
	public void checkForUpdate() {
		Activity settings = openSettings();
		click(settings, R.id.tv_check_version);
		waitUntil("the answer", () -> "Current version is latest.".equals(latestToast()));

		// When the inherited server is null, JUnit's assumption marks the rest of the test as
		// skipped instead of failed.
		assumeNotNull(server);
		try {
			server.release(2, "1.1", true);
			// The current dialog is kept so the wait below ends only when a new dialog appears,
			// not on one left from earlier.
			final Dialog before = latestDialog();
			click(settings, R.id.tv_check_version);
			waitUntil("the upgrade prompt", () -> latestDialog() != before);
			Dialog must = latestDialog();
			assertEquals("New version is published and must be upgraded for usage.\n"
					+ "Upgrade from version 1.0 to 1.1. Upgrade now?", dialogText(must, R.id.message));
			press(must, R.id.button_left); // NEXT TIME: the outdated app is left
			assertFalse(must.isShowing());
			assertTrue(settings.isFinishing());

			server.release(2, "1.1", false);
			click(settings, R.id.tv_check_version);
			waitUntil("the upgrade offer", () -> latestDialog() != must);
			Dialog offer = latestDialog();
			assertEquals("New version is published. Please update now!\nUpgrade from version 1.0 to 1.1.",
					dialogText(offer, R.id.message));
			press(offer, R.id.button_right); // UPGRADE NOW
			waitUntil("the download", () -> latestToast() != null && latestToast().startsWith("APP is downloaded : "));
			// The installer intent must point at a non-empty local file, which shows the download
			// wrote the package.
			Intent install = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
		} finally {
			server.release(1, "1.0", false);
		}
	}

	@Test
	public void upgradeNamedOnlyByTheLog() {
		FragmentActivity settings = (FragmentActivity) openSettings();
		AppVersionBean.LatestAppUpgradeLog log = new AppVersionBean.LatestAppUpgradeLog();
		log.setVersionCode(2);
		log.setVersionName("1.1");
		AppVersionBean version = new AppVersionBean();
		version.setLatestAppUpgradeLog(log);
		ParseSingleAppVersionBean answer = new ParseSingleAppVersionBean();
		// Only the upgrade log is set on the version bean, with no must-upgrade flag, so the
		// expected text is the optional offer.
		answer.setCode(1);
		answer.setData(version);
		((AppVersionView) settings.getSupportFragmentManager().findFragmentById(R.id.fl_rigion_container))
				.showAppVersion(answer);
		assertEquals("New version is published. Please update now!\nUpgrade from version 1.0 to 1.1.",
				dialogText(latestDialog(), R.id.message));
	}
}
