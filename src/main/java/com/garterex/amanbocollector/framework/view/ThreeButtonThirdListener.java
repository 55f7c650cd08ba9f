/*
 * Click listener for the right button of the three-button layout; it passes the builder's dialog
 * to the builder's third callback at click time.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;

final class ThreeButtonThirdListener implements View.OnClickListener
{
	final PromptDialogBuilder builder;

	ThreeButtonThirdListener(PromptDialogBuilder builder)
	{
		this.builder = builder;
	}

	@Override
	public final void onClick(View view)
	{
		builder.thirdCallback.onClick(builder.dialog);
	}


}
