/*
 * Passes a tapped folder row to the popup's selection listener, along with the folder at that
 * position. Nothing happens while no listener is set.
 */
package com.garterex.amanbocollector.framework.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Folder popup window item click listener 
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final FolderPopupWindow popup;

    FolderItemClickListener(FolderPopupWindow window) {
        popup = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (popup.listener != null) {
            // The position indexes the same folders list that the popup's adapter shows.
            popup.listener.onFolderSelected(popup.folders.get(position));
        }

    }
}
