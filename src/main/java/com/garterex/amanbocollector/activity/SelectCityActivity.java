/*
 * Screen that only hosts a RegionFragment with save action 2 in the region container. Unlike
 * GeneralSettingsActivity, it sets no callback on the fragment. The other BaseActivity hooks are
 * left empty.
 */
package com.garterex.amanbocollector.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.ui.RegionFragment;

public class SelectCityActivity extends
        BaseActivity<BasePresenter<PresenterView, BaseRequest, String>> {

	@Override
	protected final void initViews() {

	}

	@Override
	public final void showData(InflaterListAdapter adapter) {

	}

	@Override
	protected final void initData() {
		setContentView(R.layout.my_region_activity);
		RegionFragment selectCityFragment = new RegionFragment();
		selectCityFragment.setSaveAction(2);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The tag is "genneralSettingsFragment" even though the fragment is a RegionFragment, so
		// any lookup by tag must use that string.
		ft.replace(R.id.fl_rigion_container, selectCityFragment,
		        "genneralSettingsFragment");
		ft.commit();
	}

	@Override
	protected final void initListeners() {
	}

	/**
	 * List item clicks are ignored here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {

	}

}
