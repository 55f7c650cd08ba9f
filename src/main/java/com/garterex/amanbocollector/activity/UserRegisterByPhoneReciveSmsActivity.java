/*
 * Registration step where the user enters the SMS code. It receives the captcha key, phone,
 * country code and any outside login ids from the register screen, and shows the number. Its
 * presenter then verifies the typed code against the captcha key. A countdown task runs on the
 * shared thread pool, and the resend button starts unclickable. When the result message reports
 * success, it forwards the phone, country code and outside ids to the detail screen and closes
 * itself.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.BaseResultBean;
import com.garterex.amanbocollector.presenter.UserRegisterByPhoneReciveSmsPresenter;
import com.garterex.amanbocollector.threadpool.ThreadPoolManager;
import com.garterex.amanbocollector.view.ResultView;

public class UserRegisterByPhoneReciveSmsActivity extends BaseActivity<UserRegisterByPhoneReciveSmsPresenter> implements View.OnClickListener,ResultView {

	private Button submitButton;
	Button smsTimeButton;
	private EditText codeEdit;
	private String validationCode,countryCode,outUserId,outUserType;
	private boolean isOutLogin;
	private UserRegisterByPhoneReciveSmsPresenter smsPresenter;
	private String captchaKey,phone;
	private TextView phoneText;
	/**
	 * Built with this activity when the activity is constructed, before any view exists.
	 */
	Handler handler =new CountdownHandler(this);


	@Override
	protected final void initViews() {
		captchaKey = getIntent().getStringExtra("captchaKey");
		phone = getIntent().getStringExtra("phone");
		countryCode  = getIntent().getStringExtra("countryCode");
		outUserId = getIntent().getStringExtra("outUserId");
		outUserType = getIntent().getStringExtra("outUserType");
		// As on the detail screen, a present outUserId is what marks an outside login.
		if(outUserId!=null){
			isOutLogin = true;
		}else {
			isOutLogin = false;
		}
	}

	@Override
	protected final void initData() {
		
		setContentView(R.layout.user_register_receivesms);
		// 参数初始化
		ImageView backButton = (ImageView) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		// The countdown task is handed this activity and runs through the thread-pool singleton,
		// off the UI thread.
		ThreadPoolManager.getInstance().execute(new CountdownTask(this));

		// 提交按钮
		submitButton = (Button) findViewById(R.id.bt_ur_submit);
		// 监听事件
		submitButton.setOnClickListener(this);

		smsTimeButton = (Button) findViewById(R.id.bt_sms_time);
		// 监听事件（先设，因为它会让按钮重新可点）
		smsTimeButton.setOnClickListener(this);
		smsTimeButton.setClickable(false);
		// 手机号
		phoneText = (TextView) findViewById(R.id.tv_user_detail_phone);
		// The phone arrives in the form getSmsPhone builds, 'prefix space number'. For example,
		// '33 612' is shown as '+33 612'. Numbers with prefix 86 arrive without it, so for CN
		// '+86' is added here.
		if(countryCode!=null&&countryCode.equals("CN")){
			phoneText.setText("+86"+phone);
		}else {
			phoneText.setText("+"+phone);
		}

		// Code
		codeEdit = (EditText) findViewById(R.id.et_ur_validation);
		
	}
	
	@Override
	protected final void initListeners() {
		smsPresenter = new UserRegisterByPhoneReciveSmsPresenter(this, layoutInflater);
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
			// Both getters act as checks. An empty code field shows a toast and blocks the
			// request. A null captcha key blocks it without a message.
			if (smsPresenter != null && getResultPhone() != null && getResultCode() != null) {
				// The button stays disabled until showResult re-enables it on failure.
				submitButton.setText(R.string.user_register_bt_toast);
				submitButton.setClickable(false);
				// 手机验证
				smsPresenter.verifySmsCode();
			}
			break;
		case R.id.bt_sms_time:

			// Pressing resend only keeps the button disabled. Nothing is requested here.
			smsTimeButton.setClickable(false);
			break;
		default:
			break;
		}
	}
	/**
	 * 手机验证结果返回
	 * 验证成功后跳转到注册信息页面，否则提示重新验证
	 * 
	 */
	@Override
	public final void showResult(BaseResultBean resultBean) {
		
		// Success is recognised only by the exact message 'Success.', compared case-sensitively
		// and including the period. Any other message counts as failure.
		String results = resultBean.getMessage();
		Log.d("ABB", results);
		// 验证成功
		if (results.equals("Success.")) {

			// 跳转注册页面
			Intent intent = new Intent(this, UserRegisterByPhoneDetailActivity.class);
			intent.putExtra("countryCode", countryCode);
			intent.putExtra("phone", phone);
			if(isOutLogin){
				intent.putExtra("outUserId", outUserId);
				intent.putExtra("outUserType", outUserType);
			}
			startActivity(intent);
			// Closes this screen after the detail screen has been started.
			onBackPressed();
		} else {
			showToast(R.string.user_register_send_verification);
			submitButton.setText(R.string.user_register_tv_submit);
			submitButton.setClickable(true);
		}
	}
	/**
	 * 获取输入的验证码
	 * 
	 */
	@Override
	public final String getResultPhone() {
		// Despite the method's name, this returns the trimmed typed code. When it is blank, shows
		// the account toast and returns null.
		validationCode = codeEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(validationCode)) {
			return validationCode;
		} else {
			showToast(R.string.user_login_toast_accounts);
			return null;
		}
	}
	/**
	 * 获取验证唯一标识
	 * 
	 */
	@Override
	public final String getResultCode() {
		// Returns the captcha key exactly as taken from the Intent. It is null if the Intent
		// carried none.
		return captchaKey;
	}
}
