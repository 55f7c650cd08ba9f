/*
 * Shows locally stored shop records one at a time, with controls to step between them, edit the
 * text fields and four photo categories, save, delete, or pick a phone prefix. initViews reads the
 * stored prefix and, if setShopId supplied an id, asks the presenter to load shops. showShops then
 * finds that id's position, and showShop fills the form. Each photo list holds the real images
 * followed by one "add" placeholder, which setupImageGrid appends; addImage and mergeImagePaths
 * strip it before changing the list. The presenter answers through the ShopCountryView callbacks,
 * and most of them first cancel the pending request. Saving copies the form into a new
 * ShopInfoBean through collectShopInfo and passes it to presenter.updateShop.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.framework.view.NoScrollGridView;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.image.DialogUtils;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.presenter.EditShopInfoPresenter;
import com.garterex.amanbocollector.view.ShopCountryView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for every clickable view, including the options popup entries. It
 * is also the phone field's focus listener, which starts a duplicate lookup, and its text watcher,
 * which keeps the field digits-only.
 */
public final class EditShopInfoFragment extends BaseFragment<EditShopInfoPresenter>
		implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, ShopCountryView {

	private EditText  shopNameEdit;
	private EditText  firstNameEdit;
	private EditText  lastNameEdit;
	private EditText  phoneEdit;
	private EditText  emailEdit;
	private EditText  street1Edit;
	TextView  phonePrefixView;
	private EditText  street2Edit;
	private TextView  saveView;
	private TextView  shopNoView;
	private EditText  product1Edit;
	private EditText  product2Edit;
	private EditText  product3Edit;
	private EditText  product4Edit;
	private EditText  product5Edit;
	private EditText  remarkEdit;
	private NoScrollGridView cardGrid, shopPhotosGrid, keeperGrid, productsGrid;
	private TextView lastView;
	private RelativeLayout titleRightLayout;
	private TextView titleView;
	private ImageView titleBackView;
	private TextView titleRightView;

	/**
	 * Size of shopList. It is set in showShops and decremented after a successful delete, and it
	 * bounds currentIndex to 0..goodShopInfoCount-1 for the previous/next buttons.
	 */
	private int goodShopInfoCount;
	// 图片类型，1：名片，2：门面，3：店员，4：商品
	public  int imageType = 1;

	/**
	 * Built on the first showOptionsPopup call and reused afterwards; the option clicks in onClick
	 * dismiss it.
	 */
	PopupWindow optionsPopup;
	/**
	 * Position in shopList of the shop on screen. showShops sets it, the previous/next clicks move
	 * it, and a delete adjusts it; collectShopInfo reads status fields from that entry.
	 */
	int currentIndex;
	/**
	 * Each of these four lists stays null until onImagesPicked first creates it. After
	 * setupImageGrid runs, its last element is the add placeholder, so the real image count is
	 * size() - 1.
	 */
	private List<ImageBean>  cardImages;
	private List<ImageBean>  doorImages;
	private List<ImageBean>  keeperImages;
	private List<ImageBean>  productsImages;

	// 用户选中要查看的店铺ID
	private Long shopId;
	// 用户选中要查看的店铺Code，更新时需要
	private String shopCode;
	// 手机号的前缀
	String phonePrefix;
	/**
	 * Set by showShopWarning from the phone lookup result and cleared in showShop; while true, the
	 * save click is refused.
	 */
	private boolean phoneExists = false;
	
	// 加载到的全部店铺信息
	List<ShopInfoBean> shopList;
	private TextView nextView;

	/**
	 * Swaps the trailing placeholder for the new image, and setupImageGrid then appends a fresh
	 * placeholder. For example, [A, add] becomes [A, B] and then [A, B, add]. The list must
	 * already exist and be non-empty, because the last element is removed unconditionally. Types
	 * other than 1–4 are ignored.
	 */
	public void addImage(ImageBean imageBean, int imageType) {
		switch (imageType) {
		case 1:
			cardImages.remove(cardImages.size() - 1);
			cardImages.add(imageBean);
			setupImageGrid(cardImages, cardGrid, 1);
			break;
		case 2:
			doorImages.remove(doorImages.size() - 1);
			doorImages.add(imageBean);
			setupImageGrid(doorImages, shopPhotosGrid, 2);
			break;
		case 3:
			keeperImages.remove(keeperImages.size() - 1);
			keeperImages.add(imageBean);
			setupImageGrid(keeperImages, keeperGrid, 3);
			break;
		case 4:
			productsImages.remove(productsImages.size() - 1);
			productsImages.add(imageBean);
			setupImageGrid(productsImages, productsGrid, 4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run before initViews, which refuses to load when this is still null. The argument must
	 * be a Long, or the cast throws.
	 */
	public void setShopId(Object shopId) {
		this.shopId = (Long) shopId;
	}

	/**
	 * A flag of -1 means nothing was picked, and it is ignored. Otherwise paths must be an
	 * ArrayList of strings or null. The list for that type is created on first use, reconciled
	 * with the paths, and redrawn with a fresh placeholder. showShop also uses this to load a
	 * record's stored photos.
	 */
	public void onImagesPicked(Object paths, int flag) {
		if (flag != -1) { 
			ArrayList<String> imagePaths = (ArrayList<String>) paths;
			switch (flag) {
			case 1:
				if (cardImages == null) {
					cardImages = new ArrayList<ImageBean>();
				}
				mergeImagePaths(cardImages, imagePaths);
				setupImageGrid(cardImages, cardGrid, 1);
				break;
			case 2:
				if (doorImages == null) {
					doorImages = new ArrayList<ImageBean>();
				}
				mergeImagePaths(doorImages, imagePaths);
				setupImageGrid(doorImages, shopPhotosGrid, 2);
				break;
			case 3:
				if (keeperImages == null) {
					keeperImages = new ArrayList<ImageBean>();
				}
				mergeImagePaths(keeperImages, imagePaths);
				setupImageGrid(keeperImages, keeperGrid, 3);
				break;
			case 4:
				if (productsImages == null) {
					productsImages = new ArrayList<ImageBean>();
				}
				mergeImagePaths(productsImages, imagePaths);
				setupImageGrid(productsImages, productsGrid, 4);
				break;
			default:
				break;
			}
		}
	}

	/*---------------------------------非公开方法-------------------------------------------*/

	// 设置窗口背景透明度
	private void setBackgroundAlpha(float alpha) {
		// Dims or restores the whole activity window: 0.5 while the options popup is open, 1.0
		// through restoreBackgroundAlpha.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = alpha;
		getActivity().getWindow().setAttributes(params);
	}

	// 弹出大图浏览窗口
	static void showImagesPopup(EditShopInfoFragment fragment, List<ImageBean> images, int position) {
		// Static and given the fragment so helper listener classes can open the viewer. The popup
		// is screenHeight - statusBarHeight tall and anchored at the bottom, so it fills the area
		// below the status bar.
		View contentView = fragment.layoutInflater.inflate(R.layout.imges_viewpager_popup, null, false);
		ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_image_pop);
		ImageView backView = (ImageView) contentView.findViewById(R.id.iv_title_back);
		TextView pageTitleView = (TextView) contentView.findViewById(R.id.tv_title_name);
		((RelativeLayout) contentView.findViewById(R.id.rl_title_right)).setVisibility(View.GONE);
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				fragment.screenHeight - fragment.statusBarHeight, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(fragment.view, Gravity.BOTTOM, 0, 0);
		viewPager.setAdapter(new PictureBeanPagerAdapter(images, fragment.layoutInflater));
		// A negative position is clamped to the first page.
		if (position <= 0) {
			position = 0;
		}
		viewPager.setCurrentItem(position);
		// 最后一项是添加按钮，不计入总数
		pageTitleView.setText((position + 1) + "/" + (images.size() - 1));
		// The page-change listener gets the same list and title view so it can keep the "n/total"
		// title in step.
		viewPager.setOnPageChangeListener(new EditShopPageIndicatorListener(fragment, pageTitleView, images));
		backView.setOnClickListener(new PopupCloseClickListener(fragment, popupWindow));
	}

	// 弹出选择拍照或相册的窗口
	static void showOptionsPopup(EditShopInfoFragment fragment) {
		// All three entries route to this fragment's onClick, which dismisses the popup and acts
		// on imageType.
		View contentView = fragment.layoutInflater.inflate(R.layout.option_popuwindow, null, false);
		TextView choosePhotosView = (TextView) contentView.findViewById(R.id.tv_pop_choose_photos);
		TextView takePhotoView = (TextView) contentView.findViewById(R.id.tv_pop_Take_photo);
		TextView cancelView = (TextView) contentView.findViewById(R.id.tv_pop_cancel);
		choosePhotosView.setOnClickListener(fragment);
		cancelView.setOnClickListener(fragment);
		takePhotoView.setOnClickListener(fragment);
		// The popup is constructed only once and is shown again on later calls.
		if (fragment.optionsPopup == null) {
			fragment.optionsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		fragment.optionsPopup.showAtLocation(fragment.view, Gravity.BOTTOM, 0, 0);
		contentView.setOnTouchListener(new ListTouchDismissListener(fragment));
		// Dims the window while the popup is visible; the dismiss listener is attached so the dim
		// can be reversed when it closes.
		fragment.setBackgroundAlpha(0.5F);
		fragment.optionsPopup.setOnDismissListener(new EditShopPopupDismissListener(fragment));
	}

	/**
	 * Static entry point for helper classes to return the window to full opacity.
	 */
	static void restoreBackgroundAlpha(EditShopInfoFragment fragment) {
		fragment.setBackgroundAlpha(1.0F);
	}

	/**
	 * Static entry point for helper classes to report a failed load.
	 */
	static void showLoadFailureToast(EditShopInfoFragment fragment) {
		fragment.showToast(R.string.toast_obain_data_failure);
	}

	/**
	 * Callers must already have removed any previous placeholder, because this always appends one
	 * Flag_ADD bean with the default bitmap. It then replaces the grid adapter so the grid
	 * redraws.
	 */
	private void setupImageGrid(List<ImageBean> imageBeans, GridView gridView, int imageType) {
		Bitmap bitmap = ImageLoader.getInstance().decodeDefaultBitmap(getResources());
		ImageBean imageBean = new ImageBean();
		imageBean.setImage(bitmap);
		imageBean.setFlag(ImageBean.Flag_ADD);
		imageBeans.add(imageBean);
		gridView.setAdapter(new EditShopPhotoGridAdapter(this, context, imageBeans, imageBeans, imageType));
	}

	/**
	 * Reconciles a photo list with a new selection in three steps: drop the trailing placeholder,
	 * drop beans whose path is no longer selected, then append beans for new paths. For example,
	 * [a, b, add] with paths [b, c] becomes [a, b], then [b], then [b, c]. A null paths list
	 * leaves the list untouched.
	 */
	private static void mergeImagePaths(List<ImageBean> imageBeans, ArrayList<String> imagePaths) {
		if (imagePaths != null) {
			// 先去掉加按钮
			if (imageBeans != null && imageBeans.size() != 0) {
				imageBeans.remove(imageBeans.size() - 1);
			}

			// 删除用户取消选中的文件
			for (Iterator<ImageBean> it = imageBeans.iterator(); it.hasNext();) {
				ImageBean imageBean = it.next();
				if (imageBean.getImagePath() != null && !imagePaths.contains(imageBean.getImagePath())) {
					it.remove();
				}
			}

			// 添加新选中的文件
			Bitmap bitmap;
			ImageBean imageBean;
			// Each selected path is checked against the current beans, so a path that is already
			// present, or repeated in the input, is added only once.
			for (String path : imagePaths) {
				boolean flag = true;
				for (Iterator<ImageBean> it = imageBeans.iterator(); it.hasNext();) {
					ImageBean existingBean = it.next();
					if (path.equals(existingBean.getImagePath())) {
						flag = false;
						break;
					}
				}
				if (flag) {
					File file = new File(path);
					// Paths whose file no longer exists are skipped without notice.
					if (file.exists()) {
						bitmap = ImageLoader.getInstance().decodeSampledFile(path);
						imageBean = new ImageBean();
						imageBean.setImage(bitmap);
						imageBean.setImagePath(path);
						imageBean.setFlag(ImageBean.FLAG_CHOOSEIMAGE);
						imageBeans.add(imageBean);
					}
				}
			}
		}
	}

	/**
	 * Collects only non-null paths, so the placeholder and pathless beans are left out. The result
	 * is passed to the picker as the current selection.
	 */
	private static ArrayList<String> extractImagePaths(List<ImageBean> imageBeans) {
		ArrayList<String> imagePaths = new ArrayList<String>();
		for (ImageBean bean : imageBeans) {
			if (bean.getImagePath() != null) {
				imagePaths.add(bean.getImagePath());
			}
		}
		return imagePaths;
	}

	/**
	 * The caller sets currentIndex first, since this uses it for the navigation buttons. It then
	 * copies the record into the form and reloads its four photo lists.
	 */
	private void showShop(ShopInfoBean shopInfo) {

		// 更新上一个和下一个的可点击状态
		if (currentIndex == 0) {
			lastView.setTextColor(Color.GRAY);
			lastView.setClickable(false);
		} else {
			lastView.setTextColor(Color.BLACK);
			lastView.setClickable(true);
		}
		if (currentIndex == goodShopInfoCount - 1) {
			nextView.setTextColor(Color.GRAY);
			nextView.setClickable(false);
		} else {
			nextView.setTextColor(Color.BLACK);
			nextView.setClickable(true);
		}
		
		shopId = shopInfo.getId();
		shopCode = shopInfo.getCode();
		shopNameEdit.setText(shopInfo.getCompanyName());
		firstNameEdit.setText(shopInfo.getFirstName());
		lastNameEdit.setText(shopInfo.getLastName());
		phoneEdit.setText(shopInfo.getPhoneNumber());
		phoneExists = false; // a lookup on another shop's number no longer holds
		emailEdit.setText(shopInfo.getEmail());
		street1Edit.setText(shopInfo.getStreet1());
		street2Edit.setText(shopInfo.getStreet2());
		String mainProducts = shopInfo.getMainProducts();
		String[] mainProductsArray = null;
		// The stored product string is comma-separated; for example, "tea,rice" fills the first
		// two fields. Parts beyond the fifth are ignored, and fields without a part keep their
		// text, which is why navigation clears the form first.
		if(mainProducts != null){
			mainProductsArray = mainProducts.split(",");
		}

		if (mainProductsArray != null && mainProductsArray.length != 0) {
			if (mainProductsArray.length > 0) {
				product1Edit.setText(mainProductsArray[0] != null ? mainProductsArray[0] : "");
			}
			if (mainProductsArray.length >= 2) {
				product2Edit.setText(mainProductsArray[1] != null ? mainProductsArray[1] : "");
			}
			if (mainProductsArray.length >= 3) {
				product3Edit.setText(mainProductsArray[2] != null ? mainProductsArray[2] : "");
			}
			if (mainProductsArray.length >= 4) {
				product4Edit.setText(mainProductsArray[3] != null ? mainProductsArray[3] : "");
			}
			if (mainProductsArray.length >= 5) {
				product5Edit.setText(mainProductsArray[4] != null ? mainProductsArray[4] : "");
			}
		}
		remarkEdit.setText(shopInfo.getRemark());
		shopNoView.setText("NO." + shopInfo.getCode());
		// A record without a prefix keeps whatever prefix is already in phonePrefix.
		String prefix = shopInfo.getPrefix();
		if (prefix != null) {
			phonePrefix = prefix;
			phonePrefixView.setText('+' + prefix);
		}
		// Stored photo paths go through the same merge used for picked images.
		onImagesPicked(shopInfo.getCardImagesPath(), 1);
		onImagesPicked(shopInfo.getDoorImagesPath(), 2);
		onImagesPicked(shopInfo.getKeeperImagesPath(), 3);
		onImagesPicked(shopInfo.getProductsImagesPath(), 4);
	}

	/**
	 * Uses the fragment root's window token; onClick calls this before every action.
	 */
	void hideKeyboard() {
		 //隐藏软键盘
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Empties the photo lists in place rather than replacing them, so the next onImagesPicked
	 * reuses the same objects. The phonePrefix field itself is not reset, only its label.
	 */
	private void clearFields() {
		if (cardImages != null)
			cardImages.clear();
		if (doorImages != null)
			doorImages.clear();
		if (keeperImages != null)
			keeperImages.clear();
		if (productsImages != null)
			productsImages.clear();

		shopNameEdit.setText(null);
		firstNameEdit.setText(null);
		lastNameEdit.setText(null);
		phoneEdit.setText(null);
		emailEdit.setText(null);
		street1Edit.setText(null);
		street2Edit.setText(null);
		product1Edit.setText(null);
		product2Edit.setText(null);
		product3Edit.setText(null);
		product4Edit.setText(null);
		product5Edit.setText(null);
		remarkEdit.setText(null);
		phonePrefixView.setText(null);
	}

	/**
	 * Fills the given bean from the form, the stored location preferences and the current list
	 * entry. It serves both the save path (a new bean) and the post-save update of the list entry.
	 */
	private void collectShopInfo(ShopInfoBean shopInfo) {
		shopInfo.setCardImages(cardImages);
		shopInfo.setDoorImages(doorImages);
		shopInfo.setKeeperImages(keeperImages);
		shopInfo.setProductsImages(productsImages);

		String cityName = preferences.getString("city_name_en", null);
		shopInfo.setCityName(cityName);
		
		// A stored id of 0 is treated as absent, and the bean's id is left unset; the same applies
		// to the province and country ids.
		int cityId = preferences.getInt("cityID", 0);
		if (cityId != 0) {
			shopInfo.setCityId(Integer.toString(cityId));
		}
		
		String provinceName = preferences.getString("province_name_en", null);
		shopInfo.setProvinceName(provinceName);
		
		int provinceId = preferences.getInt("province_id", 0);
		if (provinceId != 0) {
			shopInfo.setProvinceId(Integer.toString(provinceId));
		}
		
		String countryCode = preferences.getString("country_code", null);
		shopInfo.setCountryCode(countryCode);
		
		String countryName = preferences.getString("country_name_en", null);
		shopInfo.setCountryName(countryName);
		int countryId = preferences.getInt("country_id", 0);
		if (countryId != 0) {
			shopInfo.setCountryId(Integer.toString(countryId));
		}
		
		shopInfo.setCode(shopCode);

		String companyName = shopNameEdit.getText().toString().trim();
		shopInfo.setCompanyName(companyName == null ? null : companyName);

		String firstName = firstNameEdit.getText().toString().trim();
		shopInfo.setFirstName(firstName == null ? null : firstName);

		String lastName = lastNameEdit.getText().toString().trim();
		shopInfo.setLastName(lastName == null ? null : lastName);

		shopInfo.setPrefix(phonePrefix != null ? phonePrefix : null);

		String phone = phoneEdit.getText().toString().trim();
		shopInfo.setPhoneNumber(phone == null ? null : phone);

		String email = emailEdit.getText().toString().trim();
		shopInfo.setEmail(email == null ? null : email);

		String street1 = street1Edit.getText().toString().trim();
		shopInfo.setStreet1(street1 == null ? null : street1);
		
		String street2 = street2Edit.getText().toString().trim();
		shopInfo.setStreet2(street2 == null ? null : street2);
		
		String product1 = product1Edit.getText().toString().trim();
		String product4 = product4Edit.getText().toString().trim();
		String product5 = product5Edit.getText().toString().trim();
		// Builds a comma list from the non-blank product fields in field order. For example,
		// "tea", "", "rice" gives "tea,rice,".
		StringBuilder sb = new StringBuilder();
		if (product1 != null && !"".equals(product1)) {
			sb.append(product1 + ",");
		}
		String product2 = product2Edit.getText().toString().trim();
		if (product2 != null && !"".equals(product2)) {
			sb.append(product2 + ",");
		}
		String product3 = product3Edit.getText().toString().trim();
		if (product3 != null && !"".equals(product3)) {
			sb.append(product3 + ",");
		}
		if (product4 != null && !"".equals(product4)) {
			sb.append(product4 + ",");
		}
		if (product5 != null && !"".equals(product5)) {
			sb.append(product5 + ",");
		}
		// Drops the trailing comma, so "tea,rice," becomes "tea,rice". If every field is blank,
		// nothing is set and the bean keeps its previous value.
		String mainProducts = sb.length() > 1 ? sb.substring(0, sb.length() - 1) : null;
		if (mainProducts != null) {
			shopInfo.setMainProducts(mainProducts);
		}
		
		String remark = remarkEdit.getText().toString().trim();
		shopInfo.setRemark(remark == null ? null : remark);

		// Sync state, status and dates come from the record on screen, so saving does not reset
		// them.
		ShopInfoBean bean = shopList.get(currentIndex);
		shopInfo.setSynchronization(bean.getSynchronization());
		shopInfo.setStatus(bean.getStatus());
		shopInfo.setCreateDate(bean.getCreateDate());
		String auditNoPassReason = bean.getAuditNoPassReason();
		if (auditNoPassReason != null) {
			shopInfo.setAuditNoPassReason(auditNoPassReason);
		}
		String uploadTime = bean.getUploadTime();
		if (uploadTime != null) {
			shopInfo.setUploadTime(uploadTime);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		// Binds every form view and registers this fragment as listener. The returned view is also
		// stored in the field that popups and hideKeyboard use.
		view = inflater.inflate(R.layout.edit_shop_info_fragment, null);
		titleBackView = (ImageView) view.findViewById(R.id.iv_title_back);
		titleView = (TextView) view.findViewById(R.id.tv_title_name);
		titleRightView = (TextView) view.findViewById(R.id.tv_title_right);
		titleView.setText(ResourceUtils.getString(R.string.home_Off_line_history));
		titleRightView.setBackgroundResource(R.drawable.search_history);
		titleRightLayout = (RelativeLayout) view.findViewById(R.id.rl_title_right);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleBackView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		shopNameEdit = (EditText) view.findViewById(R.id.et_tpol_shop_name);
		firstNameEdit = (EditText) view.findViewById(R.id.et_tpol_first_name);
		lastNameEdit = (EditText) view.findViewById(R.id.et_tpol_last_name);
		phoneEdit = (EditText) view.findViewById(R.id.et_tpol_new_phone);
		// Leaving the phone field starts the duplicate-number lookup in onFocusChange.
		phoneEdit.setOnFocusChangeListener(this);
		emailEdit = (EditText) view.findViewById(R.id.et_tpol_new_email);
		street1Edit = (EditText) view.findViewById(R.id.et_tpol_new_Street);

		phonePrefixView = (TextView) view.findViewById(R.id.tv_tpol_new_phone_prx);
		street2Edit = (EditText) view.findViewById(R.id.et_tpol_new_Street2);
		product1Edit = (EditText) view.findViewById(R.id.et_tpol_new_product1);
		product2Edit = (EditText) view.findViewById(R.id.et_tpol_new_product2);
		product3Edit = (EditText) view.findViewById(R.id.et_tpol_new_product3);
		product4Edit = (EditText) view.findViewById(R.id.et_tpol_new_product4);
		product5Edit = (EditText) view.findViewById(R.id.et_tpol_new_product5);
		remarkEdit = (EditText) view.findViewById(R.id.et_tpol_new_remaik);
		saveView = (TextView) view.findViewById(R.id.tv_take_new_save);
		saveView.setOnClickListener(this);
		saveView.setClickable(true);
		lastView = (TextView) view.findViewById(R.id.tv_last_one);
		lastView.setOnClickListener(this);
		lastView.setClickable(true);
		nextView = (TextView) view.findViewById(R.id.tv_next_one);
		nextView.setOnClickListener(this);
		nextView.setClickable(true);
		phonePrefixView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		shopNoView = (TextView) view.findViewById(R.id.tv_tpol_NO);
		cardGrid = (NoScrollGridView) view.findViewById(R.id.gv_tpol_new_business_card);
		shopPhotosGrid = (NoScrollGridView) view.findViewById(R.id.gv_tpol_new_shop_photos);
		keeperGrid = (NoScrollGridView) view.findViewById(R.id.gv_tpol_new_Shopkeeper);
		productsGrid = (NoScrollGridView) view.findViewById(R.id.gv_tpol_new_products);

		TextView textView = (TextView) view.findViewById(R.id.tv_tn_mobile_phone_hint);
		ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.red));

		String string = ResourceUtils.getString(R.string.take_new_mobile_phone_hint);
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		// Colours one character red at a fixed offset, 5 for simplified Chinese and 13 otherwise.
		// These offsets depend on how the localized string is written.
		if (ResourceUtils.isSimplifiedChinese()) {
			builder.setSpan(color, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(color, 13, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);
		// The same builder is cleared and reused for the next two hint texts.
		builder.clear();

		textView = (TextView) view.findViewById(R.id.tv_tpol_new_shop_ph_hint);
		builder.append(ResourceUtils.getString(R.string.take_new_shop_photos_hint));
		textView.setText(builder);
		builder.clear();

		textView = (TextView) view.findViewById(R.id.tv_tpol_new_products_hint);
		builder.append(ResourceUtils.getString(R.string.take_new_products_photos_hint));
		textView.setText(builder);

		return view;
	}

	@Override
	protected void initViews() {
	    // The presenter is created here, and preferences must be initialised before the default
	    // prefix "86" is read.
	    presenter = new EditShopInfoPresenter(this, layoutInflater);

		initPreferences();
		phonePrefix = preferences.getString("phone_prefix", "86");
		phonePrefixView.setText('+' + phonePrefix);

		// Without an id from setShopId, nothing is loaded and only a failure toast is shown.
		if (shopId == null) {
			showToast(R.string.toast_obain_data_failure);
		} else {
			presenter.loadShops();
		}
	}

	/**
	 * 根据电话检查店铺是否已存在
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs only when focus leaves the field with a non-blank number; the answer arrives in
		// showShopWarning.
		if (!hasFocus) {
			String phone = phoneEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				presenter.searchByPhone(phone);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// If the text is not all digits, the last character is dropped and the caret moved to the
		// end. For example, "123a" becomes "123". The nested change this triggers passes the
		// regex, so it stops there. A single non-digit becomes empty, which the length check then
		// ignores.
		if (s != null && s.length() > 0) {
			String regex = "^[0-9]+$";
			if (!s.toString().matches(regex)) {
				String phone = phoneEdit.getText().toString().trim();
				phone = phone.isEmpty() ? phone : phone.substring(0, phone.length() - 1);
				phoneEdit.setText(phone);
				phoneEdit.setSelection(phoneEdit.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void showCountries(ArrayList<CountryBean> countryList) {
		// Shows the country list as a dropdown under the prefix label, a quarter of the screen
		// wide; a null list means the load failed.
		presenter.cancelRequest();
		if (countryList != null) {
			View contentView = layoutInflater.inflate(R.layout.country_no_image_listview, null);
			CountryCodeListener countryCodeListener = new CountryCodeListener(this, contentView, screenWidth / 4, countryList);
			countryCodeListener.showAsDropDown(phonePrefixView, 0, 0);
		} else {
			showToast(R.string.toast_obain_data_failure);
		}
	}

	@Override
	public void showShops(List<ShopInfoBean> shops) {
		// Stores the list and scans it for shopId; currentIndex counts up until the match, which
		// is then shown. If no entry matches, nothing is shown and currentIndex ends equal to the
		// list size.
		presenter.cancelRequest();
		if (shops != null) {
			shopList = shops;
			goodShopInfoCount = shops.size();
			currentIndex = 0;
			for(ShopInfoBean shopInfo : shops){
				long id = shopInfo.getId();
				if(shopId == id){
					showShop(shopInfo);
					break;
				}
				currentIndex++;
			}
		} else {
			showToast(R.string.toast_no_more_data);
		}
	}

	/**
	 * 处理更新结果，并恢复保存按钮
	 */
	@Override
	public void showMessageDialog(String result) {
		// Re-enables and recolours the save button that the save click disabled. On success, the
		// form values are written back into the current list entry so that returning to it shows
		// the saved data.
		presenter.cancelRequest();
		saveView.setClickable(true);
		saveView.setBackgroundResource(R.drawable.comom_shape_rectangle_yellow_yellow);
		saveView.setTextColor(Color.WHITE);
		if (result.equals("success")) {
			showToast(R.string.toast_update_sucess);
			collectShopInfo(shopList.get(currentIndex));
		} else if ("failed".equals(result)) {
			showToast(R.string.toast_update_failed);
		} else if ("low_memmory ".equals(result)) {
			showToast(R.string.toast_update_low_memory);
		}
	}

	@Override
	public void showShopMessage(String result) {
		// After a successful delete, the list shrinks and a neighbour is shown. For example, with
		// 3 shops, deleting index 2 leaves 2 entries; since the count now equals the index, index
		// 1 is shown, while deleting index 0 shows the former second shop at index 0. Deleting the
		// last remaining shop instead reports status 1 to the host.
		presenter.cancelRequest();
		if ("success".equals(result)) {
			showToast(R.string.toast_delete_successfully_hint);
			clearFields();
			goodShopInfoCount--;
			if (goodShopInfoCount == 0) {
				showToast(R.string.toast_no_more_data);
				callback.onStatusChanged(1);
			} else {
				shopList.remove(currentIndex);
				if (goodShopInfoCount == currentIndex) {
					currentIndex--;
				}
				ShopInfoBean shopInfo = shopList.get(currentIndex);
				showShop(shopInfo);
			}
		} else {
			showToast(R.string.toast_delete_failure_hint);
		}
	}

	/**
	 * 当电话存在时，用于控制是否可保存
	 */
	@Override
	public void showShopWarning(String result) {
		// Results other than "exist" and "inexistence" leave the flag unchanged.
		if (result.equals("exist")) {
			DialogUtils.showPhoneExistDialog(getActivity());
			phoneExists = true;
		} else if (result.equals("inexistence")) {
			phoneExists = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click before dispatching on the view id.
		hideKeyboard();
		switch (v.getId()) {
			case R.id.tv_pop_cancel:
				optionsPopup.dismiss();
				break;
			case R.id.tv_pop_Take_photo:
				optionsPopup.dismiss();
				switch (imageType) {
					case 1:
						// size() - 1 skips the placeholder, so six real images block another
						// photo. For example, size 7 gives 6 >= 6 and shows the limit toast.
						if (cardImages.size() - 1 >= 6) {
							showToast(R.string.toast_max_images_hint);
							return;
						}
						break;
					case 2:
						if (doorImages.size() - 1 >= 6) {
							showToast(R.string.toast_max_images_hint);
							return;
						}
						break;
					case 3:
						if (keeperImages.size() - 1 >= 6) {
							showToast(R.string.toast_max_images_hint);
							return;
						}
						break;
					case 4:
						if (productsImages.size() - 1 >= 6) {
							showToast(R.string.toast_max_images_hint);
							return;
						}
						break;

					default:
						break;
				}
				// The request goes to the host callback together with the current imageType; the
				// result comes back through addImage or onImagesPicked.
				callback.onDataReceived(11, 7, null, imageType);
				break;
			case R.id.tv_pop_choose_photos:
				optionsPopup.dismiss();
				List<ImageBean> list = null;
				ArrayList<String> imagePaths = null;
				switch (imageType) {
					case 1:
						list = cardImages;
						imagePaths = extractImagePaths(cardImages);
						break;
					case 2:
						list = doorImages;
						imagePaths = extractImagePaths(doorImages);
						break;
					case 3:
						list = keeperImages;
						imagePaths = extractImagePaths(keeperImages);
						break;
					case 4:
						list = productsImages;
						imagePaths = extractImagePaths(productsImages);
						break;

					default:
						break;
				}
				// Counts the beans flagged as taken photos and offers the picker the rest of the
				// six slots. For example, 2 taken photos leave 4. Pathed picks are passed
				// separately as the existing selection.
				int count = 0;
				for (ImageBean bean : list) {
					int flag = bean.getFlag();
					if (flag == ImageBean.TAKEPHOTO) {
						count++;
					}
				}
				count = 6 - count;
				if (count == 0) {
					showToast(R.string.toast_max_images_hint);
					return;
				}
				callback.onListDataReceived(7, imagePaths, imageType, count);
				break;
			case R.id.tv_take_new_save:
				boolean enough = false;
				// Saving needs more than 30 units free, as reported by StorageUtils, on mounted
				// external storage or else on internal data storage.
				if ("mounted".equals(Environment.getExternalStorageState()) && StorageUtils.getAvailableExternalSize() > 30) {
					enough = true;
				} else if (StorageUtils.getAvailableDataSize() > 30){
					enough = true;
				} else {
					showToast(R.string.toast_storage_space_shortage);
				}
				if (enough) {
					// This flag is set by showShopWarning when the phone lookup answers "exist".
					// Saving stays blocked until another shop is shown or a later lookup answers
					// "inexistence".
					if (phoneExists) {
						DialogUtils.showPhoneExistDialog(getActivity());
						return;
					}
					boolean validate = true;

					// The email is checked against the resource regex only when it is not blank.
					String email = emailEdit.getText().toString().trim();
					String regex = getResources().getString(R.string.regex_email);
					if (email != null && !"".equals(email)) {
						validate = email.matches(regex);
					}
					if (!validate) {
						showToast(R.string.toast_email_format_error);
						return;
					}

					ShopInfoBean shopInfo = new ShopInfoBean();
					collectShopInfo(shopInfo);
					// The phone number is required, and it is checked on the collected, trimmed
					// value.
					if (shopInfo.getPhoneNumber() == null || shopInfo.getPhoneNumber().equals("")) {
						showToast(R.string.toast_input_phone_hint);
						return;
					}
					// The save button stays disabled and grey until showMessageDialog handles the
					// update result.
					saveView.setClickable(false);
					saveView.setBackgroundResource(R.drawable.comom_shape_rectangle_gray_white);
					saveView.setTextColor(Color.GRAY);
					presenter.updateShop(shopInfo, shopId);
				}
				break;
			case R.id.iv_title_back:
				// Clears the form and reports status 5 to the host.
				clearFields();
				callback.onStatusChanged(5);
				break;
			case R.id.tv_title_right:
				// Asks for confirmation before deleting; the confirm listener starts the delete,
				// whose result arrives in showShopMessage.
				PromptDialogBuilder confirmBuilder = new PromptDialogBuilder(activity);
				confirmBuilder.clearTitle();
				confirmBuilder.setMessage(R.string.dialog_delete_favorite);
				confirmBuilder.useSkyblueStyle();
				confirmBuilder.setLeftButton(R.string.dialog__bt1_pay_now_yes, new ConfirmShopDeleteListener(this));
				confirmBuilder.setRightButton(new CloseShopDialogListener(this));
				confirmBuilder.create();
				break;
			case R.id.tv_next_one:
				// Clears the form first, because showShop only overwrites the fields the next
				// record has.
				if (currentIndex < goodShopInfoCount - 1) {
					clearFields();
					currentIndex++;
					ShopInfoBean shopInfo = shopList.get(currentIndex);
					showShop(shopInfo);
				}
				break;
			case R.id.tv_last_one:
				if (currentIndex != 0) {
					clearFields();
					currentIndex--;
					ShopInfoBean shopInfo = shopList.get(currentIndex);
					showShop(shopInfo);
				}
				break;
			case R.id.tv_tpol_new_phone_prx:
				// The country list arrives asynchronously in showCountries.
				presenter.loadCountries();
				break;
		}
	}
}
