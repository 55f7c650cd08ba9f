/*
 * Summarizes an upload run: the shops handed in through setResultInfo are counted as total,
 * accepted and refused. The three buttons send the user on to the history or back home. The list
 * must be set before initViews runs, because the counts are computed there once and never redrawn.
 */
package com.garterex.amanbocollector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.model.UploadResultInfoModel;
import com.garterex.amanbocollector.presenter.EmptyPresenter;
import com.garterex.amanbocollector.view.SimpleView;

import java.util.List;

/**
 * 上传结果的Fragment：显示本次上传的店铺数、成功数和失败数
 */
public final class UploadResultInfoFragment extends BaseFragment<EmptyPresenter> implements
        View.OnClickListener, SimpleView {
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleRight;
    private TextView totalText, successText, failedText;
    private TextView historyButton, homeButton;
    // 本次上传的店铺
    private List<ShopInfoBean> resultShops;

    public final void setResultInfo(Object data) {
        // The cast is unchecked, so a list holding anything other than ShopInfoBean fails only
        // later, when initViews reads its elements. Null is allowed and counts as no shops.
        resultShops = (List<ShopInfoBean>) data;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.upload_result_info_fragment, null);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleText.setText(ResourceUtils.getString(R.string.upload_result_title));
        titleRight = (RelativeLayout) rootView.findViewById(R.id.rl_title_right);
        titleRight.setVisibility(View.GONE);
        totalText = (TextView) rootView.findViewById(R.id.tv_upload_result_total);
        successText = (TextView) rootView.findViewById(R.id.tv_upload_result_success);
        failedText = (TextView) rootView.findViewById(R.id.tv_upload_result_failed);
        historyButton = (TextView) rootView.findViewById(R.id.tv_upload_result_history);
        homeButton = (TextView) rootView.findViewById(R.id.tv_upload_result_home);
        backButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        presenter = new EmptyPresenter(this, layoutInflater);
        // The presenter gets its model by hand, with the presenter passed as both constructor
        // arguments.
        presenter.model = new UploadResultInfoModel(presenter, presenter);
        // A shop the server accepted has synchronization 1 (system docking) or 2 (approval); any
        // other shop was refused or got no answer.
        int total = resultShops == null ? 0 : resultShops.size();
        int success = 0;
        if (resultShops != null) {
            for (ShopInfoBean shop : resultShops) {
                if (shop.getSynchronization() == ShopInfoBean.STATUS_SYN_PC || shop.getSynchronization() == ShopInfoBean.STATUS_SYN_APPLAY) {
                    success++;
                }
            }
        }
        // Failed is derived as total minus success rather than counted. For example, 5 shops with
        // 3 accepted print 5, 3 and 2 after the three labels.
        totalText.setText(ResourceUtils.getString(R.string.upload_result_total) + total);
        successText.setText(ResourceUtils.getString(R.string.upload_result_success) + success);
        failedText.setText(ResourceUtils.getString(R.string.upload_result_failed) + (total - success));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // History reports status 9 to the host; the back arrow and the home button both report
            // status 1.
            case R.id.tv_upload_result_history:
                callback.onStatusChanged(9);
                break;
            case R.id.iv_title_back:
            case R.id.tv_upload_result_home:
                callback.onStatusChanged(1);
                break;
            default:
                break;
        }
    }
}
