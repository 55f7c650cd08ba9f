/*
 * Click listener for the center button of the three-button layout; it passes the builder's dialog
 * to the builder's right callback at click time.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;

final class ThreeButtonSecondListener implements View.OnClickListener
{
	final PromptDialogBuilder builder;

	ThreeButtonSecondListener(PromptDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public final void onClick(View view)
	{
		builder.rightCallback.onClick(builder.dialog);
	}

}
