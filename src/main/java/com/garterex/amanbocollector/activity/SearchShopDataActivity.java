/*
 * Search entry screen with two tabs, offline (search type 12) and online (type 13). Each tab has
 * its own fragment, and the fragments share one container. The starting tab comes from the
 * "serachShopType" extra. The online tab is shown only when NetworkUtil reports a network;
 * otherwise a network alert appears. Tapping the search box opens SearchShopDataResultActivity
 * with the current search type, provided a country, province and city name are stored in
 * preferences.
 */
package com.garterex.amanbocollector.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.ui.SearchShopOfflineFragment;
import com.garterex.amanbocollector.ui.SearchShopOnlineFragment;
import com.garterex.amanbocollector.view.ClearEditText;

public class SearchShopDataActivity extends
        BaseActivity<BasePresenter<PresenterView, BaseRequest, String>>
        implements View.OnClickListener {

	private int searchType;
	private TextView offlineTab, onlineTab;
	private ClearEditText searchEdit;
	private SearchShopOfflineFragment offlineFragment;
	private SearchShopOnlineFragment onlineFragment;
	private View offlineIndicator, onlineIndicator;

	private String countryName;
	/** 省份名称 */
	private String provinceName;
	/** 城市名称 */
	private String cityName;

	/**
	 * The tab being shown gets tv_home_text_bg_default and the other tab gets
	 * tv_text_search_color, as the calls in initData and onClick show.
	 */
	private void setTabColors(final int firstColor, final int secondColor) {
		offlineTab.setTextColor(getResources().getColor(firstColor));
		offlineIndicator.setBackgroundColor(getResources().getColor(firstColor));
		onlineTab.setTextColor(getResources().getColor(secondColor));
		onlineIndicator.setBackgroundColor(getResources().getColor(secondColor));
	}

	private void showFragment(Fragment fragment, String name) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.search_data_fragment_container, fragment, name);
		ft.commit();
	}

	@Override
	protected final void initViews() {
		// Without the extra the offline tab (12) is used.
		searchType = getIntent().getIntExtra("serachShopType", 12);
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {

	}

	@Override
	protected final void initData() {
		setContentView(R.layout.search_shop_data_activity);
		searchEdit=(ClearEditText)findViewById(R.id.et_search_condition);
		searchEdit.setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(this);
		offlineTab = (TextView) findViewById(R.id.tv_search_data_offline);
		offlineTab.setOnClickListener(this);
		offlineIndicator = findViewById(R.id.view_offline);

		onlineTab = (TextView) findViewById(R.id.tv_search_data_online);
		onlineTab.setOnClickListener(this);
		onlineIndicator = findViewById(R.id.view_online);
		switch (searchType) {
		case 12:
			setTabColors(R.color.tv_home_text_bg_default,
			        R.color.tv_text_search_color);
			if (offlineFragment == null) {
				offlineFragment = new SearchShopOfflineFragment();
			}
			showFragment(offlineFragment, "searchOfflineFragment");
			break;
		case 13:
			boolean networkAvailable = NetworkUtil.isNetworkAvailable();
			if (networkAvailable) {
				setTabColors(R.color.tv_text_search_color,
				        R.color.tv_home_text_bg_default);
				if (onlineFragment == null) {
					onlineFragment = new SearchShopOnlineFragment();
				}
				showFragment(onlineFragment, "searchOnlineFragment");
			} else {
				// Started as online with no network, the container is left empty and only the
				// alert appears.
				NetworkUtil.showNetworkAlert(this);
			}
			break;
		}
	}

	@Override
	protected final void initListeners() {
		initPreferences();
		countryName = preferences.getString("country_name_en", null);
		provinceName = preferences.getString("province_name_en", null);
		cityName = preferences.getString("city_name_en", null);
		// When no city is stored, the province name stands in for it. A stored country and
		// province are then enough to pass the check in onClick.
		if (cityName == null) {
			cityName = provinceName;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_data_offline:
			// Acts only when the offline fragment is not already on screen, so tapping the current
			// tab does not replace it with itself.
			if (offlineFragment == null || !offlineFragment.isVisible()) {
				setTabColors(R.color.tv_home_text_bg_default,
				        R.color.tv_text_search_color);
				if (offlineFragment == null) {
					offlineFragment = new SearchShopOfflineFragment();
				}
				searchType = 12;
				showFragment(offlineFragment, "searchOfflineFragment");
			}
			break;
		case R.id.tv_search_data_online:
			if (onlineFragment == null || !onlineFragment.isVisible()) {
				boolean networkAvailable = NetworkUtil.isNetworkAvailable();
				if (networkAvailable) {
					setTabColors(R.color.tv_text_search_color,
					        R.color.tv_home_text_bg_default);
					if (onlineFragment == null) {
						onlineFragment = new SearchShopOnlineFragment();
					}
					// searchType follows the tab actually shown, so the result screen receives the
					// matching type. When the network is missing, both the tab and searchType stay
					// unchanged.
					searchType = 13;
					showFragment(onlineFragment, "searchOnlineFragment");
				} else {
					NetworkUtil.showNetworkAlert(this);
				}
			}
			break;
		case R.id.iv_title_back:
			this.onBackPressed();
			break;
		case R.id.et_search_condition:
			// With any region name missing, the screen shows a hint, hides the keyboard through
			// the focused window's token, and does not open the result screen.
			if (countryName == null || provinceName == null || cityName == null) {
				showToast(R.string.select_region_toast);
				InputMethodManager imm = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
            	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				return;
			}
			Intent intent = new Intent(this, SearchShopDataResultActivity.class);
			intent.putExtra("serachShopType", searchType);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Overrides the base class's item-click handler; list clicks do nothing on this screen.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	
    }

}
