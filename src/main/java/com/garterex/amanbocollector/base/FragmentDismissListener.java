/*
 * Forwards a dialog's dismissal to the fragment's onDialogDismissed hook. BaseFragment attaches it
 * to every loading spinner it creates.
 */
package com.garterex.amanbocollector.base;

import android.content.DialogInterface;

final class FragmentDismissListener implements DialogInterface.OnDismissListener
{
    final BaseFragment fragment;

    FragmentDismissListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        fragment.onDialogDismissed();
    }
}
