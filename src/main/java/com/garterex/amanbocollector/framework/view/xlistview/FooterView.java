/*
 * Footer row for XListView with three display states: a hint text for normal and ready, and a
 * progress indicator while loading. XListView drives it by changing the content view's bottom
 * margin as the user pulls up. It also collapses or restores the content's height when load-more
 * is turned off or on.
 */
package com.garterex.amanbocollector.framework.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;

public final class FooterView extends LinearLayout{

    private Context context;
	/**
	 * Inner view whose height and bottom margin are changed; its layout params are cast to
	 * LinearLayout.LayoutParams, so the layout must place it inside a LinearLayout.
	 */
	private View contentView;

	public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
    
    private TextView hintView;
	private View progressBar;

	public FooterView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent and then added, so the row's own layout params are set
		// explicitly just below.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * XListView reads this margin as the current pull-up distance.
	 */
	public final int getBottomMargin() {
		return ((LinearLayout.LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * Any value other than STATE_READY or STATE_LOADING shows the normal hint.
	 */
	public final void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * Collapses the content to zero height while the footer itself stays in the list.
	 */
	public final void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public final void setBottomMargin(int height) {
		// A negative value is ignored and the previous margin stays, which XListView relies on
		// when a drag would push the margin below zero.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public final void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
