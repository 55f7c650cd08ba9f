/*
 * Shows a prompt with no title, sky blue styling and the phone-number-exists message, whose only
 * button confirms and closes it through DismissListener.
 */
package com.garterex.amanbocollector.image;

import android.content.Context;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;

public final class DialogUtils {
	
	public static void showPhoneExistDialog(Context cxt){
		PromptDialogBuilder builder = new PromptDialogBuilder(cxt);
		builder.clearTitle();
		builder.setMessage(R.string.phone_number_exist);
		builder.useSkyblueStyle();
		builder.setLeftButton(R.string.dialog_confirm, new DismissListener());
		builder.create();
	}
}
