/*
 * Screen with one work-type choice. Tapping the collect-data label opens CollectFunctionActivity
 * and closes this screen, and the title-bar back icon only closes it.
 */
package com.garterex.amanbocollector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

public class ChooseWorkTypeActvity extends Activity implements View.OnClickListener {

	private TextView collectDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_work_type_activity_layout);
		TextView title = (TextView) findViewById(R.id.tv_title_name);
		title.setText(R.string.choose_title_name);
		final ImageView back = (ImageView) findViewById(R.id.iv_title_back);
		back.setOnClickListener(this);

		// The collect-data label is kept in a field, while the back icon is wired once in a local;
		// both route to the same onClick.
		collectDataView = (TextView) findViewById(R.id.tv_choose_collect_data);
		collectDataView.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_choose_collect_data: {
			Intent intent = new Intent(this, CollectFunctionActivity.class);
			startActivity(intent);
			// Finishing after the start means Back from the collector does not come back to this
			// chooser.
			finish();
		}
			break;
		case R.id.iv_title_back: {
			finish();
		}
			break;
		default:
			break;

		}

	}

}
