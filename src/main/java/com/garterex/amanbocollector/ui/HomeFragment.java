/*
 * Home screen that passes taps on its menu buttons to the host through callback.onStatusChanged,
 * and each button sends its own status code. The right side of the title bar toggles a settings
 * popup. Its two items use RegionSettingClickListener and LogoutClickListener, and those listeners
 * and SettingTouchDismissListener read the settingPopup field, so it must be set before any of
 * them fire. Logout confirmation goes through a dialog built in showLogoutDialog.
 */
package com.garterex.amanbocollector.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.presenter.AppVersionPresenter;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.view.AppVersionView;

public final class HomeFragment extends BaseFragment<AppVersionPresenter>
		implements View.OnClickListener, AppVersionView {
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout titleRight;
	private TextView settingButton;
	private TextView takePhotoButton;
	private TextView historyButton;
	private TextView uploadHistoryButton;
	private TextView searchOfflineButton;
	private TextView searchOnlineButton;
	private TextView onlineUploadButton;
	private TextView downloadButton;
	/**
	 * Flipped on each tap of the title's right area; only a flip to true builds and shows a popup.
	 */
	boolean settingShowing = false;
	/**
	 * Package-visible so the popup listeners can dismiss it; a new PopupWindow replaces it each
	 * time the menu opens.
	 */
	PopupWindow settingPopup;

	/**
	 * Called by LogoutClickListener after it has closed the settings popup; confirming goes to
	 * LogoutConfirmListener and cancelling goes to HomeLogoutCancelDialogListener.
	 */
	void showLogoutDialog() {
		PromptDialogBuilder dialogBuilder = new PromptDialogBuilder(
				this.activity);
		dialogBuilder.clearTitle();
		dialogBuilder.setMessage(R.string.dialog_logout);
		dialogBuilder.useSkyblueStyle();
		dialogBuilder.setLeftButton(
				R.string.dialog__bt1_pay_now_yes,
				new LogoutConfirmListener(this));
		dialogBuilder.setRightButton(
				new HomeLogoutCancelDialogListener(this));
		dialogBuilder.create();
	}

	void showLogoutComplete() {
		showToast(R.string.dialog_logout_complete);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflated with attachToRoot false, so the returned view is attached by the fragment
		// framework, not here.
		View rootView = inflater.inflate(
				R.layout.collect_data_fragment, container, false);
		backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
		titleText.setText(ResourceUtils.getString(R.string.home_title));
		titleRight = (RelativeLayout) rootView
				.findViewById(R.id.rl_title_right);
		// The right title area serves as the settings toggle, with the setting drawable as its
		// icon.
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		settingButton = (TextView) rootView.findViewById(R.id.tv_title_right);
		settingButton.setBackgroundResource(R.drawable.setting);
		takePhotoButton = (TextView) rootView
				.findViewById(R.id.tv_take_photo_new);
		historyButton = (TextView) rootView.findViewById(R.id.tv_home_histroy);
		uploadHistoryButton = (TextView) rootView
				.findViewById(R.id.tv_homt_upload_history);
		onlineUploadButton = (TextView) rootView
				.findViewById(R.id.tv_homt_online_upload);
		searchOfflineButton = (TextView) rootView
				.findViewById(R.id.tv_home_search_offline);
		searchOnlineButton = (TextView) rootView
				.findViewById(R.id.tv_home_serach_online);
		downloadButton = (TextView) rootView
				.findViewById(R.id.tv_home_download_data);
		takePhotoButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		onlineUploadButton.setOnClickListener(this);
		uploadHistoryButton.setOnClickListener(this);
		searchOfflineButton.setOnClickListener(this);
		searchOnlineButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void initViews() {
		// The presenter gets this fragment as its AppVersionView; showAppVersion below is its
		// callback and does nothing.
		presenter = new AppVersionPresenter(this, layoutInflater);
		initPreferences();
	}

	@Override
	public void showAppVersion(ParseSingleAppVersionBean appVersion) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			getActivity().finish();
			break;
		case R.id.tv_home_histroy: // 浏览
			callback.onStatusChanged(5);
			break;
		case R.id.tv_take_photo_new:// 新建门店
			// Preferences are loaded again before the read, so a region saved since initViews is
			// seen.
			initPreferences();
			int regionId = preferences.getInt("country_id", -1);
			// -1 is the default when no country_id has been stored. That case sends status 3, the
			// same code the region item of the settings menu sends; otherwise status 2 is sent.
			if (regionId == -1) {
					callback.onStatusChanged(3);
			} else {
				callback.onStatusChanged(2);
			}
			break;
		case R.id.rl_title_right:
			this.settingShowing = (!this.settingShowing);
			if (this.settingShowing) {
				View settingView = this.layoutInflater.inflate(
						R.layout.home_setting_pop, null);
				TextView changeRegion = (TextView) settingView
						.findViewById(R.id.tv_home_setting_region);
				TextView logOut = (TextView) settingView
						.findViewById(R.id.tv_home_setting_log_out);
				changeRegion.setOnClickListener(new RegionSettingClickListener(
						this));
				logOut.setOnClickListener(new LogoutClickListener(this));
				// The popup is a third of the screen wide, e.g. 360 px on a 1080 px screen, and as
				// tall as its content.
				this.settingPopup = new PopupWindow(settingView,
						this.screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
				// A background is set along with the touchable and outside-touchable flags; the
				// interceptor then receives ACTION_OUTSIDE events and closes the popup itself.
				this.settingPopup.setBackgroundDrawable(new BitmapDrawable());
				this.settingPopup.setTouchable(true);
				this.settingPopup.setOutsideTouchable(true);
				this.settingPopup
						.setTouchInterceptor(new SettingTouchDismissListener(this));
				// Shown below the settings button, shifted 20 pixels down.
				this.settingPopup.showAsDropDown(this.settingButton, 0, 20);
			}
			break;
		case R.id.tv_homt_upload_history:// 上传
			callback.onStatusChanged(9);
			break;
		case R.id.tv_homt_online_upload:
			// Status 6 is sent only when a network is available. Otherwise the button goes back to
			// its default background and black text and a network alert is shown, so the screen
			// does not change.
			if (NetworkUtil.isNetworkAvailable()) {
				callback.onStatusChanged(6);
			} else {
				onlineUploadButton
						.setBackgroundResource(R.drawable.choose_shape_rectangle_bt_default);
				onlineUploadButton.setTextColor(Color.BLACK);
				NetworkUtil.showNetworkAlert(this.getActivity());
			}
			break;
		case R.id.tv_home_search_offline:
			callback.onStatusChanged(12);
			break;
		case R.id.tv_home_serach_online:
			callback.onStatusChanged(13);
			break;
		case R.id.tv_home_download_data:
			callback.onStatusChanged(14);
			break;
		default:
			break;
		}
	}
}
