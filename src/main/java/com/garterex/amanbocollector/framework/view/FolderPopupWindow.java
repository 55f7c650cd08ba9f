/*
 * Shows a full-width, focusable folder list of the given height, built on a view the caller
 * supplies. The constructor wires up the adapter, the interceptor that dismisses on outside touch,
 * and the item click listener. A selection reaches callers only through the listener set later
 * with setOnFolderSelectedListener.
 */
package com.garterex.amanbocollector.framework.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;

import java.util.List;

/**
 * Folder select popup window
 */
public final class FolderPopupWindow extends PopupWindow {

    protected View contentView;
    protected Context context;
    protected List<ChoosePhotosFolderBean> folders;
    private ListView folderList;
    FolderSelectListener listener;

    public FolderPopupWindow(int height, List<ChoosePhotosFolderBean> items, View view) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        contentView = view;
        context = contentView.getContext();

        // This check runs after super() and getContext(), so a null view fails earlier with
        // NullPointerException before items is checked.
        if (items == null) {
            throw new RuntimeException("datas cann't null for  ListImageDirPopupWindow");
        }

        folders = items;

        // Set PopupWindow properties: background/touchable/dismiss on outside touch/touch listener
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The interceptor sees ACTION_OUTSIDE events only because outside touch is enabled on the
        // line above.
        this.setTouchInterceptor(new FolderPopupTouchListener(this));

        // The content view must contain a ListView with id id_list_dir, or this cast or the next
        // call fails.
        folderList = (ListView) contentView.findViewById(R.id.id_list_dir);
        folderList.setAdapter(new FolderAdapter(this, context, folders));

        folderList.setOnItemClickListener(new FolderItemClickListener(this));
    }

    public final void setOnFolderSelectedListener(FolderSelectListener folderSelectedListener) {
        listener = folderSelectedListener;
    }
}
