/*
 * Middle step of password retrieval: it shows the phone the code was sent to, runs a resend
 * countdown, and checks the SMS code. The captcha key, phone and user data arrive as extras. A
 * countdown runnable is started on the thread pool, and handler's SmsCountdownHandler turns
 * countdown messages into countdownButton text. Submit asks the presenter to verify only when both
 * the code and the captcha key are present. Code 1 in showCommonResult opens the new-password
 * screen with the user data.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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
import com.garterex.amanbocollector.threadpool.ThreadPoolManager;
import com.garterex.amanbocollector.presenter.UserRetrieveSmsPresenter;
import com.garterex.amanbocollector.view.CommonResultView;

public class UserRetrieveReciveSmsActivity extends BaseActivity<UserRetrieveSmsPresenter> implements View.OnClickListener, CommonResultView {

    private ImageView backButton;// 返回
    private TextView titleView;// 标题
    private TextView phoneView; // 手机号码
    /**
     * Package-private so SmsCountdownHandler can update its text, colour and clickability.
     */
    Button countdownButton;// 倒数
    private Button submitButton; // 提交按钮
    private String captchaKey;// captchaKey
    private String phone; //手机号码
    private EditText codeInput; // 验证码
    /**
     * Created with the activity. SmsCountdownHandler reads countdownButton, which initData
     * assigns.
     */
    Handler handler = new SmsCountdownHandler(this);
    private String userData;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        captchaKey = intent.getStringExtra("captchaKey");
        phone = intent.getStringExtra("phone");
        userData = intent.getStringExtra("data");
    }

    @Override
    public void showData(InflaterListAdapter data) {

    }

    @Override
    public void showCommonResult(BaseResultBean result) {
        int code = result.getCode();
        // Code 1 moves on to the password screen and closes this one, and code 0 shows the
        // validation error. Other codes do nothing.
        switch (code){
            case 0:
                showToast(R.string.user_register_toast_validation_error);
                break;
            case 1:
                Intent intent = new Intent(this, UserRetrievePasswordActivity.class);
                intent.putExtra("data", userData);
                startActivity(intent);
                onBackPressed();
                break;
            case -1:
                break;
            case -2:
                break;
        }
    }

    @Override
    protected void initData() {
        setContentView(R.layout.user_register_receivesms);

        //titleView
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(R.string.user_retrieve_title);

        // backBtn
        backButton = (ImageView) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        // countdown
        ThreadPoolManager.getInstance().execute(new SmsCountdownRunnable(this));

        // submit
        submitButton = (Button) findViewById(R.id.bt_ur_submit);
        submitButton.setOnClickListener(this);

        // sms validation
        codeInput = (EditText) findViewById(R.id.et_ur_validation);

        // sms time
        countdownButton = (Button) findViewById(R.id.bt_sms_time);
        // setOnClickListener makes it clickable, so it comes first.
        countdownButton.setOnClickListener(this);
        // setClickable(false) comes after setOnClickListener, and the button stays disabled and
        // white until the handler sees 0.
        countdownButton.setClickable(false);
        countdownButton.setBackgroundColor(Color.WHITE);


        // phone
        phoneView = (TextView) findViewById(R.id.tv_user_detail_phone);
        // phone already carries its dialing prefix, so "213 555" shows as "+213 555". With prefix
        // 86 only the number follows the plus.
        phoneView.setText("+"+phone);

    }

    @Override
    protected void initListeners() {
        presenter = new UserRetrieveSmsPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_ur_submit:
                // getCommonPhone returns the typed SMS code, with a toast when it is empty, and
                // getCommonCode returns the captcha key. Both must be non-null before verifyCode
                // runs.
                if(presenter != null && getCommonPhone() != null && getCommonCode() != null){
                    presenter.verifyCode();
                }
                break;
            case R.id.bt_sms_time:
                // A press only puts the button back into its disabled, white state.
                countdownButton.setClickable(false);
                countdownButton.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    /**
     * Returns the trimmed SMS code input, or null with a toast when it is empty.
     */
    @Override
    public String getCommonPhone() {
        String smsCode = codeInput.getText().toString().trim();
        if(TextUtils.isEmpty(smsCode)){
            smsCode = null;
            showToast(R.string.user_register_toast_accounts);
        }
        return smsCode;
    }

    /**
     * Returns captchaKey as it is, which is null when the extra was missing.
     */
    @Override
    public String getCommonCode() {
        if(captchaKey != null){
            return captchaKey;
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
