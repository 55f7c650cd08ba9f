/*
 * Hosts the general settings screen and can swap a region picker into the same container. onCreate
 * always places a GeneralSettingsFragment that reports to this activity through ResultCallback.
 * When it reports status 0, onStatusChanged replaces it with a RegionFragment. Both data callbacks
 * ignore what they receive.
 */
package com.garterex.amanbocollector.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.ResultCallback;
import com.garterex.amanbocollector.ui.GeneralSettingsFragment;
import com.garterex.amanbocollector.ui.RegionFragment;

import java.util.ArrayList;

public class GeneralSettingsActivity extends FragmentActivity implements ResultCallback {

	private RegionFragment regionFragment;

	@Override
	public final void onStatusChanged(int action) {
		switch (action) {
			case 0:
				// The region fragment is created once and reused on later status-0 reports. Save
				// action 2 and this callback are set again each time. Other action values do
				// nothing.
				if(regionFragment == null) {
					regionFragment = new RegionFragment();
				}
				regionFragment.setSaveAction(2);
				regionFragment.setCallback(this);
				
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.fl_rigion_container, regionFragment, "regionFragment");
				ft.commit();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_region_activity);
		if (regionFragment != null) {
			regionFragment = null;
		}
		GeneralSettingsFragment settingsFragment = new GeneralSettingsFragment();
		settingsFragment.setCallback(this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_rigion_container, settingsFragment, "genneralSettingsFragment");
		ft.commit();
	}

	@Override
	public final void onDataReceived(int requestCode, int targetId, Object data, int index) {
	
	}

	@Override
	public final void onListDataReceived(int requestCode, ArrayList<String> folderPaths, int firstVisiblePosition, int top) {
	}

}
