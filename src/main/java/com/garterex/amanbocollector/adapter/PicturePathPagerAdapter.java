package com.garterex.amanbocollector.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.amanbocollector.framework.view.PictureView;

import java.util.List;

/**
 * Pager adapter that shows image files by path. Each page decodes its file at full size whenever
 * the pager creates it, and the view is removed when the page is discarded.
 */
public final class PicturePathPagerAdapter extends PagerAdapter {

	List<String> paths;
	LayoutInflater inflater;

	public PicturePathPagerAdapter(List<String> paths, LayoutInflater inflater) {
		this.paths = paths;
		this.inflater = inflater;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return paths != null ? paths.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PictureView imageView = new PictureView(inflater.getContext());
		// decodeFile returns null for a missing or unreadable file, so such a page shows no image.
		imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
