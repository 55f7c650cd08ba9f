/*
 * All pages sit on one horizontal strip in the pager's scroll space: a page's left edge is its
 * offset, the summed widths of earlier pages in pager widths, times the pager width, so changing
 * page is a scrollTo. populate decides which PagerItemInfo entries exist and their offsets,
 * onMeasure and onLayout read them, and scrollFor turns them into pixels. While dragging, touch
 * handling moves scrollX directly; on release targetPage chooses a page, setCurrentItem clamps it
 * and smoothScrollTo starts the Scroller, which computeScroll drives frame by frame until it posts
 * endScrollRunnable.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Pager that shows the adapter's pages side by side and moves between them by dragging or
 * flinging. It keeps the current page and its neighbours instantiated (PagerItemInfo, ordered by
 * ViewItemComparator), draws decor children (those implementing PagerDecor) above the pages
 * (LayoutParamsComparator), settles with EaseOutQuintInterpolator and repopulates through
 * AutoScrollTask when a settle ends.
 */
public class MyViewPager extends ViewGroup implements PagerCallbacks, PagerListenerStub {

    /**
     * populate's offset loop walks positions upward, so items must be in ascending position order
     * after this sort.
     */
    private static final Comparator ITEM_ORDER = new ViewItemComparator();
    private static final Comparator CHILD_ORDER = new LayoutParamsComparator();
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Scaled by screen density in the constructor: at density 2 this and the distance below become
     * 800 px/s and 50 px.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips per second
    private static final int MIN_FLING_DISTANCE = 25; // dips

    PagerAdapter adapter;
    /**
     * Kept within 0 to count-1 whenever setCurrentItem or dataSetChanged assigns it, since both
     * clamp first.
     */
    int currentItem;

    /**
     * Pages currently instantiated; populate trims it to the current position and its two
     * neighbours, so it holds at most three entries.
     */
    private final ArrayList<PagerItemInfo> items = new ArrayList<PagerItemInfo>();
    private final ArrayList<View> drawingOrder = new ArrayList<View>();
    private final Scroller scroller;
    private final Runnable endScrollRunnable = new AutoScrollTask(this);
    private PagerDataObserver observer;
    /**
     * True from smoothScrollTo until computeScroll sees the Scroller finish; a touch-down or
     * completeScroll clears it early.
     */
    private boolean scrolling;
    /**
     * Offset of the last adapter page in pager widths; dragging can't scroll past lastOffset *
     * width, and 5 full-width pages give 4.
     */
    private float lastOffset;
    private int restoredItem = -1;

    private boolean dragging;
    /**
     * The down coordinates feed the slop test and the fling distance; lastMotionX moves with each
     * event to give the incremental scroll.
     */
    private float initialMotionX, initialMotionY, lastMotionX;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int flingDistance;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setChildrenDrawingOrderEnabled(true);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledPagingTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
        flingDistance = (int) (MIN_FLING_DISTANCE * density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    public void setPagerAdapter(PagerAdapter pagerAdapter) {
        // The old adapter's pages are destroyed in one startUpdate/finishUpdate batch, and the
        // pager rewinds to page 0 at scroll 0.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (PagerItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.page);
            }
            adapter.finishUpdate(this);
            items.clear();
            currentItem = 0;
            scrollTo(0, 0);
        }
        adapter = pagerAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            if (restoredItem >= 0) {
                currentItem = restoredItem;
                restoredItem = -1;
            }
            // Jumps without animation; setCurrentItem clamps a restored position beyond the new
            // adapter's count.
            setCurrentItem(currentItem, false, 0);
        }
    }

    public int getCurrentPage() {
        return currentItem;
    }

    void setCurrentItem(int item) {
        setCurrentItem(item, true, 0);
    }

    private void setCurrentItem(int item, boolean smooth, int velocity) {
        // With no adapter or no pages, currentItem stays as it is and nothing scrolls.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Clamped to the valid range: with 5 pages, 7 becomes 4 and -2 becomes 0.
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // populate must run first so scrollFor finds the target's offset; for a page not yet held
        // it would return 0.
        populate();
        if (smooth) {
            smoothScrollTo(scrollFor(currentItem), velocity);
        } else {
            // Any running settle is stopped first, or computeScroll would keep moving the pages
            // after the jump.
            completeScroll(this);
            scrollTo(scrollFor(currentItem), 0);
        }
    }

    /**
     * Stops a running settle at its end point.
     */
    static void completeScroll(MyViewPager pager) {
        if (!pager.scroller.isFinished()) {
            pager.scroller.abortAnimation();
            pager.scrollTo(pager.scroller.getFinalX(), pager.scroller.getFinalY());
        }
        pager.scrolling = false;
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        // Already at the target: the end task runs at once instead of a zero-length scroll.
        if (dx == 0) {
            endScrollRunnable.run();
            return;
        }
        int duration;
        if (velocity != 0) {
            // From the fling: dx 540 px at 2000 px/s gives 4 * 270 = 1080 ms, then capped to 600;
            // abs handles either direction.
            duration = 4 * Math.round(1000 * Math.abs(dx / (float) velocity));
        } else {
            // Without velocity: 100 ms plus 100 ms per pager width moved, so a full 1080 px page
            // on a 1080 px pager takes 200 ms.
            duration = (int) ((Math.abs(dx) / (float) getWidth() + 1) * 100);
        }
        scrolling = true;
        scroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (scrolling) {
            scrolling = false;
            post(endScrollRunnable);
        }
    }

    /**
     * Instantiates the current page and its neighbours, destroys the others and computes the
     * page offsets (in pager widths).
     */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Window of current-1 to current+1 clipped to the adapter: current 0 of 5 gives 0..1,
        // current 4 gives 3..4.
        int start = Math.max(0, currentItem - 1);
        int end = Math.min(count - 1, currentItem + 1);
        adapter.startUpdate(this);
        for (Iterator<PagerItemInfo> it = items.iterator(); it.hasNext();) {
            PagerItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.page);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            // Held pages are kept as they are; only missing positions are instantiated, and their
            // width factor is read once, here.
            if (infoFor(pos) == null) {
                PagerItemInfo ii = new PagerItemInfo();
                ii.position = pos;
                ii.page = adapter.instantiateItem(this, pos);
                ii.widthFactor = adapter.getPageWidth(pos);
                items.add(ii);
            }
        }
        Collections.sort(items, ITEM_ORDER);
        float offset = 0;
        int pos = 0;
        // Sums page widths up to each held position: with widths 1, 1, 0.5, 1 the page at position
        // 3 gets offset 2.5.
        for (PagerItemInfo ii : items) {
            while (pos < ii.position) {
                offset += adapter.getPageWidth(pos++);
            }
            ii.offset = offset;
        }
        // Continues to the last position so lastOffset is the last page's offset: 5 full-width
        // pages give 4, a single page gives 0.
        while (pos < count - 1) {
            offset += adapter.getPageWidth(pos++);
        }
        lastOffset = offset;
        // Children matched to a held page through isViewFromObject get that page's position in
        // their layout params.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagerItemInfo ii = infoForChild(child);
            if (ii != null) {
                ((LayoutParams) child.getLayoutParams()).position = ii.position;
            }
        }
        PagerItemInfo current = infoFor(currentItem);
        adapter.setPrimaryItem(this, currentItem, current != null ? current.page : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Follows the adapter after notifyDataSetChanged: pages reported POSITION_NONE are destroyed,
     * moved pages take their new position (the current page too).
     */
    void dataSetChanged() {
        adapter.startUpdate(this);
        for (Iterator<PagerItemInfo> it = items.iterator(); it.hasNext();) {
            PagerItemInfo ii = it.next();
            // getItemPosition tells, for each held page, whether it was removed, moved or
            // unchanged.
            int newPos = adapter.getItemPosition(ii.page);
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.page);
            } else if (newPos != PagerAdapter.POSITION_UNCHANGED) {
                // Checked before position is overwritten so the current page follows its move:
                // current page 2 moved to 0 makes currentItem 0.
                if (ii.position == currentItem) {
                    currentItem = newPos;
                }
                ii.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        populate();
        completeScroll(this);
        scrollTo(scrollFor(currentItem), 0);
    }

    private PagerItemInfo infoFor(int position) {
        for (PagerItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private PagerItemInfo infoForChild(View child) {
        for (PagerItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.page)) {
                return ii;
            }
        }
        return null;
    }

    private int scrollFor(int position) {
        PagerItemInfo ii = infoFor(position);
        // 0 when the page isn't held; offset 2 on a 1080 px pager gives 2160.
        return ii != null ? (int) (ii.offset * getWidth()) : 0;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        ((LayoutParams) params).isDecor |= child instanceof PagerDecor;
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor and unmatched children get the full width; pages get width * widthFactor, so
            // 1080 * 0.5 = 540 px.
            PagerItemInfo ii = ((LayoutParams) child.getLayoutParams()).isDecor ? null : infoForChild(child);
            float factor = ii != null ? ii.widthFactor : 1f;
            child.measure(MeasureSpec.makeMeasureSpec((int) (width * factor), MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left;
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                left = getScrollX();
            } else {
                PagerItemInfo ii = infoForChild(child);
                if (ii == null) {
                    continue;
                }
                left = (int) (ii.offset * width);
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are in pager widths, so a new width moves every page in pixels and the current
        // page is realigned; a height change needs nothing.
        if (w != oldw) {
            completeScroll(this);
            scrollTo(scrollFor(currentItem), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Decor views stay in place while the pages move.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                // Moves each decor child by the gap between its left and the new scrollX: left
                // 2160 and scroll 2200 shift it by 40 px.
                child.offsetLeftAndRight(l - child.getLeft());
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Rebuilt at the first index of each pass or when the child count changed; later indices
        // reuse the sorted list.
        if (i == 0 || drawingOrder.size() != childCount) {
            drawingOrder.clear();
            for (int c = 0; c < childCount; c++) {
                drawingOrder.add(getChildAt(c));
            }
            Collections.sort(drawingOrder, CHILD_ORDER);
        }
        return indexOfChild(drawingOrder.get(i));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends any drag; returning false leaves the event to the children.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
            return false;
        }
        // Tracked during interception as well, so the velocity includes the moves before the drag
        // was taken over.
        trackVelocity(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            initialMotionX = lastMotionX = ev.getX();
            initialMotionY = ev.getY();
            // A touch during a settle catches the pages where they are.
            dragging = scrolling;
            if (scrolling) {
                // abortAnimation stops the pages where they are, unlike completeScroll, which
                // jumps to the end point.
                scroller.abortAnimation();
                scrolling = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Once this turns dragging on, returning true takes the rest of the gesture from the
            // children.
            startDragIfMoved(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                scrolling = false;
                initialMotionX = lastMotionX = ev.getX();
                initialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (dragging) {
                    float x = ev.getX();
                    // Content moves opposite to the finger: a finger 30 px further left raises
                    // scrollX by 30.
                    float scrollX = getScrollX() + lastMotionX - x;
                    lastMotionX = x;
                    // Clamped to the strip: 5 full pages at 1080 px allow 0 to 4320.
                    scrollX = Math.max(0, Math.min(scrollX, lastOffset * getWidth()));
                    scrollTo((int) scrollX, getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    // The total distance since down, not the last step, decides whether the
                    // release counts as a fling.
                    int deltaX = (int) (ev.getX() - initialMotionX);
                    setCurrentItem(targetPage(velocity, deltaX), true, velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setCurrentItem(currentItem, true, 0);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - initialMotionX);
            // Horizontal movement must beat both the slop and the vertical movement; dx 20 with dy
            // 25 never starts a drag.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - initialMotionY)) {
                dragging = true;
                lastMotionX = ev.getX();
            }
        }
    }

    /**
     * A fling goes one page in its direction; a slow drag lands on the page that shows most.
     */
    private int targetPage(int velocity, int deltaX) {
        // Scroll position in pager widths: 1620 px on a 1080 px pager is 1.5.
        float scrolled = getScrollX() / (float) getWidth();
        PagerItemInfo page = items.get(0);
        // Takes the last held page whose offset is at or before the scroll position, the page
        // under the left edge; this relies on items being sorted.
        for (PagerItemInfo ii : items) {
            if (ii.offset <= scrolled) {
                page = ii;
            }
        }
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
            // Positive velocity means the finger moved right, back to the left page: at 1.3, a
            // right fling gives 1 and a left one 2; a result past the end is clamped by
            // setCurrentItem.
            return velocity > 0 ? page.position : page.position + 1;
        }
        // Share of the left page scrolled off: at 1.6 on a full-width page 1, 0.6 selects page 2;
        // at 1.4 it stays on page 1.
        float fraction = (scrolled - page.offset) / page.widthFactor;
        return fraction >= 0.5f ? page.position + 1 : page.position;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            // Recycled after every gesture; the next event obtains a fresh tracker through
            // trackVelocity.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            setCurrentItem(saved.position, false, 0);
        } else {
            restoredItem = saved.position;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Children fill the pager; position is the adapter position of a page, isDecor marks a view
     * that stays in place above the pages.
     */
    static class LayoutParams extends ViewGroup.LayoutParams {
        boolean isDecor;
        int position;

        LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * Keeps the current page over a configuration change.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        int position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Must stay after the superclass fields to match the order the reading constructor
            // uses.
            out.writeInt(position);
        }
    }
}
