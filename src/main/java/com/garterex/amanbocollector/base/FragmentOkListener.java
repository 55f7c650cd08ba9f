/*
 * Confirm-button listener for BaseFragment message dialogs. It dismisses the fragment's stored
 * dialog field, not the dialog argument.
 */
package com.garterex.amanbocollector.base;

import android.content.DialogInterface;

final class FragmentOkListener implements DialogInterface.OnClickListener
{
    final BaseFragment fragment;

    FragmentOkListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.dialog.dismiss();
    }
}
