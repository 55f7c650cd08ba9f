/*
 * Shows a searchable, letter-indexed list of countries and lets the user pick one. The presenter
 * created in initListeners is given this activity, and showData puts the adapter it receives on
 * the list. The filter box, the side bar and the list then all work on that adapter's items. A
 * tapped country is kept in selectedCountry and handed back to the caller under "resultKey" with
 * result code 9998 when result mode ends.
 */
package com.garterex.amanbocollector.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.CountryListAdapter;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.presenter.CountryPresenter;
import com.garterex.amanbocollector.view.ClearEditText;
import com.garterex.amanbocollector.view.LetterSelectListener;
import com.garterex.amanbocollector.view.PlainView;
import com.garterex.amanbocollector.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CountryActivity extends BaseActivity<CountryPresenter> implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, PlainView, LetterSelectListener {
	private ImageView backButton;
	private TextView titleName;
	private ImageView titleRight;
	private LinearLayout rootView;
	private SideBar sideBar;
	private ListView listView;
	private ClearEditText filterEdit;
	
	/**
	 * 选中的国家
	 */
	CountryBean selectedCountry = null;

	@Override
	protected final void initViews() {
		// The boot mode from the starting intent decides in onItemClick whether a tap only records
		// the country or also leaves the screen.
		bootMode = getIntent().getStringExtra("BootModeActivityKey");
	}

	@Override
	public final void showData(InflaterListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initData() {
		setContentView(R.layout.country);
		backButton = (ImageView) findViewById(R.id.iv_title_back);
		titleName = (TextView) findViewById(R.id.tv_title_name);
		titleRight = (ImageView) findViewById(R.id.iv_title_right);
		backButton.setOnClickListener(this);
		titleName.setText(R.string.country_title);
		titleRight.setVisibility(View.GONE);
		rootView = (LinearLayout) findViewById(R.id.ll_country_root_view);
		// Runs onGlobalLayout after every layout pass, so the root layout's height can be compared
		// with the window's each time the keyboard opens or closes.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		sideBar = (SideBar) findViewById(R.id.sidrbar_country);
		sideBar.setOnLetterSelectListener(this);
		TextView hintView = (TextView) findViewById(R.id.dialog_country);
		sideBar.setHintView(hintView);
		
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit_country);
		filterEdit.addTextChangedListener(new CountrySearchWatcher(this));
		listView = (ListView) findViewById(R.id.lv_country);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 为ListView填充数据
	 */
	public final void filterCountries(String filterStr) {
		List<CountryBean> countryList = new ArrayList<CountryBean>();
		CountryListAdapter adapter = (CountryListAdapter)listView.getAdapter();
		List<CountryBean> srcCountries = presenter.getCountries();
		if(TextUtils.isEmpty(filterStr)){
			countryList = srcCountries;
		} else {
			countryList.clear();
			for (CountryBean country : srcCountries) {
				// Upper-cased like the query below, so "ni" finds "Nigeria".
				String countryEnName = country.getRegionNameEn().toUpperCase();
				if (countryEnName.indexOf(filterStr) != -1 || countryEnName.indexOf(filterStr.toUpperCase()) != -1) {
					// A country is kept only when its upper-cased English name starts with the
					// query, either as typed or upper-cased. Every such name also passes the
					// enclosing contains test, so this prefix test alone decides. Example: "ni"
					// becomes "NI", which keeps "NIGERIA" but drops "UNITED KINGDOM", where "NI"
					// appears only in the middle.
					if (countryEnName.startsWith(filterStr) || countryEnName.startsWith(filterStr.toUpperCase())) {
						countryList.add(country);
					}
				}
			}
		}
		
		// When nothing matches, the full list is shown again instead of an empty one, so a query
		// like "zz" leaves every country visible.
		if(countryList.size() == 0){
			adapter.items = srcCountries;
		} else {
			adapter.items = countryList;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void initListeners() {
		presenter = new CountryPresenter(this, layoutInflater);
		presenter.refresh();
	}

	@Override
	protected final void onLeaveResultMode() {
		super.onLeaveResultMode();
		Intent intent = getIntent();
		// selectedCountry is still null when no item was tapped, so the caller can receive a null
		// result.
		intent.putExtra("resultKey", selectedCountry);
		setResult(9998, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			this.onBackPressed();
			break;
		case R.id.iv_title_right:
			preferencesEditor.putString("country_code", selectedCountry.getCountryCode());
			preferencesEditor.putString("country_name", selectedCountry.getRegionNameEn());
			preferencesEditor.putInt("country_id", selectedCountry.getId());
			preferencesEditor.commit();
			onBackPressed();
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// hide the side bar while the soft keyboard takes up part of the screen
		int heightDiff = rootView.getRootView().getHeight()
				- rootView.getHeight();
		// Example: a window 1920 px tall with the layout squeezed to 1100 px gives 820, which is
		// above the 100 px threshold, so the bar is hidden. INVISIBLE keeps the bar's space, so
		// the list does not shift.
		if (heightDiff > 100) {
			sideBar.setVisibility(View.INVISIBLE);
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onLetterSelected(String letter) {
		CountryListAdapter adapter = (CountryListAdapter) listView.getAdapter();
		if (adapter != null && adapter.items != null
				&& adapter.items.size() > 0) {
			// Only the first character of the letter is used. A position of -1 is treated as no
			// entry for that letter, and the list then stays where it is.
			int position = adapter.getPositionForSection(letter.charAt(0));
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InflaterListAdapter adapter = (InflaterListAdapter) listView.getAdapter();
		// The item is read from the adapter at the tapped position, so it matches the current
		// filter. In normal boot mode the tap only records the choice; in any other mode the
		// screen is left at once through back.
		selectedCountry = (CountryBean) adapter.getItem(position);
		if (!isBootModeNormal()) {
			this.onBackPressed();
		}
	}
}
