/*
 * Plays the app from its launcher entry and prints what each step leaves on screen, asserting
 * nothing. start takes the clicks property apart one step at a time. After every step, settle
 * follows the activities the app starts, keeping its own back stack so that a finishing activity
 * hands over to the one below it. The stack and the shown activity are the state carried from one
 * step to the next.
 */
package com.garterex.amanbocollector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import org.junit.Test;

import java.util.ArrayDeque;
import java.util.Deque;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a phone's launcher does it: Robolectric builds the app from the manifest, the
 * launcher intent starts the MAIN/LAUNCHER activity, and every activity the app starts is started in
 * turn while the main looper and the app's own threads run. It prints the activity that shows and its
 * texts. -Dclicks=a,b,... clicks the views with those id names in turn, on the screen or else in the popup or dialog over it ("back" presses Back, "swipe" swipes left, "id=text" types into a field,
 * "relaunch" starts the app again from the launcher). Run it as the README says.
 */
public class Launcher extends AppTestCase {

	@Test
	public void start() {
		Activity shown = launchFromLauncher();
		String clicks = System.getProperty("clicks", "");
		// With no property the split yields a single empty token, which is skipped, so only the
		// launch is printed.
		for (String click : clicks.split(",")) {
			if (click.trim().isEmpty()) {
				continue;
			}
			System.out.println(">> " + click.trim());
			if (click.trim().equals("relaunch")) {
				shown = launchFromLauncher();
				continue;
			}
			if (click.trim().equals("back")) {
				// Back is sent as a key down and key up pair, as a real key press would arrive.
				shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (click.trim().equals("swipe")) {
				int width = shown.getWindow().getDecorView().getWidth();
				// Swipes from three quarters of the width to one quarter; on a 480-wide window
				// that is 360 to 120, a leftward swipe.
				swipe(shown, width * 3 / 4f, width / 4f);
			} else if (click.contains("=")) {
				// Splits at the first '=' only, so the typed text may itself contain '='.
				String[] field = click.trim().split("=", 2);
				type(shown, shown.getResources().getIdentifier(field[0], "id", shown.getPackageName()), field[1]);
			} else {
				// The name is resolved as an id in the app's own package.
				int id = shown.getResources().getIdentifier(click.trim(), "id", shown.getPackageName());
				PopupWindow popup = latestPopup();
				Dialog dialog = latestDialog();
				// A view on the screen itself wins. Otherwise a showing popup is tried before a
				// showing dialog.
				if (shown.findViewById(id) == null && popup != null && popup.isShowing()) {
					popup.getContentView().findViewById(id).performClick(); // the popup over the screen
				} else if (shown.findViewById(id) == null && dialog != null && dialog.isShowing()) {
					dialog.findViewById(id).performClick();
				} else {
					click(shown, id);
				}
			}
			// Every step, even typing, is followed by settle, so the next step sees the screen
			// this one led to.
			shown = settle(shown);
		}
	}

	private Activity launchFromLauncher() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher intent: " + intent);
		Activity shown = followStartOf(intent);
		return settle(shown);
	}

	private Activity followStartOf(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			return launch(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The started activities, the one on top last, as the system's back stack holds them. */
	private final Deque<Activity> stack = new ArrayDeque<Activity>();

	/** Runs the app for a few seconds, following the activities it starts, and prints what shows. */
	private Activity settle(Activity shown) {
		// Removing the activity first keeps it from appearing twice in the stack when it is shown
		// again.
		stack.remove(shown);
		stack.addLast(shown);
		// settle.ms, 4000 ms by default, is a quiet period: each new start below resets the
		// deadline.
		long end = System.currentTimeMillis() + Long.getLong("settle.ms", 4000);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity next = followStart(shown);
			// When the shown activity is finishing and started nothing, the one under it becomes
			// shown and its own starts are checked, as Back would do. The last activity is never
			// popped.
			while (next == null && shown.isFinishing() && stack.size() > 1) {
				stack.removeLast();
				shown = stack.getLast();
				next = followStart(shown);
			}
			if (next != null) {
				stack.addLast(next);
				shown = next;
				end = System.currentTimeMillis() + Long.getLong("settle.ms", 4000);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the settling early and skips the printout.
				return shown;
			}
		}
		System.out.println("== shows: " + shown.getClass().getSimpleName()
				+ (shown.isFinishing() ? " (finishing)" : ""));
		System.out.println("   texts: " + texts(shown.getWindow().getDecorView()));
		Dialog dialog = latestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		PopupWindow popup = latestPopup();
		if (popup != null && popup.isShowing()) {
			System.out.println("   popup: " + texts(popup.getContentView()));
		}
		if (latestToast() != null) {
			System.out.println("   last toast: " + latestToast());
		}
		return shown;
	}
}
