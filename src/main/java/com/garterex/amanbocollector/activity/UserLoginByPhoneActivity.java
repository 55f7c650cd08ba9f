/*
 * Phone-number login screen. It accepts a digits-only number and a password, puts the country
 * dialing prefix in front of the number, and asks its presenter to log in. The credentials are
 * exposed through the UserProfileView getters getUserPhone and getUserCode. The country starts
 * from the values saved under country_code and phone_prefix, and a pick returned from
 * CountryActivity can replace it. On a code-1 result it saves the login name and user identity to
 * preferences and the session holder, hides the keyboard and finishes.
 */
package com.garterex.amanbocollector.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ParseSingleUserInfoBean;
import com.garterex.amanbocollector.presenter.UserLoginByPhonePresenter;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.view.UserProfileView;

public class UserLoginByPhoneActivity extends BaseActivity<UserLoginByPhonePresenter> implements TextWatcher,View.OnClickListener,UserProfileView {

	private ImageView backButton;
	private Button loginButton, registerButton;
	private TextView titleName, titleRight, forgotText,phoneNumberText;
	private TextView countryText;
	private EditText phoneEdit, passwordEdit;
	private RelativeLayout changeModeLayout;
	/**
	 * The country currently chosen. getUserPhone puts its prefix in front of the typed number.
	 * initListeners sets it, and a pick in onActivityResult replaces it.
	 */
	private CountryBean country;

	@Override
	protected final void initViews() {}

	/**
	 * This method inflates the layout and wires every clickable view to onClick. initListeners
	 * writes into countryText and phoneNumberText, so those lookups must already have run when it
	 * is called.
	 */
	@Override
	protected final void initData() {
		// 页面加载
		setContentView(R.layout.user_login);

		// 参数初始化
		// back
		backButton = (ImageView) findViewById(R.id.iv_title_back);
		titleName = (TextView) findViewById(R.id.tv_title_name);
		titleRight = (TextView) findViewById(R.id.tv_title_right);
		// The title bar's right-hand text has no role on this screen, so it is removed from the
		// layout.
		titleRight.setVisibility(View.GONE);

		backButton.setOnClickListener(this);

		titleName.setText(R.string.user_login_bt_login);

		// 登录按钮
		loginButton = (Button) findViewById(R.id.bt_ul_login);
		// 注册按钮
		registerButton = (Button) findViewById(R.id.bt_ul_register);
		// Compte
		phoneEdit = (EditText) findViewById(R.id.et_ur_phonenumber);
		// The activity itself is the watcher, so onTextChanged below filters this field on every
		// edit.
		phoneEdit.addTextChangedListener(this);
		// Code
		passwordEdit = (EditText) findViewById(R.id.et_ur_password);

		// 忘记密码
		forgotText = (TextView) findViewById(R.id.tv_ur_forgot);
		forgotText.setOnClickListener(this);
		countryText = (TextView) findViewById(R.id.tv_search_confirm);
		countryText.setOnClickListener(this);
		phoneNumberText = (TextView) findViewById(R.id.tv_number_phone);

		// 监听事件
		loginButton.setOnClickListener(this);

		// 监听事件
		registerButton.setOnClickListener(this);

		// 登陆方式
		changeModeLayout = (RelativeLayout) findViewById(R.id.rl_change_mode);
		changeModeLayout.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 只允许输入数字，去掉输入的非数字字符
		if(s!=null && s.length()>0){

			// Any non-digit starts a rewrite. For example, '21 3a' becomes '213' and the cursor
			// moves to the end. setText calls this watcher again, but the cleaned text then
			// matches, so it stops after one extra pass.
			if(!s.toString().matches("^[0-9]+$")){
				String digits = phoneEdit.getText().toString().replaceAll("[^0-9]", "");
				phoneEdit.setText(digits);
				phoneEdit.setSelection(digits.length());
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected final void initListeners() {
		// The presenter is created before the preferences are read. The login branch of onClick
		// checks it for null before using it.
		presenter = new UserLoginByPhonePresenter(this, layoutInflater);

		// 读取保存的国家代码和电话区号
		initPreferences();
		// DZ and 213 are the fallbacks used when nothing has been saved yet. The two keys are read
		// independently of each other.
		String countryCode = preferences.getString("country_code", "DZ");
		String phoneCode = preferences.getString("phone_prefix", "213");
		country = new CountryBean();
		country.setCountryCode(countryCode);
		country.setPhonePrefix(phoneCode);
		countryText.setText(countryCode);
		phoneNumberText.setText("+"+phoneCode);
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {
	}

	/**
	 * Builds the number sent for login: the prefix, a space, then the trimmed input. For example,
	 * prefix 213 and input 555 give '213 555'. Prefix 86 is the only case sent without a prefix.
	 * getAccount shows a toast when the field is empty, so every call can produce that message.
	 */
	@Override
	public final String getUserPhone() {
		if(country!=null){
			if(country.getPhonePrefix().equals("86")){
				return getAccount();
			}else {
				return country.getPhonePrefix()+" "+getAccount();
			}
		}
		// Reached only when country is null. initListeners normally prevents that, and this path
		// uses the same 213 default.
		return "213 "+getAccount();
	}

	@Override
	public final String getUserCode() {
		return getTextTrimmed(passwordEdit);
	}
	/**
	 * Returns the trimmed phone field, or shows the account toast and returns null when the field
	 * is empty. onClick uses that null to block the login request.
	 */
	private String getAccount(){
		String strAccount = getTextTrimmed(phoneEdit);
		if (strAccount == null || strAccount.equals("")) {
			showToast(R.string.user_login_toast_accounts);
			return null;
		} else {
			return strAccount;
		}
	}

	@Override
	public final void showUserProfile(ParseSingleUserInfoBean bean) {
		// Only codes 0 and 1 are handled. Any other code leaves the screen as it is and shows no
		// message.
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
				// The stored name is the prefixed form from getUserPhone, such as '213 555', not
				// the raw field.
				preferencesEditor.putString("user_login_name", getUserPhone());
				preferencesEditor.remove("user_login_password");
				preferencesEditor.commit();

				showToast(R.string.user_login_toast_login_succes);



				// 记录登录用户的信息
				UserSessionHolder.setUserInfo(bean.getData());
				// On a code-1 result, bean.getData() must be non-null. The id and name go into the
				// same editor and are committed in a second write.
				preferencesEditor.putLong("user_id", bean.getData().getId());
				preferencesEditor.putString("user_name", bean.getData().getUserName());
				preferencesEditor.commit();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the password field's window token to hide the keyboard before the screen
				// finishes.
				imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);//强制隐藏键盘


				finish();

				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				// 返回
				onBackPressed();
				break;

			case R.id.tv_search_confirm:
				// onActivityResult matches request code 9999 to pick up the chosen country.
				Intent intent=new Intent(UserLoginByPhoneActivity.this,CountryActivity.class);
				intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
				startActivityForResult(intent, 9999);
				break;
			case R.id.bt_ul_register:

				Bundle bootBundle = new Bundle();
				// BOOT_MODE normal makes the register screen take its plain path rather than the
				// outLogin path.
				bootBundle.putString("BOOT_MODE", "normal");
				Intent intentRegister = new Intent(this,UserRegisterByPhoneActivity.class);
				intentRegister.putExtras(bootBundle);
				startActivity(intentRegister);
				break;
			case R.id.bt_ul_login:
				// getAccount is called here only as a check. An empty field shows its toast and no
				// request is sent.
				if (presenter != null&&getAccount()!=null) {
					// 登录请求
					presenter.login();
				}

				break;
			case R.id.tv_ur_forgot:

				Intent forgetIntent = new Intent(UserLoginByPhoneActivity.this, UserRetrieveActivity.class);
				startActivity(forgetIntent);
				break;
			case R.id.rl_change_mode: { //切换到用户名登录方式

				Intent changeModeIntent = new Intent(UserLoginByPhoneActivity.this, UserLoginChangeModeActivity.class);
				startActivity(changeModeIntent);
				// This screen finishes when switching modes. The username screen reopens it on
				// back, so only one of the two login screens stays open.
				finish();
				overridePendingTransition(R.anim.anim_login_mode_translate_int, R.anim.anim_login_mode_translate_out);
			} break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 9999:
				// The pick is applied whatever resultCode is, and a null extra keeps the current
				// country. The pick is not written to preferences, so the next launch starts from
				// the saved values again.
				CountryBean picked = data.getParcelableExtra("resultKey");
				if(picked!=null){
					country = picked;
					countryText.setText(country.getCountryCode());
					phoneNumberText.setText("+"+country.getPhonePrefix());
				}

				break;
				default:
					break;
		}

	}
}
