/*
 * An abstract picker screen that lets the user choose images from device storage, or in
 * camera-only mode goes straight to the camera, and hands the chosen ImageBeans back to the caller
 * under the "ImageBeans" extra. beforSetContentView reads the launch options, getLayoutId creates
 * the ImageScanner presenter, initView builds the views for the chosen mode, and initData sizes
 * the grid, attaches the adapter and starts the scan. initData relies on the grid from initView
 * and the presenter from getLayoutId. The presenter reports back through the ImagePickView
 * callbacks, and their view updates are posted through mHandler. Selections live in the
 * ImageDataModel singleton, which the preview and crop flows also read and change; subclasses
 * supply the bottom result view and two hooks.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.adapter.ImageSelectAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.loader.ImageScanner;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.PermissionUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.StatusBarUtils2;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.ImagePickerActionBar;
import com.obtara.common.sdk.utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 带大图展示的图片选择器activity
 */
public abstract class ImageDataBaseActivity extends ImagePickerBaseActivity implements ImagePickView, ImageFolderPopup
        .OnFolderItemClickListener, AbsListView.OnScrollListener {
    /**
     * Every method hands its arguments and this field to PatchProxy.proxy first. When the returned
     * result is marked supported, the method returns at once without running its own body;
     * non-void methods return the proxied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ImageDataBaseActivity.class.getSimpleName();

    /**
     * Read from the "options" intent extra. When it is null, initView shows a toast and finishes,
     * and initData returns without building anything.
     */
    public ImagePickerOptions mOptions;
    protected ImagePickerActionBar mActionBar;
    private GridView mGridView;
    private ProgressBar mPgbLoading;
    private View mViewBack;
    private Button mBtnOk;
    private TextView mTvFloderName;
    /**
     * Set only by onFloderChanged and null until the first folder arrives. It is passed to the
     * crop screen and supplies the folder id when a taken photo is turned into an ImageBean.
     */
    public ImageFloderBean mCurFloder;
    /**
     * The grid's scroll state, saved on every scroll-state change and restored after a
     * configuration change.
     */
    private Parcelable mState;
    /**
     * Pixel width of one grid column, computed by calColumn and also used as the adapter's item
     * height.
     */
    private int mColumnWidth;
    public ImageScanner mPresenter;
    /**
     * Output path returned by ImagePickUtils.takePhoto, read back when result code 112 arrives.
     */
    private String mPhotoPath;
    private int mColumnNum;

    public ImageSelectAdapter mAdapter;
    /**
     * The image last tapped in the grid, passed along to the crop screen and to createImageBean.
     */
    private ImageBean mImageBean;
    private TextView cancleTv;
    protected int fromType;
    /**
     * Written on the io thread in returnSingleCropImage to record whether the cropped image
     * replaced an existing selection or must be appended.
     */
    private AtomicBoolean isReplace = new AtomicBoolean(false);
    /**
     * Taken from the "crop_shape" extra; when true, the crop screen is started through the
     * overload that takes this flag.
     */
    private boolean cropShapeCircular = false;

    /**
     * 计算GridView列数
     */
    private void calColumn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        /* 计算每列的宽度 */
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The column count is the screen width in pixels divided by densityDpi, which is roughly
        // the screen width in inches.
        int screenWidth = metrics.widthPixels;
        int density = metrics.densityDpi;
        int orien = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orien) {
            this.mColumnNum = screenWidth / density;
        } else {
            this.mColumnNum = screenWidth / density;
        }

        // At least four columns. Example: 1080 px wide at 480 dpi gives 1080 / 480 = 2, which is
        // raised to 4.
        if (this.mColumnNum < 4) {
            this.mColumnNum = 4;
        }
        // A gap of (int)(2 * density) pixels is subtracted for each of the mColumnNum - 1 spaces
        // between columns. Example: density 3.0 and 4 columns give (1080 - 6 * 3) / 4 = 265 px.
        this.mColumnWidth = (screenWidth - ((int) (2 * metrics.density) * (this.mColumnNum - 1))) /
                this.mColumnNum;
        // The adapter is still null on the first call from initData, because it is built with this
        // width afterwards; after a rotation the existing adapter gets the new height.
        if (this.mAdapter != null) {
            this.mAdapter.setItemHeight(this.mColumnWidth);
        }
    }

    /* 执行扫描数据操作 */
    private void doScanData() {
        // If requestPermissions returns true the scan starts at once; otherwise the scan is
        // started from onRequestPermissionsResult under request code 110.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9815, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!StatusBarUtils2.isSdcardAvailable()) {
            showShortToast(R.string.error_no_sdcard);
            return;
        }
        if (PermissionUtils.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                110,
                R.string.dialog_imagepicker_permission_storage_message)) {
            this.mPresenter.scanImages(this);
        }
    }

    /**
     * initView calls this twice, once to test for null and once to add the result to
     * resultViewRoot, so it should return the same view both times; null adds nothing.
     */
    public abstract View getButtomSelectResultView();

    /* 执行拍照操作 */
    private void doTakePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the camera with request code 112 and keeps the output path that onActivityResult
        // reads back.
        this.mPhotoPath = ImagePickUtils.takePhoto(this, 112,
                this.mOptions.getCachePath());
    }

    /**
     * Container inside the inflated stub that receives the subclass's bottom result view; assigned
     * only outside camera-only mode.
     */
    public LinearLayout resultViewRoot;
    @NonNull
    protected ViewStub viewStub;
    @NonNull
    protected TextView view;

    @Override
    public void beforSetContentView(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9809, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        this.mOptions = intent.getParcelableExtra("options");
        // Defaults to 1 when absent and is passed unchanged to ImagePreviewActivity.start.
        fromType = intent.getIntExtra("from_type", 1);
        cropShapeCircular = intent.getBooleanExtra("crop_shape", false);
        // Opening animation; finish plays the matching exit animation.
        overridePendingTransition(R.anim.imagepicker_activity_open, 0);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // The exit animation is set after super.finish so that it applies to this activity's
        // closing transition.
        overridePendingTransition(0, R.anim.imagepicker_activity_out);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 9810, new Class[]{Bundle.class}, Integer.TYPE);

        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // The presenter is created here, so doScanData, onFloderChanged and the result handling
        // all need this call to have run first.
        this.mPresenter = new ImageScanner(this);
        return R.layout.activity_image_data;
    }

    @Override
    public ImagePickerOptions getOptions() {
        return this.mOptions;
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.mPgbLoading != null) {
            // The change is posted through mHandler so it runs on that handler's thread, whichever
            // thread the presenter calls from.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9837, new Class[0], Void
                            .TYPE).isSupported) {

                        return;
                    }
                    mPgbLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9812, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without options, initView has already begun finishing the activity, so nothing is built.
        if (this.mOptions == null) {
            return;
        }
        // Camera-only mode never inflates the grid, so mGridView is null here and no adapter is
        // built and no scan is started.
        if (this.mOptions.getType() == ImagePickType.ONLY_CAMERA) {
            return;
        }

        calColumn();
        this.mAdapter = new ImageSelectAdapter(this, this.mColumnWidth, this);
        this.mGridView.setAdapter(this.mAdapter);

        // ImageDataModel is a shared singleton, so earlier selections can already be present; the
        // button and preview state are refreshed to match them before scanning.
        if (getOptions() != null && !ImageDataModel.getInstance().getResultList().isEmpty()) {
            onSelectNumChanged(ImageDataModel.getInstance().getResultNum());
        }
        doScanData();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9811, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cancel click is registered before the options check, so it is wired even when the
        // screen finishes straight away.
        addClick(new int[]{R.id.tv_cancle});
        if (this.mOptions == null) {
            showShortToast(R.string.error_imagepicker_lack_params);
            finish();
        } else {
            this.mActionBar = (ImagePickerActionBar) findViewById(R.id.acb_image_data);
            cancleTv = findViewById(R.id.tv_cancle);
            View backView = findViewById(R.id.iv_imagepicker_actionbar_back);
            backView.setVisibility(View.GONE);
            cancleTv.setVisibility(View.VISIBLE);
            this.cancleTv.setText(R.string.imagepicker_crop_cancel);
            // Camera-only mode shows the take-photo title, hides preview and starts the camera at
            // once, with no grid.
            if (this.mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                this.mActionBar.setTitle(R.string.imagepicker_title_take_photo);
                this.mActionBar.hidePreview();
                startTakePhoto();
            } else {
                this.mActionBar.setTitle(R.string.imagepicker_title_select_image);
                // The stub holding the grid, loading bar and folder name is inflated only in
                // selection modes, so those fields stay null in camera-only mode.
                this.viewStub = (ViewStub) findViewById(R.id.vs_image_data);
                this.viewStub.inflate();
                resultViewRoot = findViewById(R.id.vs_image_select_data);
                if (getButtomSelectResultView() != null) {
                    resultViewRoot.addView(getButtomSelectResultView());
                }
                this.mGridView = (GridView) findViewById(R.id.gv_image_data);
                this.mGridView.setOnScrollListener(this);
                this.mPgbLoading = (ProgressBar) findViewById(R.id.pgb_image_data);
                this.mViewBack = findViewById(R.id.iv_imagepicker_actionbar_back);
                this.mTvFloderName = (TextView) findViewById(R.id.tv_image_data_bottom_flodername);
                Drawable topIconDraw = getResources().getDrawable(R.drawable.imagepicker_list_top_icon);
                // The folder-name arrow is placed 2 dp lower at the top and drawn to the right of
                // the text with 4 dp padding.
                topIconDraw.setBounds(0, DeviceUtils2.dpIntToPx(2), topIconDraw.getMinimumWidth(),
                        topIconDraw.getMinimumHeight());
                this.mTvFloderName.setCompoundDrawablePadding(DeviceUtils2.dpIntToPx(4));
                this.mTvFloderName.setCompoundDrawables(null, null, topIconDraw, null);
                // The action bar title is hidden and the folder name is shown in its place as the
                // control that opens the folder popup.
                findViewById(R.id.tv_imagepicker_actionbar_title).setVisibility(View.GONE);
                this.mTvFloderName.setVisibility(View.VISIBLE);
                this.mTvFloderName.setOnClickListener(this);
                this.mBtnOk = (Button) findViewById(R.id.btn_image_data_ok);
                findViewById(R.id.tv_imagepicker_actionbar_preview).setOnClickListener(this);
                // Preview stays disabled until onSelectNumChanged sees a count above zero.
                this.mActionBar.setPreviewEnabled(false);
                this.mViewBack.setOnClickListener(this);
                this.view = findViewById(R.id.tv_back);
                this.view.setVisibility(View.GONE);
                this.view.setOnClickListener(this);
                // Single-select mode offers neither an OK button nor preview. Other modes wire
                // both, though the OK button stays hidden, and onSelectNumChanged(0) resets its
                // label and disables it.
                if (this.mOptions.getType() == ImagePickType.SINGLE) {
                    this.mBtnOk.setVisibility(View.GONE);
                    this.mActionBar.hidePreview();
                } else {
                    this.mActionBar.setOnPreviewClickListener(this);
                    this.mBtnOk.setVisibility(View.GONE);
                    this.mBtnOk.setOnClickListener(this);
                    onSelectNumChanged(0);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect,
                false, 9824, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        CLog.d("ImagePicker", "ImageDataActivity.onActivityResult--->requestCode=" + requestCode +
                ",resultCode=" + resultCode + ",data=" + data);
        // 拍照结束
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                CLog.d("ImagePicker", "ImageDataActivity take photo result OK--->" + mPhotoPath);
                // Multi-select, or any mode without cropping, returns the photo directly as a bean
                // built from the path, the current folder id (null if there is no folder yet) and
                // the last tapped image; otherwise the photo goes to the crop screen.
                if (this.mOptions.getType() == ImagePickType.MULTI || !this.mOptions.isNeedCrop()) {
                    this.returnSingleImage(mPresenter.createImageBean(mPhotoPath,
                            mCurFloder != null ? mCurFloder.getFloderId() : null, mImageBean));
                } else {
                    ImageCropActivity.start(this, mPhotoPath, this.mOptions, mCurFloder, mImageBean);
                }
            } else {
                Log.e("ImagePicker", "ImageDataActivity take photo result not OK !!!");
                // In camera-only mode there is no grid to fall back to, so a cancelled photo
                // closes the screen.
                if (this.mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                    finish();
                }
            }
        }

        // 裁剪结束
        if (requestCode == 113) {
            if (resultCode == RESULT_OK) {
                // A crop result carries the new path under "cropPath", the source bean under
                // "image_key" and the folder under "folder_key".
                String imagePath = data.getStringExtra("cropPath");
                ImageBean image = data.getParcelableExtra("image_key");
                String floderId = data.getStringExtra("folder_key");
                ImageBean cropImage = mPresenter.createImageBean(imagePath, floderId, image);
                // Subclasses can stop handling here through needHiddenButtomView, which returns
                // false by default.
                if (needHiddenButtomView(cropImage)) return;
                returnSingleCropImage(cropImage);
            } else {
                if (this.mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                    finish();
                }
            }
        }
        // 图片预览后结束
        if (requestCode == 114 || requestCode == 115) {
            // Codes 114 and 115 are both preview returns. OK returns the whole selection; anything
            // else refreshes the grid and count, because the selection may have changed during
            // preview.
            if (resultCode == RESULT_OK) {
                returnAllSelectedImages();
            } else {
                this.mAdapter.notifyDataSetChanged();
                onSelectNumChanged(ImageDataModel.getInstance().getResultNum());
            }
        }
    }

    /**
     * Hook that returns false here; returning true makes a crop result skip returnSingleCropImage.
     */
    public boolean needHiddenButtomView(ImageBean cropImage) {
        return false;
    }

    // 只处理单个Image 的时候这里需要处理结果
    private void returnSingleImage(ImageBean image) {
        if (PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 9826, new Class[]{ImageBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A single image is wrapped in a one-item list under the same "ImageBeans" key that
        // returnAllSelectedImages uses, so callers read both the same way.
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        imageBeans.add(image);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("ImageBeans", imageBeans);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 页面单击事件
    @Override
    public void onClick(View v, int id) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 9823, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (id == R.id.tv_imagepicker_actionbar_preview) {
            // Opens the preview route with the current selection, starting at position 0, and
            // expects its result under request code 114.
            ARouter.getInstance().build("/claw/PreviewImage")
                    .withParcelableArrayList("list_data", ImageDataModel.getInstance().getResultList())
                    .withInt("preview_position", 0)
                    .withParcelable("options", mOptions)
                    .navigation(this, 114);
        } else if (id == R.id.tv_image_data_bottom_flodername) {
            // The popup opens only when the shared folder list is non-null and non-empty.
            if (ImageDataModel.getInstance().getAllFloderList() != null && !ImageDataModel.getInstance().getAllFloderList().isEmpty()) {
                List<ImageFloderBean> tempList = new ArrayList<>();
                // The filter keeps null entries, empty names and every name other than "0",
                // ignoring case. Example: "0" is dropped, while "10" and "Camera" are kept.
                for (ImageFloderBean floderBean : ImageDataModel.getInstance().getAllFloderList()) {
                    // 这里过滤掉名称为"0"的文件夹
                    if (floderBean == null || TextUtils.isEmpty(floderBean.getFloderName()) || !floderBean.getFloderName()
                            .equalsIgnoreCase("0"))
                        tempList.add(floderBean);
                }
                // The shared list is cleared and refilled in place, so every other reader of
                // ImageDataModel also sees the filtered folders.
                ImageDataModel.getInstance().getAllFloderList().clear();
                ImageDataModel.getInstance().getAllFloderList().addAll(tempList);

                View parent = this.findViewById(android.R.id.content);
                ImageFolderPopup popup = new ImageFolderPopup();
                // The popup is anchored on the content root, with this activity as listener, so a
                // chosen folder comes back through onFloderItemClicked.
                popup.showPopup(this, parent, this.mCurFloder, this);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 9830, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // 监听屏幕方向
        super.onConfigurationChanged(newConfig);
        // The column width is recalculated for the new orientation, and the scroll position saved
        // by onScrollStateChanged is then restored, if there is one.
        calColumn();
        if (this.mGridView != null && this.mState != null) {
            this.mGridView.onRestoreInstanceState(this.mState);
        }
    }

    @Override
    public void onDataChanged(final List<ImageBean> imageBeans) {
        if (PatchProxy.proxy(new Object[]{imageBeans}, this, changeQuickRedirect, false, 9818, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns early in camera-only mode or before initData, when there is no grid or adapter
        // to fill.
        if (this.mGridView == null || this.mAdapter == null) {
            return;
        }
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9838, new Class[0], Void
                        .TYPE).isSupported) {

                    return;
                }
                mGridView.setVisibility(View.VISIBLE);
                mAdapter.setItems(imageBeans);
                // Each new image list is shown from the top.
                mGridView.setSelection(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onFloderChanged(ImageFloderBean folder) {
        if (PatchProxy.proxy(new Object[]{folder}, this, changeQuickRedirect, false, 9819, new Class[]{ImageFloderBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The field is set at once, but the runnable reads mCurFloder when it runs, so it shows
        // whichever folder is current at that moment.
        this.mCurFloder = folder;
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9839, new Class[0], Void
                        .TYPE).isSupported) {

                    return;
                }
                if (mTvFloderName != null) {
                    mTvFloderName.setText(mCurFloder.getFloderName());
                }
            }
        });
        // The folder's images are requested from the presenter after the label update is queued.
        this.mPresenter.loadFolderImages(folder);
    }

    @Override
    public void onFloderItemClicked(ImageFloderBean folder) {
        if (PatchProxy.proxy(new Object[]{folder}, this, changeQuickRedirect, false, 9825, new Class[]{ImageFloderBean.class}, Void.TYPE).isSupported) {
            return;
        }
        onFloderChanged(folder);
    }

    @Override
    public void onImageClicked(ImageBean image, int position) {
        if (PatchProxy.proxy(new Object[]{image, new Integer(position)}, this, changeQuickRedirect, false, 9820, new Class[]{ImageBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mImageBean = image;
        // Without cropping, a tap opens preview with the launch type; with cropping, the tapped
        // image goes to the crop screen, using the circular overload only when crop_shape was
        // true.
        if (!this.mOptions.isNeedCrop()) {
            ImagePreviewActivity.start(this, mOptions, this.mImageBean, fromType);
        } else {
            if (cropShapeCircular)
                ImageCropActivity.start(this, this.mImageBean.getImagePath(), this.mOptions, mCurFloder, this
                        .mImageBean, cropShapeCircular);
            else
                ImageCropActivity.start(this, this.mImageBean.getImagePath(), this.mOptions, mCurFloder, this
                        .mImageBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 9829, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        boolean[] result;
        switch (requestCode) {
            // Request 110 comes from doScanData. handlePermissionResult shows its message for the
            // denial case, and the scan is then started whatever the grant result.
            case 110:
                // 不再询问也认为是拒绝的，不需要重新拉起操作了
                PermissionUtils.handlePermissionResult(this, permissions, grantResults, false,
                        R.string.dialog_imagepicker_permission_sdcard_nerver_ask_message);
                this.mPresenter.scanImages(this);
                break;
            case 111:
                // 如果选择不再询问的话，认为拒绝了的就关闭，选择支持的话就操作一次，再次获取结果做处理
                if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                    // 仅拍照进入的页面从对话框强制关闭回来的时，需要再判断一次结果，是否拒绝了，拒绝的话就关闭页面
                    result = PermissionUtils.handlePermissionResult(this, permissions, grantResults, true,
                            R.string.dialog_imagepicker_permission_camera_nerver_ask_message);
                    // Here only result[0] and result[1] are checked: when both are false the
                    // camera-only screen closes, and when result[0] is true the photo is retried.
                    if (!result[0]) {
                        // 拒绝了再进入的，不在请求，直接关闭当前页面
                        if (!result[1]) finish();
                    } else {
                        //允许了进入的再操作一次
                        doTakePhoto();
                    }
                } else {
                    // Outside camera-only mode a false result[0] leaves the grid open; a true one
                    // retries the photo.
                    result = PermissionUtils.handlePermissionResult(this, permissions, grantResults, false,
                            R.string.dialog_imagepicker_permission_camera_nerver_ask_message);
                    // 拍照操作就再操作一次
                    if (result[0]) doTakePhoto();
                }
                break;
            default:
                break;
        }
        // The superclass also receives every permission result, after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 9834, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The state is saved on every scroll-state change, so the latest position is ready for
        // onConfigurationChanged.
        this.mState = view.onSaveInstanceState();
    }

    @Override
    public void onSelectNumChanged(int numSelected) {
        if (PatchProxy.proxy(new Object[]{new Integer(numSelected)}, this, changeQuickRedirect, false, 9821, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The hook runs before the null check, so subclasses see every count, including in
        // camera-only mode where mBtnOk is null.
        processResultImageData(numSelected);

        if (this.mBtnOk == null) {
            return;
        }
        // Example: 3 selected puts "3" into the OK label and enables OK and preview; 0 disables
        // both.
        this.mBtnOk.setText(getString(R.string.btn_imagepicker_ok, String.valueOf(numSelected)));
        if (numSelected == 0) {
            this.mBtnOk.setEnabled(false);
            this.mActionBar.setPreviewEnabled(false);
        } else {
            this.mBtnOk.setEnabled(true);
            this.mActionBar.setPreviewEnabled(true);
        }
    }

    /**
     * Subclass hook that receives each selection count; it does nothing here.
     */
    public void processResultImageData(int numSelected) {
    }

    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(angle), bitmap}, this, changeQuickRedirect,
                false, 9835, new Class[]{Integer.TYPE, Bitmap.class}, Bitmap.class);

        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // Returns a new bitmap rotated by angle degrees about the origin, with filtering on; the
        // input bitmap is left untouched.
        returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return returnBm;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mirrors hideLoading: the change is skipped when there is no loading bar and otherwise
        // posted through mHandler.
        if (this.mPgbLoading != null) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9836, new Class[0], Void
                            .TYPE).isSupported) {

                        return;
                    }
                    mPgbLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void startTakePhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing camera or missing external storage each shows a toast and closes the screen.
        if (!ImagePickUtils.hasCamera()) {
            showShortToast(R.string.error_no_camera);
            finish();
            return;
        }
        if (!StatusBarUtils2.isSdcardAvailable()) {
            showShortToast(R.string.error_no_sdcard);
            finish();
            return;
        }

        // Camera and write-storage permissions are requested with code 111. If they are already
        // granted the photo starts now; otherwise it starts from onRequestPermissionsResult.
        if (PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest
                .permission.WRITE_EXTERNAL_STORAGE}, 111, R.string.dialog_imagepicker_permission_storage_message)) {
            doTakePhoto();
        }
    }

    @Override
    public void warningMaxNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown when the selection limit would be exceeded.
        showShortToast("超过最大数量限制啦~");
    }

    // 裁剪返回后的结果
    private void returnSingleCropImage(final ImageBean cropImage) {
        if (PatchProxy.proxy(new Object[]{cropImage}, this, changeQuickRedirect, false, 9827, new Class[]{ImageBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lookup runs on the io thread, and the count is refreshed on the main thread through
        // the Action1 below.
        this.mSubscriptions.add(Observable.create(new Observable.OnSubscribe<ImageBean>() {

            @Override
            public void call(Subscriber<? super ImageBean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 9843, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The flag is reset first so that a replacement from an earlier crop does not stop
                // this image from being appended.
                isReplace.set(false);
                try {
                    boolean find = false;
                    ImageBean rImage = null;
                    for (ImageBean image : ImageDataModel.getInstance().getResultList()) {
                        // Matches by imageId, ignoring case. An exception here, for example from a
                        // null id, is caught and logged, and the image is then appended as new.
                        if (image != null && image.getImageId().equalsIgnoreCase(cropImage.getImageId())) {
                            find = true;
                            rImage = image;
                            break;
                        }
                    }
                    if (find) {
                        int index = ImageDataModel.getInstance().getResultList().indexOf(rImage);
                        if (index >= 0 && index <= ImageDataModel.getInstance().getResultList()
                                .size()) {
                            isReplace.set(true);
                            ImageDataModel.getInstance().replaceResultImage(index, cropImage);
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    CLog.d("returnSingleCropImage", e.getMessage());
                }
                // When no entry was replaced, the cropped image is appended to the shared
                // selection.
                if (!isReplace.get()) {
                    ImageDataModel.getInstance().addResultImage(cropImage);
                }
                // The current folder is reloaded so the grid reflects the new selection, and the
                // bean is then emitted for the count update.
                onFloderChanged(mCurFloder);
                subscriber.onNext(cropImage);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ImageBean>() {

            @Override
            public void call(ImageBean image) {
                if (PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 9840, new Class[]{ImageBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSelectNumChanged(ImageDataModel.getInstance().getResultNum());
            }
        }, new Action1<Throwable>() {
            // Errors from the stream are ignored, and the count is not refreshed.
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    private void returnAllSelectedImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<ImageBean> allImages = new ArrayList<>();
        // The selection is copied into a new list before being attached to the result intent and
        // the screen is closed.
        allImages.addAll(ImageDataModel.getInstance().getResultList());
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("ImageBeans", (ArrayList<ImageBean>) allImages);
        setResult(RESULT_OK, intent);
        finish();
    }
}
