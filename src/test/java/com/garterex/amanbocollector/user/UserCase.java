package com.garterex.amanbocollector.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.garterex.amanbocollector.AppTestCase;
import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.image.Md5Util;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** Helpers for the account screens, used as a person uses them. */
abstract class UserCase extends AppTestCase {

	private static int counter;

	/** A phone number (digits only) no other test has used. */
	static String newNumber() {
		return String.format("5%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++counter % 10000);
	}

	/** An account on the server, made as the registration screens make one (password sent as its MD5). */
	static void createUser(String mobile, String name, String password) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.shop-survey.example/mc-api/user/register")
				.openConnection();
		conn.setDoOutput(true);
		String body = new JSONObject().put("body", new JSONObject().put("mobile", mobile).put("userName", name)
				.put("password", Md5Util.md5(password))).toString();
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}

	static Activity loginScreen() {
		return launch(UserLoginByPhoneActivity.class, new Intent());
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** Clicks and waits for the toast the screen shows in answer. */
	static void clickForToast(Activity activity, int id, String toast) {
		ShadowToast.reset();
		click(activity, id);
		waitUntil("toast \"" + toast + "\"", () -> toast.equals(latestToast()));
	}

	/** Clicks and waits for the screen this opens, started as the system would start it. */
	static Activity clickForNext(Activity activity, int id) {
		click(activity, id);
		final Activity[] next = new Activity[1];
		waitUntil("the next screen after " + activity.getClass().getSimpleName(),
				() -> (next[0] = followStart(activity)) != null);
		return next[0];
	}

	/** Logs in on the phone login screen and waits until it closes. */
	static Activity logInByPhone(String digits, String password) {
		Activity login = loginScreen();
		type(login, R.id.et_ur_phonenumber, digits);
		type(login, R.id.et_ur_password, password);
		ShadowToast.reset();
		click(login, R.id.bt_ul_login);
		waitUntil("the login answer", () -> latestToast() != null);
		return login;
	}
}
