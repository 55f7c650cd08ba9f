package com.garterex.amanbocollector.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GuideFlingListener extends GestureDetector.SimpleOnGestureListener
{

    final GuideActivity activity;
    
    GuideFlingListener(GuideActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Ends the guide only on page index 2, when the fling is mostly horizontal and leftward by at
     * least swipeWidth. For example, x going from 600 to 200 with a distance of 100
     * qualifies. Returning true consumes the fling.
     */
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // 在最后一页向左滑动时结束引导
    	if (activity.viewPager.getCurrentPage() == 2
                && Math.abs(start.getX() - end.getX()) > Math.abs(start.getY() - end.getY()) 
                && (start.getX() - end.getX() <= -activity.swipeWidth
                        || start.getX() - end.getX() >= activity.swipeWidth)
                && start.getX() - end.getX() >= activity.swipeWidth)
        {
            activity.navigateToWelcome();
            return true;
        } else
        {
            return false;
        }
    }

}
