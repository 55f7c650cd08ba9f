/*
 * First step of registration by phone. It accepts a digits-only number and an optional country,
 * and has the presenter check that no user exists for it. It then requests an SMS code and
 * forwards the number, country code and captcha key to the code-entry screen. The BOOT_MODE extra
 * from the launching Intent picks the plain or the outLogin SMS request, and decides whether the
 * outside id and type are passed on. The next button stays disabled while the query and SMS
 * request run.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.SendSmsResultBeen;
import com.garterex.amanbocollector.bean.UserQueryBeen;
import com.garterex.amanbocollector.presenter.UserRegisterByPhonePresenter;
import com.garterex.amanbocollector.view.SmsQueryView;

public class UserRegisterByPhoneActivity extends BaseActivity<UserRegisterByPhonePresenter> implements TextWatcher,View.OnClickListener,SmsQueryView {

	private ImageView backButton;
	private Button nextButton;
	private TextView titleName,phonePrefixText;
	private EditText phoneEdit;
	/**
	 * countryCode stays null until a country is picked. In that case showSmsResult sends DZ.
	 */
	private String phoneInput,countryCode;
	private TextView countryText;
	/**
	 * No saved country is loaded here, unlike on the login screen. Until a pick arrives this is
	 * null, and getSmsPhone falls back to prefix 213.
	 */
	private CountryBean country;


	@Override
	protected final void initViews() {
		// 获得登录方式
		Bundle bootBundle = this.getIntent().getExtras();
		// The Intent must carry extras containing BOOT_MODE. For any value other than outLogin or
		// normal, the outside ids stay null and showUserQuery requests no code.
		bootMode = bootBundle.getString("BOOT_MODE");
		//判断是否为第三方登录方式
		if (bootMode.equals("outLogin")) {
			outOpenId = bootBundle.getString("openID");
			outUserType = bootBundle.getString("type");
		}else if (bootMode.equals("normal")){
			//正常登陆

		}
	}

	@Override
	protected final void initData() {

		setContentView(R.layout.user_register);

		// 参数初始化
		backButton = (ImageView) findViewById(R.id.iv_title_back);
		titleName = (TextView) findViewById(R.id.tv_title_name);

		backButton.setOnClickListener(this);

		titleName.setText(R.string.user_register_title);
		// 电话号码
		phoneEdit = (EditText) findViewById(R.id.et_ur_phonenumber);
		phoneEdit.addTextChangedListener(this);
		countryText = (TextView) findViewById(R.id.tv_search_confirm);
		countryText.setOnClickListener(this);
		phonePrefixText = (TextView) findViewById(R.id.tv_number_phone);
		// 监听事件
		nextButton = (Button) findViewById(R.id.bt_ur_next_recived);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		presenter = new UserRegisterByPhonePresenter(this, layoutInflater);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 只允许输入数字，去掉输入的非数字字符
		if(s!=null && s.length()>0){

			// Same digit filter as the login screen. For example, '55-12' is rewritten to '5512'
			// with the cursor at the end, and the rewritten text passes on the repeat call.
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
				onBackPressed();
				break;
			case R.id.tv_search_confirm:
				Intent intent=new Intent(UserRegisterByPhoneActivity.this,CountryActivity.class);
				intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
				startActivityForResult(intent, 9999);
				break;
			// 下一步按钮
			case R.id.bt_ur_next_recived:
				// Disabling the button prevents a second query. showUserQuery re-enables it when
				// the number is taken, and showSmsResult re-enables it otherwise.
				if (presenter != null&&getPhoneInput()!=null) {
					nextButton.setText(R.string.user_register_bt_toast);
					nextButton.setClickable(false);
					presenter.queryUser();

				}

				break;
			default:
				break;
		}
	}
	/**
	 * 接收手机验证码
	 *
	 * @param resultBean
	 *            注册页面获取验证码时，api返回的结果
	 *
	 */
	@Override
	public final void showSmsResult(SendSmsResultBeen resultBean) {

		nextButton.setText(R.string.user_register_tv_submit);
		nextButton.setClickable(true);
		// A null captcha key skips the forward. The button is already re-enabled, and no message
		// is shown.
		captchaKey = resultBean.getCaptchaKey();
		// getSmsPhone calls getPhoneInput, so the field is read again at this moment.
		String phoneNum = getSmsPhone();
		if (captchaKey != null) {
			showToast(R.string.user_register_toast_succes);

			// 跳转验证码页面
			Intent intent = new Intent(this, UserRegisterByPhoneReciveSmsActivity.class);
			//验证码
			intent.putExtra("captchaKey", captchaKey);
			//手机号
			intent.putExtra("phone", phoneNum);
			//区号
			intent.putExtra("countryCode", countryCode==null?"DZ":countryCode);
			//是否为第三方登录的用户
			if("outLogin".equals(bootMode)){
				intent.putExtra("outUserId", outOpenId);
				intent.putExtra("outUserType", outUserType);
			}
			// Back is pressed after starting the code screen, so this step does not stay behind
			// it.
			startActivity(intent);
			onBackPressed();
		}
	}
	/**
	 * Trims the field into phoneInput. Empty input shows the account toast and returns null, which
	 * stops onClick before any request is made.
	 */
	private String getPhoneInput(){

		phoneInput = phoneEdit.getText().toString().trim();
		if (phoneInput == null || phoneInput.equals("")) {
			showToast(R.string.user_login_toast_accounts);
			return null;
		} else {
			return phoneInput;
		}
	}

	/**
	 * Same format as the login screen. Prefix 33 with input 612 gives '33 612'. Prefix 86 gives
	 * the bare number. With no pick the result is '213 ' plus the input.
	 */
	@Override
	public final String getSmsPhone() {
		if(country!=null){
			if(country.getPhonePrefix().equals("86")){
				return getPhoneInput();
			}else {
				return country.getPhonePrefix()+" "+getPhoneInput();
			}
		}
		return "213 "+getPhoneInput();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 9999:
				// The pick is applied whatever resultCode is. countryCode is updated as well, so
				// showSmsResult forwards the picked code instead of DZ.
				CountryBean picked = data.getParcelableExtra("resultKey");
				if(picked!=null){
					country = picked;
					countryText.setText(country.getCountryCode());
					phonePrefixText.setText("+"+country.getPhonePrefix());
					countryCode = country.getCountryCode();
				}

				break;
			default:
				break;
		}

	}
	/**
	 * 用户名唯一性校验结果
	 * 用户不存在时按登录方式继续注册流程，否则提示用户名已存在
	 *
	 * @param resultBean
	 *            查询用户时，api返回的结果
	 *
	 */
	@Override
	public final void showUserQuery(UserQueryBeen resultBean) {
		// Null data means no user exists yet, so the flow moves on to requesting a code according
		// to the boot mode. Any data means the number is already taken.
		if (resultBean.getData() == null) {
			if(bootMode.equals("outLogin")){
				presenter.requestOutLoginSmsCode();
			}else if (bootMode.equals("normal")) {
				presenter.requestSmsCode();
			}
		}else {
			nextButton.setText(R.string.user_register_tv_submit);
			nextButton.setClickable(true);
			showToast(R.string.user_retrieve_username_exist);
		}
	}
	// UserRegisterByPhoneActivity类中的字段解释
	//
	//---------------------------
	/**
	 * 登录方式 outLogin   --- 表示第三方登录方式
	 * 登录方式 normal  --- 表示普通系统注册登录方式
	 *
	 */
	private String bootMode;
	//---------------------------
	/**
	 * 第三方登录的OpenId
	 */
	private String outOpenId;
	//---------------------------
	/**
	 * 第三方登录的UserType
	 */
	private String outUserType;
	//---------------------------
	/**
	 * 验证码唯一标识
	 */
	private String captchaKey;

}
