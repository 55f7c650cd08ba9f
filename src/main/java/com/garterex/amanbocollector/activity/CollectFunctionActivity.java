/*
 * Single activity that hosts every collection page as a fragment in fl_main_container and switches
 * them through the ResultCallback methods: onStatusChanged takes page ids from menus, and
 * onDataReceived takes request codes that carry data between pages. A photo request (code 11)
 * starts a chain through onActivityResult: camera (8999), then crop (8998), then rotate (8997),
 * then compression and delivery to the fragment chosen by sourceType at the slot held in
 * pendingPhotoIndex. The fragment fields are shared between these methods: a null field makes the
 * next request build a fresh fragment, and a set field lets results from the photo picker return
 * to the same instance.
 */
package com.garterex.amanbocollector.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.garterex.amanbocollector.R;
import com.garterex.amanbocollector.adapter.InflaterListAdapter;
import com.garterex.amanbocollector.base.BaseActivity;
import com.garterex.amanbocollector.base.BaseFragment;
import com.garterex.amanbocollector.base.BasePresenter;
import com.garterex.amanbocollector.base.BaseRequest;
import com.garterex.amanbocollector.base.PresenterView;
import com.garterex.amanbocollector.base.ResultCallback;
import com.garterex.amanbocollector.bean.ImageBean;
import com.garterex.amanbocollector.bean.UserInfoBean;
import com.garterex.amanbocollector.framework.view.PromptDialogBuilder;
import com.garterex.amanbocollector.image.ImageLoader;
import com.garterex.amanbocollector.image.StorageUtils;
import com.garterex.amanbocollector.session.UserSessionHolder;
import com.garterex.amanbocollector.ui.ChoosePhotosActivity;
import com.garterex.amanbocollector.ui.DownloadShopDataFragment;
import com.garterex.amanbocollector.ui.EditShopInfoFragment;
import com.garterex.amanbocollector.ui.HomeFragment;
import com.garterex.amanbocollector.ui.RegionFragment;
import com.garterex.amanbocollector.ui.ShopHistoryFragment;
import com.garterex.amanbocollector.ui.ShopInfoEditFragment;
import com.garterex.amanbocollector.ui.TakeShopPhotoFragment;
import com.garterex.amanbocollector.ui.UploadFragment;
import com.garterex.amanbocollector.ui.UploadHistoryFragment;
import com.garterex.amanbocollector.ui.UploadResultInfoFragment;

import java.io.File;
import java.util.ArrayList;

public class CollectFunctionActivity extends
        BaseActivity<BasePresenter<PresenterView, BaseRequest, String>>
        implements ResultCallback {

    /**
     * Slot index saved when capture starts (code 11) and read only when the rotated photo arrives
     * (8997), so it must survive the three external activities in between.
     */
    int pendingPhotoIndex;

    /**
     * Page that owns the current photo flow, taken from targetId in onDataReceived or requestCode
     * in onListDataReceived. When a photo arrives, 2 sends it to the take-photo page, 7 to the
     * shop editor and 10 to the upload-result page; any other value discards it.
     */
    private int sourceType;
    /**
     * Reused across visits: onStatusChanged(1) builds it once and then only re-sets the callback.
     */
    private HomeFragment homeFragment;
    private TakeShopPhotoFragment takeNewFragment;
    private EditShopInfoFragment editShopInfoFragment;
    /**
     * Photo picker added on top of the current page by onListDataReceived; it is removed and
     * nulled when onDataReceived returns its selection under code 2, 7 or 10.
     */
    private ChoosePhotosActivity choosePhotosFragment;
    private ShopHistoryFragment viewHistoryFragment;
    /**
     * Built by onDataReceived(10) and cleared when page 9 replaces it, so the next code 10 starts
     * a fresh page.
     */
    private ShopInfoEditFragment uploadResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        Intent intent = getIntent();
        // A null extra opens the home page (1), "collectionInitTypeDownload" opens the download
        // page (14), and any other value opens no page here.
        String collectionInitType = intent
                .getStringExtra("collectionInitType");
        if (collectionInitType == null) {
            onStatusChanged(1);

        } else if (collectionInitType
                .equals("collectionInitTypeDownload")) {
            onStatusChanged(14);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void initViews() {
        // Prepares the preferences object that initListeners reads.
        initPreferences();
    }

    @Override
    protected final void initData() {

    }

    /**
     * Restores the login session from preferences: the user is registered in UserSessionHolder
     * only when user_id is nonzero and user_name is present, otherwise the session is left as it
     * is.
     */
    @Override
    protected final void initListeners() {
        initPreferences();
        long id = preferences.getLong("user_id", 0);
        String userName = preferences.getString("user_name", null);
        if (id != 0 && userName != null) {
            // 用户已登录
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setId(id);
            userInfo.setUserName(userName);
            UserSessionHolder.setUserInfo(userInfo);
        }
    }

    /**
     * Opens the photo picker with the folders and the scroll position to restore. It is added
     * rather than replaced so the page underneath keeps its state, and requestCode becomes
     * sourceType so later photo results go back to that page.
     */
    @Override
    public final void onListDataReceived(int requestCode,
                                   ArrayList<String> folderPaths, int firstVisiblePosition, int top) {
        sourceType = requestCode;
        choosePhotosFragment = new ChoosePhotosActivity();
        choosePhotosFragment.setCallback(this);
        choosePhotosFragment.setSelection(folderPaths, requestCode,
                firstVisiblePosition, top);


        // This transaction has no back stack entry, so closing the picker depends on
        // onDataReceived hiding and removing it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_main_container, choosePhotosFragment);
        transaction.commit();

    }

    @Override
    public final void onDataReceived(int requestCode, int targetId, Object data,
                               int index) {
        // Set before the switch, so the sourceType == 5 test in case 7 sees the new target, not
        // the previous one.
        sourceType = targetId;
        switch (requestCode) {
            // Case 11 starts the camera. The output goes to image.jpg on external storage when it
            // is mounted and StorageUtils reports at least 30 available; otherwise it goes to the
            // data directory. onActivityResult repeats the same test, so both sides pick the same
            // file as long as storage does not change between them.
            case 11: {
                // start capture image
                pendingPhotoIndex = index;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                File file;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtils.getAvailableExternalSize() >= 30) {
                    file = new File(Environment.getExternalStorageDirectory(),
                            "image.jpg");
                } else {
                    file = new File(Environment.getDataDirectory(), "image.jpg");
                }
                Uri imagePath = Uri.fromFile(file);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

                // 8999 is handled in onActivityResult, which passes the captured file on to
                // cropping.
                startActivityForResult(intent, 8999);
                break;
            }
            // First delivery builds the take-photo page with the images. Later deliveries come
            // back from the picker: the existing page receives the images and the picker added by
            // onListDataReceived is hidden and removed.
            case 2: {
                if (takeNewFragment == null) {
                    takeNewFragment = new TakeShopPhotoFragment();
                    takeNewFragment.setCallback(this);
                    takeNewFragment.setImages(data, index);
                    showFragment(takeNewFragment, "choosePhotosFragment");
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    takeNewFragment.setImages(data, index);
                    transaction.hide(choosePhotosFragment);
                    transaction.show(takeNewFragment);
                    transaction.remove(choosePhotosFragment);
                    choosePhotosFragment = null;
                    transaction.commit();
                }

                break;
            }
            // A fresh shop editor is built when none exists or when the request comes from the
            // history page (targetId 5), and it replaces the history page, whose reference is
            // dropped. Otherwise the picker is returning photos to the existing editor.
            case 7: {
                if (editShopInfoFragment == null || sourceType == 5) {
                    editShopInfoFragment = new EditShopInfoFragment();
                    editShopInfoFragment.setCallback(this);
                    editShopInfoFragment.setShopId(data);

                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.fl_main_container, editShopInfoFragment,
                            "editShopInfoFragment");
                    // 移除viewHistoryFragment
                    transaction.remove(viewHistoryFragment);
                    viewHistoryFragment = null;
                    transaction.commit();

                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    editShopInfoFragment.onImagesPicked(data, index);
                    transaction.hide(choosePhotosFragment);
                    transaction.show(editShopInfoFragment);
                    transaction.remove(choosePhotosFragment);
                    choosePhotosFragment = null;

                    transaction.commit();

                }

                break;
            }
            // Every result-info request builds a new fragment; none is cached.
            case 8: {
                UploadResultInfoFragment resultInfoFragment = new UploadResultInfoFragment();
                resultInfoFragment.setCallback(this);
                resultInfoFragment.setResultInfo(data);
                showFragment(resultInfoFragment, "upLoadResultInfoFragment");

                break;
            }
            // Same pattern as case 2: build the upload-result page on first use, otherwise hand it
            // the picked images and close the picker.
            case 10: {
                if (uploadResultFragment == null) {
                    uploadResultFragment = new ShopInfoEditFragment();
                    uploadResultFragment.setCallback(this);
                    uploadResultFragment.setPageInfo(data);
                    showFragment(uploadResultFragment, "uploadResultDetailedInfoFragment");
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    uploadResultFragment.onImagesChosen(data, index);
                    transaction.hide(choosePhotosFragment);
                    transaction.show(uploadResultFragment);
                    transaction.remove(choosePhotosFragment);
                    choosePhotosFragment = null;
                    transaction.commit();
                }
                break;
            }
            // Switches to the upload history with the given data. The upload-result page is
            // removed and its field nulled so a later code 10 builds it again.
            case 9: {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                UploadHistoryFragment uploadHistoryFragment = new UploadHistoryFragment();
                uploadHistoryFragment.setCallback(this);
                uploadHistoryFragment.setHistoryData(data);

                transaction.replace(R.id.fl_main_container, uploadHistoryFragment, "uploadHistoryFragment");
                transaction.remove(uploadResultFragment);
                uploadResultFragment = null;

                transaction.commit();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Runs the photo chain in reverse request order. 8999 (camera done) starts crop, 8998 (crop
     * done) starts rotation, and 8997 (rotation done) decodes, compresses and delivers the photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String imagePath;
        Bitmap bitmap;
        switch (requestCode) {
            // Crop result: the rotation step starts only on RESULT_OK. It gets the path of
            // corper.jpg, chosen with the same storage test used when the crop was launched.
            case 8998: {
                if (resultCode == Activity.RESULT_OK) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && StorageUtils.getAvailableExternalSize() >= 30) {
                        imagePath = Environment.getExternalStorageDirectory() + "/corper.jpg";
                    } else {
                        imagePath = Environment.getDataDirectory() + "/corper.jpg";
                    }

                    Intent intent = new Intent(CollectFunctionActivity.this,
                            RotatePhotosActivity.class);
                    intent.putExtra("photoPath", imagePath);
                    startActivityForResult(intent, 8997);
                }

                break;
            }
            // Camera result: anything except RESULT_CANCELED continues. image.jpg from the camera
            // is the crop input, and corper.jpg is the crop output.
            case 8999: {
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && StorageUtils.getAvailableExternalSize() >= 30) {
                        imagePath = Environment.getExternalStorageDirectory()
                                + "/image.jpg";
                    } else {
                        imagePath = Environment.getDataDirectory() + "/image.jpg";
                    }

                    Uri sourceMediaUri = Uri.fromFile(new File(imagePath));

                    final Intent intent = new Intent("com.android.camera.action.CROP");
                    File file;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            && StorageUtils.getAvailableExternalSize() >= 30) {
                        file = new File(Environment.getExternalStorageDirectory(), "corper.jpg");
                    } else {
                        file = new File(Environment.getDataDirectory(), "corper.jpg");
                    }
                    Uri outputUri = Uri.fromFile(file);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

                    intent.setDataAndType(sourceMediaUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, 8998);
                }
                break;
            }
            // Rotation result: resultCode is not checked; whatever corper.jpg holds now is used.
            case 8997: {

                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtils.getAvailableExternalSize() >= 30) {
                    imagePath = Environment.getExternalStorageDirectory() + "/corper.jpg";
                } else {
                    imagePath = Environment.getDataDirectory() + "/corper.jpg";
                }
                bitmap = BitmapFactory.decodeFile(imagePath);
                // No file there (the camera or crop app wrote none): no photo is added.
                if (bitmap == null) {
                    break;
                }
                // The compressed copy is kept and the full-size decode is recycled at once, so
                // only one large bitmap is held per photo.
                Bitmap compressed = ImageLoader.compressBitmap(bitmap);
                bitmap.recycle();

                ImageBean imageBean = new ImageBean();
                imageBean.setImage(compressed);
                imageBean.setFlag(ImageBean.TAKEPHOTO);

                // add bean to list.
                if (sourceType == 2) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    takeNewFragment.replaceImage(imageBean, pendingPhotoIndex);
                    transaction.show(takeNewFragment);
                    transaction.commit();
                } else if (sourceType == 7) {
                    if (editShopInfoFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        editShopInfoFragment.addImage(imageBean, pendingPhotoIndex);
                        transaction.show(editShopInfoFragment);
                        transaction.commit();
                    }
                } else if (sourceType == 10) {
                    if (uploadResultFragment != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        uploadResultFragment.onImageSelected(imageBean, pendingPhotoIndex);
                        transaction.show(uploadResultFragment);
                        transaction.commit();
                    }
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {

        // Back handling is decided in showExitPrompt, based on which page is visible.
        showExitPrompt();

    }

    /**
     * Back asks for confirmation only while the take-photo page is visible. Confirming goes back
     * to the home page, and the other button only closes the dialog. Any other page gets default
     * Back handling.
     */
    private void showExitPrompt() {
        if (takeNewFragment != null  && takeNewFragment.isVisible()){
            PromptDialogBuilder builder = new PromptDialogBuilder(this);
            builder.clearTitle();
            builder.setMessage(R.string.dialog__exit_hint_take_new);
            builder.useSkyblueStyle();
            builder.setLeftButton(R.string.dialog__bt1_pay_now_yes,
                    new CollectConfirmDialogListener(this));
            builder.setRightButton(new CollectCancelDialogListener(this));
            builder.create();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Replaces whatever is in the container and adds no back stack entry, so Back does not return
     * to the previous fragment.
     */
    private void showFragment(final BaseFragment fragment, String fragmentTag) {
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fl_main_container, fragment, fragmentTag);
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore this method.
    }

    @Override
    public final void showData(InflaterListAdapter items) {
        // ignore this method.
    }

    /**
     * Page switch requested by menus or fragments. Ids without a case, such as 4, do nothing.
     */
    @Override
    public final void onStatusChanged(int nextPageId) {
        switch (nextPageId) {
            // Home clears the take-photo, picker and editor references, so each flow starts fresh
            // next time, while the home fragment itself is reused.
            case 1: {
                takeNewFragment = null;
                choosePhotosFragment = null;
                editShopInfoFragment = null;


                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                homeFragment.setCallback(this);
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_main_container, homeFragment,
                        "homeFragment");
                transaction.commit();
                break;
            }
            case 101:
                openLogin();
                break;
            // Always a new take-photo page, so photos from an earlier visit are not carried over.
            case 2: {

                takeNewFragment = new TakeShopPhotoFragment();
                takeNewFragment.setCallback(this);
                showFragment(takeNewFragment, "takeNewFragment");

                break;
            }
            case 3: {
                final RegionFragment regionFragment = new RegionFragment();
                regionFragment.setSaveAction(1);
                regionFragment.setCallback(this);
                showFragment(regionFragment, "OffLineTakePhotoFragment");
                break;
            }
            // History drops the editor and picker references, so picking a shop (code 7 with
            // target 5) builds a new editor.
            case 5: {
                if (editShopInfoFragment != null) {
                    editShopInfoFragment = null;
                }
                if (choosePhotosFragment != null) {
                    choosePhotosFragment = null;
                }

                viewHistoryFragment = new ShopHistoryFragment();
                viewHistoryFragment.setCallback(this);
                showFragment(viewHistoryFragment, "viewHistoryFragment");
                break;
            }
            // Cases 12 and 13 open the same search screen and differ only in the type extra,
            // passed under the key "serachShopType".
            case 12: {
                Intent intent = new Intent(this, SearchShopDataActivity.class);
                intent.putExtra("serachShopType", 12);
                startActivity(intent);
                break;
            }
            case 13: {
                Intent intent = new Intent(this, SearchShopDataActivity.class);
                intent.putExtra("serachShopType", 13);
                startActivity(intent);
                break;
            }
            // Upload needs a session user with a non-null name and an id of at least 0. For
            // example, no user, or a user with id -1, opens the login screen instead of the upload
            // page.
            case 6: {
                UserInfoBean userInfoBean = UserSessionHolder.getUserInfo();
                if (userInfoBean != null) {
                    long id = userInfoBean.getId();
                    String userName = userInfoBean.getUserName();
                    if (userName == null || id < 0) {
                        openLogin();
                        break;
                    }
                } else {
                    openLogin();
                    break;
                }
                // is login.
                final UploadFragment uploadFragment = new UploadFragment();
                uploadFragment.setCallback(this);
                showFragment(uploadFragment, "uploadFragment");
                break;
            }
            // Unlike code 9 in onDataReceived, this opens the history without data and removes the
            // upload-result page only when one exists.
            case 9:{
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                UploadHistoryFragment uploadHistoryFragment = new UploadHistoryFragment();
                uploadHistoryFragment.setCallback(this);

                if (uploadResultFragment != null) {
                    transaction.remove(uploadResultFragment);
                    uploadResultFragment = null;
                }

                transaction.replace(R.id.fl_main_container, uploadHistoryFragment, "uploadHistoryFragment");

                transaction.commit();
                break;
            }
            case 14: {
                // download data
                final DownloadShopDataFragment downloadDataFragment = new DownloadShopDataFragment();
                downloadDataFragment.setCallback(this);
                showFragment(downloadDataFragment, "downloadShopDataFragment");
                break;
            }
        }
    }

    /**
     * The login screen is started on top of this activity without finishing it, so the current
     * page remains after login.
     */
    private void openLogin() {
        final Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        startActivity(intent);
    }
}
