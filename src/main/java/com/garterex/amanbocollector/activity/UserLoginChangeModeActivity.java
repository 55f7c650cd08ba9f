/*
 * Username-and-password login screen, the counterpart to the phone login. It exposes the
 * credentials through the UserInfoView getters getPhone and getCode. showUserInfo handles the
 * result the same way as the phone screen, except that it stores the typed username rather than a
 * prefixed number. The phone login finishes itself when switching here, so leaving by back reopens
 * it through openPhoneLogin with the reverse slide animation.
 */
package com.garterex.amanbocollector.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.presenter.UserLoginChangeModePresenter;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.view.UserInfoView;

public class UserLoginChangeModeActivity extends BaseActivity<UserLoginChangeModePresenter> implements View.OnClickListener,UserInfoView {

	private ImageView backButton;
	private Button loginButton, registerButton;
	private TextView titleName, titleRight;
	private TextView  forgotText;
	private EditText accountEdit, passwordEdit;
	private Bundle bootBundle;
	@Override
	protected final void initViews() {}

	@Override
	protected final void initData() {

		// 页面加载
		setContentView(R.layout.user_login_change_mode);

		// 参数初始化
		// back
		backButton = (ImageView) findViewById(R.id.iv_title_back);
		titleName = (TextView) findViewById(R.id.tv_title_name);
		titleRight = (TextView) findViewById(R.id.tv_title_right);
		titleRight.setVisibility(View.GONE);
		// The back arrow gets the mode-switch icon. Its click also returns to the phone login.
		backButton.setImageResource(R.drawable.login_change_mode_finish);
		backButton.setOnClickListener(this);
		titleName.setText(R.string.user_login_change_mode_title);

		// 参数初始化
		// 输入用户名
		accountEdit = (EditText) findViewById(R.id.et_ur_username);
		// 输入密码
		passwordEdit = (EditText) findViewById(R.id.et_ur_password);
		// 登录按钮
		loginButton = (Button) findViewById(R.id.bt_ul_login);
		// 注册按钮
		registerButton = (Button) findViewById(R.id.bt_ul_register);
		// 设置监听事件
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// 忘记密码
		forgotText = (TextView) findViewById(R.id.tv_ur_forgot);
		forgotText.setOnClickListener(this);

	}

	@Override
	protected final void initListeners() {
		initPreferences();
		presenter = new UserLoginChangeModePresenter(this, layoutInflater);
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {
	}

	@Override
	public final void showUserInfo(ParseSingleUserInfoBean bean) {
		// Codes other than 0 and 1 are ignored and produce no feedback.
		int codeStatus = bean.getCode();
		switch (codeStatus) {
			// 失败
			case 0:
				showToast(R.string.user_login_toast_login_failure);
				break;
			// 成功
			case 1:
				// 在设置中保存用户名；密码不存，并清除旧版存下的明文密码
				initPreferences();
				// Here the stored login name is the trimmed username as typed, with no dialing
				// prefix.
				preferencesEditor.putString("user_login_name", getPhone());
				preferencesEditor.remove("user_login_password");
				preferencesEditor.commit();
				showToast(R.string.user_login_toast_login_succes);

				// 记录登录用户的信息
				UserSessionHolder.setUserInfo(bean.getData());
				preferencesEditor.putLong("user_id", bean.getData().getId());
				preferencesEditor.putString("user_name", bean.getData().getUserName());
				preferencesEditor.commit();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);//强制隐藏键盘


				// This screen is removed from the inherited activities collection before finish,
				// so the success path leaves no entry for it there.
				activities.remove(UserLoginChangeModeActivity.this);
				finish();

				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen. The phone login is then reopened, because it finished itself
		// when switching here.
		super.onBackPressed();
		openPhoneLogin();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				// 返回
				finish();
				openPhoneLogin();
				break;
			case R.id.bt_ul_register:
				// 跳转到注册页面
				bootBundle = new Bundle();
				bootBundle.putString("BOOT_MODE", "normal");
				Intent registIntent = new Intent(this, UserRegisterByPhoneActivity.class);
				registIntent.putExtras(bootBundle);
				startActivity(registIntent);
				// Unlike the phone login, this screen closes after starting registration, so
				// leaving registration does not return here.
				finish();
				break;
			case R.id.bt_ul_login:
				// getPhone doubles as the check. An empty username shows a toast and blocks the
				// request.
				if (presenter != null&&getPhone()!=null) {
					// 登录请求
					presenter.login();
				}

				break;
			case R.id.tv_ur_forgot:

				Intent forgetIntent = new Intent(UserLoginChangeModeActivity.this, UserRetrieveActivity.class);
				startActivity(forgetIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * Starts a new phone-login screen. The back animations reverse the slide used when switching
	 * into this mode.
	 */
	private void openPhoneLogin() {
		//打开手机号登陆页面
		Intent phoneLoginIntent = new Intent(UserLoginChangeModeActivity.this, UserLoginByPhoneActivity.class);
		startActivity(phoneLoginIntent);
		overridePendingTransition(R.anim.anim_login_mode_translate_back_int, R.anim.anim_login_mode_translate_back_out);
	}

	/**
	 * Despite its name, this returns the trimmed username field. When the field is empty it shows
	 * a toast and returns null.
	 */
	@Override
	public final String getPhone() {
		String strAccount = getTextTrimmed(accountEdit);
		if (strAccount == null || strAccount.equals("")) {
			showToast(R.string.user_login_toast_accounts);
			return null;
		} else {
			return strAccount;
		}
	}
	@Override
	public final String getCode() {
		return getTextTrimmed(passwordEdit);
	}

}
