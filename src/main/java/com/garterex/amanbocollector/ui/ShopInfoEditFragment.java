/*
 * Shows stored shop records one at a time and lets a record that failed audit be corrected, saved
 * locally through the presenter, or uploaded again. initViews asks the presenter for the page
 * described by pageInfo. showMultiShops keeps that page in shopInfoList, and bindShopInfo fills
 * the form from the entry at pageInfo's current item, choosing editability from its status. The
 * previous and next buttons move that index, clearing the form first and reloading through the
 * presenter when they cross a page boundary. For editable records each of the four image lists
 * ends with a placeholder that the grid shows as an add button, and mode tells the options popup
 * and picker results which list to use. fillShopInfo gathers the form, preferences and current
 * record into a bean for save or re-upload, and a phone lookup on blur sets hasExistingShop, which
 * blocks saving.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.PictureBeanPagerAdapter;
import com.garterex.amanbocollector.adapter.PicturePathPagerAdapter;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.MultiResultBean;
import com.garterex.amanbocollector.bean.PageInfo;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.view.NoScrollGridView;
import com.garterex.amanbocollector.image.DialogUtils;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.NetworkUtil;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.presenter.UploadResultDetailPresenter;
import com.garterex.amanbocollector.view.MultiDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 商店信息编辑
public final class ShopInfoEditFragment extends BaseFragment<UploadResultDetailPresenter> implements
		View.OnClickListener, View.OnFocusChangeListener, MultiDataView {

	// 用户个人信息及商店信息
	private EditText companyNameInput, firstNameInput, lastNameInput, phoneInput, emailInput,
			street1Input, street2Input, product1Input, product2Input, product3Input, product4Input,
			product5Input,remarkInput;
	// 标题栏控件
	private RelativeLayout titleBar;
	// 已选择业务卡、商店门脸、店员、商品图片列表控件
	private NoScrollGridView cardGrid, doorGrid, shopkeeperGrid, productsGrid;
	// 标题栏返回按钮
	private ImageView backButton;
	// 标题栏textview
	private TextView titleText, shopNoText;
	// 保存按钮
	private TextView saveButton, nextOneButton, lastOneButton;
	// 保存重传按钮
	private TextView reUploadButton;
	// 电话号码前缀
	TextView phonePrefixText;
	// 名片、门脸、店员、商品选择hint
	private TextView cardHintText, shopPhotoHintText, keeperHintText, productsHintText;
	// pop
	PopupWindow optionsPopup;

	// 名片图片
	private List<ImageBean> cardImages;
	// 商店门脸图片
	private List<ImageBean> doorImages;
	// 店员图片
	private List<ImageBean> keeperImages;
	// 商品图片
	private List<ImageBean> productsImages;
	// 商店信息bean实体
	private List<ShopInfoBean> shopInfoList;
	// 分页实体类
	private PageInfo pageInfo;

	// 便携式电话号前缀默认值以及用户选择
	String phonePrefix;
	// 我的信息是否可编辑
	private boolean editable;
	// 添加图片模式选择 1 2 3 4分别代表 名片 商店门脸 店员 商品
	public int mode = 1;

	// 记录当前展示的商铺ID
	private Long shopId;
	// 标记是否手机号码已存在
	private boolean hasExistingShop = false;

	// 从List中提取出图片路径，封装为ArrayList并返回
	private static ArrayList<String> collectImagePaths(List<ImageBean> list) {
		// Builds the path list handed to the image picker. Entries without a path, such as the add
		// placeholder from showImageGrid, are skipped, so [A, B, placeholder] yields [A, B]; an
		// empty input gives an empty result.
		ArrayList<String> paths = new ArrayList<String>();
		for (ImageBean img : list) {
			if (img.getImagePath() != null) {
				paths.add(img.getImagePath());
			}
		}
		return paths;
	}

	// 设置Activity窗口透明度
	private void setWindowAlpha(float alpha){
		// 初始化window参数并赋值
		WindowManager.LayoutParams mLayoutParams = getActivity().getWindow().getAttributes();
		// 设置窗口透明度
		mLayoutParams.alpha = alpha;
		// 设置生效
		getActivity().getWindow().setAttributes(mLayoutParams);
	}
	// 填充ShopInfoBean对象，响应重传、保存操作
	private void fillShopInfo(ShopInfoBean shopInfoBean) {
		// 添加图片
		shopInfoBean.setCardImages(cardImages);
		// The fragment's own lists are passed here, and after showImageGrid each ends with the
		// placeholder entry; this is why the re-upload check asks for more than one door or
		// product item.
		shopInfoBean.setDoorImages(doorImages);
		shopInfoBean.setKeeperImages(keeperImages);
		shopInfoBean.setProductsImages(productsImages);
		// 设置城市信息
		shopInfoBean.setCityName(preferences.getString("city_name_en", null));
		// Stored ids use 0 for "not set", so a zero id leaves the bean's id untouched rather than
		// writing "0". The province and country ids below follow the same rule.
		int cityId = preferences.getInt("cityID", 0);
		if (cityId != 0)
			shopInfoBean.setCityId(Integer.toString(cityId));

		// 设置省份信息
		shopInfoBean.setProvinceName(preferences
				.getString("province_name_en", null));
		int provinceId = preferences.getInt("province_id", 0);
		if (provinceId != 0)
			shopInfoBean.setProvinceId(Integer.toString(provinceId));

		// 设置国家信息
		shopInfoBean
				.setCountryCode(preferences.getString("country_code", null));
		shopInfoBean.setCountryName(preferences.getString("country_name_en",
				null));
		int countryId = preferences.getInt("country_id", 0);
		if (countryId != 0)
			shopInfoBean.setCountryId(Integer.toString(countryId));

		// 设置用户信息
		String companyName = companyNameInput.getText().toString().trim();
		shopInfoBean.setCompanyName(companyName == null ? null : companyName);

		String firstName = firstNameInput.getText().toString().trim();
		shopInfoBean.setFirstName(firstName == null ? null : firstName);

		String lastName = lastNameInput.getText().toString().trim();
		shopInfoBean.setLastName(lastName == null ? null : lastName);

		shopInfoBean.setPrefix(phonePrefix == null ? null : phonePrefix);

		// The phone number may be empty here; both the save and re-upload handlers refuse to
		// continue when it is.
		String phoneNo = phoneInput.getText().toString().trim();
		shopInfoBean.setPhoneNumber(phoneNo == null ? null : phoneNo);

		String email = emailInput.getText().toString().trim();
		shopInfoBean.setEmail(email == null ? null : email);

		String street1 = street1Input.getText().toString().trim();
		shopInfoBean.setStreet1(street1 == null ? null : street1);

		String street2 = street2Input.getText().toString().trim();
		shopInfoBean.setStreet2(street2 == null ? null : street2);

		// 合并产品属输入框内容
		String mainPro1 = product1Input.getText().toString().trim();
		String product4 = product4Input.getText().toString().trim();
		String product5 = product5Input.getText().toString().trim();
		// Each non-blank entry is appended with a trailing comma, and the last comma is cut off
		// afterwards.
		StringBuilder sb = new StringBuilder();
		// Entries are joined in on-screen order product1, product2, product3, product4, product5,
		// with mainPro1 reused for boxes 2 and 3. Blank boxes are skipped, so "a", "", "c" becomes "a,c".
		if (mainPro1 != null && !"".equals(mainPro1)) {
			sb.append(mainPro1 + ",");
		}
		mainPro1 = product2Input.getText().toString().trim();
		if (mainPro1 != null && !"".equals(mainPro1))
			sb.append(mainPro1 + ",");
		mainPro1 = product3Input.getText().toString().trim();
		if (mainPro1 != null && !"".equals(mainPro1))
			sb.append(mainPro1 + ",");
		if (product4 != null && !"".equals(product4))
			sb.append(product4 + ",");
		if (product5 != null && !"".equals(product5))
			sb.append(product5 + ",");
		// Any appended entry is at least one character plus its comma, so a length above 1 means
		// something was entered; "a,c," becomes "a,c". With every box blank the result is null.
		if (sb.length() > 1) {
			mainPro1 = sb.substring(0, sb.length() - 1);
		} else {
			mainPro1 = null;
		}
		// When every box is blank the setter is skipped, so the bean keeps whatever main products
		// it already held.
		if (mainPro1 != null) 
		shopInfoBean.setMainProducts(mainPro1);

		String remarks = remarkInput.getText().toString().trim();
		shopInfoBean.setRemark(remarks == null ? null : remarks);

		// 设置同步状态，其余属性沿用当前显示的记录
		ShopInfoBean bean = shopInfoList.get(pageInfo.getCurrentitem()); // 当前显示的记录
		// Status, dates, code and audit reason come from the record currently displayed, so
		// shopInfoList must be loaded and the current item must index into it. Only the sync state
		// is reset to the default.
		shopInfoBean.setSynchronization(ShopInfoBean.STATUS_SYN_DEFAULT);
		shopInfoBean.setStatus(bean.getStatus()); // 保持status
		shopInfoBean.setCreateDate(bean.getCreateDate());

		shopInfoBean.setUpdateTime(bean.getUpdateTime() == null ? null : bean.getUpdateTime()); // 保持UpdateTime
		shopInfoBean.setUploadTime(bean.getUploadTime() == null ? null : bean.getUploadTime()); // 保持UploadTime		
		shopInfoBean.setCode(bean.getCode()); // 获取code
		shopInfoBean.setAuditNoPassReason(bean.getAuditNoPassReason() == null ? null : bean
				.getAuditNoPassReason());
	}

	// 绑定审核未过的图片
	private void showImageList(List<String> list, GridView grid) {
		// Read-only records show their stored paths directly. The same list is passed twice to the
		// adapter, and no placeholder is added.
		grid.setAdapter(new ImageGridAdapter(this, context, list, list));
	}

	// GridView显示图片签
	private void showImageGrid(List<ImageBean> images, GridView grid, int flag) {
		// 最后一张始终是空白图标
		Bitmap icon = ImageLoader.getInstance().decodeDefaultBitmap(getResources());
		// The placeholder carries the default bitmap and Flag_ADD but no path. onImageSelected and
		// mergeImagePaths remove the last entry before calling here, which keeps the placeholder
		// at the end of the list.
		ImageBean bean = new ImageBean();
		bean.setImage(icon);
		bean.setFlag(ImageBean.Flag_ADD);
		images.add(bean);

		// The flag given to the adapter is the category's mode number, from 1 to 4.
		ChoosePhotosSelectedAdapter adapter = new ChoosePhotosSelectedAdapter(this,
				context, images, images, flag);
		grid.setVisibility(View.VISIBLE);
		grid.setAdapter(adapter);
	}

	// 弹窗浏览可编辑的图片，列表最后一项是空白图标，不计入总数
	void showSelectedImagesPopup(List list, int position) {
		// Opens a full-screen pager over an editable image list. The placeholder is part of the
		// list handed to the adapter, but it is left out of the count in the title.
		View popupView = layoutInflater.inflate(R.layout.imges_viewpager_popup, null, false);
		ViewPager pager = (ViewPager) popupView.findViewById(R.id.vp_image_pop);
		ImageView popupBackButton = (ImageView) popupView.findViewById(R.id.iv_title_back);
		TextView popupTitleText = (TextView) popupView.findViewById(R.id.tv_title_name);
		((RelativeLayout) popupView.findViewById(R.id.rl_title_right)).setVisibility(View.GONE);
		// The height is the screen minus the status bar, so the popup, anchored to the bottom,
		// fills the area below the status bar.
		PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight - statusBarHeight, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setFocusable(true);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pager.setAdapter(new PictureBeanPagerAdapter(list, layoutInflater));
		// A negative position is treated as 0, so the pager and title start at the first image.
		if (position <= 0) {
			position = 0;
		}
		pager.setCurrentItem(position);
		// The displayed total leaves out the placeholder: with three photos plus the placeholder
		// and position 1, the title reads "2/3".
		popupTitleText.setText((position + 1) + "/" + (list.size() - 1));
		pager.setOnPageChangeListener(new PhotoPageChangeListener(this, popupTitleText, list));
		popupBackButton.setOnClickListener(new DismissPopupClickListener(this, window));
	}

	// 弹窗浏览审核未过的图片
	void showImagePathsPopup(List list, int position) {
		// Same popup as for editable images, but over plain paths from a read-only record, so the
		// title uses the full list size; position 0 of 4 paths shows "1/4".
		View popupView = layoutInflater.inflate(R.layout.imges_viewpager_popup, null, false);
		ViewPager pager = (ViewPager) popupView.findViewById(R.id.vp_image_pop);
		ImageView popupBackButton = (ImageView) popupView.findViewById(R.id.iv_title_back);
		TextView popupTitleText = (TextView) popupView.findViewById(R.id.tv_title_name);
		((RelativeLayout) popupView.findViewById(R.id.rl_title_right)).setVisibility(View.GONE);
		PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight - statusBarHeight, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setFocusable(true);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		pager.setAdapter(new PicturePathPagerAdapter(list, layoutInflater));
		if (position <= 0) {
			position = 0;
		}
		pager.setCurrentItem(position);
		popupTitleText.setText((position + 1) + "/" + list.size());
		pager.setOnPageChangeListener(new ImagePageChangeListener(this, popupTitleText, list));
		popupBackButton.setOnClickListener(new DismissPopupClickListener(this, window));
	}

	// 显示选择图片/拍照选项弹窗，并使窗口变暗
	void showOptionsPopup() {
		// Offers the choose-photos, take-photo and cancel options. All three are handled in
		// onClick, which reads mode to know which image list they apply to.
		View popupView = layoutInflater.inflate(R.layout.option_popuwindow, null, false);
		TextView choosePhotosText = (TextView) popupView.findViewById(R.id.tv_pop_choose_photos);
		TextView takePhotoText = (TextView) popupView.findViewById(R.id.tv_pop_Take_photo);
		TextView cancelText = (TextView) popupView.findViewById(R.id.tv_pop_cancel);
		choosePhotosText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		takePhotoText.setOnClickListener(this);
		// The PopupWindow is built only on the first call and kept in optionsPopup for later ones.
		if (optionsPopup == null) {
			optionsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		optionsPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupView.setOnTouchListener(new PopupTouchDismissListener(this));
		// The window is dimmed to half opacity, and a dismiss listener that receives this fragment
		// is attached; restoreWindowAlpha brings the opacity back to 1.
		setWindowAlpha(0.5F);
		optionsPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	// 恢复窗口透明度
	void restoreWindowAlpha() {
		// Undoes the 0.5 dimming applied when the options popup opens.
		setWindowAlpha(1.0F);
	}

	/**
	 * Shows the generic data-failure toast.
	 */
	void showObtainDataFailureToast() {
		showToast(R.string.toast_obain_data_failure);
	}

	// 判断Email格式是否正确
	private boolean isEmailValid() {
		// Blank input passes, so the email is optional. Otherwise the whole trimmed text must
		// match the pattern in the regex_email string resource, because String.matches requires a
		// full match.
		String emailString = emailInput.getText().toString().trim();
		// 如果email正确则通过，允许为空
		String regexEmail = getResources().getString(R.string.regex_email);
		if (emailString == null || "".equals(emailString) || emailString.matches(regexEmail)) {
			return true;
		}
		return false;
	}

	// 判断空间是否超限
	private boolean checkStorageSpace(){
		// Returns false only when both stores are short: external storage is unmounted or reports
		// 30 or less, and the data partition also reports 30 or less. A mounted external store
		// above 30 passes without checking internal space.
		String extendStorage = Environment.getExternalStorageState();
		// 外部存储不可用或空间不足，且内部空间也不足时提示
		if (!Environment.MEDIA_MOUNTED.equals(extendStorage) || StorageUtils.getAvailableExternalSize() <= 30){
			if (StorageUtils.getAvailableDataSize() <= 30) {
				showToast(R.string.toast_storage_space_shortage);
				return false;
			}
		}
		return true;
	}

	
	// 合并List<ImageBean>和 IntentExtras返回的数据List
	private static void mergeImagePaths(List<ImageBean> orig, ArrayList<String> newImagePaths) {
		// A null result from the picker leaves the list unchanged.
		if (newImagePaths == null)
			return;
		// 最后一张始终是空白图标,从List中移除。
		if (orig != null && orig.size() != 0)
			orig.remove(orig.size() - 1);

		// 遍历List<ImageBean> 将已不被选择的剔除
		Iterator<ImageBean> itr = orig.iterator();
		// Drops images whose path is no longer among the returned paths; entries without a path
		// are kept. For orig [A, B] and new [B, C], A is removed here.
		while (itr.hasNext()) {
			ImageBean imageBean = itr.next();
			if (imageBean.getImagePath() != null
					&& !newImagePaths.contains(imageBean.getImagePath())) { // 图片路径不为空且不在新路径列表中
				itr.remove();
			}
		}

		// 遍历返回的新数据列表
		for (String newPath : newImagePaths) {
			// Adds each returned path that is not yet in the list, provided its file still exists.
			// Continuing the example, C is added and B is kept, giving [B, C]; the caller then
			// appends the placeholder.
			itr = orig.iterator();
			boolean found = false;
			while (itr.hasNext()) {
				ImageBean imageBean = itr.next();

				// List中已有，无需操作
				if (newPath.equals(imageBean.getImagePath())) {
					found = true;
					break;
				}
			}
			// List未匹配到该项数据，且图片换存还在，则加入List
			if (!found && new File(newPath).exists()) {
				// 生成ImageBean对象
				Bitmap origBitmap = ImageLoader.getInstance()
						.decodeSampledFile(newPath);
				// New entries get FLAG_CHOOSEIMAGE and keep their path, so a later
				// collectImagePaths call includes them.
				ImageBean bean = new ImageBean();
				bean.setImage(origBitmap);
				bean.setImagePath(newPath);
				bean.setFlag(ImageBean.FLAG_CHOOSEIMAGE);
				orig.add(bean);
			}
		}
	}

	/**
	 * Empties the four image lists in place, every text box and the prefix label. The navigation
	 * handlers call this before showing another record, so boxes that record leaves unset, such as
	 * unused product boxes, do not keep old text.
	 */
	private void clearForm(){
		if (cardImages != null)
			cardImages.clear();
		if (doorImages != null)
			doorImages.clear();
		if (keeperImages != null)
			keeperImages.clear();
		if (productsImages != null)
			productsImages.clear();
		companyNameInput.setText(null);
		firstNameInput.setText(null);
		lastNameInput.setText(null);
		phoneInput.setText(null);
		emailInput.setText(null);
		street1Input.setText(null);
		street2Input.setText(null);
		product1Input.setText(null);
		product2Input.setText(null);
		product3Input.setText(null);
		product4Input.setText(null);
		product5Input.setText(null);
		remarkInput.setText(null);
		phonePrefixText.setText(null);
	}
	
	// 隐藏键盘
	final void hideKeyboard() {
		// Uses the window token of the fragment's root view, so it does not matter which field
		// holds focus.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 填充界面
	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflates into the view field, which the popups and hideKeyboard use as their anchor. It
		// then looks up every control, hides the right-hand area of the title bar, and attaches
		// click listeners to the back, save, previous, next and re-upload buttons.
		view = inflater.inflate(R.layout.upload_reuslt_detailed_info_fragment, null);

		// 获取标题栏的控件
		backButton = (ImageView) view.findViewById(R.id.iv_title_back); // 标题栏返回按钮
		titleText = (TextView) view.findViewById(R.id.tv_title_name); // 标题栏文本显示控件
		titleText.setText(ResourceUtils.getString(R.string.upload_history_title));
		titleBar = (RelativeLayout) view.findViewById(R.id.rl_title_right); // 右侧按钮控件容器
		titleBar.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		// 获取界面上的控件
		companyNameInput = (EditText) view
				.findViewById(R.id.et_tpol_shop_name);
		firstNameInput = (EditText) view
				.findViewById(R.id.et_tpol_first_name);
		lastNameInput = (EditText) view
				.findViewById(R.id.et_tpol_last_name);
		phoneInput = (EditText) view
				.findViewById(R.id.et_tpol_new_phone);
		emailInput = (EditText) view
				.findViewById(R.id.et_tpol_new_email);
		street1Input = (EditText) view
				.findViewById(R.id.et_tpol_new_Street);
		phonePrefixText = (TextView) view.findViewById(R.id.tv_tpol_new_phone_prx);
		street2Input = (EditText) view
				.findViewById(R.id.et_tpol_new_Street2);
		product1Input = (EditText) view
				.findViewById(R.id.et_tpol_new_product1);
		product2Input = (EditText) view
				.findViewById(R.id.et_tpol_new_product2);
		product3Input = (EditText) view
				.findViewById(R.id.et_tpol_new_product3);
		product4Input = (EditText) view
				.findViewById(R.id.et_tpol_new_product4);
		product5Input = (EditText) view
				.findViewById(R.id.et_tpol_new_product5);
		remarkInput = (EditText) view
				.findViewById(R.id.et_tpol_new_remaik);

		// 保存按钮添加点击事件与布局改变事件
		saveButton = (TextView) view.findViewById(R.id.tv_take_new_save);
		saveButton.setOnClickListener(this);
		lastOneButton = (TextView) view.findViewById(R.id.tv_last_one);
		lastOneButton.setClickable(true);
		lastOneButton.setOnClickListener(this);
		nextOneButton = (TextView) view.findViewById(R.id.tv_next_one);
		nextOneButton.setOnClickListener(this);
		nextOneButton.setClickable(true);
		reUploadButton = (TextView) view.findViewById(R.id.tv_take_new_reUpload);
		reUploadButton.setOnClickListener(this);

		shopNoText = (TextView) view.findViewById(R.id.tv_tpol_NO);

		// 图片展示列表
		cardGrid = (NoScrollGridView) view
				.findViewById(R.id.gv_tpol_new_business_card);
		doorGrid = (NoScrollGridView) view
				.findViewById(R.id.gv_tpol_new_shop_photos);
		shopkeeperGrid = (NoScrollGridView) view
				.findViewById(R.id.gv_tpol_new_Shopkeeper);
		productsGrid = (NoScrollGridView) view
				.findViewById(R.id.gv_tpol_new_products);

		// 带*号的hint变色
		cardHintText = (TextView) view.findViewById(R.id.tv_tpol_new_card_hint);
		shopPhotoHintText = (TextView) view
				.findViewById(R.id.tv_tpol_new_shop_ph_hint);
		keeperHintText = (TextView) view
				.findViewById(R.id.tv_tpol_new_Shopkeeper_hint);
		productsHintText = (TextView) view
				.findViewById(R.id.tv_tpol_new_products_hint);
		// The mobile hint gets one red character. The shop-photo and product hints reuse the
		// builder after clear() and are set from their resource text.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.red));
		String mobleHint = ResourceUtils.getString(R.string.take_new_mobile_phone_hint);
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
				mobleHint);
		// Offsets 5 to 6 apply to the simplified Chinese text and 13 to 14 to other languages, so
		// editing the hint strings moves the colored character.
		if (ResourceUtils.isSimplifiedChinese()) { // 简体
			spanBuilder.setSpan(colorSpan, 5, 6,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanBuilder.setSpan(colorSpan, 13, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		((TextView) view.findViewById(R.id.tv_tn_mobile_phone_hint))
				.setText(spanBuilder);
		spanBuilder.clear();
		mobleHint = ResourceUtils.getString(R.string.take_new_shop_photos_hint);
		spanBuilder.append      (mobleHint);
		((TextView) view.findViewById(R.id.tv_tpol_new_shop_ph_hint))
				.setText(spanBuilder);
		spanBuilder.clear();
		mobleHint = ResourceUtils.getString(R.string.take_new_products_photos_hint);
		spanBuilder.append(mobleHint);
		((TextView) view.findViewById(R.id.tv_tpol_new_products_hint))
				.setText(spanBuilder);
		return view;
	}

	// 初始化View
	@Override
	protected final void initViews() {
		// Creates the presenter with this fragment as its view. Preferences must be initialised
		// before the prefix is read.
		presenter = new UploadResultDetailPresenter(this, layoutInflater);
		// 初始化phonePrefix
		initPreferences();
		// "86" is used when no prefix has been stored; bindShopInfo later replaces it with the
		// record's own prefix when it has one.
		phonePrefix = preferences.getString("phone_prefix", "86");
		phonePrefixText.setText("+" + phonePrefix);
		
		// pageInfo
		if (pageInfo == null) {
			// A PageInfo is created only when setPageInfo has not supplied one, so a position
			// handed in from outside is kept. A new one starts at page 0, item 0.
			pageInfo = new PageInfo();
			pageInfo.setCurrentitem(0); // 从第一个数据开始加载
			pageInfo.setPageNo(0);
		}
		// 加载数据
		presenter.loadResultData(pageInfo);
	}
	// 绘制已选择的图片
	public final void onImageSelected(ImageBean image, int mode) {
		// Adds one image to the list for the given mode: the trailing placeholder is removed, the
		// image is appended, and showImageGrid appends a new placeholder. The list must already
		// exist and be non-empty; any other mode value does nothing.
		switch (mode) {
		case 1: // 名片，移除最后一个空白板，显示完毕再次添加空白板到List
			cardImages.remove(cardImages.size() - 1);
			cardImages.add(image);
			showImageGrid(cardImages, cardGrid, 1);
			break;
		case 2: // 门面  商店照片
			doorImages.remove(doorImages.size() - 1);
			doorImages.add(image);
			showImageGrid(doorImages, doorGrid, 2);
			break;
		case 3: // 店员
			keeperImages.remove(keeperImages.size() - 1);
			keeperImages.add(image);
			showImageGrid(keeperImages, shopkeeperGrid, 3);
			break;
		case 4: // 商品
			productsImages.remove(productsImages.size() - 1);
			productsImages.add(image);
			showImageGrid(productsImages, productsGrid, 4);
			break;
		default:
			break;
		}
	}
	
	// 绑定商店信息至界面
	private void bindShopInfo(ShopInfoBean shopInfoBean) {
		// 判断上一条下一条可点击性
		int pageNo = pageInfo.getPageNo();
		int currentPageItemIndex = pageInfo.getCurrentitem();
		int totalCount = pageInfo.getTotalCount();
		int pageSize = pageInfo.getPageSize();
		// Previous is disabled only at page 0, item 0.
		if (currentPageItemIndex == 0 && pageNo == 0) {
			lastOneButton.setTextColor(Color.GRAY);
			lastOneButton.setClickable(false);
		} else {
			lastOneButton.setTextColor(Color.BLACK);
			lastOneButton.setClickable(true);
		}
		// Next is disabled when the absolute index pageNo * pageSize + item is the last record.
		// With pageSize 10, page 2, item 2 and 23 records, the index is 22, which equals 23 - 1.
		if (pageNo * pageSize + currentPageItemIndex == (totalCount - 1)) {
			nextOneButton.setTextColor(Color.GRAY);
			nextOneButton.setClickable(false);
		} else {
			nextOneButton.setTextColor(Color.BLACK);
			nextOneButton.setClickable(true);
		}

		// Only a record whose status is STATUS_AUDIT_FAIL is editable; every other status gives a
		// read-only form.
		if (shopInfoBean.getStatus() == ShopInfoBean.STATUS_AUDIT_FAIL) {
			editable = true;
		} else {
			editable = false;
		}
		
		// 设置信息是否可编辑、按钮可点击性、
		companyNameInput.setFocusable(editable);
		companyNameInput.setFocusableInTouchMode(editable);
		firstNameInput.setFocusable(editable);
		firstNameInput.setFocusableInTouchMode(editable);
		lastNameInput.setFocusable(editable);
		lastNameInput.setFocusableInTouchMode(editable);
		phoneInput.setFocusable(editable);
		phoneInput.setFocusableInTouchMode(editable);
		// The blur listener that starts the duplicate-phone lookup is attached only for editable
		// records.
		if (editable) {
			phoneInput.setOnFocusChangeListener(this);
		}
		emailInput.setFocusable(editable);
		emailInput.setFocusableInTouchMode(editable);
		street1Input.setFocusable(editable);
		street1Input.setFocusableInTouchMode(editable);
		street2Input.setFocusable(editable);
		street2Input.setFocusableInTouchMode(editable);
		product1Input.setFocusable(editable);
		product1Input.setFocusableInTouchMode(editable);
		product2Input.setFocusable(editable);
		product2Input.setFocusableInTouchMode(editable);
		product3Input.setFocusable(editable);
		product3Input.setFocusableInTouchMode(editable);
		product4Input.setFocusable(editable);
		product4Input.setFocusableInTouchMode(editable);
		product5Input.setFocusable(editable);
		product5Input.setFocusableInTouchMode(editable);
		remarkInput.setFocusable(editable);
		remarkInput.setFocusableInTouchMode(editable);
		// The prefix label becomes clickable only for editable records; a click opens the country
		// list through the presenter.
		phonePrefixText.setFocusable(editable);
		// 只有可编辑时才可响应点击事件
		if (editable) {
			// Save, re-upload and the four image hints are shown only when editable. The read-only
			// branch hides both buttons, removes their listeners, and leaves hint visibility to
			// the image section below.
			saveButton.setVisibility(View.VISIBLE);
			phonePrefixText.setOnClickListener(this); // 电话号码前缀
			
			// 重传
			reUploadButton.setVisibility(View.VISIBLE);
			reUploadButton.setOnClickListener(this);

			// 图片提示Hint可见性
			cardHintText.setVisibility(View.VISIBLE);
			shopPhotoHintText.setVisibility(View.VISIBLE);
			keeperHintText.setVisibility(View.VISIBLE);
			productsHintText.setVisibility(View.VISIBLE);
		} else {
			saveButton.setVisibility(View.GONE);
			phonePrefixText.setOnClickListener(null); // 电话号码前缀
			
			// 重传
			reUploadButton.setVisibility(View.GONE);
			reUploadButton.setOnClickListener(null);

		}

		
		// 填充信息
		shopId = shopInfoBean.getId();
		// shopId has just been taken from this record; save and re-upload send it to the presenter
		// together with the bean.
		companyNameInput.setText(shopInfoBean.getCompanyName());
		firstNameInput.setText(shopInfoBean.getFirstName());
		lastNameInput.setText(shopInfoBean.getLastName());
		phoneInput.setText(shopInfoBean.getPhoneNumber());
		hasExistingShop = false; // a lookup on another record's number no longer holds
		emailInput.setText(shopInfoBean.getEmail());
		street1Input.setText(shopInfoBean.getStreet1());
		street2Input.setText(shopInfoBean.getStreet2());

		String mainProducts = shopInfoBean.getMainProducts();
		String[] splitMainProducts = null;
        
		if (mainProducts != null){
			// String.split drops trailing empty strings, so "a,b," gives two parts. Parts beyond
			// the fifth are ignored, and a box with no matching part keeps its current text, which
			// is empty after clearForm.
			splitMainProducts = mainProducts.split(",");
		}
		
		if (splitMainProducts != null && splitMainProducts.length != 0){
			if (splitMainProducts.length > 0) {
				product1Input.setText(splitMainProducts[0] != null ? splitMainProducts[0] : "");
			}
			if (splitMainProducts.length >= 2) {
				product2Input.setText(splitMainProducts[1] != null ? splitMainProducts[1] : "");
			}

			if (splitMainProducts.length >= 3) {
				product3Input.setText(splitMainProducts[2] != null ? splitMainProducts[2] : "");
			}

			if (splitMainProducts.length >= 4) {
				product4Input.setText(splitMainProducts[3] != null ? splitMainProducts[3] : "");
			}

			if (splitMainProducts.length >= 5) {
				product5Input.setText(splitMainProducts[4] != null ? splitMainProducts[4] : "");
			}
		}

		remarkInput.setText(shopInfoBean.getRemark());
		shopNoText.setText("NO." + shopInfoBean.getCode());

		// A null prefix keeps the current phonePrefix, which starts as the stored default.
		String prefix = shopInfoBean.getPrefix();
		if (prefix != null) {
			phonePrefix = prefix;
			phonePrefixText.setText("+" + prefix);
		}

		// 绑定审核无法通过的图片信息
		if (!editable) {
			// Read-only records show their stored paths; a category with no paths hides both its
			// hint and its grid.
			List<String> list = shopInfoBean.getCardImagesPath();
			if (list != null && list.size() != 0) {
				showImageList(shopInfoBean.getCardImagesPath(), cardGrid); 
				cardHintText.setVisibility(View.VISIBLE);
				cardGrid.setVisibility(View.VISIBLE);
			} else {
				cardHintText.setVisibility(View.GONE);
				cardGrid.setVisibility(View.GONE);
			}

			list = shopInfoBean.getDoorImagesPath();
			if (list != null && list.size() != 0) {
				showImageList(shopInfoBean.getDoorImagesPath(), doorGrid); // 默认不要选择框
				shopPhotoHintText.setVisibility(View.VISIBLE);
				doorGrid.setVisibility(View.VISIBLE);
			} else {
				shopPhotoHintText.setVisibility(View.GONE);
				doorGrid.setVisibility(View.GONE);
			}
			list = shopInfoBean.getKeeperImagesPath();
			if (list != null && list.size() != 0) {
				showImageList(shopInfoBean.getKeeperImagesPath(), shopkeeperGrid); // 默认不要选择框
				keeperHintText.setVisibility(View.VISIBLE);
				shopkeeperGrid.setVisibility(View.VISIBLE);
			} else {
				keeperHintText.setVisibility(View.GONE);
				shopkeeperGrid.setVisibility(View.GONE);
			}

			list = shopInfoBean.getProductsImagesPath();
			if (list != null && list.size() != 0) {
				showImageList(shopInfoBean.getProductsImagesPath(), productsGrid); // 默认不要选择框
				productsHintText.setVisibility(View.VISIBLE);
				productsGrid.setVisibility(View.VISIBLE);
			} else {
				productsHintText.setVisibility(View.GONE);
				productsGrid.setVisibility(View.GONE);
			}

		} else {
			// 绑定可编辑的图片信息
			onImagesChosen(shopInfoBean.getCardImagesPath(), 1);
			// For editable records each category's paths go through onImagesChosen, with the mode
			// as request code, which merges them into the list and re-adds the placeholder.
			onImagesChosen(shopInfoBean.getDoorImagesPath(), 2);
			onImagesChosen(shopInfoBean.getKeeperImagesPath(), 3);
			onImagesChosen(shopInfoBean.getProductsImagesPath(), 4);
		}
	}
	
	// 显示多条商店信息
	@Override
	public final void showMultiShops(MultiResultBean<ShopInfoBean> multiShops) {
		// Any pending request is cancelled first. A result code of 0 only shows a toast and keeps
		// the previous list. Otherwise the page replaces shopInfoList and the entry at the current
		// item is bound, which is how page loads started by the navigation buttons are displayed.
		presenter.cancelRequest(); 
		if (multiShops.getCode() == 0) {
			showToast(R.string.toast_no_data);
		} else {
			shopInfoList = multiShops.getDataList();
			bindShopInfo(shopInfoList.get(pageInfo.getCurrentitem()));
		}
	}

	public final void setPageInfo(Object page){
		// The argument must be a PageInfo or the cast throws. When it is set before initViews, it
		// is kept instead of a new one.
		pageInfo = (PageInfo) page;
	}
	
	// 图片选择界面返回的数据
	public final void onImagesChosen(Object dataList, int requestCode) {
		// A request code of -1 returns at once. Codes 1 to 4 select the card, door, keeper and
		// products lists, each created on first use.
		if (requestCode == -1)
			return;
		// dataList must be an ArrayList of paths or null. With null the list stays as it is, and
		// the grid is still rebound with a placeholder appended.
		ArrayList<String> list = (ArrayList<String>) dataList;
		switch (requestCode) {
		case 1:
			if (cardImages == null) {
				cardImages = new ArrayList<ImageBean>();
			}
			mergeImagePaths(cardImages, list);
			showImageGrid(cardImages, cardGrid, 1); // 重新绑定数据
			break;
		case 2:
			if (doorImages == null)
				doorImages = new ArrayList<ImageBean>();
			mergeImagePaths(doorImages, list);
			showImageGrid(doorImages, doorGrid, 2); // 重新绑定数据
			break;
		case 3:
			if (keeperImages == null)
				keeperImages = new ArrayList<ImageBean>();
			mergeImagePaths(keeperImages, list);
			showImageGrid(keeperImages, shopkeeperGrid, 3); // 重新绑定数据
			break;
		case 4:
			if (productsImages == null)
				productsImages = new ArrayList<ImageBean>();
			mergeImagePaths(productsImages, list);
			showImageGrid(productsImages, productsGrid, 4); // 重新绑定数据
			break;
		default:
			break;
		}
	}

	// 展示国家列表或展示错误消息
	@Override
	public final void showMultiCountries(MultiResultBean<CountryBean> ds) {
		// On success, PrefixSelectListener receives this fragment and the country list and opens a
		// dropdown under the prefix label, a quarter of the screen wide. Code 0 shows a toast.
		presenter.cancelRequest();
		if (ds.getCode() == 0) {
			showToast(R.string.toast_obain_data_failure);
		} else {
			// 国家选择
			List<CountryBean> list = ds.getDataList();
			View pop = layoutInflater.inflate(R.layout.country_no_image_listview, null);
			// 国家选择弹窗
			PrefixSelectListener listener = new PrefixSelectListener(this, pop, screenWidth/4, list);
			listener.showAsDropDown(phonePrefixText, 0, 0);
		}
	}

	// 手机号码查询结果：已存在时提示并标记，保存时不允许重复号码
	@Override
	public final void showMessageDialog(String msg) {
		// Receives the result of the lookup started when the phone box loses focus. "exist" shows
		// the dialog and sets the flag that blocks saving, "inexistence" clears it, and any other
		// message leaves it unchanged; msg must not be null.
		if (msg.equals("exist")) {
			DialogUtils.showPhoneExistDialog(getActivity());
			hasExistingShop = true;
		} else if (msg.equals("inexistence")) {// 如果不存在手机号码的商店，允许保存
			hasExistingShop = false;
		}
	}

	// 显示保存结果
	@Override
	public final void showMultiShopsMore(MultiResultBean<ShopInfoBean> multiShops) {
		presenter.cancelRequest();
		// A null result or a code of 0 counts as failure.
		if (multiShops != null && multiShops.getCode() != 0) { 
			showToast(R.string.toast_update_sucess);
			// 用表单内容更新当前记录
			ShopInfoBean currentShopInfoBean = shopInfoList.get(pageInfo.getCurrentitem());
			fillShopInfo(currentShopInfoBean);
		} else {
			showToast(R.string.toast_update_failed);
		}
	}

	// 处理重传结果
	@Override
	public final void showMultiShopsRefresh(MultiResultBean<ShopInfoBean> multiShops) {
		presenter.cancelRequest();
		// Uses the same success rule as saving.
		if (multiShops != null && multiShops.getCode() != 0) { 
			showToast(R.string.toast_retry_upload_success);
			 // 重新绑定即可
			ShopInfoBean currentShopInfoBean = shopInfoList.get(pageInfo.getCurrentitem());
			currentShopInfoBean.setStatus(ShopInfoBean.STATUS_AUDIT); // 更改本地status，不然还是有保存与重传按钮
			bindShopInfo(currentShopInfoBean);
		} else {
			showToast(R.string.toast_retry_upload_failed);
		}
	}

	/**
	 * Every click first hides the keyboard, then is dispatched by view id to the options popup,
	 * save, re-upload, back, prefix or navigation handling.
	 */
	@Override
	public final void onClick(View v) {
		hideKeyboard();
		List<ImageBean> imgList = null;
		ArrayList<String> paths = null;
		switch (v.getId()) {
		case R.id.tv_pop_choose_photos: // 选择图片
			optionsPopup.dismiss();
			// For choose photos, the existing paths for the current mode and the number of images
			// still allowed go to the host with request code 10. When none are left, only a toast
			// is shown.
			int imageSelectedCount = 0; // 已选择的图片数量
			switch (mode) {
			case 1:
				imgList = cardImages;
				paths = collectImagePaths(imgList);
				break;
			case 2:
				imgList = doorImages;
				paths = collectImagePaths(imgList);
				break;
			case 3:
				imgList = keeperImages;
				paths = collectImagePaths(imgList);
				break;
			case 4:
				imgList = productsImages;
				paths = collectImagePaths(imgList);
				break;
			default:
				break;
			}
			// 计算已选择的数量
			for (ImageBean ib : imgList) {
				// Only entries flagged TAKEPHOTO count toward the limit; picked images and the
				// placeholder do not.
				if (ib.getFlag() == ImageBean.TAKEPHOTO)
					imageSelectedCount++;
			}
			// For example, two TAKEPHOTO entries leave 4 more allowed.
			int total = 6 - imageSelectedCount;
			if (total == 0) {
				showToast(R.string.toast_max_images_hint);
			} else
				callback.onListDataReceived(10, paths, mode, total); // 已选择图片的图片路径List，当前模式，剩余可选择的数量
			break;
		case R.id.tv_pop_Take_photo: // 拍照
			optionsPopup.dismiss();
			switch (mode) {
			case 1:
				// The last entry is the placeholder, so size - 1 is the number of images; seven
				// entries mean six images, and the camera is refused.
				if (cardImages.size() - 1 >= 6){
					showToast(R.string.toast_max_images_hint);
					return;
				}
				break;
			case 2:
				if (doorImages.size() - 1 >= 6){
					showToast(R.string.toast_max_images_hint);
					return;
				}
				break;
			case 3:
				if (keeperImages.size() - 1 >= 6){
					showToast(R.string.toast_max_images_hint);
					return;
				}
				break;
			case 4:
				if (productsImages.size() - 1 >= 6){
					showToast(R.string.toast_max_images_hint);
					return;
				}
				break;
			default:
				break;
			}
			// Within the limit, the host is asked for a photo with codes 11 and 10 and the current
			// mode.
			callback.onDataReceived(11, 10, null, mode);
			break;
		case R.id.tv_pop_cancel: // 取消
			optionsPopup.dismiss();
			break;
		case R.id.tv_take_new_save:
			// Save checks storage space, then the duplicate-phone flag, then the email format,
			// then that the phone is non-empty. Only after all four does it send a new bean with
			// shopId.
			if (checkStorageSpace()) {
				// Save is refused while the last phone lookup reported a match. The flag is only
				// reset when another record is shown or a later lookup on blur reports "inexistence".
				if (hasExistingShop) { // 重新验证 手机号码是否已存在
					DialogUtils.showPhoneExistDialog(getActivity());
					break;
				}
				if (isEmailValid()) { // 如果email正确则继续保存
					ShopInfoBean bean = new ShopInfoBean();
					fillShopInfo(bean);
					if (bean.getPhoneNumber() != null && !bean.getPhoneNumber().equals(""))
						presenter.upData(bean, shopId); 
					else
						showToast(R.string.toast_input_phone_hint);
				} else { // email 格式错误
					showToast(R.string.toast_email_format_error);
				}
			}
			break;
			
		case R.id.iv_title_back: // 标题栏返回按钮
			// Back passes the current pageInfo to the host with codes 9 and 10 and -1.
			callback.onDataReceived(9, 10, pageInfo, -1);
			break;
		// 本地数据重传
		case R.id.tv_take_new_reUpload: // 重传
			// Re-upload checks the network, storage, email and phone, then needs at least one door
			// image and one product image; sizes must be above 1 because the last entry is the
			// placeholder. The duplicate-phone flag is not consulted here.
			if(NetworkUtil.isNetworkAvailable()) {
				if (checkStorageSpace()) {
					if (isEmailValid()) { // 如果email正确则继续保存
						ShopInfoBean shopInfoBean = new ShopInfoBean();
						fillShopInfo(shopInfoBean);
						if (shopInfoBean.getPhoneNumber() != null && !shopInfoBean.getPhoneNumber().equals("")) { //手机号码 不允许为空
							if (shopInfoBean.getDoorImages() != null && shopInfoBean.getDoorImages().size() > 1) {
								if (shopInfoBean.getProductsImages() != null && shopInfoBean.getProductsImages().size() > 1) {
									presenter.retryUpload(shopInfoBean, shopId);
								} else {
									showToast(R.string.toast_select_products_hint);
								}
							} else {
								showToast(R.string.toast_select_gate_hint);
							}
						} else {
							showToast(R.string.toast_input_phone_hint);
						}
					} else { // email 格式错误
						showToast(R.string.toast_email_format_error);
					}
				}
			} else {
				showToast(R.string.dialog_newwork_alert);
			}
			break;
		// 前缀选择框显示
		case R.id.tv_tpol_new_phone_prx:
			hideKeyboard();
			presenter.loadCountries();
			break;
		// 加载上一条数据, 如果当前页面数据已至第一项，则去拿取上一页数据
		case R.id.tv_last_one:
			// Within a page, Previous steps back one item. At the first item of a later page it
			// loads the previous page and points at that page's last item, pageSize - 1, which
			// showMultiShops binds when the data arrives. At page 0, item 0 it only disables the
			// button.
			int currentItem = pageInfo.getCurrentitem();
			clearForm();		
			if (currentItem > 0){
				pageInfo.setCurrentitem(--currentItem);
				ShopInfoBean currentShopInfoBean = shopInfoList.get(currentItem);
				bindShopInfo(currentShopInfoBean);
			} else { // 当前页面第一个数据， 判断是否是所有数据的第一个数据
				int currentPageNo = pageInfo.getPageNo();
				if (currentPageNo != 0) {
					pageInfo.setPageNo(--currentPageNo);
					pageInfo.setCurrentitem(pageInfo.getPageSize() - 1);
					presenter.loadResultData(pageInfo);
				} else { // 当前为第一页 第一个数据
					lastOneButton.setTextColor(Color.GRAY);
					lastOneButton.setClickable(false);
				}
			}
			
			break;
			
		// 加载下一条数据，判断当前item是否是最后一个，请求下一页或提示最后
		case R.id.tv_next_one:
			clearForm();		
			// pageNo here is the page count rounded up. 23 records with pageSize 10 give 2 full
			// pages plus 3, so 3 pages with 3 items on the last; 20 records give 2 pages with 10
			// items on the last.
			int pageNo = pageInfo.getTotalCount() / pageInfo.getPageSize();
			int lastPageErrorItems = 0;// 最后一页数据量
			if (pageNo > 0) {
				lastPageErrorItems = pageInfo.getTotalCount() - pageInfo.getPageSize()
						* pageNo;
			} else {
				lastPageErrorItems = pageInfo.getTotalCount();
			}
			if (lastPageErrorItems > 0){ // 最后一页不满时页数加1
				pageNo +=1;
			} else { // 刚好满页
				lastPageErrorItems = pageInfo.getPageSize();
			}
			// Before the last page, Next steps within the page, or at item pageSize - 1 moves to
			// item 0 of the next page and loads it.
			if (pageNo > pageInfo.getPageNo() + 1) { // 不是最后一页
				int i = 0;
				if ((i = pageInfo.getCurrentitem()) < pageInfo.getPageSize() - 1) { // 当前item不是最后
					pageInfo.setCurrentitem(++i);
					bindShopInfo(shopInfoList.get(pageInfo.getCurrentitem()));
				} else { // 当前页面正好最后一个，请求下一页数据
					pageInfo.setCurrentitem(0);
					pageInfo.setPageNo(pageInfo.getPageNo() + 1);
					presenter.loadResultData(pageInfo);
				}
			} else { // 是最后一页
				// pageNo becomes the index of the last page, where Next steps forward until item
				// lastPageErrorItems - 1 and then only disables the button. With no records, the
				// count is 0, the index becomes -1, and nothing happens.
				pageNo -= 1;
				if (pageNo == pageInfo.getPageNo()) { // 当前为最后一页
					int i = 0;
					if ((i = pageInfo.getCurrentitem()) < lastPageErrorItems - 1) { // 非最后一项
						pageInfo.setCurrentitem(++i);
						bindShopInfo(shopInfoList.get(pageInfo.getCurrentitem()));
					} else {
						nextOneButton.setTextColor(Color.GRAY);
						nextOneButton.setClickable(false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the phone box gets this listener, and only for editable records.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) { // editText失去焦点才去查询DB
			String number = phoneInput.getText().toString().trim();
			if (!TextUtils.isEmpty(number)) {
				// A non-blank number is looked up when the box loses focus, and the answer arrives
				// in showMessageDialog.
				presenter.searchByPhone(number);
			}
		}
	}
}
