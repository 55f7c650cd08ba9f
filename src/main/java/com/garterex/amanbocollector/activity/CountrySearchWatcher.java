/*
 * Text watcher for the country search field. On every change it passes the whole current text to
 * the activity's filterCountries, and it leaves the before and after hooks empty.
 */
package com.garterex.amanbocollector.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CountrySearchWatcher implements TextWatcher
{

    final CountryActivity activity;
    
    CountrySearchWatcher(CountryActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
	public void afterTextChanged(Editable s) {
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterCountries(s.toString());
    }

}
