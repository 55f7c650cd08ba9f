package com.garterex.amanbocollector.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.framework.view.PictureView;

import java.util.List;

/**
 * Pager adapter that shows in-memory ImageBean bitmaps, one new PictureView per page, and removes
 * a view when the pager discards its page.
 */
public final class PictureBeanPagerAdapter extends PagerAdapter {

	List<ImageBean> images;
	LayoutInflater inflater;

	public PictureBeanPagerAdapter(List<ImageBean> images, LayoutInflater inflater) {
		this.images = images;
		this.inflater = inflater;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The last image gets no page: for example, four images give pages 0 to 2.
		return images != null ? images.size()-1 : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PictureView imageView = new PictureView(inflater.getContext());
		imageView.setImageBitmap(images.get(position).getImage());
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity is enough.
		return view == object;
	}
}
