/*
 * Last step of password retrieval: the user types a new password twice and submits it. The user
 * data string from the previous screen is kept and returned by getBaseCode. getBasePhone returns
 * the trimmed new password and shows a toast when it is empty. Submit calls resetPassword only
 * when both fields are non-empty and equal, and showBaseResult closes the screen on code 1.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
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
import com.garterex.amanbocollector.presenter.UserRetrievePasswordPresenter;
import com.garterex.amanbocollector.view.BaseResultView;

public class UserRetrievePasswordActivity extends BaseActivity<UserRetrievePasswordPresenter> implements View.OnClickListener,
        BaseResultView {

    private ImageView backButton;// 返回
    private TextView titleView;// 标题

    private EditText passwordInput; // 注册用户密码
    private EditText repasswordInput; // 确认注册用户密码
    private Button submitButton; // 确认按钮
    private String password;
    private String repassword;
    /**
     * Set from the "data" extra in initViews, and null if that extra is missing.
     */
    private String phoneData;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        phoneData = intent.getStringExtra("data");
    }

    @Override
    public void showData(InflaterListAdapter data) {

    }

    @Override
    public void showBaseResult(BaseResultBean result) {
        int code = result.getCode();
        // Code 1 shows success and closes the screen, and code 0 shows the error toast. Codes -1,
        // -2 and others do nothing.
        switch (code){
            case 0:
                showToast(R.string.user_retrieve_username_error);
                break;
            case 1:
                showToast(R.string.user_retrieve_password_sucsess);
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

        setContentView(R.layout.user_retrieve_password_detail);

        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText(R.string.user_retrieve_title);

        backButton = (ImageView) findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        passwordInput = (EditText) findViewById(R.id.et_ur_password);
        repasswordInput = (EditText) findViewById(R.id.et_ur_repassword);
        submitButton = (Button) findViewById(R.id.bt_ur_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        presenter = new UserRetrievePasswordPresenter(this, layoutInflater);
    }

    /**
     * Returns the trimmed password field and also stores it in password for the match check in
     * onClick. Empty input gives null and a toast.
     */
    @Override
    public String getBasePhone() {
        password = passwordInput.getText().toString().trim();
        if(!TextUtils.isEmpty(password)){
            return password;
        }else {
            showToast(R.string.user_login_toast_password);
        }
        return null;
    }

    @Override
    public String getBaseCode() {
        return phoneData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_ur_submit:
                // The && order matters. getBasePhone runs only once a presenter exists, and it
                // fills password, which the equality check below depends on.
                if(presenter != null && getBasePhone() != null ){
                    boolean isPassword = true;
                    boolean isComparePassword = true;
                    repassword = repasswordInput.getText().toString().trim();
                    if(TextUtils.isEmpty(repassword)){
                        isPassword = false;
                        showToast(R.string.user_login_toast_password);
                    }
                    if(isPassword){
                        // Both values are trimmed, so "abc " and "abc" count as a match.
                        if(!password.equals(repassword)){
                            isComparePassword = false;
                            showToast(R.string.user_login_toast_compare_password);
                        }
                        if(isComparePassword){
                            // Reached only when both fields are non-empty and equal.
                            presenter.resetPassword();
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
