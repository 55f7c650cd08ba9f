/*
 * Runs a shop search on the typed text and shows one of three result fragments. search() checks
 * the text and the region, then asks the presenter for an online search (type 13, only with a
 * network) or an offline one (type 12). Going by the fragments they pick, showResultSummary
 * handles online answers and showSearchList handles offline ones. Both set resultState, and
 * showResult swaps in the matching fragment and hides the keyboard. Region names are reloaded from
 * preferences on every resume.
 */
package com.garterex.amanbocollector.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.presenter.SearchShopDataResultPresenter;
import com.garterex.amanbocollector.ui.SearchShopNoResultOfflineFragment;
import com.garterex.amanbocollector.ui.SearchShopNoResultOnlineFragment;
import com.garterex.amanbocollector.ui.SearchShopResultFragment;
import com.garterex.amanbocollector.view.ClearEditText;
import com.garterex.amanbocollector.view.SearchResultView;

import java.util.ArrayList;
import java.util.List;

public class SearchShopDataResultActivity extends
        BaseActivity<SearchShopDataResultPresenter> implements View.OnClickListener,
        TextView.OnEditorActionListener, SearchResultView {

	private ClearEditText searchEdit;
	private String countryName;
	/** 省份名称 */
	private String provinceName;
	/** 城市名称 */
	private String cityName;

	private int searchType;
	private int resultState;

	private ArrayList<SearchShopDataBeen> searchData;

	private void showFragment(BaseFragment fragment, String name) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fl_result_container, fragment, name);
		ft.commit();
	}

	private void search() {
		String searchCondition = searchEdit.getText().toString().trim();
		// The text is trimmed first, so input of only spaces also gets the empty-search hint.
		if (TextUtils.isEmpty(searchCondition)) {
			showToast(R.string.search_data_null_toast);
			return;
		} else {
			// Only types 12 and 13 search. A screen opened without the extra has type -1 and
			// ignores the request.
			if (searchType == 13) {
				boolean networkAvailable = NetworkUtil.isNetworkAvailable();
				if (networkAvailable) {
					// cityName needs no check: onResume fills it from the province, so it can be
					// null only when the province is null too, and that case is stopped here.
					if (countryName == null || provinceName == null) {
						showToast(R.string.select_region_toast);
						return;
					}
					presenter.searchOnline(searchCondition, countryName,
					        provinceName, cityName);
				} else {
					NetworkUtil.showNetworkAlert(this);
				}

			} else if (searchType == 12) {
				if (countryName == null || provinceName == null) {
					showToast(R.string.select_region_toast);
					return;
				}
				presenter.searchOffline(searchCondition, countryName,
				        provinceName, cityName);
			}
		}
	}

	private void showResult() {
		// 1 = no online result, 2 = no offline result, 3 = results. Any other value, such as the
		// initial 0, only hides the keyboard.
		switch (resultState) {
		case 1:
			showFragment(new SearchShopNoResultOnlineFragment(),
			        "searchShopNoResultOnlineFragment");
			break;
		case 2:
			showFragment(new SearchShopNoResultOfflineFragment(),
			        "searchShopNoResultOfflineFragment");
			break;
		case 3:
			showFragment(SearchShopResultFragment.newInstance(searchData),
			        "searchShopResultFragment");
			break;
		}
		InputMethodManager imm = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initPreferences();
		countryName = preferences.getString("country_name_en", null);
		provinceName = preferences.getString("province_name_en", null);
		cityName = preferences.getString("city_name_en", null);
		if (cityName == null) {
			cityName = provinceName;
		}
	}

	@Override
	protected final void initViews() {
		// -1 when the extra is absent, which matches neither search branch.
		searchType = getIntent().getIntExtra("serachShopType", -1);
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {

	}

	@Override
	public final void showResultSummary(SearchShopDataResultBeen bizData) {
		// bizData must not be null. A null or empty data list counts as no online result.
		searchData = bizData.getDataList();
		if (searchData == null || searchData.size() <= 0) {
			resultState = 1;
		} else {
			resultState = 3;
		}
		showResult();
	}

	@Override
	public final void showSearchList(List<SearchShopDataBeen> dataList) {
		// The list must be an ArrayList or null, because it is cast to keep it in searchData for
		// SearchShopResultFragment.newInstance.
		searchData = (ArrayList<SearchShopDataBeen>) dataList;
		if (dataList == null || dataList.size() <= 0) {
			resultState = 2;
		} else {
			resultState = 3;
		}
		showResult();
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.search_shop_result_layout);
		searchEdit = (ClearEditText) findViewById(R.id.et_search_condition);
		searchEdit.setOnEditorActionListener(this);
		((TextView) findViewById(R.id.tv_search_data)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(this);
	}

	@Override
	protected final void initListeners() {
		presenter = new SearchShopDataResultPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_data:
			search();
			break;
		case R.id.iv_title_back:
			this.onBackPressed();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// The keyboard's search action runs the same search as the search button. Other actions
		// return false and keep their default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {

	}

}
