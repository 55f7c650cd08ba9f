/*
 * ListView measured against an AT_MOST height of Integer.MAX_VALUE >> 2 instead of the parent's
 * spec, so it sizes to all its rows; the shift keeps the size clear of MeasureSpec's two mode
 * bits.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HighAccurateListView extends ListView
{

	public HighAccurateListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public HighAccurateListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HighAccurateListView(Context context)
	{
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
