/*
 * Fragment that shows the user's collection points. createView builds the views, then initViews
 * makes the presenter and asks it for the count for the stored user id. The presenter answers
 * through showMessageDialog, which fills the points label. The title's back arrow swaps the
 * settings fragment back into the container.
 */
package com.garterex.amanbocollector.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.presenter.PointByCollectionPresenter;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.view.MessageView;

/**
 * Shows the points earned by the user's collections.
 */

public final class PointByCollectionsFragment extends BaseFragment<PointByCollectionPresenter> implements View.OnClickListener,
        MessageView {

    /**
     * Filled by showMessageDialog and set in createView, so results must arrive after the view
     * exists.
     */
    private TextView pointsText;

    @Override
    protected View createView(LayoutInflater inflate, ViewGroup viewGroup) {
        View rootView = inflate.inflate(R.layout.point_by_collections_activity, viewGroup, false);
        TextView title = (TextView) rootView.findViewById(R.id.tv_title_name);
        title.setText(ResourceUtils.getStringRes(R.string.point_by_collections_title));
        pointsText = (TextView) rootView.findViewById(R.id.tv_point_collections);
        ImageView view = (ImageView) rootView.findViewById(R.id.iv_title_back);
        view.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initViews() {
        initPreferences();
        presenter = new PointByCollectionPresenter(this,layoutInflater);
        // A missing "user_id" preference is passed as -1.
        presenter.loadPointCount(preferences.getLong("user_id", -1));
    }



    @Override
    public void showMessageDialog(String msg) {
        // A null message means there is no points data and shows the no-data text. Otherwise the
        // label is the view prefix followed by the message, for example the prefix plus "120".
        if (msg == null) {
            pointsText.setText(ResourceUtils.getStringRes(R.string.point_collection_no_data));
        } else {
            pointsText.setText(ResourceUtils.getStringRes(R.string.point_collection_view) + msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_back:
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                // Reuses whatever fragment is already registered under the
                // "genneralSettingsFragment" tag and keeps that tag on it.
                beginTransaction.replace(R.id.fl_rigion_container, fragmentManager.findFragmentByTag("genneralSettingsFragment"), "genneralSettingsFragment");
                beginTransaction.commit();
                break;

        }
    }
}
