/*
 * Screen that downloads shop data for the region stored in preferences. onResume reads the saved
 * English country, province and city names, shows them and passes them to the presenter. Tapping
 * download disables the button, and the presenter answers through showSearchResult; non-empty data
 * opens a spinner and is handed back to the presenter to save, and showSearchMessage then closes
 * the spinner. Every reply path here that ends a download turns the button yellow and clickable
 * again.
 */
package com.garterex.amanbocollector.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.SelectCityActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.SearchShopDataBeen;
import com.garterex.amanbocollector.bean.SearchShopDataResultBeen;
import com.garterex.amanbocollector.framework.view.SpinnerBuilder;
import com.garterex.amanbocollector.framework.view.SpinnerDialog;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.presenter.DownloadShopDataPresenter;
import com.garterex.amanbocollector.view.SearchShopView;

import java.util.ArrayList;

/**
 * download shop data
 * 
 */
public final class DownloadShopDataFragment extends BaseFragment<DownloadShopDataPresenter> implements
        View.OnClickListener, SearchShopView {
    /**
     * spinnerDialog
     */
    private SpinnerDialog progressDialog;
    /**
     * home country name
     */
    private String countryName;
    /**
     * home province name
     */
    private String provinceName;
    /**
     * home city name
     */
    private String cityName;
    /**
     * download shop data button
     */
    private TextView downloadButton;
    /**
     * city name promot
     */
    private TextView selectCityText;
    /**
     * data last update time
     */
    private TextView updateTimeText;

    /**
     * Inflates the layout and routes the back icon, download button and select-city row to this
     * fragment's onClick; the download button and two text views are kept for later state changes.
     */
    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.download_shop_data_fragment, container, false);
        final TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleTextView.setText(R.string.home_download_region_data);

        final ImageView backImageView = (ImageView) rootView.findViewById(R.id.iv_title_back);
        backImageView.setOnClickListener(this);

        downloadButton = (TextView) rootView.findViewById(R.id.tv_down_load_data);
        downloadButton.setOnClickListener(this);

        RelativeLayout selectButton = (RelativeLayout) rootView.findViewById(R.id.rl_select_city);
        selectButton.setOnClickListener(this);

        selectCityText = (TextView) rootView.findViewById(R.id.tv_select_city);
        updateTimeText = (TextView) rootView.findViewById(R.id.tv_last_update_time);

        return rootView;
    }

    @Override
    protected final void initViews() {
        // presenter is assigned only here, and onClick and onResume call it, so this must run
        // before either of them.
        presenter = new DownloadShopDataPresenter(this, layoutInflater);
    }

    @Override
    public final void showSearchResult(SearchShopDataResultBeen searchShopResult) {
        // Code 1 is a successful query and code 0 a failed one; no other code is handled here.
        switch (searchShopResult.getCode()) {
            case 1:
                // An empty list means there is nothing newer to fetch, so only the button is
                // restored.
                if (searchShopResult.getDataList().size() > 0) {
                    ArrayList<SearchShopDataBeen> list = searchShopResult.getDataList();
                    // The reply's timestamp is passed to saveShopData as the version id of this
                    // data set.
                    String versionId = searchShopResult.getTimestamp();

                    // The spinner is stored in a field because showSearchMessage dismisses it
                    // after saving.
                    progressDialog = new SpinnerBuilder(getActivity()).setClockwise()
                            .setStartColor(getResources().getColor(R.color.tv_text_bg_bt_alp))
                            .setText(ResourceUtils.getStringRes(R.string.back_thread_dialog_is_saving))
                            .setEndColor(getResources().getColor(R.color.tv_text_bg_bt)).build();
                    progressDialog.show();

                    presenter.saveShopData(list, countryName, provinceName, cityName,
                            versionId);
                } else {
                    downloadButton.setClickable(true);
                    downloadButton.setBackgroundResource(R.drawable.text_shape_rectangle_yellow);
                    showToast(R.string.download_is_latest);
                }
                break;
            case 0:
                downloadButton.setClickable(true);
                downloadButton.setBackgroundResource(R.drawable.text_shape_rectangle_yellow);
                showToast(R.string.toast_obain_data_failure);
                break;
        }
    }

    /**
     * A null time means no download has been recorded, so the "no update" text is shown in place
     * of a timestamp.
     */
    @Override
    public final void showMessageDialog(String timeChanged) {
        if (timeChanged == null) {
            updateTimeText.setText(ResourceUtils.getStringRes(R.string.download_update_data_time_no));
        } else {
            updateTimeText.setText(ResourceUtils.getStringRes(R.string.download_update_data_time) + timeChanged);
        }
    }

    /**
     * Needs the spinner built in showSearchResult, so it must follow a non-empty result.
     */
    @Override
    public final void showSearchMessage(String timeChanged) {
        progressDialog.dismiss();
        showToast(R.string.download_shop_data_success);
        downloadButton.setClickable(true);
        downloadButton.setBackgroundResource(R.drawable.text_shape_rectangle_yellow);
        updateTimeText.setText(ResourceUtils.getStringRes(R.string.download_update_data_time) + timeChanged);

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // The back icon reports status 1 to the host's callback and does not finish the
                // activity itself.
                callback.onStatusChanged(1);
                break;
            case R.id.rl_select_city:// Select city
                Intent selectCityIntent = new Intent(getActivity(), SelectCityActivity.class);
                startActivity(selectCityIntent);
                break;
            case R.id.tv_down_load_data:// Download shop data.
                if (NetworkUtil.isNetworkAvailable()) {
                    // The button is disabled and turned orange before the request, so repeated
                    // taps cannot start a second download while one is running.
                    downloadButton.setClickable(false);
                    downloadButton.setBackgroundResource(R.drawable.text_shape_rectangle_orange);

                    // Only country and province are checked, because onResume already falls back
                    // to the province when no city is stored.
                    if (countryName != null && provinceName != null) {
                        presenter.downloadShopData(countryName, provinceName, cityName);
                    } else {
                        downloadButton.setClickable(true);
                        downloadButton.setBackgroundResource(R.drawable.text_shape_rectangle_yellow);
                        showToast(R.string.select_region_toast);
                    }
                } else {
                    // Without a network the button is not touched, so it stays clickable.
                    NetworkUtil.showNetworkAlert(activity);
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        // Preferences are re-read on every resume, so a region picked in SelectCityActivity
        // appears when the user returns.
        super.onResume();

        initPreferences();

        countryName = preferences.getString("country_name_en", null);
        if (countryName == null) {
            selectCityText.setText(R.string.select_region_promot);
            selectCityText.setTextColor(getResources().getColor(R.color.tv_text_search_color));
        } else {
            provinceName = preferences.getString("province_name_en", null);
            cityName = preferences.getString("city_name_en", null);
            if (cityName != null) {
                selectCityText.setText(countryName + "," + provinceName + "," + cityName);
            } else {
                // When no city is stored, the province stands in for it; country "A" and province
                // "B" show "A,B" and send "B" as the city.
                cityName = provinceName;
                selectCityText.setText(countryName + "," + provinceName);
            }
            selectCityText.setTextColor(getResources().getColor(R.color.black));
        }
        // The presenter gets the region only when a country or province is known.
        if ((countryName != null) || (provinceName != null)) {
            presenter.updateRegion(countryName, provinceName, cityName);
        }
    }

}
