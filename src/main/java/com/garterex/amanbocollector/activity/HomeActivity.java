/*
 * Home menu with two destinations: the work-type entry opens ChooseWorkTypeActvity, and the
 * general-settings entry opens GeneralSettingsActivity. Back does not leave directly; it builds an
 * exit confirmation dialog instead.
 */
package com.garterex.amanbocollector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;

/**
 * The Class HomeActivity.
 *
 */
public class HomeActivity extends Activity implements View.OnClickListener{
	
	private TextView chooseWorkTypeView;
	private TextView generalSettingsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);
		chooseWorkTypeView = (TextView)findViewById(R.id.tv_choose_work_type);
		chooseWorkTypeView.setOnClickListener(this);
		generalSettingsView = (TextView)findViewById(R.id.tv_general_settings);
		generalSettingsView.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back only builds this dialog. Leaving is left to
		// the confirm and cancel listeners, each of which is given this activity.
		PromptDialogBuilder builder = new PromptDialogBuilder(HomeActivity.this);
		builder.setDefaultTitle();
		builder.setMessage(R.string.dialog_exit_message);
		builder.useSkyblueStyle();
		builder.setLeftButton(R.string.dialog__bt1_pay_now_yes,
		        new HomeConfirmDialogListener(this));
		builder.setRightButton(new HomeCancelDialogListener(this));
		builder.create();
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_work_type:
			Intent workTypeIntent = new Intent(this, ChooseWorkTypeActvity.class);
			startActivity(workTypeIntent);
			break;
		case R.id.tv_general_settings:
			Intent generalSettingsIntent = new Intent(this, GeneralSettingsActivity.class);
			startActivity(generalSettingsIntent);
			break;
		default:
			break;
		}
    }
}
