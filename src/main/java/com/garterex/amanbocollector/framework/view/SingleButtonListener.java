/*
 * Click listener for the lone center button; it passes the builder's dialog to the builder's left
 * callback, read at click time.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;

final class SingleButtonListener implements View.OnClickListener
{
	final PromptDialogBuilder builder;

	SingleButtonListener(PromptDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public final void onClick(View view)
	{
		builder.leftCallback.onClick(builder.dialog);
	}

}
