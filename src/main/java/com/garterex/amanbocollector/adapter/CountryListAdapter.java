/*
 * List adapter for CountryBean items that shows a letter header above the first row of each
 * initial. The SectionIndexer methods use the char code of the first letter of the English region
 * name as the section number, and getView uses them to decide where headers go.
 */
package com.garterex.amanbocollector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.CountryBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/*****
 * ListView中的Adapter。
 * **/
public final class CountryListAdapter extends InflaterListAdapter implements
		SectionIndexer {

	/**
	 * Holder of the row currently being bound; it is only meaningful inside getView.
	 */
	private CountryViewHolder holder;

	public CountryListAdapter(LayoutInflater inflater, List<? extends Object> items) {
		super(inflater, items);
	}

	/*****
	 * 根据ListView的当前位置获取分类的首字母的Char ,
	 * ascii值
	 */
	public int getSectionForPosition(int position) {
		// For example, "Brazil" gives section 66. An empty name makes charAt(0) throw.
		return ((CountryBean) getItem(position)).getRegionNameEn().charAt(0);
	}

	/*****
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置*
	 */
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first row with that initial, or -1 when none has it. It
		// runs once per getView, so binding cost grows with list length.
		for (int i = 0; i < getCount(); i++) {
			CountryBean country = (CountryBean) this.getItem(i);
			char firstChar = country.getRegionNameEn().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {

		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CountryBean bean = (CountryBean) getItem(position);
		char sectionForPosition = bean.getRegionNameEn().charAt(0);
		int positionForSection = getPositionForSection(sectionForPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.country_list_item, null);
			holder = new CountryViewHolder();
			holder.flagView = (ImageView) convertView
					.findViewById(R.id.iv_country_pic);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_country_name);
			holder.letterView = (TextView) convertView
					.findViewById(R.id.tv_country_fristletter);
			convertView.setTag(holder);
		} else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		// Only the first row of a letter shows the header. For example, Albania, Angola and Benin
		// at rows 0 to 2 show A on row 0 and B on row 2. Rows are grouped under a letter only if
		// the items are ordered by name.
		if (position == positionForSection) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(""+sectionForPosition);
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		holder.letterView.setClickable(false);
		holder.letterView.setFocusable(false);

		Context context = inflater.getContext();
		// The logo loads asynchronously into an 80x60 center crop, and the default image shows
		// while loading and on failure.
		Picasso.with(context).load(bean.getCountryLogo())
				.placeholder(R.drawable.image_default)
				.error(R.drawable.image_default).resize(80, 60).centerCrop()
				.into(holder.flagView);

		holder.nameView.setText(bean.getRegionNameEn());
		return convertView;
	}

}
