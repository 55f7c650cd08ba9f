/*
 * Callback that receives the folder a user taps in the folder popup.
 */
package com.garterex.amanbocollector.framework.view;

import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;

public interface FolderSelectListener {

    void onFolderSelected(ChoosePhotosFolderBean folder);
}
