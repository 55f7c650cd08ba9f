package com.garterex.amanbocollector.framework.view;

/**
 * Completes the pager's scroll and repopulates its pages
 */
final class AutoScrollTask implements Runnable {

    final MyViewPager pager;

    AutoScrollTask(MyViewPager viewPager) {
        pager = viewPager;
    }

    @Override
    public final void run() {
        // The scroll is completed before pages are repopulated.
        MyViewPager.completeScroll(pager);
        pager.populate();
    }
}
