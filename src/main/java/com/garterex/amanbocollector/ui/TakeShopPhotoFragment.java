/*
 * Runs an offline shop-capture form: text fields, a phone number with a country prefix, and four
 * photo grids for card, door, keeper and product pictures. Each photo list holds its beans
 * followed by one add placeholder, which setupImageGrid appends while rebuilding the grid's
 * adapter, so every path that changes a list drops that last entry first. New photos come back
 * through replaceImage or setImages, keyed by the same 1 to 4 type as pickType. A phone lookup
 * answer sets phoneExists, which blocks saving. Saving disables the button until showMessageDialog
 * reports back.
 */
package com.garterex.amanbocollector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.garterex.amanbocollector.bean.CountryBean;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.ShopInfoBean;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.framework.view.NoScrollGridView;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.image.DialogUtils;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.ResourceUtils;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.presenter.OffLineTakePhotoPresenter;
import com.garterex.amanbocollector.view.CountryDataView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class TakeShopPhotoFragment extends BaseFragment<OffLineTakePhotoPresenter> implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CountryDataView {

    private EditText shopNameEdit;
    private EditText  firstNameEdit;
    private EditText  lastNameEdit;
    private EditText phoneEdit;
    private EditText  emailEdit;
    private EditText street1Edit;
    private EditText  street2Edit;
    private EditText product1Edit;
    private EditText  product2Edit;
    private EditText  product3Edit;
    private EditText product4Edit;
    private EditText  product5Edit;
    private EditText remarkEdit;
    /**
     * Save control; it is greyed and made unclickable while a save is pending, and
     * showMessageDialog makes it clickable again.
     */
    private TextView saveButton;

    View rootView;
    /**
     * Dialing prefix without the plus sign, read from preferences in initViews and copied
     * unchanged into the saved bean.
     */
    String phonePrefix;
    TextView phonePrefixView;
    private NoScrollGridView cardGrid;
    private NoScrollGridView shopPhotoGrid;
    private NoScrollGridView keeperGrid;
    private NoScrollGridView productGrid;

    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleRightLayout;
    private TextView shopNoView;

    /**
     * Photo lists, one per grid; while the form is live each ends with one placeholder, and all
     * four are set to null after a successful save.
     */
    private List<ImageBean> cardImages;
    private List<ImageBean> doorImages;
    private List<ImageBean> keeperImages;
    private List<ImageBean> productImages;

    /**
     * Shop number shown on screen and saved with the shop; it is regenerated on every initViews
     * call.
     */
    private String shopCode;
    public int pickType = 1;//1=card,2=doorphoto,3=owner,4=product
    /**
     * Created on the first showOptionPopup call and reused after that; package-visible so
     * TouchDismissListener can dismiss it.
     */
    PopupWindow optionPopup;
    /**
     * Set from the phone lookup reply; while true, save only shows the phone-exists dialog again.
     */
    private boolean phoneExists = false;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.take_shop_photo_fragment, null);
        shopNameEdit = (EditText)rootView.findViewById(R.id.et_tpol_shop_name);
        firstNameEdit = (EditText)rootView.findViewById(R.id.et_tpol_first_name);
        lastNameEdit = (EditText)rootView.findViewById(R.id.et_tpol_last_name);
        phoneEdit = (EditText)rootView.findViewById(R.id.et_tpol_new_phone);
        // Losing focus here starts the phone lookup in onFocusChange.
        phoneEdit.setOnFocusChangeListener(this);
        phonePrefixView= (TextView)rootView.findViewById(R.id.tv_tpol_new_phone_prx);

        emailEdit = (EditText)rootView.findViewById(R.id.et_tpol_new_email);
        street1Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_Street);
        street2Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_Street2);

        product1Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_product1);
        product2Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_product2);
        product3Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_product3);
        product4Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_product4);
        product5Edit = (EditText)rootView.findViewById(R.id.et_tpol_new_product5);
        remarkEdit = (EditText)rootView.findViewById(R.id.et_tpol_new_remaik);

        saveButton = (TextView)rootView.findViewById(R.id.tv_take_new_save);
        saveButton.setOnClickListener(this);
        saveButton.setClickable(true);
        shopNoView = (TextView)rootView.findViewById(R.id.tv_tpol_NO);

        cardGrid = (NoScrollGridView)rootView.findViewById(R.id.gv_tpol_new_business_card);
        shopPhotoGrid = (NoScrollGridView)rootView.findViewById(R.id.gv_tpol_new_shop_photos);
        keeperGrid = (NoScrollGridView)rootView.findViewById(R.id.gv_tpol_new_Shopkeeper);
        productGrid = (NoScrollGridView)rootView.findViewById(R.id.gv_tpol_new_products);

        //手机提示
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
        String hintstr = ResourceUtils.getString(R.string.take_new_mobile_phone_hint);
        SpannableStringBuilder spanString = new SpannableStringBuilder(hintstr);
        // One character of the phone hint is colored red at a fixed index per language, so these
        // offsets must match the hint text in each language; setSpan throws if the string is
        // shorter than the end index.
        if (ResourceUtils.isSimplifiedChinese()) {
            spanString.setSpan(span, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            spanString.setSpan(span, 13, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView)rootView.findViewById(R.id.tv_tn_mobile_phone_hint)).setText(spanString);
        //上传店面照片提示
        spanString.clear();
        spanString.append(ResourceUtils.getString(R.string.take_new_shop_photos_hint) );
        ((TextView)rootView.findViewById(R.id.tv_tpol_new_shop_ph_hint)).setText(spanString);
        //上传商品照片提示
        spanString.clear();
        spanString.append(ResourceUtils.getString(R.string.take_new_products_photos_hint) );
        ((TextView)rootView.findViewById(R.id.tv_tpol_new_products_hint)).setText(spanString);

        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleView = (TextView)rootView.findViewById(R.id.tv_title_name);
        titleView.setText(ResourceUtils.getString(R.string.home_Off_line_take_photo));
        titleRightLayout = (RelativeLayout)rootView.findViewById(R.id.rl_title_right);
        titleRightLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected final void initViews() {

        // A new presenter is built on every initViews call, replacing any previous one.
        presenter = new OffLineTakePhotoPresenter(this,layoutInflater);

        initPreferences();

        // The prefix falls back to 86 when the preference is unset and is shown with a leading
        // plus, as in +86.
        phonePrefix = preferences.getString("phone_prefix", "86");
        phonePrefixView.setText("+" + phonePrefix);

        phonePrefixView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(this);
        // The shop code is the current time as a 14-digit stamp to the second.
        DateFormat dformat = new SimpleDateFormat("yyyyMMddHHmmss");
        shopCode = dformat.format(new Date(System.currentTimeMillis()));
        shopNoView.setText("NO." + shopCode);

        // The lists survive view recreation but are set to null after a successful save, so they
        // are only rebuilt here when missing; a surviving list drops its old placeholder.
        if(cardImages==null){
            cardImages = new ArrayList<ImageBean>();
        } else {
            cardImages.remove(cardImages.size()-1);
        }
        if(doorImages==null){
            doorImages = new ArrayList<ImageBean>();
        } else {
            doorImages.remove(doorImages.size()-1);
        }
        if(keeperImages==null){
            keeperImages = new ArrayList<ImageBean>();
        } else {
            keeperImages.remove(keeperImages.size()-1);
        }
        if(productImages==null){
            productImages = new ArrayList<ImageBean>();
        } else {
            productImages.remove(productImages.size()-1);
        }
        // Each call appends the placeholder, so every list ends with that single entry.
        setupImageGrid(cardImages, cardGrid, 1);
        setupImageGrid(doorImages, shopPhotoGrid, 2);
        setupImageGrid(keeperImages, keeperGrid, 3);
        setupImageGrid(productImages, productGrid, 4);
    }


    /**
     * 初始化图片列表
     *
     * @param images 图片列表
     * @param grid 图片容器
     * @param type 图片类型,1=card,2=doorphoto,3=owner,4=product
     */
    private void setupImageGrid(List<ImageBean> images, GridView grid, int type) {

        ImageLoader.getInstance();
        Bitmap bitmap = ImageLoader.decodeDefaultBitmap(getResources());
        // The placeholder carries only the default bitmap and the add flag; no path is set on it.
        ImageBean imageBean = new ImageBean();
        imageBean.setImage(bitmap);
        imageBean.setFlag(ImageBean.Flag_ADD);
        images.add(imageBean);
        // A new adapter is installed on every call, so the grid redraws from the list as it is
        // now. The list must not already end with a placeholder, or two add cells would show.
        grid.setAdapter(new ShopPhotoGridAdapter(this,context,images,images,type));
    }

    /**
     * 替换图片
     */
    public final void replaceImage(ImageBean imageBean,int type) {
        // Trades the placeholder for the new bean and lets setupImageGrid add it back, so [a, +]
        // becomes [a, img, +]. No count limit is checked here, and a type outside 1 to 4 changes
        // nothing.
        switch(type){
            case 1:
                cardImages.remove(cardImages.size()-1);
                cardImages.add(imageBean);
                setupImageGrid(cardImages, cardGrid,1);
                break;
            case 2:
                doorImages.remove(doorImages.size() - 1);
                doorImages.add(imageBean);
                setupImageGrid(doorImages, shopPhotoGrid,2);
                break;
            case 3:
                keeperImages.remove(keeperImages.size() - 1);
                keeperImages.add(imageBean);
                setupImageGrid(keeperImages, keeperGrid,3);
                break;
            case 4:
                productImages.remove(productImages.size()-1);
                productImages.add(imageBean);
                setupImageGrid(productImages, productGrid, 4);
                break;
            default:
                break;
        }
    }


    public final void setImages(Object object, int requestCode) {

        // A request code of -1 leaves every list as it is.
        if (requestCode == -1) {
            return;
        }
        // The object is taken as the full set of selected file paths for one grid. Lists nulled by
        // a successful save are rebuilt empty before merging.
        ArrayList images = (ArrayList) object;
        switch (requestCode) {
            case 1:
                if(cardImages==null){
                    cardImages = new ArrayList<ImageBean>();
                }
                mergeImages(cardImages, images);
                setupImageGrid(cardImages, cardGrid, 1);
                break;
            case 2:
                if(doorImages==null){
                    doorImages = new ArrayList<ImageBean>();
                }
                mergeImages(doorImages, images);
                setupImageGrid(doorImages, shopPhotoGrid, 2);
                break;
            case 3:
                if(keeperImages==null){
                    keeperImages = new ArrayList<ImageBean>();
                }
                mergeImages(keeperImages, images);
                setupImageGrid(keeperImages, keeperGrid, 3);
                break;
            case 4:
                if(productImages==null){
                    productImages = new ArrayList<ImageBean>();
                }
                mergeImages(productImages, images);
                setupImageGrid(productImages, productGrid, 4);
                break;
            default:
                break;
        }

    }

    /**
     * 合并图片
     * @param images 图片集合
     * @param resoult 需要合并的图片集合
     */
    private static void mergeImages(List<ImageBean> images, ArrayList<String> resoult) {
        // The images list must be non-null, which setImages ensures. A null result leaves the list
        // unchanged, placeholder included.
        if (resoult == null) {
            return;
        }else {
            // The trailing placeholder is dropped first so the loops below see only real photos.
            if(images!=null&&images.size()!=0){
                images.remove(images.size()-1);
            }
            // A bean with a path that the new result no longer holds is removed. A bean without a
            // path is always kept.
            Iterator<ImageBean> iterator = images.iterator();
            while(iterator.hasNext()){
                ImageBean imageBean = iterator.next();
                if(imageBean.getImagePath()!=null&&!(resoult.contains(imageBean.getImagePath()))){
                    iterator.remove();
                }
            }
            // Paths not yet present are decoded and appended as chosen images. With [a, b, +] and
            // result [b, c], the list becomes [b, c], and the caller's setupImageGrid adds the
            // placeholder back.
            for (String re : resoult) {
                boolean isEXits = false;
                for (ImageBean im : images) {
                    if (re.equals(im.getImagePath())) {
                        isEXits = true;
                        break;
                    }
                }
                if (!isEXits) {
                    ImageLoader.getInstance();
                    Bitmap bitmap = ImageLoader.decodeSampledFile(re);
                    ImageBean image = new ImageBean();
                    image.setImage(bitmap);
                    image.setImagePath(re);
                    image.setFlag(ImageBean.FLAG_CHOOSEIMAGE);
                    images.add(image);
                }
            }
        }
    }

    /**
     * 全屏显示图片
     * @param list 图片列表
     * @param position 当前位置
     */
    void showImagePreview(List list, int position) {
        // A fresh full-screen pager popup is built on every call.
        View popupView = layoutInflater.inflate(R.layout.imges_viewpager_popup, null, false);
        ViewPager pager = (ViewPager) popupView.findViewById(R.id.vp_image_pop);
        ImageView popupBack = (ImageView) popupView.findViewById(R.id.iv_title_back);
        TextView pageTitle = (TextView) popupView.findViewById(R.id.tv_title_name);
        ((RelativeLayout) popupView.findViewById(R.id.rl_title_right)).setVisibility(View.GONE);
        // The height leaves out the status bar and the popup is pinned to the bottom, so it covers
        // the screen below the status bar.
        PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        pager.setAdapter(new PictureBeanPagerAdapter(list, layoutInflater));
        // Negative positions are clamped to the first page.
        if (position <= 0) {
            position = 0;
        }
        pager.setCurrentItem(position);
        // The total leaves out the trailing placeholder. With three photos plus the placeholder
        // and position 1, the title reads 2/3.
        pageTitle.setText((position + 1) + "/" + (list.size() - 1));
        pager.setOnPageChangeListener(new PageIndicatorListener(this, pageTitle, list));
        popupBack.setOnClickListener(new DismissPopupListener(this, window));
    }

    /**
     * 显示拍照/选择照片弹出框
     */
    void showOptionPopup() {
        View popupView = layoutInflater.inflate(R.layout.option_popuwindow, null, false);
        TextView choosePhotos = (TextView) popupView.findViewById(R.id.tv_pop_choose_photos);
        TextView takePhoto = (TextView) popupView.findViewById(R.id.tv_pop_Take_photo);
        TextView cancel = (TextView) popupView.findViewById(R.id.tv_pop_cancel);
        choosePhotos.setOnClickListener(this);
        cancel.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        // The window is created only on the first call, and later calls show the stored window
        // again.
        if (optionPopup == null) {
            optionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        optionPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupView.setOnTouchListener(new TouchDismissListener(this));
        // The screen dims to half opacity while the popup shows. DismissListener sets it back to 1
        // when the popup closes, and TouchDismissListener dismisses it when its view is touched.
        setWindowAlpha(0.5F);
        optionPopup.setOnDismissListener(new DismissListener(this));
    }

    void showDataFailureToast() {
        showToast(R.string.toast_obain_data_failure);
    }

    @Override
    public final void showCountryData(ArrayList<CountryBean> list) {
        // Any pending request is cancelled before the result is used. A null list shows only the
        // failure toast.
        presenter.cancelRequest();
        if (list == null) {
            showToast(R.string.toast_obain_data_failure);
        }else {
            View rootView = layoutInflater.inflate(R.layout.country_no_image_listview, null);
            // The prefix picker is given a quarter of the screen width and opens below the prefix
            // label.
            TakePhotoPrefixSelectListener popup = new TakePhotoPrefixSelectListener(this,rootView,screenWidth/4,list);
            popup.showAsDropDown(phonePrefixView, 0,0); //设置弹出框显示的位置
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // A non-digit anywhere in the text drops the last character. setText fires this watcher
        // again, so trimming repeats until the text is all digits or empty; for example, 123a
        // becomes 123.
        if (s != null && s.length() > 0 && !s.toString().matches("^[0-9]+$")) {

            String phone = phoneEdit.getText().toString().trim();
            String newPhone = phone.isEmpty() ? phone : phone.substring(0,phone.length()-1);
            phoneEdit.setText(newPhone);
            // The nested calls may have shortened the text further, so the cursor goes to its
            // end as it is now.
            final int position = phoneEdit.length();
            phoneEdit.setSelection(position);
        }
    }


    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void showCountryDataMessage(String msg) {
        // msg must be non-null, since equals is called on it. Replies other than exist and
        // inexistence leave phoneExists as it was.
        if (msg.equals("exist")) {
            DialogUtils.showPhoneExistDialog(getActivity());
            phoneExists = true;

        } else if (msg.equals("inexistence")) {
            phoneExists = false;
        }
    }


    @Override
    public final void showMessageDialog(String message) {

        // Every reply cancels the pending request and restores the save button, whatever its text.
        presenter.cancelRequest();
        saveButton.setBackgroundResource(R.drawable.text_shape_rectangle_yellow);
        saveButton.setTextColor(getResources().getColor(R.color.white));
        saveButton.setClickable(true);
        // On success all four lists are emptied and set to null, so the next initViews or
        // setImages builds them afresh.
        if (message.equals("success")) {

            if(cardImages!=null){
                cardImages.clear();
                cardImages = null;
            }
            if(doorImages!=null){
                doorImages.clear();
                doorImages = null;
            }
            if(keeperImages!=null){
                keeperImages.clear();
                keeperImages = null;
            }
            if(productImages!=null){
                productImages.clear();
                productImages = null;
            }

            showToast(R.string.toast_save_region_sucess);

            callback.onStatusChanged(1);
        } else if ("failed".equals(message)) {

            showToast(R.string.toast_save_region_failed);

        } else if ("low_memmory ".equals(message)) {

            // Reached only for the exact reply text, including its trailing space; other unmatched
            // replies show no toast.
            showToast(R.string.toast_update_low_memory);
        }
    }

    @Override
    public final void onClick(View view) {

        // The keyboard is hidden on every click before the view is handled.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.tv_tpol_new_phone_prx:

                // Tapping the prefix label asks the presenter to load the country list.
                presenter.loadCountries();
                break;
            //拍照
            case R.id.tv_pop_Take_photo:
                optionPopup.dismiss();
                // Size minus one leaves out the placeholder, so a grid with six photos (size 7)
                // refuses another shot.
                switch (pickType){
                    case 1:
                        if(cardImages.size()-1>=6){
                            showToast(R.string.toast_max_images_hint);
                            return;
                        }
                        break;
                    case 2:
                        if(doorImages.size()-1>=6){
                            showToast(R.string.toast_max_images_hint);
                            return;
                        }
                        break;
                    case 3:
                        if(keeperImages.size()-1>=6){
                            showToast(R.string.toast_max_images_hint);
                            return;
                        }
                        break;
                    case 4:
                        if(productImages.size()-1>=6){
                            showToast(R.string.toast_max_images_hint);
                            return;
                        }
                        break;
                    default:
                        break;

                }
                // Reached when the grid is below the limit or pickType is outside 1 to 4; the
                // request carries the current pickType.
                callback.onDataReceived(11,2, null,pickType);
                break;
            //选择照片
            case R.id.tv_pop_choose_photos:

                optionPopup.dismiss();

                // 已选图片列表
                ArrayList<String> fileList = null;

                int maxnum = 0;

                // fileList collects the paths already in the active grid and is passed to the
                // callback with the remaining count.
                switch (pickType) {
                    case 1:
                        fileList = getImagePaths(cardImages);
                        break;
                    case 2:
                        fileList = getImagePaths(doorImages);
                        break;
                    case 3:
                        fileList = getImagePaths(keeperImages);
                        break;
                    case 4:
                        fileList = getImagePaths(productImages);
                        break;
                    default:
                        break;
                }

                // 已选照片列表
                List<ImageBean> chosedImage = null;
                switch (pickType) {
                    case 1:
                        chosedImage = cardImages;
                        break;
                    case 2:
                        chosedImage = doorImages;
                        break;
                    case 3:
                        chosedImage = keeperImages;
                        break;
                    case 4:
                        chosedImage = productImages;
                        break;
                    default:
                        break;
                }

                // Only TAKEPHOTO beans count against the limit of six, so two taken photos give
                // maxnum 4 however many chosen images are present. Chosen images are replaced as a
                // set by mergeImages when the result returns.
                int i = 0;
                for (ImageBean imageBean : chosedImage) {
                    if (imageBean.getFlag() == ImageBean.TAKEPHOTO) {
                        i++;
                    }
                }
                maxnum = 6 - i;

                if (maxnum == 0) {
                    showToast(R.string.toast_max_images_hint);
                    return;
                } else {
                    callback.onListDataReceived(2,fileList, pickType,maxnum);
                }

                break;
            //取消
            case R.id.tv_pop_cancel:

                optionPopup.dismiss();
                break;
            case R.id.iv_title_back:
                // Back asks for confirmation; each button's action is left to its listener.
                PromptDialogBuilder builder = new PromptDialogBuilder(activity);
                builder.clearTitle();
                builder.setMessage(R.string.dialog__exit_hint_take_new);
                builder.useSkyblueStyle();
                builder.setLeftButton(R.string.dialog__bt1_pay_now_yes, new ConfirmDialogListener(this));
                builder.setRightButton(new TakePhotoCancelDialogListener(this));
                builder.create();
                break;
            case R.id.tv_take_new_save:

                boolean canSave = false;
                // External storage is used when it is mounted and reports more than 20 in
                // StorageUtils units. Otherwise internal data must report more than 30, so mounted
                // but nearly full external storage still falls through to the internal check.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtils.getAvailableExternalSize() > 20L) {
                    canSave = true;
                } else if (StorageUtils.getAvailableDataSize() > 30L) {
                    canSave = true;
                } else {
                    showToast(R.string.toast_storage_space_shortage);
                }
                if (canSave) {
                    // A phone already known to exist blocks saving and repeats the dialog.
                    if (phoneExists) {
                        DialogUtils.showPhoneExistDialog(getActivity());
                    }else {
                        String emailStr = emailEdit.getText().toString().trim();
                        String reg = getResources().getString(R.string.regex_email);
                        // An empty email is allowed. A non-empty one must match the regex from
                        // resources, and a mismatch stops here with the button still enabled.
                        if (emailStr != null && !"".equals(emailStr)) {
                            boolean temp = emailStr.matches(reg);
                            if (!temp) {
                                showToast(R.string.toast_email_format_error);
                                return;
                            }
                        }

                        ShopInfoBean shopInfoBean = new ShopInfoBean();
                        // The bean receives the live photo lists, each still ending with its
                        // placeholder.
                        shopInfoBean.setCardImages(cardImages);
                        shopInfoBean.setDoorImages(doorImages);
                        shopInfoBean.setKeeperImages(keeperImages);
                        shopInfoBean.setProductsImages(productImages);

                        shopInfoBean.setCityName(preferences.getString("city_name_en", null));
                        // An id of 0 counts as unset, so that id is not set on the bean. Names and
                        // the country code are null when their preference is missing.
                        int cityID = preferences.getInt("cityID", 0);
                        if (cityID != 0) {
                            shopInfoBean.setCityId(Integer.toString(cityID));
                        }

                        shopInfoBean.setProvinceName(preferences.getString("province_name_en", null));
                        int provinceID = preferences.getInt("province_id", 0);
                        if (provinceID != 0) {
                            shopInfoBean.setProvinceId(Integer.toString(provinceID));
                        }

                        shopInfoBean.setCountryCode(preferences.getString("country_code", null));
                        shopInfoBean.setCountryName(preferences.getString("country_name_en", null));
                        int countryID = preferences.getInt("country_id", 0);
                        if (countryID != 0) {
                            shopInfoBean.setCountryId(Integer.toString(countryID));
                        }

                        shopInfoBean.setCode(shopCode);

                        String shopName = shopNameEdit.getText().toString().trim();
                        shopInfoBean.setCompanyName(shopName == null ? null : shopName);

                        String firstName = firstNameEdit.getText().toString().trim();
                        shopInfoBean.setFirstName(firstName == null ? null : firstName);

                        String lastName = lastNameEdit.getText().toString().trim();
                        shopInfoBean.setLastName(lastName == null ? null : lastName);

                        shopInfoBean.setPrefix(phonePrefix == null ? null : phonePrefix);

                        String phone = phoneEdit.getText().toString().trim();
                        shopInfoBean.setPhoneNumber(phone == null ? null : phone);

                        String email = emailEdit.getText().toString().trim();
                        shopInfoBean.setEmail(email == null ? null : email);

                        String street1 = street1Edit.getText().toString().trim();
                        shopInfoBean.setStreet1(street1 == null ? null : street1);

                        String street2 = street2Edit.getText().toString().trim();
                        shopInfoBean.setStreet2(street2 == null ? null : street2);

                        String mainProducts = null;

                        String product1 = product1Edit.getText().toString().trim();
                        // Non-empty product fields are joined with commas and blanks are skipped.
                        // For example, tea, empty, rice gives tea,rice, and the trailing comma is
                        // cut below.
                        StringBuilder mainProductsBuilder = new StringBuilder();
                        if (product1 != null && !"".equals(product1)) {
                            mainProductsBuilder.append(product1 + ",");
                        }

                        String product2 = product2Edit.getText().toString().trim();
                        if (product2 != null && !"".equals(product2)) {
                            mainProductsBuilder.append(product2 + ",");
                        }

                        String product3 = product3Edit.getText().toString().trim();
                        if (product3 != null && !"".equals(product3)) {
                            mainProductsBuilder.append(product3 + ",");
                        }

                        String product4 = product4Edit.getText().toString().trim();
                        if (product4 != null && !"".equals(product4)) {
                            mainProductsBuilder.append(product4 + ",");
                        }

                        String product5 = product5Edit.getText().toString().trim();
                        if (product5 != null && !"".equals(product5)) {
                            mainProductsBuilder.append(product5 + ",");
                        }
                        // Any single product adds at least two characters, so a length above 1
                        // means at least one product. With none, main products is never set.
                        if (mainProductsBuilder.length() > 1) {
                            mainProducts = mainProductsBuilder.substring(0, mainProductsBuilder.length() - 1);
                        }
                        if (mainProducts != null) {
                            shopInfoBean.setMainProducts(mainProducts);
                        }

                        String remark = remarkEdit.getText().toString().trim();
                        shopInfoBean.setRemark(remark == null ? null : remark);

                        // A phone number is required. With one, the button is greyed and disabled
                        // before the save starts and stays so until showMessageDialog restores it;
                        // without one, only a toast shows.
                        if (shopInfoBean.getPhoneNumber() != null && !shopInfoBean.getPhoneNumber().equals("")) {
                            saveButton.setBackgroundResource(R.drawable.comom_shape_rectangle_gray_white);
                            saveButton.setTextColor(getResources().getColor(R.color.et_text_info_color));
                            saveButton.setClickable(false);
                            presenter.saveShop(shopInfoBean);
                        } else {
                            showToast(R.string.toast_input_phone_hint);
                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // A lookup starts only when the field loses focus with a non-empty number.
        if (!hasFocus) {
            String phoneStr = phoneEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(phoneStr)){
                presenter.searchByPhone(phoneStr);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {

        // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
        InputMethodManager imm = (InputMethodManager) activity .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获取图片路径集合
     * @param imageList 图片列表
     * @return 相应的路径集合
     */
    private static ArrayList<String> getImagePaths(List<ImageBean> imageList) {
        ArrayList<String> fileList = new ArrayList<String>();
        // Beans without a path are skipped, so the result holds only path-backed images, in list
        // order.
        for (ImageBean imageBean : imageList) {
            if (imageBean.getImagePath() != null) {
                fileList.add(imageBean.getImagePath());
            }
        }

        return fileList;
    }

    /**
     * 设置屏幕的透明度
     */
    void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it behind the option popup, and
        // 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
