/*
 * ListView with a stretchable header for pull-down refresh and a footer for pull-up loading.
 * onTouchEvent turns each drag step into header height or footer bottom margin at 1/1.8 of the
 * finger's travel and sets the header and footer states against their thresholds. On release it
 * fires RefreshListener and starts a Scroller, and computeScroll applies that Scroller to
 * whichever target scrollTarget names. The refreshing and loadingMore flags block new triggers
 * until the caller ends them with stopRefresh or stopLoadMore. The view listens to its own
 * scrolling and forwards each event to the listener a client sets.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    public FooterView footerView;
    
    private final static int SCROLL_BACK_HEADER = 0;
    private final static int SCROLL_BACK_FOOTER = 1;
    
    private static final int SCROLL_DURATION = 400;
    
    //表示负责监听下拉，释放刷新等动作的刷新回调
    private RefreshListener refreshListener;
    
    //头部和底部试图
    private HeaderView headerView;
    /**
     * Header text showing the value passed to setRefreshTime.
     */
    private TextView headerTime;
    
    //当前回滚的是头部还是底部
    private int scrollTarget;
    
    //是否支持下拉刷新
    private boolean pullRefreshEnabled = true;
    //是否支持加载更多
    private boolean pullLoadEnabled;
    
    //是否正在加载更多
    private boolean loadingMore;
    //是否正在刷新
    private boolean refreshing = false;
    
    /**
     * Ensures the footer is added only once, on the first setAdapter.
     */
    private boolean footerAdded = false;

    /**
     * Full header content height, set by HeaderLayoutListener after layout and 0 until then; a
     * pull beyond it makes the header ready, and during a refresh the header rests at this height.
     */
    int headerHeight;
    /**
     * -1 means no reference point is held; it is reset when a gesture ends.
     */
    private float lastY = -1;
    
    private Scroller scroller;
    private AbsListView.OnScrollListener scrollListener;
    
    /**
     * Total from the last onScroll, header and footer rows included, used to tell when the last
     * row is visible.
     */
    private int totalItemCount;
    
    RelativeLayout headerContent;
    
    public XListView(Context context) {
        super(context);
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers with super directly because the overridden setOnScrollListener only stores the
        // client's listener.
        super.setOnScrollListener(this);

        headerView = new HeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        footerView = new FooterView(context);
        // The header's height is known only after layout, so a global layout listener reads it.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
    }

    private void notifyScrollChanged() {
    	if (scrollListener instanceof XListViewScrollListener) {
            AbsListView.OnScrollListener listener = scrollListener;
        }
    }
    
    /**
     * Reached from a footer tap or from a release past the pull threshold; loadingMore stays true
     * until stopLoadMore or setPullLoadEnable(true).
     */
    final void startLoadMore() {
        loadingMore = true;
        footerView.setState(FooterView.STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }
    
    public final void hideHeader() {
        // Turns pull-to-refresh off, and nothing in this class turns it back on; the header still
        // stretches and springs back but no longer refreshes.
        pullRefreshEnabled = false;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        }else{
        	headerContent.setVisibility(View.VISIBLE);
        }
    }
    
    public final void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    public final void setRefreshTime(String time) {
        headerTime.setText(time);
    }
    
    /**
     * Disabling collapses the footer content and removes its tap handler; enabling clears
     * loadingMore and restores both.
     */
    public final void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnabled = pullLoadEnable;
        if (!this.pullLoadEnabled) {
            footerView.hideContent();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.showContent();
            footerView.setState(FooterView.STATE_NORMAL);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }
    
    public final void stopLoadMore() {
        // Does nothing unless a load-more is running.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(FooterView.STATE_NORMAL);
        }
    }
    
    /**
     * Ends a refresh: the header returns to the normal state and scrolls back to height 0.
     */
    public final void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerView.setState(HeaderView.STATE_NORMAL);
            int height = headerView.getVisibleHeight();
            // A header already at 0 needs no scroll-back.
            if (height != 0) {
                scrollTarget = SCROLL_BACK_HEADER;
                scroller.startScroll(0, height, 0, -height, SCROLL_DURATION);
                invalidate();
            }
        }
    }
    
    @Override
    public void computeScroll() {
        // Returns true while the animation runs, and postInvalidate asks for another frame so this
        // method runs again. Example: stopRefresh at height 150 moves from 150 toward 0 over 400
        // ms, slowing near the end.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == SCROLL_BACK_HEADER) {
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollChanged();
        }
        super.computeScroll();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent's end-of-list test.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
        	scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets a reference point if none is held, so the first move has a delta to measure.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Applies at the top of the list when the header is already showing or the finger
                // pulls down; a 36 px downward step grows the header by 20 px.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    float newHeight = deltaY / 1.8f;
                    headerView.setVisibleHeight( (int) newHeight + headerView.getVisibleHeight());
                    if (pullRefreshEnabled && !refreshing) {
                        // While a refresh runs, or after hideHeader, the state is left alone.
                        if (headerView.getVisibleHeight() > headerHeight) {
                            headerView.setState(HeaderView.STATE_READY);
                        } else {
                            headerView.setState(HeaderView.STATE_NORMAL);
                        }
                    }
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                    notifyScrollChanged();
                }else if (getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped so moving up raises the margin: a deltaY of -90 adds 50
                    // px, and above 50 the footer shows ready.
                    float newHeight = -deltaY / 1.8f;
                    int bottomMargin = (int) newHeight + footerView.getBottomMargin();
                    if (pullLoadEnabled && !loadingMore) {
                        if (bottomMargin > 50) {
                            footerView.setState(FooterView.STATE_READY);
                        } else {
                            footerView.setState(FooterView.STATE_NORMAL);
                        }
                    }
                    // A negative result is ignored by setBottomMargin, leaving the old margin.
                    footerView.setBottomMargin(bottomMargin);
                }
                break;
            default:
                // Any other action, such as a lift or a cancel, ends the gesture and handles the
                // release.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                   // A release with the header taller than headerHeight starts a refresh.
                   if (pullRefreshEnabled && headerView.getVisibleHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(HeaderView.STATE_REFRESHING);
                        if (refreshListener != null) {
                        	refreshListener.onRefresh();
                        }
                    }
                    int height = headerView.getVisibleHeight();
                    // Scrolls back unless the header rests at or below headerHeight during a
                    // refresh. With headerHeight 100, a release at 160 while refreshing goes to
                    // 100, and a release at 80 with no refresh goes to 0.
                    if (height != 0 && (!refreshing || height > headerHeight)) {
                        int finalHeight = 0;
                        if (refreshing && height > headerHeight) {
                            finalHeight = headerHeight;
                        }
                        scrollTarget = SCROLL_BACK_HEADER;
                        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
                        invalidate();
                    }
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Same 50 px threshold as the drag branch; the margin scrolls back to 0 below
                    // either way.
                    if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > 50) {
                    	startLoadMore();
                    }
                    int bottomMargin = footerView.getBottomMargin();
                    if (bottomMargin > 0) {
                        scrollTarget = SCROLL_BACK_FOOTER;
                        scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
                        invalidate();
                    }
                }
                break;
        }
        // The list still handles the event, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        // addFooterView is called before setAdapter so that the footer is shown with the adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }
    
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the client's listener only; events reach it through onScroll and
        // onScrollStateChanged.
        scrollListener = l;
    }
}
