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
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        // 在最后一页向左滑动时结束引导
    	if (activity.viewPager.getCurrentPage() == 2
                && Math.abs(motionevent.getX() - motionevent1.getX()) > Math.abs(motionevent.getY() - motionevent1.getY()) 
                && (motionevent.getX() - motionevent1.getX() <= -activity.swipeWidth
                        || motionevent.getX() - motionevent1.getX() >= activity.swipeWidth)
                && motionevent.getX() - motionevent1.getX() >= activity.swipeWidth)
        {
            activity.navigateToWelcome();
            return true;
        } else
        {
            return false;
        }
    }

}
