/*
 * Full-width country picker of the given height, with a title bar, a filter field, a country list
 * and a letter side bar, built on a view the caller supplies. Typing narrows the list through
 * filterCountries, and a side-bar letter jumps the list to that letter's section. A row tap passes
 * the country to the subclass's onCountrySelected and then dismisses; the back button also
 * dismisses. Filtering replaces the adapter's items list, so row positions always refer to what
 * the adapter currently holds.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.CountryListAdapter;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.view.ClearEditText;
import com.garterex.amanbocollector.view.LetterSelectListener;
import com.garterex.amanbocollector.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Country selection popup window
 */
public abstract class RegionPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, LetterSelectListener {

    protected View rootView;
    /**
     * This initializer runs after super() returns and before the constructor body, so context is
     * ready before the adapter is built.
     */
    protected Context context = FrameApplication.getInstance();
    protected List<CountryBean> countries;

    private SideBar sideBar;
    private ClearEditText filterEdit;
    private ListView countryList;
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightButton;

    private CountryListAdapter adapter;

    /**
     * Holds the country from the most recent row tap; it stays null until a row is tapped.
     */
    CountryBean selectedCountry = null;

    public RegionPopupWindow(int height, List<CountryBean> items, View view) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        rootView = view;

        // The null check runs after super(), so the popup is already constructed when this
        // exception is thrown.
        if (items == null) {
            throw new RuntimeException("data cann't null for RegionListPopupWindow!");
        }
        countries = items;

        // Set PopupWindow properties: background/touchable/dismiss on outside touch/touch listener
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setTouchInterceptor(new RegionPopupTouchListener(this));

        // Every looked-up id must exist in rootView; otherwise a cast or a later call on the view
        // fails.
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar_country);
        sideBar.setHintView((TextView) rootView.findViewById(R.id.dialog_country));
        filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit_country);
        countryList = (ListView) rootView.findViewById(R.id.lv_country);
        countryList.setCacheColorHint(0);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleView = (TextView) rootView.findViewById(R.id.tv_title_name);
        rightButton = (ImageView) rootView.findViewById(R.id.iv_title_right);

        titleView.setText(R.string.country_title);
        rightButton.setVisibility(View.GONE);

        adapter = new CountryListAdapter(LayoutInflater.from(context), countries);
        countryList.setAdapter(adapter);

        backButton.setOnClickListener(this);
        countryList.setOnItemClickListener(this);
        // The watcher calls filterCountries with the full text after every change.
        filterEdit.addTextChangedListener(new RegionFilterWatcher(this));
        sideBar.setOnLetterSelectListener(this);
    }

    /** Should be implemented in subclass */
    public abstract void onCountrySelected(CountryBean country);

    @Override
    public final void onLetterSelected(String key) {
        // Only the first character of the key is used, so an empty key throws
        // StringIndexOutOfBoundsException. A result of -1 leaves the list where it is.
        int position = ((CountryListAdapter) countryList.getAdapter()).getPositionForSection(key.charAt(0));
        if (position != -1) {
            countryList.setSelection(position);
        }
    }

    /**
     * Builds a new list of countries whose English name matches the filter text. It then points
     * the adapter's items at that list, or at the full list when nothing matches, and refreshes
     * the view.
     */
    public final void filterCountries(String filterStr) {
        List<CountryBean> filteredCountries = new ArrayList<CountryBean>();
        CountryListAdapter listAdapter = (CountryListAdapter) countryList.getAdapter();
        // use English name for filter
        if (TextUtils.isEmpty(filterStr)) {
            // Empty or null text selects the full countries list itself, not a copy.
            filteredCountries = countries;
        } else {
            filteredCountries.clear();
            for (CountryBean country : countries) {
                String name = country.getRegionNameEn();

                // Because a prefix match implies an indexOf match, the test amounts to this: the
                // English name starts with the text as typed or with its upper-cased form. For
                // example, "Ch" matches "China".
                if ((name.indexOf(filterStr) != -1 || name.indexOf(filterStr.toUpperCase()) != -1)
                        && (name.startsWith(filterStr) || name.startsWith(filterStr.toUpperCase()))) {
                    filteredCountries.add(country);
                }
            }
        }
        // notify data changed
        if (filteredCountries.size() == 0) {
            // When nothing matches, the full list is shown, so the list never appears empty while
            // filtering.
            listAdapter.items = countries;
        } else {
            listAdapter.items = filteredCountries;
        }
        // Redraws the list from the swapped items list.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the back button dismisses; clicks on any other id are ignored.
        case R.id.iv_title_back:
            dismiss();
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read from the adapter rather than countries, so the position stays correct
        // while a filter is applied.
        InflaterListAdapter listAdapter = (InflaterListAdapter) countryList.getAdapter();
        selectedCountry = (CountryBean) listAdapter.getItem(position);
        onCountrySelected(selectedCountry);
        // The subclass callback runs before the popup is dismissed.
        dismiss();
    }
}
