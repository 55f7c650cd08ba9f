/*
 * First step of password retrieval: the user picks a country and types a phone number. Next asks
 * the presenter to look the user up, and the result comes back in showUserLookup. On code 1, that
 * method asks the presenter to send an SMS. showSmsSend then opens the SMS-code screen, passing
 * the captcha key, the prefixed phone from getLookupPhone, the country code and the lookup's user
 * data. A country picked on CountryActivity comes back through onActivityResult with request code
 * 9999.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import com.garterex.amanbocollector.presenter.UserRetrievePresenter;
import com.garterex.amanbocollector.view.SmsUserQueryView;

public class UserRetrieveActivity extends BaseActivity<UserRetrievePresenter> implements TextWatcher, View.OnClickListener, SmsUserQueryView {

    private ImageView backButton;// 返回
    private TextView titleView;// 标题
    private TextView countryCodeView;// 国家代码
    private TextView phonePrefixView;// 手机前缀
    private EditText phoneInput;// 手机号码
    private Button nextButton;// 下一步
    /**
     * Stays null until a country is picked, and showSmsSend then sends "DZ" in its place.
     */
    private String countryCode ; // 国家代码
    /**
     * Country returned by the country screen. While it is null, getLookupPhone uses the 213
     * prefix.
     */
    private CountryBean country;
    /**
     * Data string from the latest lookup result, forwarded to the SMS screen as the "data" extra.
     */
    private String userData;

    @Override
    protected void initViews() {

    }

    @Override
    public void showData(InflaterListAdapter data) {

    }

    @Override
    public void showSmsSend(SendSmsResultBeen result) {
        // With no captcha key nothing happens, and the user stays on this screen without a
        // message.
        String captchaKey = result.getCaptchaKey() ;
        // The phone is re-read from the input here, so it reflects the field as it is when the SMS
        // result arrives.
        String phone = getLookupPhone() ;
        if (captchaKey != null) {
            showToast(R.string.user_register_toast_succes);
            Intent intent = new Intent(this, UserRetrieveReciveSmsActivity.class);
            intent.putExtra("captchaKey", captchaKey);
            intent.putExtra("phone", phone);
            intent.putExtra("countryCode", countryCode ==null ? "DZ" : countryCode);
            intent.putExtra("data", userData);
            startActivity(intent);
            // Called after the next screen is started, so this screen is closed behind it.
            onBackPressed();
        }

    }

    @Override
    public void showUserLookup(UserQueryBeen result) {
        int code = result.getCode();
        // Set before the switch, so every code, including 0, replaces any earlier lookup data.
        userData = result.getData();
        // Code 0 shows the not-found toast and code 1 requests the SMS. Codes -1, -2 and any other
        // value do nothing here.
        switch (code){
            case 0:
                showToast(R.string.user_retrieve_username_no);
                break;
            case 1:
                presenter.sendSms();
                break;
            case -1:
                break;
            case -2:
                break;
        }

    }

    @Override
    protected void initData() {
        setContentView(R.layout.user_retrieve);

        backButton = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.user_retrieve_title);

        // Sets up preferences, which initListeners later reads for the saved country code.
        initPreferences();

        // country code
        countryCodeView = (TextView) findViewById(R.id.tv_search_confirm);
        countryCodeView.setOnClickListener(this);

        //next step
        nextButton = (Button) findViewById(R.id.bt_ur_next);
        nextButton.setOnClickListener(this);

        phonePrefixView = (TextView) findViewById(R.id.tv_number_phone);
        phoneInput = (EditText) findViewById(R.id.et_ur_phonenumber);
        // This activity is its own watcher, and its onTextChanged strips non-digits.
        phoneInput.addTextChangedListener(this);

    }

    @Override
    protected void initListeners() {
        // The presenter is created here; onClick checks for null, so a Next press before this
        // point does nothing.
        presenter = new UserRetrievePresenter(this, layoutInflater);

        // Only the label shows the saved code (default DZ). country and countryCode stay null, so
        // the prefix stays 213 and showSmsSend sends DZ until a new pick.
        String savedCountryCode = preferences.getString("country_code",  "DZ");
        countryCodeView.setText(savedCountryCode);
    }

    /**
     * Prefix 86 gives the bare number, other prefixes give for example "44 7700123", and no
     * country gives "213 " plus the number. Each call re-reads the input and shows a toast if it
     * is empty.
     */
    @Override
    public String getLookupPhone() {
        String result;
        if(country != null){
            if (country.getPhonePrefix().equals("86")){
                result = getPhoneNumber();
            } else{
                result = country.getPhonePrefix() + " "+ getPhoneNumber();
            }
        } else {
            // 默认阿尔及利亚区号
            result = "213 " + getPhoneNumber();
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 9999:
                // The picked CountryBean comes back under resultKey. The result code is not
                // checked; only the bean's presence matters.
                CountryBean picked = data.getParcelableExtra("resultKey");
                if(picked != null){
                    country = picked;
                    countryCodeView.setText(country.getCountryCode());
                    // countryCode is what showSmsSend forwards, and country drives the prefix in
                    // getLookupPhone.
                    phonePrefixView.setText("+"+country.getPhonePrefix());
                    countryCode = country.getCountryCode();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                onBackPressed();
                break;
            case R.id.tv_search_confirm:
                Intent intent = new Intent(this, CountryActivity.class);
                intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
                // Request code 9999 must match the case handled in onActivityResult.
                startActivityForResult(intent, 9999);
                break;
            case R.id.bt_ur_next:
                // getPhoneNumber both validates and shows a toast, so an empty field shows a
                // message and no lookup is sent.
                if(getPhoneNumber() != null && presenter != null){
                    presenter.lookupUser();
                }
                break;
        }
    }

    /**
     * 手机输入合法
     */
    private String getPhoneNumber(){
        String phoneNumber = phoneInput.getText().toString().trim();

        // Input that is empty after trimming becomes null, which callers treat as invalid.
        if(TextUtils.isEmpty(phoneNumber)){
            phoneNumber = null;
            showToast(R.string.user_login_toast_accounts);
        }

        return phoneNumber;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 只允许输入数字，去掉输入的非数字字符
        if (s!=null && s.length()>0 && !s.toString().matches("^[0-9]+$")){
            String account = phoneInput.getText().toString().replaceAll("[^0-9]", "");
            // setText fires onTextChanged again, but the cleaned text matches the digits pattern,
            // so this runs only one extra pass. For example, "12a3" becomes "123".
            phoneInput.setText(account);
            // Moves the cursor to the end after the text is replaced.
            phoneInput.setSelection(account.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
