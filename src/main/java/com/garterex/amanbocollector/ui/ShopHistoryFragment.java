/*
 * Browse-history screen. initViews creates a ViewHistoryPresenter and asks it for the saved shops,
 * and the presenter answers through showShopInfoList, which fills the list with a ShopListAdapter.
 * Tapping a row goes through ShopItemClickListener, which reads the shops field by position, so
 * that field must hold the same list the adapter shows. The back button sends status 1 to the
 * host.
 */
package com.garterex.amanbocollector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.presenter.ViewHistoryPresenter;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.view.ShopInfoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录的Fragment
 */
public final class ShopHistoryFragment extends
        BaseFragment<ViewHistoryPresenter> implements View.OnClickListener,
        ShopInfoListView {
    private ListView listView;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleRight;
    /**
     * Package-visible for ShopItemClickListener; it is replaced only when a non-empty result
     * arrives.
     */
    List<ShopInfoBean> shops;
    private GenericListAdapter<ShopInfoBean> adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so layout parameters from a container are not applied to
        // the root.
        View rootView = inflater
                .inflate(R.layout.view_history_fragment, null);
        listView = (ListView) rootView.findViewById(R.id.lv_view_history);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleText.setText(ResourceUtils
                .getString(R.string.history_title));
        titleRight = (RelativeLayout) rootView
                .findViewById(R.id.rl_title_right);
        titleRight.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        presenter = new ViewHistoryPresenter(this, layoutInflater);
        shops = new ArrayList<ShopInfoBean>();
        initPreferences();
        presenter.loadShopHistory();
    }

    @Override
    public void showShopInfoList(List<ShopInfoBean> shopInfo) {
        presenter.cancelRequest();
        // A null or empty result only shows a toast; the previous list and adapter stay on screen.
        if (shopInfo == null || shopInfo.size() == 0) {
            showToast(R.string.toast_no_data);
        } else {
            this.shops = shopInfo;
            // Shops with no stored prefix are shown with this default, which is "86" if
            // phone_prefix was never saved.
            String prefixPrompt = this.preferences.getString(
                    "phone_prefix", "86");
            adapter = new ShopListAdapter(this, context, shops, prefixPrompt);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ShopItemClickListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                callback.onStatusChanged(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // History is requested again on every resume, in addition to the request made in
        // initViews.
        presenter.loadShopHistory();
        super.onResume();
    }
}
