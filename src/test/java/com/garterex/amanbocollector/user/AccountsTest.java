package com.garterex.amanbocollector.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.GeneralSettingsActivity;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.activity.UserLoginChangeModeActivity;
import com.garterex.amanbocollector.activity.UserRegisterByPhoneActivity;
import com.garterex.amanbocollector.activity.UserRegisterByPhoneDetailActivity;
import com.garterex.amanbocollector.activity.UserRegisterByPhoneReciveSmsActivity;
import com.garterex.amanbocollector.activity.UserRetrieveActivity;
import com.garterex.amanbocollector.activity.UserRetrievePasswordActivity;
import com.garterex.amanbocollector.activity.UserRetrieveReciveSmsActivity;
import com.garterex.amanbocollector.session.UserSessionHolder;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, jobs 1-4 and 6: log in (by phone, by user name), register, reset a password, log out. */
public class AccountsTest extends UserCase {

	@Test
	public void logInByPhone() throws Exception {
		String digits = newNumber();
		createUser("213 " + digits, "phone" + digits, "pass1");
		Activity login = loginScreen();
		assertEquals(Arrays.asList("Log in", "DZ", "+213", "Log in", "Register", "Forgot password?",
				"Log in with user name"), texts(login.getWindow().getDecorView()));
		type(login, R.id.et_ur_phonenumber, digits);
		type(login, R.id.et_ur_password, "pass1");
		clickForToast(login, R.id.bt_ul_login, "Logged in");
		assertTrue(login.isFinishing());
		assertEquals("phone" + digits, prefs().getString("user_name", null));
		assertFalse(prefs().contains("user_login_password")); // no password kept on the phone
		assertEquals(UserSessionHolder.getUserInfo().getId(), prefs().getLong("user_id", 0));
		assertEquals("phone" + digits, UserSessionHolder.getUserInfo().getUserName());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		String digits = newNumber();
		createUser("213 " + digits, "rule" + digits, "right1");
		Activity login = loginScreen();
		clickForToast(login, R.id.bt_ul_login, "Please enter your account");
		type(login, R.id.et_ur_phonenumber, digits);
		// an empty password is sent (as nothing) and refused by the server
		clickForToast(login, R.id.bt_ul_login, "Login failed: wrong account or password");
		type(login, R.id.et_ur_password, "wrong1");
		clickForToast(login, R.id.bt_ul_login, "Login failed: wrong account or password");
		assertFalse(login.isFinishing());
		assertFalse(prefs().contains("user_name"));
		// the digit filter drops a typed letter
		type(login, R.id.et_ur_phonenumber, digits + "x");
		assertEquals(digits, text(login, R.id.et_ur_phonenumber));
		// and a space, alone or between digits, leaving the digits
		type(login, R.id.et_ur_phonenumber, " ");
		assertEquals("", text(login, R.id.et_ur_phonenumber));
		type(login, R.id.et_ur_phonenumber, digits.substring(0, 3) + " " + digits.substring(3));
		assertEquals(digits, text(login, R.id.et_ur_phonenumber));
	}

	@Test
	public void logInByUserName() throws Exception {
		String digits = newNumber();
		createUser("213 " + digits, "name" + digits, "pass2");
		Activity byName = clickForNext(loginScreen(), R.id.rl_change_mode);
		assertTrue(byName instanceof UserLoginChangeModeActivity);
		assertEquals("Log in with user name", text(byName, R.id.tv_title_name));
		clickForToast(byName, R.id.bt_ul_login, "Please enter your account");
		type(byName, R.id.et_ur_username, "name" + digits);
		type(byName, R.id.et_ur_password, "nope");
		clickForToast(byName, R.id.bt_ul_login, "Login failed: wrong account or password");
		type(byName, R.id.et_ur_password, "pass2");
		clickForToast(byName, R.id.bt_ul_login, "Logged in");
		assertTrue(byName.isFinishing());
		assertEquals("name" + digits, prefs().getString("user_name", null));
		assertFalse(prefs().contains("user_login_password"));

		// back on the name screen reopens the phone login
		Activity again = clickForNext(clickForNext(loginScreen(), R.id.rl_change_mode), R.id.iv_title_back);
		assertTrue(again instanceof UserLoginByPhoneActivity);
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		String taken = newNumber();
		createUser("213 " + taken, "taken" + taken, "pass3");
		Activity register = clickForNext(loginScreen(), R.id.bt_ul_register);
		assertTrue(register instanceof UserRegisterByPhoneActivity);
		type(register, R.id.et_ur_phonenumber, " ");
		assertEquals("", text(register, R.id.et_ur_phonenumber));
		type(register, R.id.et_ur_phonenumber, taken);
		clickForToast(register, R.id.bt_ur_next_recived, "This phone number is already registered");

		String digits = newNumber();
		type(register, R.id.et_ur_phonenumber, digits);
		Activity sms = clickForNext(register, R.id.bt_ur_next_recived);
		assertTrue(sms instanceof UserRegisterByPhoneReciveSmsActivity);
		assertTrue(register.isFinishing());
		assertEquals("+213 " + digits, text(sms, R.id.tv_user_detail_phone));
		Button timer = (Button) view(sms, R.id.bt_sms_time);
		waitUntil("the countdown", () -> timer.getText().toString().equals("Regain(29s)"));

		clickForToast(sms, R.id.bt_ur_submit, "Please enter your account");
		type(sms, R.id.et_ur_validation, "000000".equals(server.smsCode("213 " + digits)) ? "111111" : "000000");
		clickForToast(sms, R.id.bt_ur_submit, "Verification failed, please check the code");
		type(sms, R.id.et_ur_validation, server.smsCode("213 " + digits));
		Activity detail = clickForNext(sms, R.id.bt_ur_submit);
		assertTrue(detail instanceof UserRegisterByPhoneDetailActivity);

		clickForToast(detail, R.id.bt_ur_submit, "Please enter a user name");
		type(detail, R.id.et_ur_username, "new" + digits);
		type(detail, R.id.et_ur_password, "pass4");
		clickForToast(detail, R.id.bt_ur_submit, "Please enter the password");
		type(detail, R.id.et_ur_repassword, "pass5");
		clickForToast(detail, R.id.bt_ur_submit, "The two passwords do not match");
		type(detail, R.id.et_ur_repassword, "pass4");
		Activity login = clickForNext(detail, R.id.bt_ur_submit);
		assertEquals("Registered, please log in", latestToast());
		assertTrue(login instanceof UserLoginByPhoneActivity);

		type(login, R.id.et_ur_phonenumber, digits);
		type(login, R.id.et_ur_password, "pass4");
		clickForToast(login, R.id.bt_ul_login, "Logged in");
		assertEquals("new" + digits, prefs().getString("user_name", null));
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		String digits = newNumber();
		createUser("213 " + digits, "reset" + digits, "old123");
		Activity retrieve = clickForNext(loginScreen(), R.id.tv_ur_forgot);
		assertTrue(retrieve instanceof UserRetrieveActivity);
		assertEquals("Reset password", text(retrieve, R.id.tv_title_name));
		clickForToast(retrieve, R.id.bt_ur_next, "Please enter your account");
		type(retrieve, R.id.et_ur_phonenumber, newNumber());
		clickForToast(retrieve, R.id.bt_ur_next, "No user with this phone number");

		type(retrieve, R.id.et_ur_phonenumber, " ");
		assertEquals("", text(retrieve, R.id.et_ur_phonenumber));
		type(retrieve, R.id.et_ur_phonenumber, digits + " ");
		assertEquals(digits, text(retrieve, R.id.et_ur_phonenumber));
		Activity sms = clickForNext(retrieve, R.id.bt_ur_next);
		assertTrue(sms instanceof UserRetrieveReciveSmsActivity);
		assertEquals("+213 " + digits, text(sms, R.id.tv_user_detail_phone));
		String code = server.smsCode("213 " + digits);
		type(sms, R.id.et_ur_validation, code.equals("000000") ? "111111" : "000000");
		clickForToast(sms, R.id.bt_ur_submit, "Wrong verification code");
		type(sms, R.id.et_ur_validation, code);
		Activity password = clickForNext(sms, R.id.bt_ur_submit);
		assertTrue(password instanceof UserRetrievePasswordActivity);

		type(password, R.id.et_ur_password, "new456");
		type(password, R.id.et_ur_repassword, "new789");
		clickForToast(password, R.id.bt_ur_submit, "The two passwords do not match");
		type(password, R.id.et_ur_repassword, " new456 ");
		clickForToast(password, R.id.bt_ur_submit, "Password changed");
		assertTrue(password.isFinishing());

		assertFalse(logInByPhone(digits, "old123").isFinishing());
		assertEquals("Login failed: wrong account or password", latestToast());
		assertTrue(logInByPhone(digits, "new456").isFinishing());
		assertEquals("Logged in", latestToast());
	}

	@Test
	public void logOutFromSettings() throws Exception {
		String digits = newNumber();
		createUser("213 " + digits, "out" + digits, "pass5");
		assertTrue(logInByPhone(digits, "pass5").isFinishing());
		assertEquals("out" + digits, UserSessionHolder.getUserInfo().getUserName());

		Activity settings = launch(GeneralSettingsActivity.class, new Intent());
		click(settings, R.id.tv_login_out);
		Dialog ask = latestDialog();
		ask.findViewById(R.id.button_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You have logged out.", latestToast());
		assertFalse(prefs().contains("user_id"));
		assertFalse(prefs().contains("user_name"));
		assertNull(UserSessionHolder.getUserInfo().getUserName());
		assertEquals(-1L, UserSessionHolder.getUserInfo().getId());

		clickForToast(settings, R.id.tv_login_out, "You are not logged in.");
	}
}
