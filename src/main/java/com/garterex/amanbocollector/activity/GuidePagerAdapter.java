/*
 * Pager adapter for the guide: there is one page per entry in the activity's guideImages array,
 * and each page shows that image as its background. Page index 2 uses its own layout with a start
 * button, which is stored on the activity and wired to GuideButtonClickListener. Pages are added
 * to and removed from the container directly, and the inflated view itself serves as the page key.
 */
package com.garterex.amanbocollector.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garterex.amanbocollector.R;

final class GuidePagerAdapter extends PagerAdapter
{

    final GuideActivity activity;
    
    GuidePagerAdapter(GuideActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
    	return activity.guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 2)
        {
            view = View.inflate(activity, R.layout.guide_view_pager_image2, null);
        } else
        {
            view = View.inflate(activity, R.layout.guide_view_pager_image, null);
        }
        ((ImageView)view.findViewById(R.id.images))
        .setBackgroundResource(activity.guideImages[position]);
        if (position == 2)
        {
        	activity.startButton = (Button)view.findViewById(R.id.button);
        	activity.startButton.setOnClickListener(new GuideButtonClickListener(this));
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough here because instantiateItem returns the very view it added.
        return view == object;
    }

}
