/*
 * Connects the photo chooser adapter to its activity. When the selection changes, it stores the
 * new list in the activity and updates the count label.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;

import com.garterex.amanbocollector.adapter.ChoosePhotosAdapter;

import java.util.ArrayList;
import java.util.List;

final class PhotoListAdapter extends ChoosePhotosAdapter {
	final ChoosePhotosActivity owner;

	PhotoListAdapter(ChoosePhotosActivity activity, Context context,
			List source, String rootFolderPath,
			ArrayList selectedPaths) {
		super(context, source, rootFolderPath, selectedPaths);
		this.owner = activity;
	}

	@Override
	public void onSelectionChanged(ArrayList<String> selectedPaths) {
		// The label shows the number selected over the activity's totalCount. For example, 3
		// chosen out of 12 shows 3/12.
		this.owner.selectedPaths = selectedPaths;
		this.owner.countView.setText(this.owner.selectedPaths.size() + "/"
				+ this.owner.totalCount);
	}

}
