/*
 * Shows a full-screen pager of the images passed in the list_data extra, one PreviewFragment per
 * ImageBean, with a 1-based page counter kept in currentIndex. When deletion is enabled, initData
 * first crops overly tall or wide images on an IO thread and builds the pager back on the main
 * thread; otherwise it builds the pager at once. In head-photo mode a camera or album pick
 * replaces the image at the current position and is uploaded through
 * PersonalPreviewImagePresenter, which reports back via uploadImageSuccess or uploadImageFailue.
 * Leaving through the back button or back key hands a list back with setResult.
 */
package com.obtara.module.claw.personal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.data.PathConstants;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.presenter.PersonalPreviewImagePresenter;
import com.obtara.module.claw.publish.fragment.PreviewFragment;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片预览
 *
 * @see #show(Activity, ArrayList, int, int)
 */
public class PersonalPreviewImageActivity extends ImagePickerBaseActivity {
    /**
     * This field and the next three are package-private because DeleteImageClickListener reads and
     * edits them directly; mList and adapterFragment.mFragments must keep the same length and
     * order.
     */
    ViewPager viewpager;
    TextView pageNum;
    AdapterFragment adapterFragment;
    List<ImageBean> mList;
    /**
     * Progress dialog for the crop pass, created and dismissed only through mHandler posts.
     */
    private ProgressDialog mDialog;
    /**
     * Upload spinner, built lazily by getLoadingDialog and set back to null when hidden.
     */
    private LoadingDialog mLoadingDialog;

    private ImagePickerOptions mOptions;
    private String mPhotoPath;

    /**
     * Set from the shoe_dele extra in initView; it picks the crop path in initData and shows the
     * delete, adjust-size and complete controls.
     */
    private boolean isDelete;
    /**
     * Fragment at the position whose image is being uploaded; uploadImageSuccess hands the new
     * bean to it.
     */
    private PreviewFragment currentFragment;
    private boolean isMyself;
    private TextView select_photo;
    private PersonalPreviewImagePresenter personalPreviewImagePresenter;
    /**
     * Reset to empty before each upload and sent along with the success report.
     */
    private String successSrc;
    /**
     * Defaults isHead to false and, through the next overload, canDelete to true.
     */
    @Deprecated
    public static void show(Activity activity, ArrayList<ImageBean> list, int position, int requestCode) {
        show(activity, list, position, requestCode, false);
    }

    @Deprecated
    public static void show(Activity activity, ArrayList<ImageBean> list, int position, int requestCode,
                            boolean isHead) {
        show(activity, list, position, requestCode, isHead, true);

    }

    /**
     * @param activity
     * @param list        数据集合
     * @param postion     起始位置
     * @param requestCode 请求码
     * @param isHead      是否选择头像,true表示最外层有个选头像的按钮
     * @param canDelete   能否删除
     */
    @Deprecated
    public static void show(Activity activity, ArrayList<ImageBean> list, int postion, int requestCode,
                            boolean isHead, boolean canDelete) {
        // These extra keys must match the ones read in initView and initData: preview_position,
        // shoe_dele, change_head_photo and list_data.
        Intent intent = new Intent(activity, PersonalPreviewImageActivity.class);
        intent.putExtra("preview_position", postion);
        intent.putExtra("shoe_dele", canDelete);
        intent.putExtra("change_head_photo", isHead);
        intent.putParcelableArrayListExtra("list_data", list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        mOptions = getIntent().getParcelableExtra("options");
        tempList.clear();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        setPageNode(new PageNode(""));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_publish_preview_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        this.viewpager = (ViewPager) this.findViewById(R.id.viewpager);
        pageNum = (TextView) findViewById(R.id.claw_preview_btn_back);
        // Registered with the base class's click handling; this class's onClick(View, int) does
        // nothing with it.
        mCompleteTv = findViewById(R.id.claw_preview_btn_complete);
        addClick(mCompleteTv);
        findViewById(R.id.btn_back).setOnClickListener(v -> exit());
        isDelete = getIntent().getBooleanExtra("shoe_dele", false);
        if (isDelete) {
            findViewById(R.id.previewDeleteIv).setVisibility(View.VISIBLE);
            findViewById(R.id.claw_preview_btn_adjust_size).setVisibility(View.VISIBLE);
            mCompleteTv.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.previewDeleteIv).setVisibility(View.GONE);
            findViewById(R.id.claw_preview_btn_adjust_size).setVisibility(View.GONE);
            mCompleteTv.setVisibility(View.GONE);
        }
        // Confirm dialog with empty texts; the positive button runs DeleteImageClickListener, the
        // negative one only dismisses.
        findViewById(R.id.previewDeleteIv).setOnClickListener(v -> DialogHelper.showConfirmDialog(PersonalPreviewImageActivity.this,
            "",
            "",
            "",
            "",
            new DeleteImageClickListener(PersonalPreviewImageActivity.this),
            (dialog, which) -> dialog.dismiss()));

        // Keeps currentIndex 1-based: selecting page 0 of 5 sets it to 1 and the label to 1/5.
        mListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                currentIndex = arg0 + 1;
                CLog.d(TAG, currentIndex + "");
                pageNum.setText(currentIndex + "/" + mList.size());
            }
        };

        viewpager.addOnPageChangeListener(mListener);
        // The counter is hidden, though its text is still kept current.
        pageNum.setVisibility(View.GONE);
        select_photo = findViewById(R.id.select_photo);
        // change_head_photo decides whether the replace-photo button appears, and showAddPicDialog
        // is reachable only through that button.
        isMyself = getIntent().getBooleanExtra("change_head_photo", false);
        if (isMyself) {
            select_photo.setVisibility(View.VISIBLE);
        } else {
            select_photo.setVisibility(View.GONE);
        }
        select_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAddPicDialog();
                ActionNodeReport.reportClick(PageNames.getPageName(PersonalPreviewImageActivity.this), "");
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both the fullscreen flag and the presenter are set before super.onCreate, so they
        // already exist when anything it triggers runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        personalPreviewImagePresenter = new PersonalPreviewImagePresenter(this);
        super.onCreate(savedInstanceState);

    }

    /**
     * Kept in a field so onDestroy can remove it from the pager.
     */
    private ViewPager.OnPageChangeListener mListener;


    /**
     * 将过高或过宽的原图按比例裁剪后再展示
     */
    public void generateCropFile(final List<ImageBean> list) {
        // resultList is refilled from scratch on each call; its beans are the same objects as in
        // list, edited in place.
        resultList.clear();
        showDialog();
        mSubscriptions.add(Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            for (ImageBean bean : list) {
                // Each image is decoded, rotated if needed and possibly cropped on the IO thread,
                // so the UI thread is not blocked by the pass.
                Bitmap tt = BitmapUtils.decodeFileForScreen(bean.getImagePath());
                String filepath = PathConstants.basePath;
                String filename = CropUtils.generateFileName();
                //图片的角度异常时校正
                int orientation;
                // Only a 90-degree EXIF rotation is corrected; the bean's width and height are
                // then taken from the rotated bitmap, so a W x H bitmap is recorded as H x W.
                orientation = BitmapUtils.readExifRotation(bean.getImagePath());
                if (orientation == 90) {
                    tt = BitmapUtils.rotateBitmap(tt, 90);
                    if (tt != null) {
                        bean.setWidth(tt.getWidth());
                        bean.setHeight(tt.getHeight());
                    }
                }
                Bitmap cropbitmap = null;
                // The ratio is height over width, and both names hold the same value. A 1080x2400
                // (width x height) image gives 2.22, above 4/3, and is cut to 4:3; a 2400x1080 one
                // gives 0.45, below 9/16, and is cut to 16:9. Exact 4:3 or 16:9 images sit on the
                // bounds and are left alone, while a zero width with positive height gives an
                // infinite ratio and takes the 4:3 branch.
                final float heightAndWidthRatio =
                    bean.getHeight() * 1.0f / bean.getWidth() * 1.0f;//竖着的图，长宽比>1.3333333;4:3
                float horizontalAndWidthRatio =
                    bean.getHeight() * 1.0f / bean.getWidth() * 1.0f;//     长宽比<0.5625 16:9，
                if (heightAndWidthRatio > 4.0f / 3) {
                    //进行裁剪
                    cropbitmap = BitmapUtils.cropToRatio(tt, 4, 3, false);
                } else if (horizontalAndWidthRatio < 9.0f / 16) {
                    cropbitmap = BitmapUtils.cropToRatio(tt, 16, 9, false);
                }
                // Only a cropped bitmap is saved, under PathConstants.basePath with a generated
                // name; the bean then points at that file with the cropped size, and other beans
                // keep their original path.
                if (cropbitmap != null) {
                    bean.setImagePath(CropUtils.saveCroppedBitmap(cropbitmap, filepath, filename));
                    bean.setHeight(cropbitmap.getHeight());
                    bean.setWidth(cropbitmap.getWidth());
                }
                resultList.add(bean);
            }
            // Emits once, after every bean is processed, so the pager appears only when the whole
            // list is done.
            subscriber.onNext(resultList);
            subscriber.onCompleted();

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o -> {
                // Runs on the main thread and builds the fragments from list, whose beans already
                // carry the cropped paths and sizes.
                closeDialog();
                List<PreviewFragment> fmlist = new ArrayList<PreviewFragment>();
                if (ValidationUtils.isNotEmptyCollection(list)) {
                    // currentIndex is still 0 before any page change, so the label starts as 1/N.
                    pageNum.setText((currentIndex == 0 ? "1" : currentIndex) + "/" + list.size());
                    for (ImageBean imageBean : list) {
                        PreviewFragment previewFragment = PreviewFragment.newInstance(imageBean);
                        previewFragment.setClickFinish(!isDelete);
                        fmlist.add(previewFragment);
                    }
                    adapterFragment = new AdapterFragment(getSupportFragmentManager(), fmlist);
                    viewpager.setAdapter(adapterFragment);
                    // Opens at the preview_position extra, or 0 if it is absent.
                    viewpager.setCurrentItem(getIntent().getIntExtra("preview_position", 0));
                }
            }, throwable -> CLog.d(TAG, "--onerror---"), () -> CLog.d(TAG, "默认裁剪完成----")));
    }

    /**
     * Stays 0 until the first page change, then holds the 1-based number of the shown page.
     */
    int currentIndex = 0;

    @SuppressLint("DefaultLocale")
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A null or empty list leaves the pager without an adapter.
        mList = getIntent().getParcelableArrayListExtra("list_data");
        if (ValidationUtils.isEmptyCollection(mList)) {
            return;
        }
        // isDelete is set in initView, so this branch relies on initView having run first.
        if (isDelete) {
            generateCropFile(mList);
        } else {
            List<PreviewFragment> fmlist = new ArrayList<>();
            if (ValidationUtils.isNotEmptyCollection(mList)) {
                pageNum.setText((currentIndex == 0 ? "1" : currentIndex) + "/" + mList.size());
                PreviewFragment previewFragment;
                for (ImageBean imageBean : mList) {
                    previewFragment = PreviewFragment.newInstance(imageBean);
                    previewFragment.setClickFinish(!isDelete);
                    fmlist.add(previewFragment);
                }
                adapterFragment = new AdapterFragment(getSupportFragmentManager(), fmlist);
                viewpager.setAdapter(adapterFragment);
                viewpager.setCurrentItem(getIntent().getIntExtra("preview_position", 0));
            }

        }
    }

    /**
     * Wraps the list it is given; DeleteImageClickListener removes items from mFragments directly
     * and then calls notifyDataSetChanged.
     */
    public class AdapterFragment extends FragmentStatePagerAdapter {
        List<PreviewFragment> mFragments;

        public AdapterFragment(FragmentManager fm, List<PreviewFragment> listFragment) {
            super(fm);
            this.mFragments = listFragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged drop and re-request all pages,
         * which is how deletions and new upload arguments reach the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onClick(View v, int id) {
    }

    /**
     * Hands back tempList when hasCrop is set, otherwise mList, with result code 0, the value of
     * Activity.RESULT_CANCELED.
     */
    private void exit() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list_data", hasCrop.get() ? (ArrayList<ImageBean>) tempList : (ArrayList<ImageBean>) mList);
        setResult(0, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当点击back键的时候
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up so the result is set via exit; returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除页面切换监听
        if (mListener != null && viewpager != null) {
            viewpager.removeOnPageChangeListener(mListener);
        }
    }

    /**
     * 弹出调用摄像头拍照和相册选照片的Dialog
     */
    private void showAddPicDialog() {
        DialogHelper.showListDialog(this,
            getResources().getStringArray(R.array.claw_photo_up_flag),
            new ActionSheet.ActionSheetAdapter() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int which) {

                    // Item 0 of claw_photo_up_flag opens the camera and item 1 the album; other
                    // indexes do nothing.
                    if (which == 0) {
                        openCamera();
                    } else if (which == 1) {// 调用相册接口
                        showAlbum();
                    }

                }
            },
            ResourceUtils.getResources2().getString(R.string.claw_setting_photo),
            "");
    }

    private void showAlbum() {
        ActionNodeReport.reportClick("头像更换弹窗", "选择手机中的照片");
        // Request code 5 is also used by openCamera's permission request.
        PermissionUtils.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            5,
            new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    // The picker opens only if both storage permissions are in the granted list.
                    if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        ImagePickerBuilder builder = new ImagePickerBuilder();
                        builder.setPickType(ImagePickType.SINGLE);
                        builder.setCameraEnabled(false);
                        builder.setCropRect(1, 1, 0, 0);
                        builder.setMultiSelect(true);
                        // Request code 102 equals HEADPHOTO_PICKED_FROM_GALLERY, so the picked and
                        // cropped image arrives in that branch of onActivityResult.
                        builder.startPickerWithCropShape(PersonalPreviewImageActivity.this, 102, true, ImageDataCustomeActivity.class);
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    DialogHelper.showAlert(PersonalPreviewImageActivity.this,
                        ResourceUtils.getString2(R.string.claw_login_permission_storage_denied),
                        "");
                }
            });
    }

    /**
     * 调用摄像头拍照
     */
    private void openCamera() {
        // Nothing happens when storage is unavailable or the tap comes too soon after the last
        // one.
        if (ImagePickUtils.isSdcardAvailable() && !com.utils.ThrottleUtils.isFastClick()) {
            ActionNodeReport.reportClick("头像更换弹窗", "");
            final String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionUtil.makeSurePermissions(this, 5, permissions, "",
                "猫爪需要摄像头、文件权限，以保证作品的录制、以及图片等素材上传和保存等", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == 5) {
                            // All three requested permissions must appear in the granted list; if
                            // one is missing, no photo is taken.
                            boolean hasAllPermission = true;
                            for (String permis : permissions) {
                                if (!perms.contains(permis)) {
                                    hasAllPermission = false;
                                    break;
                                }
                            }
                            if (hasAllPermission) {
                                String camPath = Environment.getExternalStorageDirectory().getPath();
                                // Request code 101 equals HEADPHOTO; the returned path is stored
                                // so onActivityResult can read it back through getPhotoPath.
                                mPhotoPath =
                                    ImagePickUtils.takePhoto(PersonalPreviewImageActivity.this, 101, camPath);
                            }

                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        DialogHelper.showAlert(PersonalPreviewImageActivity.this,
                            ResourceUtils.getString2(R.string.claw_permission_camera_denied),
                            "");
                    }
                });
        }
    }

    private TextView mCompleteTv;

    /**
     * Errors from showing the dialog are printed and swallowed, and the lazily built dialog is
     * returned either way.
     */
    private LoadingDialog showProgressDialog(String msg) {
        try {
            getLoadingDialog().setMessage(msg);
            getLoadingDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoadingDialog();
    }

    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
            // Back can cancel the dialog, but a tap outside it cannot.
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        return mLoadingDialog;
    }

    private void hideProgressDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                // Set to null so the next showProgressDialog builds a fresh dialog.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides which list exit returns.
     */
    private AtomicBoolean hasCrop = new AtomicBoolean(false);

    private List<ImageBean> tempList = new ArrayList<>();
    private List<ImageBean> resultList = new ArrayList<>();

    /**
     * 0x65 is 101 and 0x66 is 102, matching the request codes passed to takePhoto and to the album
     * picker.
     */
    public static final int HEADPHOTO = 0x65; // 拍照
    public static final int HEADPHOTO_PICKED_FROM_GALLERY = 0x66; // 从相册中选择

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case HEADPHOTO:
                    // A camera photo is passed on to the editor with request code 113, using the
                    // path saved by openCamera.
                    ImagePickerBuilder builder = new ImagePickerBuilder();
                    builder.setPickType(ImagePickType.MULTI);
                    builder.setCameraEnabled(true);
                    builder.setMaxSize(10L);
                    builder.setMaxNum(1);
                    builder.setCropRect(1, 1, 0, 0);
                    builder.startEditPath(this, 113, getPhotoPath(), true, ImageCropActivity.class);
                    break;
                case HEADPHOTO_PICKED_FROM_GALLERY: {
                    // Without data or a cropPath bean nothing changes.
                    if (data == null) {
                        return;
                    }
                    ImageBean imageBean = data.getParcelableExtra("cropPath");
                    if (imageBean == null) {
                        return;
                    }
                    //修改缓存
                    int currentItem = data.getIntExtra("current_position", 0);
                    mList.set(currentItem, imageBean);
                    currentFragment = adapterFragment.mFragments.get(currentItem);
                    successSrc = "";
                    String imagePath = imageBean.getImagePath();
                    File file = new File(imagePath);
                    // The upload starts only if the file exists and the presenter is set;
                    // otherwise an empty message is shown and no spinner opens.
                    if (file.exists() && personalPreviewImagePresenter != null) {
                        showProgressDialog("");
                        personalPreviewImagePresenter.uploadPhoto(imageBean);
                    } else {
                        SnackbarUtils.showMessage("");
                    }
                }
                break;
                case 113:
                    // Builds the bean from the path saved when the photo was taken.
                    ImageBean imageEditBean = ImagePickUtils.getImageBean(getPhotoPath());
                    if (imageEditBean == null) {
                        return;
                    }
                    //替换当前位置的图片
                    final int currentitem = data.getIntExtra("current_position", 0);
                    mList.set(currentitem, imageEditBean);
                    currentFragment = adapterFragment.mFragments.get(currentitem);
                    successSrc = "";
                    String editimagePath = imageEditBean.getImagePath();
                    File editfile = new File(editimagePath);
                    if (editfile.exists() && personalPreviewImagePresenter != null) {
                        showProgressDialog("");
                        personalPreviewImagePresenter.uploadPhoto(imageEditBean);
                    } else {
                        SnackbarUtils.showMessage("");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    /**
     * Called when an upload succeeds. The spinner is hidden first, the new bean is given to the
     * current page as its previewbean argument, and notifyDataSetChanged makes the pager ask for
     * its pages again.
     */
    public void uploadImageSuccess(ImageBean bean) {
        hideProgressDialog();
        ActionNodeReport.reportClick(PageNames.getPageName(this),
            "更换头像成功", Collections.singletonMap("", successSrc));
        if (currentFragment != null && currentFragment.isAdded()) {
            //传递到fragment里去
            Bundle bundle = new Bundle();
            bundle.putParcelable("previewbean", bean);
            // setArguments is not allowed once a fragment's state is saved, so the method returns
            // here, before the success message.
            if (currentFragment.isStateSaved()) {
                return;
            }
            currentFragment.setArguments(bundle);
            adapterFragment.notifyDataSetChanged();
        }
        SnackbarUtils.showSuccess(this, "头像更换成功");
    }

    /**
     * Hides the spinner and shows a failure message; the replaced entry set earlier in mList stays
     * in place.
     */
    public void uploadImageFailue() {
        hideProgressDialog();
        SnackbarUtils.showFailure(this, "头像更新失败，请重新上传");
    }

    private void showDialog() {
        // Posted through mHandler, so a closeDialog posted later on the same handler runs after
        // this and the show and close stay in order.
        mHandler.post(() -> {
            mDialog = new ProgressDialog(PersonalPreviewImageActivity.this);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("正在裁剪图片...");
            mDialog.show();
        });
    }

    private void closeDialog() {
        mHandler.post(() -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show always creates a new
            // one.
            mDialog = null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so later getIntent reads, such as preview_position, see the new
        // extras.
        setIntent(intent);
    }

}
