/*
 * Last registration step. It asks for a username and a password typed twice, then submits them
 * through its presenter. It carries the country code and phone received from the SMS screen. When
 * an outside user id arrived, it calls registerOutUser instead of register. The UserFullInfoView
 * getters supply the inputs: getEmail returns the country code and getNickname returns the phone.
 * On code 1 it opens the phone login and closes itself.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.presenter.UserRegisterByPhoneDetailPresenter;
import com.garterex.amanbocollector.view.UserFullInfoView;

public class UserRegisterByPhoneDetailActivity extends BaseActivity<UserRegisterByPhoneDetailPresenter> implements View.OnClickListener,UserFullInfoView {

	private ImageView backButton;
	/**
	 * The presenter is kept in this field rather than the inherited one, and onClick uses this
	 * one.
	 */
	private UserRegisterByPhoneDetailPresenter registerPresenter;
	private Button submitButton;
	private EditText usernameEdit,passwordEdit,repasswordEdit;
	private String countryCode,phone,outUserId,outUserType;
	private boolean isOutLogin;
	@Override
	protected final void initViews() {
		countryCode = getIntent().getStringExtra("countryCode");
		phone = getIntent().getStringExtra("phone");
		outUserId = getIntent().getStringExtra("outUserId");
		outUserType = getIntent().getStringExtra("outUserType");

		// A present outUserId on its own marks an outside login. outUserType is passed along
		// exactly as received.
		if(outUserId!=null){
			isOutLogin = true;
		}else {
			isOutLogin = false;
		}
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.user_register_detail);
		// 参数初始化
		backButton = (ImageView) findViewById(R.id.iv_title_back);

		backButton.setOnClickListener(this);

		// 提交按钮
		submitButton = (Button) findViewById(R.id.bt_ur_submit);
		// 监听事件
		submitButton.setOnClickListener(this);

		// Compte
		usernameEdit = (EditText) findViewById(R.id.et_ur_username);
		// 密码
		passwordEdit = (EditText) findViewById(R.id.et_ur_password);
		repasswordEdit = (EditText) findViewById(R.id.et_ur_repassword);
	}
	
	@Override
	protected final void initListeners() {
		registerPresenter = new UserRegisterByPhoneDetailPresenter(this, layoutInflater);
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {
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
				break;
			case R.id.bt_ur_submit:
				// Username and password are checked first, and each shows its own toast when
				// empty. Only after both pass is the repeated password compared.
				if (getAccountPhone() != null && getAccountCode() != null ) {

					String repeatedPassword = repasswordEdit.getText().toString().trim();
					// Any failure sets repeatedPassword to null, which acts as the go/no-go flag
					// below. For example, 'abc' against 'abd' shows the mismatch toast and sends
					// nothing.
					if (TextUtils.isEmpty(repeatedPassword)) {
						showToast(R.string.user_login_toast_password);
						repeatedPassword = null;
					} else if (!repeatedPassword.equals(getAccountCode())) {
						showToast(R.string.user_login_toast_compare_password);
						repeatedPassword = null;
					}
					if (repeatedPassword != null) {
						if (isOutLogin) {
							registerPresenter.registerOutUser(outUserId,outUserType);
						}else {
							registerPresenter.register();
						}
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 注册结果
	 * 
	 */
	@Override
	public final void showFullUserInfo(ParseSingleUserInfoBean bean) {
		// Codes other than 0 and 1 are ignored.
		int codeStatus = bean.getCode();
		switch (codeStatus) {
		// 失败
		case 0:
			showToast(R.string.user_register_toast_register_failure);
			break;
			// 成功
		case 1:
			showToast(R.string.user_register_toast_register_succes);
			// 跳转登录页面登录
			Bundle bootBundle = new Bundle();
			Intent loginIntent = new Intent(this, UserLoginByPhoneActivity.class);
			bootBundle.putString("BOOT_MODE", "normal");
			loginIntent.putExtras(bootBundle);
			// The login screen is started before this one backs out, so the user lands on the
			// login screen.
			startActivity(loginIntent);
			onBackPressed();

			break;
		default:
			break;
		}
	}


	@Override
	public final String getAccountPhone() {

		// Returns the trimmed username. When it is blank, shows a toast and returns null.
		String strUsername = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strUsername)) {
			showToast(R.string.user_register_toast_fristname);
			return null;
		} else {
			return strUsername;
		}

	}

	@Override
	public final String getAccountCode() {

		// The value is trimmed, so leading and trailing spaces are part of neither the password
		// nor the repeat comparison.
		String strPassword = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strPassword)) {
			showToast(R.string.user_login_toast_password);
			return null;
		} else {
			return strPassword;
		}
	}

	/**
	 * Returns the country code received from the SMS screen. It is null if the Intent carried
	 * none.
	 */
	@Override
	public final String getEmail() {
		return countryCode;
	}

	@Override
	public final String getNickname() {
		return phone;
	}

}
