/*
 * GridView measured against an AT_MOST height of Integer.MAX_VALUE >> 2 instead of the parent's
 * spec, so it sizes to all its rows; the shift keeps the size clear of MeasureSpec's two mode
 * bits.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	    int expandSpec = MeasureSpec.makeMeasureSpec( 
	            Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
	    super.onMeasure(widthMeasureSpec, expandSpec); 
	} 

}
