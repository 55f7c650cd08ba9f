/*
 * Caches a country row's flag, name and letter-header views across view recycling.
 */
package com.garterex.amanbocollector.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CountryViewHolder {
	ImageView flagView;
	TextView nameView;
	TextView letterView;
}
