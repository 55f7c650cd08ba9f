/*
 * Click handler for a prompt dialog button, given the dialog that showed the button.
 */
package com.garterex.amanbocollector.framework.view;

import android.app.Dialog;

/**
 * 自定义对话框按钮点击接口
 */
public interface ButtonCallback
{
	public void onClick(Dialog dialog);
}
