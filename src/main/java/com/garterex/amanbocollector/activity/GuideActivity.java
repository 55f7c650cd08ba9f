/*
 * Shows a three-page introduction once and then hands over to WelcomeActivity. The "guide_info"
 * flag in the private "TOAFRICA" preferences records that the guide was seen. onCreate goes
 * straight on when the flag is set, and navigateToWelcome sets it, so pressing back also marks the
 * guide as done. Every touch passes through a GestureDetector before normal dispatch.
 */
package com.garterex.amanbocollector.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.framework.view.MyViewPager;

public class GuideActivity extends Activity {
	int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	private GestureDetector gestureDetector;
	MyViewPager viewPager;
	Button startButton;
	int swipeWidth;

	// sharedprefences
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	final void navigateToWelcome(){
		preferencesEditor.putBoolean("guide_info", true);
		preferencesEditor.commit();
		Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
		startActivity(intent);
		GuideActivity.this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, the event is turned into ACTION_CANCEL
		// before normal dispatch, so the child views drop the touch instead of also acting on it.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		preferences = getSharedPreferences("TOAFRICA",
				Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		boolean showGuide = preferences.getBoolean("guide_info", false);
		// True once navigateToWelcome has run on an earlier launch, so the pages are skipped.
		if (showGuide) {
			navigateToWelcome();
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// One third of the screen width, for example 1080 px gives 360.
			swipeWidth = (metrics.widthPixels) / 3;
			gestureDetector = new GestureDetector(new GuideFlingListener(this));
			viewPager = (MyViewPager) findViewById(R.id.guide_view_pager);
			viewPager.setPagerAdapter(new GuidePagerAdapter(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigateToWelcome();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
