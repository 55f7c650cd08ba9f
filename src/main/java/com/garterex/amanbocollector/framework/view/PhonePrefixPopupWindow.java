/*
 * Popup listing the phone prefix of each given country, with the given width and a height that
 * wraps its content. Subclasses implement onPrefixSelected, which the item click listener calls
 * with the tapped prefix before dismissing. The prefixes list is built from countries in the same
 * order, so a row position maps to the same index in both lists.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.GenericListAdapter;
import com.garterex.amanbocollector.base.FrameApplication;
import com.garterex.amanbocollector.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone prefix select popup window 
 */
public abstract class PhonePrefixPopupWindow extends PopupWindow {

    private View contentView;
    private Context context;
    List<String> prefixes;
    private ListView prefixList;
    private GenericListAdapter<String> adapter;
    protected List<CountryBean> countries;

    public PhonePrefixPopupWindow(View view, int width, List<CountryBean> items) {
        super(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        countries = items;
        contentView = view;
        // The context comes from the application instance, not from the content view.
        context = FrameApplication.getInstance();

        // Set PopupWindow properties: background/touchable/dismiss on outside touch/touch listener
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setTouchInterceptor(new PhonePrefixTouchListener(this));

        prefixList = (ListView) contentView.findViewById(R.id.lv_country_list);
        // loadPrefixes must run after prefixList is found, since it sets that list's adapter.
        loadPrefixes();

        prefixList.setOnItemClickListener(new PhonePrefixItemClickListener(this));
    }

    public abstract void onPrefixSelected(String prefix);

    private void loadPrefixes() {
        if (prefixes == null) {
            prefixes = new ArrayList<String>();
        } else {
            prefixes.clear();
        }

        // countries must be non-null here. Each country adds one entry, duplicates included.
        for (CountryBean country : countries) {
            prefixes.add(country.getPhonePrefix());
        }

        // With no countries the adapter stays null, and the list is given a null adapter.
        if (prefixes != null & prefixes.size() != 0) {
            adapter = new PhonePrefixAdapter(this, context, prefixes);
        }

        prefixList.setAdapter(adapter);
    }
}
