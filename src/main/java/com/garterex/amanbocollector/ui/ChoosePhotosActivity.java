/*
 * Fragment screen that lets the user pick photos from device folders and returns the chosen paths.
 * createView builds the title bar and grid, and initViews creates the presenter and asks it to
 * scan images when external storage is mounted. The presenter reports back through
 * showChosenPhotos, which fills the grid and builds the folder popup. Picking a folder in that
 * popup calls onFolderSelected to reload the grid. setSelection must run before the first grid
 * adapter is built, because that adapter receives the selectedPaths list, and the title bar
 * buttons hand the list back through callback.
 */
package com.garterex.amanbocollector.ui;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.ChoosePhotosAdapter;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.ChoosePhotosBean;
import com.garterex.amanbocollector.bean.ChoosePhotosFolderBean;
import com.garterex.amanbocollector.framework.view.FolderPopupWindow;
import com.garterex.amanbocollector.framework.view.FolderSelectListener;
import com.garterex.amanbocollector.presenter.ChoosePhotosPresenter;
import com.garterex.amanbocollector.view.ChoosePhotosView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** 选择照片
 */
public final class ChoosePhotosActivity extends BaseFragment<ChoosePhotosPresenter> 
implements View.OnClickListener,FolderSelectListener,ChoosePhotosView{
	private ImageView backIcon;
	private TextView titleView;
	private TextView rightTitleView;
	private RelativeLayout rightLayout;
	private GridView gridView;
	private TextView dirView;
	private ChoosePhotosAdapter imageAdapter;
	private File currentDir;
	RelativeLayout bottomLayout;
	TextView countView;
	/**
	 * Upper bound checked when Done is tapped; it is set only through setSelection.
	 */
	private int maxSelectable;
	List<ChoosePhotosFolderBean> folderList;
	private List<String> imageNames;
	FolderPopupWindow folderPopup;
	/**
	 * The first grid adapter is given this same object, and setSelection keeps the object when it
	 * already holds items so that adapter sees the new contents.
	 */
	ArrayList<String> selectedPaths;
	int totalCount;
	int requestCode;
	int sourceType;
	
	@Override
	protected View createView(LayoutInflater layoutInflater, ViewGroup mainLayout) {
		View view = layoutInflater.inflate(R.layout.choose_photes, null);
		backIcon = (ImageView) view.findViewById(R.id.iv_title_back);
		titleView = (TextView) view.findViewById(R.id.tv_title_name);
		rightTitleView = (TextView) view.findViewById(R.id.tv_title_right);
		rightLayout = (RelativeLayout) view.findViewById(R.id.rl_title_right);
		rightLayout.setVisibility(View.VISIBLE);
		titleView.setText(R.string.choose_photos_title);
		rightTitleView.setText(getResources().getString(R.string.done_hint));
		rightTitleView.setTextColor(getResources().getColor(R.color.white));
		backIcon.setOnClickListener(this);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		
		gridView = (GridView) view.findViewById(R.id.gv_pn_cp_photos);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_pn_cp_buttom);
		dirView = (TextView) view.findViewById(R.id.tv_pn_cp_dir);
		countView = (TextView) view.findViewById(R.id.tv_pn_cp_count);
		// Tapping the bottom bar opens the folder popup through PopupOpenListener.
		bottomLayout.setOnClickListener(new PopupOpenListener(ChoosePhotosActivity.this));
		return view;
	}

	@Override
	protected void initViews() {
		presenter = new ChoosePhotosPresenter(this, layoutInflater);
		
		// Images are read from files, so without mounted external storage only a toast is shown
		// and no scan is started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		    
			// 外部存储不可用
		    showToast(R.string.toast_no_External_Storage);
		    
		} else {
			
			// 查找图片列表，添加进集合中
			presenter.loadImage();
		}
	}

	@Override
	public void showChosenPhotos(ChoosePhotosBean bean) {
    // Any pending presenter request is cancelled as soon as a result arrives, before the bean is
    // checked.
    presenter.cancelRequest();
		if (null == bean) {
			showToast(R.string.toast_no_data);
		} else {
			// A null directory path leaves currentDir null, which the check below turns into the
			// no-photos toast.
			this.currentDir = null == bean.getmImgDirPath() ? null : new File(bean.getmImgDirPath());
			this.totalCount = bean.getTotalCount();
			this.folderList = bean.getmImageFloders();
			if (null == this.folderList) {
				showToast(R.string.toast_no_data);
			} else {
				// File.list returns null when the path is not a directory or cannot be read, so
				// both cases show the no-photos toast. The folder popup is still built.
				if (currentDir==null || currentDir.list()==null) {
					showToast(R.string.choose_photos_no);
				}else {
					// Lists every name in the directory, with no filter, unlike onFolderSelected
					// which applies ImageFilter. Arrays.asList gives a fixed-size list.
					this.imageNames = Arrays.asList(this.currentDir.list());
					this.imageAdapter = new PhotoListAdapter(this, activity,
							this.imageNames, this.currentDir.getAbsolutePath(),
							this.selectedPaths);
					this.gridView.setAdapter(this.imageAdapter);
					// The counter starts at 0 out of the total image count from the scan, e.g.
					// "0/57".
					this.countView.setText("0" + "/" + this.totalCount);
				}
				
				// The popup height is 70% of screenHeight, e.g. 0.70 × 1920 = 1344 pixels after
				// the int cast.
				this.folderPopup = new FolderPopupWindow((int) (0.70 * this.screenHeight),
						this.folderList, LayoutInflater.from(context).inflate(
								R.layout.list_images_dir, null));
				this.folderPopup.setOnDismissListener(new ResetWindowAlphaListener(this));
				this.folderPopup.setOnFolderSelectedListener(this);
				
			}
		}
	}

	/**扫描图片
	 * @param folder
	 */
	@Override
	public void onFolderSelected(ChoosePhotosFolderBean folder) {
		this.currentDir = new File(folder.getDir());
		// Only names accepted by ImageFilter are listed, and the folder must be a readable
		// directory so that list returns an array.
		this.imageNames = Arrays.asList(this.currentDir.list(new ImageFilter(this)));
		this.imageAdapter = new PhotoFolderAdapter(
				this, this.activity,
				this.imageNames,
				this.currentDir.getAbsolutePath(), folder);
		this.gridView.setAdapter(this.imageAdapter);
		// The counter uses the chosen folder's own count, e.g. a folder of 12 images shows "0/12".
		this.countView.setText("0" + "/" + folder.getCount());
		this.dirView.setText(folder.getName());
		this.folderPopup.dismiss();
	}


	/**对初始化参数进行设置
	 * @param selectedPaths
	 * @param sourceType
	 * @param requestCode
	 * @param maxSelectable
	 */
	public void setSelection(ArrayList<String> selectedPaths, int sourceType,
			int requestCode, int maxSelectable) {
		// When the current list already has items it is refilled in place, so adapters holding
		// that object see the new paths. Otherwise the caller's list is adopted as it is.
		if (null != this.selectedPaths && this.selectedPaths.size()>0) {
			this.selectedPaths.clear();
			this.selectedPaths.addAll(selectedPaths);
		}else {
			this.selectedPaths = selectedPaths;
		}
		this.maxSelectable = maxSelectable;
		this.requestCode = requestCode;
		this.sourceType = sourceType;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			// Back returns the current selection with request code -1 instead of requestCode.
			callback.onDataReceived(sourceType, 4, selectedPaths, -1);
			break;
		case R.id.rl_title_right:
			// Done needs at least one selected path and no more than maxSelectable. With a limit
			// of 9, for example, 10 paths show the limit toast and nothing is returned.
			if (null !=this.selectedPaths && selectedPaths.size()!=0) {
				if (this.selectedPaths.size() <= this.maxSelectable) {
					// Folder data and the adapter reference are dropped before the result is
					// handed back.
					if (null !=this.folderList) {
						this.folderList.clear();
						this.folderList=null;
					}
					if (null !=this.imageAdapter) {
						this.imageAdapter=null;
					}
					callback.onDataReceived(sourceType, 4, selectedPaths, requestCode);
				} else {
					
					// Only the exact zh_CN locale gets the Chinese suffix; every other locale,
					// including other Chinese variants, gets the English one.
					if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						showToast(getResources().getString(R.string.toast_image_seleced_hint)
								+ this.maxSelectable + "张图片!");
					}else {
						showToast(getResources().getString(R.string.toast_image_seleced_hint)
								+ this.maxSelectable + "images!");
					}
					
				}
			}else {
				showToast(R.string.toast_has_no_image_be_seleced);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		// 页面(重新)显示时，重新刷新图片选择列表。
		if (null != this.imageAdapter) {
			this.imageAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

}
