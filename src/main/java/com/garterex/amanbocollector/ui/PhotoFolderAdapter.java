/*
 * Photo picker adapter for one folder that passes each selection change to ChoosePhotosActivity.
 * It stores the selected list in the activity and shows the count against the folder total.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;

import com.garterex.amanbocollector.adapter.ChoosePhotosAdapter;
import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;

import java.util.ArrayList;
import java.util.List;

final class PhotoFolderAdapter extends ChoosePhotosAdapter {
	final ChoosePhotosActivity owner;
	private final ChoosePhotosFolderBean folder;

	PhotoFolderAdapter(ChoosePhotosActivity activity, Context context,
			List source, String rootFolderPath, ChoosePhotosFolderBean folder) {
		super(context, source, rootFolderPath, null);
		this.owner = activity;
		this.folder = folder;
	}

	@Override
	public void onSelectionChanged(ArrayList<String> selectedPaths) {
		owner.selectedPaths = selectedPaths;
		// With 3 photos picked from a folder of 20, the counter reads "3/20".
		owner.countView.setText(owner.selectedPaths.size() + "/"
				+ folder.getCount());
	}

}
