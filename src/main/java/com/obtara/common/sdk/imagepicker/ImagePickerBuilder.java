/*
 * Collects picker settings into one ImagePickerOptions through chainable setters. The start
 * methods then launch a picker, preview or crop screen for result, putting those options into an
 * Intent under the key "options" along with extras specific to each call. Each start method sends
 * whatever the options hold when it is called, so the setters must run first, and one builder can
 * launch several times. The target screen is the class passed in, and it must read the same extra
 * keys. addCoverResults works apart from this: it writes covers into the shared ImageDataModel,
 * not into the options.
 */
package com.obtara.common.sdk.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerCropParams;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageDataBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerBuilder {
    private static final String TAG = "a";
    /**
     * Public and mutable, so callers can change it directly, and every start method reads its
     * state at the moment of the call.
     */
    public ImagePickerOptions options;

    public ImagePickerBuilder() {
        options = new ImagePickerOptions();
    }

    public ImagePickerBuilder setPickType(ImagePickType imagePickType) {
        options.setType(imagePickType);
        return this;
    }

    /**
     * describe: 是否需要显示拍照的功能
     */
    public ImagePickerBuilder setCameraEnabled(boolean needCamera) {
        options.setNeedCamera(needCamera);
        return this;
    }

    /**
     * The flag is stored as the options' show-toast setting; no other option is written.
     */
    public ImagePickerBuilder setFilterEnabled(boolean needFilter) {
        options.setShowToast(needFilter);
        return this;
    }

    public ImagePickerBuilder setPreviewEnabled(boolean needPreview) {
        options.setNeedPreview(needPreview);
        return this;
    }

    /**
     * describe: 选择时  设置最大显示
     *
     * @param maxNum 最大可选择的数量
     */
    public ImagePickerBuilder setMaxNum(int maxNum) {
        options.setMaxNum(maxNum);
        return this;
    }

    /**
     * The value is stored as the options' duration, unchanged and with no unit conversion.
     */
    public ImagePickerBuilder setMaxSize(long duration) {
        options.setDuration(duration);
        return this;
    }

    /**
     * describe: 裁剪参数   如果不需要裁剪  则传null
     *
     */
    public ImagePickerBuilder setCropParams(ImagePickerCropParams cropParams) {
        // Crop is on exactly when params are given, so passing null also turns off a crop set
        // earlier, for example by setCropRect.
        options.setNeedCrop(cropParams != null);
        options.setCropParams(cropParams);
        return this;
    }

    /**
     * Always turns crop on; the four sizes go unchanged into a new ImagePickerCropParams, which
     * replaces any earlier params.
     */
    public ImagePickerBuilder setCropRect(int width, int height, int outWidth, int outHeight) {
        options.setNeedCrop(true);
        options.setCropParams(new ImagePickerCropParams(width, height, outWidth, outHeight));
        return this;
    }

    /**
     * Only the options' hidden flag is written; the pick type from setPickType is left as it is.
     */
    public ImagePickerBuilder setMultiSelect(boolean isMulti) {
        options.setHidden(isMulti);
        return this;
    }

    /**
     * Builds the same Intent as startPickerForCropShape: the options plus the boolean under
     * "crop_shape".
     */
    public void startPickerWithCropShape(Activity activity, int requestCode, boolean isShape, Class<? extends ImageDataBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        intent.putExtra("crop_shape", isShape);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * describe: 开始
     *
     */
    public void startPicker(Activity activity, int requestCode, Class<? extends ImagePickerBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * describe: 开始
     *
     */
    public void startPickerForType(Activity activity, int requestCode, Class<? extends ImageDataBaseActivity> clazz, int fromType) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        // fromType travels as an int extra under "from_type" for the target screen to read.
        intent.putExtra("from_type", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * describe: 开始预览
     */
    public void startPreview(Activity activity, int requestCode, int previewPosition, boolean shoeDele, ArrayList<ImageBean> previewPath, Class<? extends ImagePickerBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        intent.putExtra("preview_position", previewPosition);
        intent.putExtra("shoe_dele", shoeDele);
        intent.putParcelableArrayListExtra("list_data", previewPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * describe: 开始裁剪
     */
    public void startEditPath(Activity activity, int requestCode, String originPath, boolean isShape, Class<? extends ImagePickerBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        intent.putExtra("originPath", originPath);
        intent.putExtra("crop_shape", isShape);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting from the Fragment sends the result to the fragment's onActivityResult, not the host
     * activity's; the Intent's context comes from getContext, so the fragment must be attached.
     */
    public void startEditPathFromFragment(Fragment fragment, int requestCode, String originPath, Class<? extends ImagePickerBaseActivity> clazz) {
        Intent intent = new Intent(fragment.getContext(), clazz);
        intent.putExtra("options", options);
        intent.putExtra("originPath", originPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * describe: 开始
     *
     */
    public void startPickerFromFragment(Fragment fragment, int requestCode, Class<? extends ImageDataBaseActivity> clazz) {
        // Same flow as startPicker but with the result going to the fragment; here the context
        // comes from getActivity, and no "originPath" extra is added.
        Intent intent = new Intent(fragment.getActivity(), clazz);
        intent.putExtra("options", options);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void startPickerForCropShape(Activity activity, int requestCode, boolean isShape, Class<? extends ImageDataBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("options", options);
        intent.putExtra("crop_shape", isShape);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 用来添加封面
     */
    public ImagePickerBuilder addCoverResults(List<ImageBean> list) {
        // A null or empty list does nothing and still returns the builder for chaining.
        if (list == null || list.size() == 0) {
            return this;
        }
        // Covers go into the ImageDataModel singleton, so they outlive this builder and are
        // added to any covers already stored there.
        for (ImageBean imageBean : list) {
            ImageDataModel.getInstance().addCoverResult(imageBean);
        }
        CLog.d(TAG, "ImageDataModel.getInstance().getCoverResultList().size()==" + ImageDataModel.getInstance().getCoverResultList().size());
        return this;
    }
}
