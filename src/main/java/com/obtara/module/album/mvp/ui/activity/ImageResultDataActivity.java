/*
 * Android image-picker screen that either opens the camera at once or shows a grid of images, and
 * hands the chosen ImageBeans back to the caller as a RESULT_OK intent under the key "ImageBeans".
 * Setup runs in this order: beforSetContentView reads the options from the intent, getLayoutId
 * builds the ImageDataRefresher presenter, initView builds the views (closing the screen if
 * options are missing), and initData attaches the adapter and asks the presenter to refresh.
 * Selection state lives in the shared ImageDataModel singleton, which the result and click paths
 * read and then clear. Camera (112), crop (113), preview (114/115) and permission (111) results
 * come back through onActivityResult and onRequestPermissionsResult and decide whether the screen
 * returns, crops or stays open.
 */
package com.obtara.module.album.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.adapter.NumberedImageAdapter;
import com.obtara.common.sdk.picturealbum.imagepicker.loader.ImageDataRefresher;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImagePickView;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageFolderPopup;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.PermissionUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.StatusBarUtils2;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.ImagePickerActionBar;
import com.obtara.module.album.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the presenter's ImagePickView, as the folder popup's listener, and as the grid's scroll
 * listener so that the scroll position survives configuration changes.
 */
public class ImageResultDataActivity extends ImagePickerBaseActivity implements ImagePickView, ImageFolderPopup.OnFolderItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = ImageResultDataActivity.class.getSimpleName();
    private View mViewBack;
    private TextView mTvFloderName;
    private Button mBtnOk;
    private GridView mGridView;
    private NumberedImageAdapter mAdapter;
    private ProgressBar mPgbLoading;
    private ImageFloderBean mCurFloder;
    private ImagePickerOptions mOptions;
    private int mColumnNum;
    private int mColumnWidth;
    private ImageDataRefresher mPresenter;
    private String mPhotoPath;
    private ImagePickerActionBar mActionBar; //顶部操作栏
    private TextView cancleTv; 
    private TextView middleTv;

    /**
     * Grid state saved on every scroll state change; onConfigurationChanged restores it after the
     * columns are recalculated.
     */
    private Parcelable mState;

    /**
     * Holds the background work started by returnSingleCropImage so that onDestroy can unsubscribe
     * from it.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // May be null when the caller passes no "options" extra; initView and initData both check
        // for this before using it.
        mOptions = getIntent().getParcelableExtra("options");
        overridePendingTransition(R.anim.imagepicker_activity_open, 0);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The presenter is created with this activity as its view; initData calls refreshData on
        // it and onDestroy detaches it.
        mPresenter = new ImageDataRefresher(this);
        return R.layout.album_activity_image_result_data;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // Registers the cancel text so its clicks reach onClick(View, int) with res equal to
        // R.id.tv_cancle.
        addClick(new int[]{R.id.tv_cancle});//增加点击监听
        // Without options neither the mode nor the cache path is known, so the screen shows a
        // toast and closes before any view is set up.
        if (mOptions == null) {
            showShortToast(R.string.error_imagepicker_lack_params);
            this.finish();
            return;
        }
        mActionBar = this.findViewById(R.id.acb_image_data);
        cancleTv = findViewById(R.id.tv_cancle);
        findViewById(R.id.iv_imagepicker_actionbar_back).setVisibility(View.GONE);
        cancleTv.setVisibility(View.VISIBLE);
        cancleTv.setText(R.string.imagepicker_crop_cancel);
        middleTv = findViewById(R.id.tv_image_data_bottom_flodername);//中间文字部分
        middleTv.setText(R.string.imagepicker_title_select_cover_image);
        middleTv.setVisibility(View.VISIBLE);
        // Camera-only mode never inflates the grid stub, so mGridView, mAdapter and mPgbLoading
        // stay null; the loading and data callbacks skip their work when these are null.
        if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
            mActionBar.setTitle(R.string.imagepicker_title_take_photo);
            mActionBar.hidePreview();
            startTakePhoto();
        } else {
            mActionBar.setTitle(R.string.imagepicker_title_select_cover_image);
            // The grid, loading bar and OK button exist only inside this stub, so it must be
            // inflated before any of them is looked up.
            ViewStub vs = this.findViewById(R.id.vs_image_data);
            vs.inflate();
            mGridView = this.findViewById(R.id.gv_image_data);
            mGridView.setOnScrollListener(this);
            mPgbLoading = this.findViewById(R.id.pgb_image_data);
            mViewBack = this.findViewById(R.id.iv_imagepicker_actionbar_back);
            // This id is the same one that middleTv uses, so the folder-name view shows the
            // cover-image title that was set above.
            mTvFloderName = this.findViewById(R.id.tv_image_data_bottom_flodername);
            //图片文件夹名称的文字设置为"标题"的样式
            this.findViewById(R.id.tv_imagepicker_actionbar_title).setVisibility(View.GONE);
            mTvFloderName.setVisibility(View.VISIBLE);
            mTvFloderName.setOnClickListener(this);
            mBtnOk = this.findViewById(R.id.btn_image_data_ok);
            this.findViewById(R.id.tv_imagepicker_actionbar_preview).setOnClickListener(this);
            mActionBar.setPreviewEnabled(false);
            mViewBack.setOnClickListener(this);
            // SINGLE mode hides both the OK button and the preview; other modes wire both, and
            // onSelectNumChanged(0) starts them with a count of 0 and both disabled.
            if (mOptions.getType() == ImagePickType.SINGLE) {
                mBtnOk.setVisibility(View.GONE);
                mActionBar.hidePreview();
            } else {
                mActionBar.setOnPreviewClickListener(this);
                mBtnOk.setVisibility(View.GONE);
                mBtnOk.setOnClickListener(this);
                this.onSelectNumChanged(0);
            }


            // tv_back is the confirm action; onClick returns the last picked image when it is
            // tapped.
            TextView tvBack = this.findViewById(R.id.tv_back); //完成按钮
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setText(R.string.imagepicker_confirm);
            tvBack.setOnClickListener(this);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (mOptions == null) {
            return;
        }
        if (mOptions.getType() != ImagePickType.ONLY_CAMERA) {
            // The adapter gets this activity as both its context and its listener, so image clicks
            // and count changes come back to the ImagePickView methods here.
            mAdapter = new NumberedImageAdapter(this, mColumnWidth, this);
            mGridView.setAdapter(mAdapter);
        }
        // A refresh is requested only when the shared model already holds at least one image; with
        // an empty or null list the grid keeps whatever it shows.
        if (getOptions() != null && ImageDataModel.getInstance().getAllImages() != null && ImageDataModel.getInstance().getAllImages().size() > 0) {
            mPresenter.refreshData();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation that pairs with the open animation set in beforSetContentView.
        overridePendingTransition(0, com.obtara.common.sdk.R.anim.imagepicker_activity_out);
    }

    @Override
    public void showLoading() {
        if (mPgbLoading != null) {
            // Posted through mHandler rather than set directly, so the view change runs on
            // mHandler's thread instead of the caller's.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPgbLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (mPgbLoading != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPgbLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void startTakePhoto() {
        // Checks run in order: the camera, then the SD card, then permissions; a missing camera or
        // card closes the screen with a toast.
        if (!ImagePickUtils.hasCamera()) {
            showShortToast(R.string.error_no_camera);
            this.finish();
            return;
        }
        if (!StatusBarUtils2.hasSdcard()) {
            showShortToast(R.string.error_no_sdcard);
            this.finish();
            return;
        }
        // If requestPermissions returns true the photo is taken at once; otherwise the flow
        // resumes in onRequestPermissionsResult under code 111.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 111: 拍照权限请求码
        if (PermissionUtils.requestPermissions(this, permissions, 111, R.string.dialog_imagepicker_permission_storage_message)) {
            this.doTakePhoto();
        }
    }

    private void doTakePhoto() {
        // 112: 拍照请求码
        mPhotoPath = ImagePickUtils.takePhoto(this, 112, mOptions.getCachePath());
    }


    @Override
    public ImagePickerOptions getOptions() {
        return mOptions;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Columns are recomputed for the new screen width, then the scroll position recorded by
        // onScrollStateChanged is reapplied.
        this.calColumn();
        if (mGridView != null && mState != null) {
            mGridView.onRestoreInstanceState(mState);
        }

    }

    @Override
    public void warningMaxNum() {

    }

    /**
     * Derives the cell size from the screen: for a width of 1080 px at 480 dpi, 1080/480 = 2,
     * raised to the minimum of 4; the padding is 2 dp (6 px at density 3.0), so the width is (1080
     * - 6*3)/4 = 265 px. The grid itself is always given 3 columns, while this width and the
     * adapter's item height come from mColumnNum.
     */
    private void calColumn() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int sWidth = dm.widthPixels;  // 屏幕宽度
        int density = dm.densityDpi;
        int ori = this.getResources().getConfiguration().orientation;

        mColumnNum = sWidth / density;
        mColumnNum = mColumnNum < 4 ? 4 : mColumnNum;
        int padding = (int) (2.0f * dm.density);
        mColumnWidth = (sWidth - padding * (mColumnNum - 1)) / mColumnNum;
        if (mGridView != null) {
            mGridView.setColumnWidth(mColumnWidth);
            mGridView.setNumColumns(3); //GridView固定为3列
        }
        if (mAdapter != null) {
            mAdapter.setItemHeight(mColumnWidth);
        }
    }

    @Override
    public void onDataChanged(final List<ImageBean> images) {
        if (mGridView != null && mAdapter != null) {
            // Posted through mHandler; it shows the grid, swaps in the new items and scrolls back
            // to the first cell.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.setVisibility(View.VISIBLE);
                    mAdapter.setItems(images);
                    mGridView.setSelection(0);
                }
            });
        }

    }

    @Override
    public void onSelectNumChanged(int selectNum) {
        // The label is formatted with the count, and a count of 0 disables both the OK button and
        // the preview; for example, 2 enables both.
        mBtnOk.setText(getString(R.string.btn_imagepicker_ok, String.valueOf(selectNum)));
        if (selectNum == 0) {
            mBtnOk.setEnabled(false);
            mActionBar.setPreviewEnabled(false);
        } else {
            mBtnOk.setEnabled(true);
            mActionBar.setPreviewEnabled(true);
        }
    }

    //    返回单张图片
    private void returnSingleImage(ImageBean imageBean) {
        // Sets the result and closes the activity.
        ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();
        imageBeans.add(imageBean);
        Intent data = new Intent();
        // Every return path uses the same "ImageBeans" key with RESULT_OK, so the caller always
        // reads a list; here it holds exactly one image.
        data.putParcelableArrayListExtra("ImageBeans", imageBeans);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    //返回多张图片
    private void returnAllSelectedImages() {
        ArrayList<ImageBean> selectImages = new ArrayList<ImageBean>();
        // The selection is copied into a new ArrayList because putParcelableArrayListExtra takes
        // an ArrayList.
        selectImages.addAll(ImageDataModel.getInstance().getSelectedImages());
        Intent data = new Intent();
        data.putParcelableArrayListExtra("ImageBeans", selectImages);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    //修改单张图片
    private void returnSingleCropImage(final ImageBean cropImage) {
        // On an io thread this adds the cropped image to the shared selection, calls
        // onFloderChanged with the current folder and emits the image; the main-thread subscriber
        // then updates the count label, and any error is ignored.
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<ImageBean>() {
            @Override
            public void call(Subscriber<? super ImageBean> subscriber) {
                ImageDataModel.getInstance().addSelectedImage(cropImage);
                onFloderChanged(mCurFloder);
                subscriber.onNext(cropImage);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ImageBean>() {
                    @Override
                    public void call(ImageBean imageBean) {
                        onSelectNumChanged(ImageDataModel.getInstance().getSelectedNum());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 出错时不做处理
                    }
                }));
    }

    //    图片点击
    @Override
    public void onImageClicked(ImageBean imageBean, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 is the camera. A failed shot closes camera-only mode and otherwise leaves
        // the grid open; a good shot is returned at once in MULTI mode or when no crop is needed,
        // and otherwise goes to ImageCropActivity.
        CLog.d("ImagePicker", "ImageDataActivity.onActivityResult--->requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        if (requestCode == 112) {
            if (resultCode != Activity.RESULT_OK) {
                Log.e("ImagePicker", "ImageDataActivity take photo result not OK !!!");
                if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                    this.finish();
                }
                return;
            }
            CLog.d("ImagePicker", "ImageDataActivity take photo result OK--->" + mPhotoPath);
            if (mOptions.getType() == ImagePickType.MULTI || !mOptions.isNeedCrop()) {
                // The folder id comes from mCurFloder when one is set and is null otherwise.
                final ImageBean photoImageBean = mPresenter.createImageBean(mPhotoPath, mCurFloder != null ? mCurFloder.getFloderId() : null, null);
                returnSingleImage(photoImageBean);
            } else {
                ImageCropActivity.start(this, mPhotoPath, mOptions, mCurFloder, null);
            }
        }
        // 113: 裁剪，114/115: 预览
        if (requestCode == 113) {
            if (resultCode == Activity.RESULT_OK) {
                String photoPath = data.getStringExtra("cropPath");
                String folderKey = data.getStringExtra("folder_key");
                final ImageBean photoImageBean = mPresenter.createImageBean(photoPath, folderKey, null);
                if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                    returnSingleImage(photoImageBean);
                } else {
                    returnSingleCropImage(photoImageBean);
                }
            } else if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                this.finish();
            }
        } else if (requestCode == 114 || requestCode == 115) {
            if (resultCode == Activity.RESULT_OK) {
                returnAllSelectedImages();
            } else {
                mAdapter.notifyDataSetChanged();
                this.onSelectNumChanged(ImageDataModel.getInstance().getSelectedNum());
            }
        }
    }

    @Override
    public void onFloderChanged(ImageFloderBean floder) {
    }

    @Override
    public void onFloderItemClicked(ImageFloderBean item) {
        // Folder clicks from the popup go through the same path as the folder changes started
        // here.
        this.onFloderChanged(item);
    }

    @Override
    public void onClick(View v, int res) {
        // Only the last picked image is returned: a pick of [a, b, c] returns [c], which is also
        // stored as the model result's image. With nothing picked, an empty list is still sent
        // with RESULT_OK, and the model is cleared in both cases.
        if (res == R.id.tv_back) {
            ArrayList<ImageBean> imageBeans = new ArrayList<>(); //选择的图片集合
            List<ImageBean> images = ImageDataModel.getInstance().getPickedImages();
            if (images != null && !images.isEmpty()) {
                imageBeans.clear();
                final ImageBean photoImageBean = ImageDataModel.getInstance().getResult().image = images.get(images.size() - 1);
                imageBeans.add(photoImageBean);
            }
            final Intent data = new Intent();
            data.putParcelableArrayListExtra("ImageBeans", imageBeans);
            setResult(Activity.RESULT_OK, data);
            ImageDataModel.getInstance().clear();
            finish();

        } else if (res == R.id.tv_cancle) {    //左上角取消按钮
            ImageDataModel.getInstance().clear();
            this.finish();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // isOk[0] means the photo can be taken. In camera-only mode the screen closes when isOk[1]
        // is false, while the other modes simply stay on the grid after a denial.
        if (requestCode == 111) {
            if (mOptions.getType() == ImagePickType.ONLY_CAMERA) {
                boolean[] isOk = PermissionUtils.handlePermissionResult(this, permissions, grantResults, true, R.string.dialog_imagepicker_permission_camera_nerver_ask_message);
                if (isOk[0]) {
                    doTakePhoto();
                } else if (!isOk[1]) {
                    this.finish();
                }
            } else {
                boolean[] isOk = PermissionUtils.handlePermissionResult(this, permissions, grantResults, false, R.string.dialog_imagepicker_permission_camera_nerver_ask_message);
                if (isOk[0]) {
                    doTakePhoto();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps the pending crop work from updating the views after the activity is
        // destroyed.
        mPresenter.detachView();
        if (mSubscriptions != null && mSubscriptions.hasSubscriptions()) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        //我们将GridView滑动前的位置记录下来
        mState = absListView.onSaveInstanceState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
