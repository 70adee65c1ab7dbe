/*
 * Crops one image file chosen elsewhere in the picker and returns the saved result to the
 * launching activity. A caller uses start, which packs the source path, options, folder, image
 * bean and an optional circular flag into extras. beforSetContentView reads these back, initData
 * validates them and configures the crop view, and initView wires the back and confirm controls.
 * Confirming runs returnCropedImage, which writes the crop output on an io thread. Back on the
 * main thread, it finishes with either RESULT_OK and the saved path, or RESULT_CANCELED.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageFloderBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerCropParams;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.ImagePickerActionBar;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 剪裁
 */
public class ImageCropActivity extends ImagePickerBaseActivity{
    public static final String TAG = ImageCropActivity.class.getSimpleName();
    private CropView mCropView;
    /**
     * Holds the crop aspect and output size taken from mOptions in initData. It is only read once
     * the earlier checks there have passed.
     */
    private ImagePickerCropParams mCropParams;
    /**
     * Path of the image to crop. It must be non-empty and exist on disk, or initData finishes the
     * activity.
     */
    private String mOriginPath;
    private ProgressDialog mDialog;
    private ImagePickerActionBar mActionBar;
    private ImagePickerOptions mOptions;
    private ImageFloderBean mCurFloder;
    private boolean cropShapeCircular;//是否根据形状圆形剪切 true圆形false矩形
    private ImageBean mImageBean;//传值得到的bean;
    private TextView tv;

    /**
     * 关闭等待Dialog
     */
    private void closeDialog() {
        // Posted through mHandler, as showDialog is, so mDialog is both created and dismissed
        // through the same route.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        });
    }

    /**
     * Saves the current crop output and ends the activity with the outcome. The progress dialog
     * appears only when the options ask for toasts. closeDialog is still called in every case, and
     * it does nothing when no dialog is showing.
     */
    private void returnCropedImage() {
        if (mOptions != null && mOptions.isShowToast()) {
            showDialog();
        }
        // The subscription is kept in mSubscriptions, so it is tracked along with the activity's
        // other subscriptions.
        mSubscriptions.add(
                //有图片保存到本地
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // saveOutput receives the view's output, the cache directory from the
                        // options and a fresh name from createFileName, and the saved path it
                        // returns is emitted. A null or empty path is treated below as a failed
                        // save.
                        subscriber.onNext(
                                //调用工具类   针对图片处理方案
                                CropUtils.saveOutput(
                                        mCropView.getOutput(),
                                        mOptions.getCachePath(),
                                        CropUtils.createFileName()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String resultPath) {
                                CLog.d(TAG, "resultPath= " + resultPath);
                                closeDialog();
                                //缓存图片结果为空
                                if (TextUtils.isEmpty(resultPath)) {
                                    // Failure path: a toast, then RESULT_CANCELED and finish, with
                                    // no extras.
                                    showShortToast(R.string.imagepicker_crop_save_fail);
                                    setResult(RESULT_CANCELED);
                                    finish();
                                } else {//保存图片结果
                                    Intent intent = new Intent();
                                    // The caller reads the saved file from cropPath and gets back,
                                    // under image_key, the ImageBean it passed in.
                                    intent.putExtra("cropPath", resultPath);
                                    intent.putExtra("image_key", (Parcelable) mImageBean);
                                    // Unlike the launch intent, folder_key here carries only the
                                    // folder id string. It is added only when the folder and its
                                    // id are present.
                                    if (mCurFloder != null && !TextUtils.isEmpty(mCurFloder.getFloderId())) {
                                        intent.putExtra("folder_key", mCurFloder.getFloderId());
                                    }
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        }));
    }

    private void showDialog() {//设置进度等待显示
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialog = new ProgressDialog(ImageCropActivity.this);
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setMessage(getString(R.string.imagepicker_crop_dialog));
                mDialog.show();
            }
        });
    }

    /**
     * Launches the cropper for a result with request code 113 and no crop_shape extra, so the crop
     * is rectangular. The caller receives the outcome in onActivityResult.
     */
    public static void start(Activity activity, String path, ImagePickerOptions options, ImageFloderBean floderBean, ImageBean imageBean) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("originPath", path);
        intent.putExtra("options", options);
        intent.putExtra("folder_key", floderBean);
        intent.putExtra("image_key", (Parcelable) imageBean);
        activity.startActivityForResult(intent, 113);
    }

    /**
     * @param cropShapeCircular 裁剪后是否为圆形
     */
    public static void start(Activity activity, String path, ImagePickerOptions options, ImageFloderBean floderBean, ImageBean imageBean,boolean cropShapeCircular) {
        // Same as the other start, but adds crop_shape. A value of true makes initData call
        // setCircular(true) on the crop view.
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("originPath", path);
        intent.putExtra("options", options);
        intent.putExtra("folder_key", floderBean);
        intent.putExtra("image_key", (Parcelable) imageBean);
        intent.putExtra("crop_shape",cropShapeCircular);
        activity.startActivityForResult(intent, 113);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before the layout is set, using the same keys that start writes. A
        // missing crop_shape falls back to false.
        mOriginPath = intent.getStringExtra("originPath");
        mOptions = intent.getParcelableExtra("options");
        mCurFloder = intent.getParcelableExtra("folder_key");
        cropShapeCircular = intent.getBooleanExtra("crop_shape",false);
        mImageBean = intent.getParcelableExtra("image_key");
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The checks run in order: missing options, then an empty path, then a path whose file
        // does not exist. Each failure shows a toast and finishes before any view setup.
        if (mOptions == null) {
            showShortToast(R.string.error_imagepicker_lack_params);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }else if (mOriginPath == null || mOriginPath.length() == 0){
            showShortToast(R.string.imagepicker_crop_decode_fail);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }else if (!new File(mOriginPath).exists()) {
            showShortToast(R.string.imagepicker_crop_decode_fail);
            finish();
            return;
        }  else {

            tv.setText("");
            tv.setVisibility(View.VISIBLE);
            // Both branches set the same path, aspect and output size in the same order before
            // initialize. The circular branch only adds setCircular(true) before initialize.
            mCropParams = mOptions.getCropParams();
            try {
                if (cropShapeCircular) {//裁剪图片的形状是否为圆形
                    mCropView.setImagePath(mOriginPath);
                    mCropView.setAspect(mCropParams.getAspectX(), mCropParams.getAspectY());
                    mCropView.setOutputSize(mCropParams.getOutputX(), mCropParams.getOutputY());
                    mCropView.setCircular(true);
                    mCropView.initialize(this);
                } else {
                    mCropView.setImagePath(mOriginPath);
                    mCropView.setAspect(mCropParams.getAspectX(), mCropParams.getAspectY());
                    mCropView.setOutputSize(mCropParams.getOutputX(), mCropParams.getOutputY());
                    mCropView.initialize(this);
                }

            } catch (Exception e) {
                // A failure while configuring the crop view is only logged with its message, and
                // the activity stays open.
                CLog.d("ImagePicker",e.getMessage());
            }
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mCropView = (CropView) findViewById(R.id.cv_crop);
        mActionBar = (ImagePickerActionBar) findViewById(R.id.acb_image_data);
        // iv_imagepicker_actionbar_back cancels the crop. tv_back is reused below as the confirm
        // button that saves the crop.
        addClick(R.id.iv_imagepicker_actionbar_back,R.id.tv_back);//退出剪切界面
        //创建状态栏的管理实例
        ClickUtils.setStatusBarColor(this, getResources().getColor(R.color.imagepicker_transparent));
        //隐藏状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // tv_back is relabelled with the confirm string and given this activity as its click
        // listener, so onClick handles it by id.
        TextView tv_confirm = findViewById(R.id.tv_back);//确定剪切

        tv_confirm.setText(R.string.imagepicker_confirm);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setOnClickListener(this);

        tv = findViewById(R.id.tv_imagepicker_actionbar_title);

         TextView tvcencel = findViewById(R.id.tv_cancle);
         tvcencel.setVisibility(View.GONE);//隐藏选照片控件
         findViewById(R.id.iv_imagepicker_actionbar_back).setVisibility(View.VISIBLE);
        mActionBar.setTitle(R.string.imagepicker_title_select_image);
        mActionBar.setFullScreen(false);
        mActionBar.showDownload();
        mActionBar.setOnPreviewClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        // Back discards the crop with RESULT_CANCELED. Confirm starts the asynchronous save, which
        // finishes the activity itself when done.
        if (id == R.id.iv_imagepicker_actionbar_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_back) {
            returnCropedImage();
        }
    }

    /**
     * Adds no cleanup of its own and only calls through to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
