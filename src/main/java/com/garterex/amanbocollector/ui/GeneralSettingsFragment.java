/*
 * Settings screen with buttons for region selection, points, version check and logout, plus the
 * app update flow. The version check goes to the presenter, which answers through showAppVersion;
 * a newer version code opens a prompt whose buttons lead to the other listener classes. The static
 * helpers are called by those listeners and by the download handler: downloadApk shows a progress
 * dialog and runs a DownloadTask on a small pool, and the handler later calls installApk with the
 * downloaded file.
 */
package com.garterex.amanbocollector.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.activity.UserLoginByPhoneActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.AppVersionBean;
import com.garterex.amanbocollector.bean.ParseSingleAppVersionBean;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.image.AppInfo;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.presenter.AppVersionPresenter;
import com.garterex.amanbocollector.threadpool.ThreadPools;
import com.garterex.amanbocollector.view.AppVersionView;

import java.io.File;

public class GeneralSettingsFragment extends BaseFragment<AppVersionPresenter> implements View.OnClickListener,
		AppVersionView {
	private TextView pointsText;
	/** latest app version info */
	AppVersionBean appVersion;
	/**
	 * Created on first use and reused, so repeated taps replace the container with the same
	 * fragment instance.
	 */
	private PointByCollectionsFragment pointsFragment;
	private TextView checkVersionText;
	private TextView chooseDataText;
	/** app version data download handler */
	Handler handler = new DownloadHandler(this);
	/** app version data download process dialog */
	ProgressDialog progressDialog;
	private TextView logoutText;

	/** opens the package installer for the downloaded APK */
	static void installApk(GeneralSettingsFragment fragment, File file) {
		// Builds a VIEW intent with the APK MIME type and a file URI so the system package
		// installer opens the download; NEW_TASK lets it start in its own task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		fragment.startActivity(intent);
	}

	static void openLoginPage(GeneralSettingsFragment fragment) {
		// Opens phone login from the fragment's host activity.
		fragment.startActivity(new Intent(fragment.activity, UserLoginByPhoneActivity.class));
	}

	static void showLogoutComplete(GeneralSettingsFragment fragment) {
		// Kept static so dialog listeners holding only the fragment can show the toast.
		fragment.showToast(R.string.dialog_logout_complete);
	}

	static void downloadApk(GeneralSettingsFragment fragment) {
		// With no network nothing happens, and no dialog or alert is shown.
		if (NetworkUtil.isNetworkAvailable()) {
			// A fresh horizontal progress dialog is made on each call and stored on the fragment
			// so the download task can reach it.
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.dialog_loading));
			fragment.progressDialog.show();
			ThreadPools.getSmallPool().execute(new DownloadTask(fragment));
		}
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflates the settings layout, wires every button to this fragment and loads preferences,
		// which isLoggedIn reads.
		View rootView = inflater.inflate(R.layout.general_settings_activity_layout, container, false);
		// select city button
		chooseDataText = (TextView) rootView.findViewById(R.id.tv_choose_collect_data);
		chooseDataText.setText(R.string.region_title);
		chooseDataText.setOnClickListener(this);
		// points button
		pointsText = (TextView) rootView.findViewById(R.id.tv_points_by_collection);
		pointsText.setOnClickListener(this);
		// check version button
		checkVersionText = (TextView) rootView.findViewById(R.id.tv_check_version);
		checkVersionText.setOnClickListener(this);
		// set current version info
		AppInfo.getVersionCode(getHostActivity());
		final String currentVersion = AppInfo.getVersionName(getHostActivity());
		// The label is the installed version name followed by the localized version-check text.
		checkVersionText.setText("Current Version : " + currentVersion + " , "
				+ getHostActivity().getResources().getString(R.string.more_list_version));
		// logout button
		logoutText = (TextView) rootView.findViewById(R.id.tv_login_out);
		logoutText.setOnClickListener(this);
		// header view
		final TextView titleText = (TextView) rootView.findViewById(R.id.tv_title_name);
		titleText.setText(R.string.genaral_settings);
		final ImageView backImageView = (ImageView) rootView.findViewById(R.id.iv_title_back);
		backImageView.setOnClickListener(this);

		initPreferences();

		return rootView;
	}

	/**
	 * check login state
	 * 
	 * @return true if a user name is stored
	 */
	private boolean isLoggedIn() {
		// Besides returning the state, this shows a "not logged in" toast, so every caller that
		// gets false has already told the user.
		boolean isLogin = true;
		final String userName = preferences.getString("user_name", null);
		if (userName == null) {
			isLogin = false;
			showToast(R.string.public_login_is_no);
		}
		return isLogin;
	}

	@Override
	protected final void initViews() {
		// The presenter is created here, and the version-check click depends on it.
		presenter = new AppVersionPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			getActivity().finish();
			break;
		case R.id.tv_choose_collect_data:
			// Region selection is reported to the host as status 0 rather than opened here.
			callback.onStatusChanged(0);
			break;
		case R.id.tv_check_version:
			presenter.checkAppVersion();
			break;
		case R.id.tv_points_by_collection:
			if (NetworkUtil.isNetworkAvailable()) {
				// When this is false, the toast from isLoggedIn and the login prompt below both
				// appear.
				if (isLoggedIn()) {
					if (pointsFragment == null) {
						pointsFragment = new PointByCollectionsFragment();
					}
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction poinsTransaction = fragmentManager.beginTransaction();
					poinsTransaction.replace(R.id.fl_rigion_container, pointsFragment, "pointByCollectionFragment");
					// Added to the back stack so back returns to the settings screen.
					poinsTransaction.addToBackStack(null);
					poinsTransaction.commit();
				} else {
					// tip to login
					PromptDialogBuilder promptDialogBuilder = new PromptDialogBuilder(activity);
					promptDialogBuilder.setDefaultTitle();
					promptDialogBuilder.setMessage(R.string.login_frist_promot);
					promptDialogBuilder.useSkyblueStyle();
					// The left button opens the login page through LoginPromptConfirmListener.
					promptDialogBuilder.setLeftButton(R.string.dialog__bt1_pay_now_yes,
							new LoginPromptConfirmListener(this));
					promptDialogBuilder.setRightButton(new NoticeDialogListener(this));
					promptDialogBuilder.create();
				}
			} else {
				NetworkUtil.showNetworkAlert(getActivity());
			}
			break;
		case R.id.tv_login_out:
			// Not logged in means only the toast, with no dialog.
			if (isLoggedIn()) {
				PromptDialogBuilder promptDialogBuilder = new PromptDialogBuilder(activity);
				promptDialogBuilder.clearTitle();
				promptDialogBuilder.setMessage(R.string.dialog_logout);
				promptDialogBuilder.useSkyblueStyle();
				promptDialogBuilder.setLeftButton(R.string.dialog__bt1_pay_now_yes,
						new LogoutDialogListener(this));
				promptDialogBuilder.setRightButton(new CancelDialogListener(this));

				promptDialogBuilder.create();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void showAppVersion(ParseSingleAppVersionBean parseSingleAppVersionBean) {
		// A missing reply, a code other than 1 or missing data are all treated as "already
		// latest".
		if ((parseSingleAppVersionBean == null) || (parseSingleAppVersionBean.getCode() != 1)
				|| (parseSingleAppVersionBean.getData() == null)) {
			Toast.makeText(getActivity(), "Current version is latest.", Toast.LENGTH_LONG).show();
		} else {
			// version info
			appVersion = parseSingleAppVersionBean.getData();
			// current version code
			int currentVersionCode = AppInfo.getVersionCode(getHostActivity());
			// current version name
			AppInfo.getVersionName(getHostActivity());
			// latest version code
			int latestVersionCode = 0;
			// get latest version
			if (parseSingleAppVersionBean.getData().getLatestAppUpgradeInfo() == null) {
				// The upgrade log is consulted only when no upgrade info is present, and if both
				// are missing the latest code stays 0.
				if (parseSingleAppVersionBean.getData().getLatestAppUpgradeLog() != null) {// 获取到最新的应用版本升级日志
					latestVersionCode = parseSingleAppVersionBean.getData().getLatestAppUpgradeLog().getVersionCode();
				}
			} else {// 获取到最新的应用版本升级信息
				latestVersionCode = parseSingleAppVersionBean.getData().getLatestAppUpgradeInfo().getVersionCode();
			}

			// Only a strictly higher code prompts; for example a current code of 12 with info
			// reporting 15 prompts, while 12 against 12 shows the toast.
			if (latestVersionCode > currentVersionCode) {
				// is must update; when only the upgrade log names the newer version, its flag and name are used
				AppVersionBean.LatestAppUpgradeLog upgradeLog = appVersion.getLatestAppUpgradeLog();
				AppVersionBean.LatestAppUpgradeInfo upgradeInfo = appVersion.getLatestAppUpgradeInfo();
				String latestVersionName = upgradeInfo != null ? upgradeInfo.getVersionName()
						: upgradeLog.getVersionName();
				// A mandatory flag of 1 gives the forced prompt, whose NEXT TIME button uses
				// ExitDialogListener; any other value gives the optional prompt with
				// UpdateDialogListener.
				if ((upgradeInfo != null ? upgradeInfo.getIsMustUpgrade() : upgradeLog.getIsMustUpgrade()) == 1) {
					PromptDialogBuilder promptDialogBuilder = new PromptDialogBuilder(getActivity());
					promptDialogBuilder.setDefaultTitle();
					// set promot message
					AppInfo.getVersionCode(getHostActivity());
					String currentVersionName = AppInfo.getVersionName(getHostActivity());

					String updateLog = "Upgrade from version " + currentVersionName + " to " + latestVersionName + ".";
					promptDialogBuilder.setMessage("New version is published and must be upgraded for usage.\n"
							+ updateLog + " Upgrade now?");
					promptDialogBuilder.useSkyblueStyle();
					// Cancel is disabled, so the prompt can only be left through one of its two
					// buttons.
					promptDialogBuilder.disableCancel();
					promptDialogBuilder.setLeftButton("NEXT TIME", new ExitDialogListener(this));
					// UpgradeNowListener is shared by both prompts.
					promptDialogBuilder.setRightButton("UPGRADE NOW", new UpgradeNowListener(this));
					promptDialogBuilder.create();
				} else {
					PromptDialogBuilder promptDialogBuilder = new PromptDialogBuilder(getActivity());
					promptDialogBuilder.setDefaultTitle();
					// set promot message
					AppInfo.getVersionCode(getHostActivity());
					String currentVersionName = AppInfo.getVersionName(getHostActivity());

					String updateLog = "Upgrade from version " + currentVersionName + " to " + latestVersionName + ".";
					promptDialogBuilder.setMessage("New version is published. Please update now!\n" + updateLog);
					promptDialogBuilder.useSkyblueStyle();
					promptDialogBuilder.disableCancel();
					promptDialogBuilder.setLeftButton("NEXT TIME", new UpdateDialogListener(this));
					promptDialogBuilder.setRightButton("UPGRADE NOW", new UpgradeNowListener(this));
					promptDialogBuilder.create();
				}
			} else {
				Toast.makeText(getActivity(), "Current version is latest.", Toast.LENGTH_LONG).show();
			}
		}
	}

}
