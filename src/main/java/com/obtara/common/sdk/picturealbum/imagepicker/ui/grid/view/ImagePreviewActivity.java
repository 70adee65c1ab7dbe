/*
 * Previews one picked image full screen and, on confirm, hands the current selection on according
 * to where the preview was opened from. The image and the picker options arrive as extras in the
 * launching Intent, while the selection lives in the shared ImageDataModel singleton. The confirm
 * handler adds this image when nothing is selected yet. It then corrects each selected image's
 * width and height for EXIF rotation and checks its aspect ratio with CropUtils. Publish and MV
 * callers go on to the post screen when every ratio passes, or to a preview with deletion enabled
 * otherwise, while a chat caller just gets RESULT_OK.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview.PhotoView;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    public static final int FROM_CHAT = 1;
    public static final int FROM_PUBLISH_DYNAMIC = 2;
    public static final int FROM_MV = 3;
    public static final String DATAKEY = "data_key";
    private ImagePickerOptions mOptions;
    private ImageBean imageBean;
    private PhotoView photoView;
    /**
     * The confirm loop sets this to true when a selected image fails the ratio check; if the loop
     * checks no image, it keeps the value left by an earlier click.
     */
    private AtomicBoolean hasFind=new AtomicBoolean(false);
    private int fromType; //1――从聊天页面跳转 2――从发现广场跳转 3――从编辑MV作品页面进入

    /**
     * Both start overloads put the same three extras and start for a result with request code 114,
     * so the result arrives in the caller's onActivityResult, whether that caller is an activity
     * or a fragment.
     */
    public static void start(Activity activity, ImagePickerOptions options, ImageBean imageBean,int fromType){
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra(DATAKEY,(Parcelable) imageBean);
        intent.putExtra("options", options);
        intent.putExtra("from_type",fromType);
        activity.startActivityForResult(intent, 114);
    }

    public static void start(Fragment fragment, ImagePickerOptions options, ImageBean imageBean,int fromType){
        Intent intent = new Intent(fragment.getActivity(), ImagePreviewActivity.class);
        intent.putExtra(DATAKEY,(Parcelable) imageBean);
        intent.putExtra("options", options);
        intent.putExtra("from_type",fromType);
        fragment.startActivityForResult(intent, 114);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_preview_image;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mOptions = getIntent().getParcelableExtra("options");
        imageBean = getIntent().getParcelableExtra(DATAKEY);
        // A missing from_type falls back to the publish flow.
        fromType=getIntent().getIntExtra("from_type",FROM_PUBLISH_DYNAMIC);
        if(!ValidationUtils.isEmpty(imageBean)){
            // photoView is assigned in initView, so this load needs initView to have run first; an
            // empty imageBean leaves the view blank.
            ImageManager.loadObjectInView(ImagePreviewActivity.this,photoView,imageBean.getImagePath());
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ClickUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        TextView btnSubmit = (TextView) findViewById(R.id.preview_btn_complete);
        // The label is built from the format string with the selected count, so three selected
        // images put 3 into it; with none selected, a fixed next-step label is shown instead.
        if (ImageDataModel.getInstance().getSelectedImages().size() > 0) {
            btnSubmit.setText(String.format(getString(R.string.imagepicker_preview_confirm), ImageDataModel.getInstance().getSelectedImages().size()));
        } else {
            btnSubmit.setText("下一步");
        }
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        photoView= (PhotoView) findViewById(R.id.photoView);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that answers RESULT_OK closes this preview and passes
        // RESULT_OK on to the caller; any other result leaves the preview open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_imagepicker_actionbar_back||v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.preview_btn_complete) {
            // With an empty selection, the previewed image is added so that the ratio check and
            // the hand-off below include it.
            if (ValidationUtils.isEmpty(ImageDataModel.getInstance().getSelectedImages())) {
                ImageDataModel.getInstance().addSelectedImage(imageBean);
            }

            for (ImageBean imageItem:ImageDataModel.getInstance().getSelectedImages()){
                if(imageItem == null || TextUtils.isEmpty(imageItem.getImagePath())){
                    continue;
                }

                // The decoded bitmap is used only to measure the rotated size. Only a 90° or 270°
                // EXIF rotation replaces the stored width and height.
                Bitmap bitmap= BitmapUtils.decodeFileForScreen(imageItem.getImagePath());
                // For 90 or 270 the stored size becomes the rotated bitmap's size, so a bitmap
                // decoded at 1000x750 stores 750x1000; 0, 180 or a null rotated bitmap keep the
                // stored size.
                int rotation= BitmapUtils.readExifRotation(imageItem.getImagePath());
                if(rotation==90||rotation==270){
                    Bitmap rotaBitmap=BitmapUtils.rotateBitmap(bitmap,rotation);
                    if(rotaBitmap!=null){
                        imageItem.setWidth(rotaBitmap.getWidth());
                        imageItem.setHeight(rotaBitmap.getHeight());
                    }
                }

                // The first image whose ratio fails stops the loop with hasFind true, and each
                // passing image resets it to false, so after the loop it is true only if some
                // checked image failed.
                if(!CropUtils.isValidRatio(imageItem.getWidth(),imageItem.getHeight())){//比例不合适给删除点
                   hasFind.set(true);
                   break;
                }else{
                    hasFind.set(false);
                }
            }

            if(FROM_PUBLISH_DYNAMIC == fromType|| FROM_MV == fromType){
                if(!hasFind.get()){
                    // Every ratio passed: the post screen opens with the whole selection, and this
                    // preview stays open.
                    ARouter.getInstance()
                            .build(Uri.parse("/claw/postmoment"))
                            .withParcelableArrayList("list_data", (ArrayList<? extends Parcelable>) ImageDataModel.getInstance().getSelectedImages())
                            .navigation(ImagePreviewActivity.this);
                    return;
                }
                if(hasFind.get()){
                    // At least one ratio failed: the multi-image preview opens at the first item
                    // with deletion shown and the options passed on, and this preview closes.
                    ARouter.getInstance()
                            .build("/claw/PreviewImage")
                            .withInt("preview_position", 0)
                            .withBoolean("shoe_dele",true)
                            .withParcelableArrayList("list_data", (ArrayList<? extends Parcelable>) ImageDataModel.getInstance().getSelectedImages())
                            .withParcelable("options", mOptions)
                            .navigation(ImagePreviewActivity.this);
                    finish();
                }
                // Publish and MV callers never reach the chat branch.
                return;
            }
            // Any other fromType leaves the confirm click with no effect beyond the size updates
            // above.
            if(FROM_CHAT == fromType){
                // the chat's picker started this preview for a result: on RESULT_OK it answers the selection to the chat
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**裁剪比例*/
    public boolean needCrop(float w, float h){
        // Returns true when h/w lies between 0.5625 (9:16) and about 1.3333 (4:3), inclusive;
        // w=1920, h=1080 gives 0.5625 and true, while w=1080, h=1920 gives about 1.78 and false. A
        // w of 0 makes the ratio infinite or NaN, so the result is false.
        if(h * 1.0f/ w*1.0f>=0.5625f&&h * 1.0f/ w*1.0f<=1.3333334f){
            return true;
        }else{
            return false;
        }
    }
}
