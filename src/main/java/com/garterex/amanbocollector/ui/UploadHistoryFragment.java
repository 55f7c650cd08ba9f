/*
 * Shows the uploaded shops a page at a time with their review counts, and can reopen at the row
 * the user last opened. initViews starts the count load and the first page load, and the presenter
 * answers through showShopPage, showShopCounts, showShopPageMore and showShopPageRefresh. Every
 * step shares the one pageInfo object: onLoadMore advances it, an empty answer rolls it back,
 * onItemClick rewrites it for the detail page, and the pull-up check reads it after each answer. A
 * pull-down refresh needs a logged-in user and then reloads both the list and the counts.
 */
package com.garterex.amanbocollector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.bean.UserInfoBean;
import com.garterex.amanbocollector.framework.view.xlistview.RefreshListener;
import com.garterex.amanbocollector.framework.view.xlistview.XListView;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.presenter.UploadHistoryPresenter;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.view.MultiShopView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 上传记录的Fragment：分页显示已上传的店铺及审核状态，下拉同步审核状态，上拉加载更多
 */
public final class UploadHistoryFragment extends BaseFragment<UploadHistoryPresenter> implements
        View.OnClickListener, MultiShopView, RefreshListener {
    private XListView xListView;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleRight;
    // 审核通过、审核失败、待审核的数量
    private TextView approvedCountText, failedCountText, pendingCountText;
    /**
     * Backing list of the adapter. It is replaced on every full bind and appended to on load-more,
     * so it stays null until a first non-empty page has been bound.
     */
    List<ShopInfoBean> shops;
    private ShopInfoResultAdapter adapter;
    // 分页实体类
    private PageInfo pageInfo;
    // 从详情页返回时为true，数据加载后滚动到原来的位置
    private boolean restorePosition;

    // 详情页返回时带回的分页信息
    public final void setHistoryData(Object data) {
        // Must run before initViews to take effect. Any object other than a PageInfo fails the
        // cast, and null makes initViews start from a fresh PageInfo.
        pageInfo = (PageInfo) data;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.upload_history_fragment, null);
        xListView = (XListView) rootView.findViewById(R.id.xlv_upload_history);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
        titleText.setText(ResourceUtils.getString(R.string.upload_history_title));
        titleRight = (RelativeLayout) rootView.findViewById(R.id.rl_title_right);
        titleRight.setVisibility(View.GONE);
        approvedCountText = (TextView) rootView.findViewById(R.id.tv_upload_history_approved);
        failedCountText = (TextView) rootView.findViewById(R.id.tv_upload_history_failed);
        pendingCountText = (TextView) rootView.findViewById(R.id.tv_upload_history_pending);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        presenter = new UploadHistoryPresenter(this, layoutInflater);
        initPreferences();
        // A PageInfo brought back from the detail page means the list reopens scrolled to the row
        // that was opened. A fresh one starts at the first page.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        } else {
            restorePosition = true;
        }
        xListView.setRefreshListener(this);
        // Pull-up stays off until bindShops has seen the first answer and compared the loaded
        // pages with the total.
        xListView.setPullLoadEnable(false);
        xListView.setOnItemClickListener(this);
        // The counts run on their own pool and leave errorCode alone, so the list load keeps its
        // own code.
        presenter.loadNumberCount();
        presenter.loadListData(pageInfo);
    }

    // 绑定列表数据，并根据总数决定是否可以上拉加载
    private void bindShops(MultiResultBean<ShopInfoBean> data) {
        // A code of 0 means no rows came back. The old adapter and its rows, if any, are left in
        // place and only a toast shows.
        if (data.getCode() == 0) {
            showToast(R.string.toast_no_data);
        } else {
            shops = data.getDataList();
            // Rows without their own prefix show this saved default, which is 86 when nothing is
            // saved.
            String prefix = preferences.getString("phone_prefix", "86");
            adapter = new ShopInfoResultAdapter(this, context, shops, prefix);
            xListView.setAdapter(adapter);
            if (restorePosition) {
                // The flag is cleared first so later refreshes don't jump. The position counts the
                // earlier pages, plus the row within the saved page, plus the header rows. For
                // example, pageNo 2, pageSize 10, currentitem 3 and one header select position 24.
                restorePosition = false;
                xListView.setSelection(pageInfo.getPageNo() * pageInfo.getPageSize()
                        + pageInfo.getCurrentitem() + xListView.getHeaderViewsCount());
            }
        }
        // Pull-up stays on only while the pages up to pageNo fall short of the total. With pageNo
        // 0, pageSize 10 and totalCount 25 the check is 10 < 25, so it is on; with pageNo 2 it is
        // 30 < 25, so it is off.
        xListView.setPullLoadEnable((pageInfo.getPageNo() + 1) * pageInfo.getPageSize()
                < pageInfo.getTotalCount());
    }

    @Override
    public void showShopPage(MultiResultBean<ShopInfoBean> data) {
        presenter.cancelRequest();
        bindShops(data);
    }

    @Override
    public void showShopCounts(List<Integer> data) {
        // The counts arrive in the order approved, failed, pending, so the list must hold at least
        // three entries.
        approvedCountText.setText(ResourceUtils.getString(R.string.upload_history_count_approved)
                + data.get(0));
        failedCountText.setText(ResourceUtils.getString(R.string.upload_history_count_failed)
                + data.get(1));
        pendingCountText.setText(ResourceUtils.getString(R.string.upload_history_count_pending)
                + data.get(2));
    }

    @Override
    public void showShopPageMore(MultiResultBean<ShopInfoBean> data) {
        presenter.cancelRequest();
        xListView.stopLoadMore();
        if (data.getCode() == 0) {
            // 没有更多数据，退回原来的页码
            pageInfo.setPageNo(pageInfo.getPageNo() - 1);
            showToast(R.string.toast_no_data);
        } else {
            // Appending needs shops from an earlier full bind. The adapter is kept and only
            // notified, so the scroll position stays where it was.
            shops.addAll(data.getDataList());
            adapter.notifyDataSetChanged();
        }
        xListView.setPullLoadEnable((pageInfo.getPageNo() + 1) * pageInfo.getPageSize()
                < pageInfo.getTotalCount());
    }

    @Override
    public void showShopPageRefresh(MultiResultBean<ShopInfoBean> data) {
        presenter.cancelRequest();
        xListView.stopRefresh();
        // The pull-down header shows the local time at which this answer arrived.
        xListView.setRefreshTime(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        bindShops(data);
        // A status sync can move shops between approved, failed and pending, so the counts are
        // reloaded after the list.
        presenter.loadNumberCount();
    }

    // 下拉刷新：向服务器同步审核状态，需要登录
    @Override
    public void onRefresh() {
        UserInfoBean userInfo = UserSessionHolder.getUserInfo();
        if (userInfo == null) {
            // Without a logged-in user no answer will come, so the header spinner is stopped here
            // and status 101 goes to the host.
            xListView.stopRefresh();
            callback.onStatusChanged(101);
            return;
        }
        presenter.synStatus(userInfo.getId(), pageInfo);
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request; showShopPageMore undoes this when the
        // page comes back empty.
        pageInfo.setPageNo(pageInfo.getPageNo() + 1);
        presenter.loadData(pageInfo);
    }

    // 进入详情页，头部占第0行，页脚不响应
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come before the data in the list's positions, and the load-more footer lies
        // past the last data row. Both therefore fall outside 0 to size-1 and are ignored.
        int index = position - xListView.getHeaderViewsCount();
        if (shops == null || index < 0 || index >= shops.size()) {
            return;
        }
        // Splits the index back into page and row for the detail page to return. Index 23 with
        // pageSize 10 gives pageNo 2 and currentitem 3, which bindShops later turns back into 23
        // plus the headers. This also overwrites the page number that the pull-up check reads.
        pageInfo.setPageNo(index / pageInfo.getPageSize());
        pageInfo.setCurrentitem(index % pageInfo.getPageSize());
        callback.onDataReceived(10, 9, pageInfo, index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // The title's back arrow reports status 1 to the host.
                callback.onStatusChanged(1);
                break;
            default:
                break;
        }
    }
}
