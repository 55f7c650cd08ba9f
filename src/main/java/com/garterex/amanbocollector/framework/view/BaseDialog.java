/*
 * Base for dialogs that use the ACPLDialog theme and replace the window background with a
 * transparent drawable, so only the content layout's own background shows.
 */
package com.garterex.amanbocollector.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.garterex.amanbocollector.R;

/**
 * 基本对话框实现，设置背景透明
 *
 */
public abstract class BaseDialog extends Dialog
{
	protected BaseDialog(Context context)
	{
		super(context, R.style.ACPLDialog);
		Drawable background = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(background);
	}
}
