/*
 * Shows the shops waiting for upload and sends the checked ones. initViews creates the presenter
 * and asks it to load, and the presenter answers through the ShopListView methods. A row tap
 * toggles that shop's checked flag. The two buttons collect the checked shops into uploadShops,
 * check the network and hand the list to the presenter. When the upload finishes, the same list
 * goes to the result page through the callback.
 */
package com.garterex.amanbocollector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.presenter.UploadPresenter;
import com.garterex.amanbocollector.view.ShopListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线上传的Fragment：列出未上传的店铺，勾选后提审或系统对接
 */
public final class UploadFragment extends BaseFragment<UploadPresenter> implements
        View.OnClickListener, ShopListView {
    private ListView listView;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleRight;
    // 提审、系统对接按钮
    private TextView approveButton, systemButton;
    /**
     * Starts as an empty list in initViews. A button tap before the load finishes therefore finds
     * nothing checked and shows the no-shop toast.
     */
    List<ShopInfoBean> shops;
    // 本次上传的店铺
    private ArrayList<ShopInfoBean> uploadShops;
    private UploadListAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout parameters of the root view are not applied.
        View rootView = inflater.inflate(R.layout.upload_fragment, null);
        listView = (ListView) rootView.findViewById(R.id.lv_upload_shops);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleText.setText(ResourceUtils.getString(R.string.upload_title));
        titleRight = (RelativeLayout) rootView.findViewById(R.id.rl_title_right);
        titleRight.setVisibility(View.GONE);
        approveButton = (TextView) rootView.findViewById(R.id.tv_upload_approve);
        systemButton = (TextView) rootView.findViewById(R.id.tv_upload_system);
        backButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        systemButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        presenter = new UploadPresenter(this, layoutInflater);
        shops = new ArrayList<ShopInfoBean>();
        // showShopList reads the default prefix from the preferences.
        initPreferences();
        presenter.loadShops();
    }

    @Override
    public void showShopList(List<ShopInfoBean> shopList) {
        presenter.cancelRequest();
        // Must be the same list the adapter shows, because rows are looked up by position.
        this.shops = shopList;
        // "86" is used when no prefix has been saved. The preferences must already be set up by
        // initPreferences.
        String prefix = preferences.getString("phone_prefix", "86");
        adapter = new UploadListAdapter(this, context, shops, prefix);
        listView.setAdapter(adapter);
        // Rows become clickable only after data arrives, so onItemClick never runs against the
        // initial empty list.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void showShopListError(String message) {
        presenter.cancelRequest();
        showToast(R.string.toast_no_data);
    }

    // 上传结束，进入上传结果页面
    @Override
    public void showShopListMessage(String message) {
        presenter.cancelRequest();
        // The presenter's reply text is not passed on; the result page gets the uploaded shops and
        // their count.
        callback.onDataReceived(8, 6, uploadShops, uploadShops.size());
    }

    // 点击行即勾选或取消勾选
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopInfoBean shop = shops.get(position);
        // Flips the flag on the bean itself, so the choice survives scrolling and is what
        // collectCheckedShops reads.
        shop.setIschecked(!shop.isIschecked());
        adapter.notifyDataSetChanged();
    }

    // 取出勾选的店铺，没有勾选或没有网络时提示
    private boolean collectCheckedShops() {
        // A fresh list is built on every press, so shops unchecked since the last press are not
        // sent again. For example, checking shops 1 and 3 of 5 gives a list of two.
        uploadShops = new ArrayList<ShopInfoBean>();
        for (ShopInfoBean shop : shops) {
            if (shop.isIschecked()) {
                uploadShops.add(shop);
            }
        }
        if (uploadShops.size() == 0) {
            showToast(R.string.upload_toast_no_shop_checked);
            return false;
        }
        // The order matters: with nothing checked, the no-shop toast wins even when the device is
        // offline.
        if (!NetworkUtil.isNetworkAvailable()) {
            showToast(R.string.dialog_newwork_alert);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                callback.onStatusChanged(1);
                break;
            case R.id.tv_upload_approve: // 提审
                if (collectCheckedShops()) {
                    presenter.applayToApprove(uploadShops);
                }
                break;
            case R.id.tv_upload_system: // 系统对接
                if (collectCheckedShops()) {
                    presenter.sysToPc(uploadShops);
                }
                break;
            default:
                break;
        }
    }
}
