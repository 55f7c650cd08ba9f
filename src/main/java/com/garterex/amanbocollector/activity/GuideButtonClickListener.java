/*
 * Click handler for the start button on the guide's last page. It asks the adapter's activity to
 * open the welcome screen.
 */
package com.garterex.amanbocollector.activity;

import android.view.View;

final class GuideButtonClickListener implements android.view.View.OnClickListener
{

    final GuidePagerAdapter adapter;
    
    GuideButtonClickListener(GuidePagerAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.activity.navigateToWelcome();
    }
}
