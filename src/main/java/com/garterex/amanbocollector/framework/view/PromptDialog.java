/*
 * Dialog on the PromptDialogStyle theme; when it is created on first show, its window width is set
 * to the screen width minus a 30 dp margin on each side.
 */
package com.garterex.amanbocollector.framework.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.garterex.amanbocollector.R;

@SuppressLint("InflateParams")
public final class PromptDialog extends Dialog {

    /**
     * 上下文
     */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param
	 *            context 上下文
	 */
	PromptDialog(Context context) {
		super(context, R.style.PromptDialogStyle);
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// 30 dp converted to pixels and rounded: at density 3.0, 30 * 3 + 0.5 = 90.5 truncates to
		// 90, so a 1080-pixel-wide screen gives a 900-pixel dialog.
		int outPadding = (int) (this.context.getResources().getDisplayMetrics().density * 30 + 0.5f);

		WindowManager windowManager = (WindowManager) this.context.getSystemService(
				Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// Only the width is changed; the height keeps the window's existing setting.
		layoutParams.width = displayMetrics.widthPixels - 2 * outPadding;

		window.setAttributes(layoutParams);
	}
}
