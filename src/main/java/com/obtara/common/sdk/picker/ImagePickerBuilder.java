/*
 * Collects image-picker settings into one ImagePickerOptions object through chained setters that
 * each return this, then launches a caller-chosen activity class with startActivityForResult.
 * Every launch puts that options object under the "options" extra and adds extras of its own, such
 * as "crop_shape", "from_type" or "originPath". Activity variants deliver the result to the
 * activity's onActivityResult, and fragment variants deliver it to the fragment's, under the given
 * requestCode. Settings should be made before the start call that is meant to carry them.
 * addImages instead writes preselected images into the ImageDataModel singleton, which outlives
 * the builder.
 */
package com.obtara.common.sdk.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.picturealbum.imagepicker.base.activity.ImagePickerBaseActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerCropParams;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerOptions;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.grid.view.ImageDataBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("ALL")
public class ImagePickerBuilder {
    /**
     * Log tag used only by the size message in addImages.
     */
    private static final String TAG = "a";
    /**
     * Static and passed to every PatchProxy.proxy call in this class; a method's own body runs
     * only when that call does not report isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public, so callers can also read or change it directly; it is the one object that every
     * start method attaches under "options".
     */
    public ImagePickerOptions options;

    /**
     * Each builder gets its own options instance, so two builders never share settings.
     */
    public ImagePickerBuilder() {
        options = new ImagePickerOptions();
    }

    /**
     * Like every method here, it first hands its boxed arguments to PatchProxy.proxy; when the
     * result is isSupported, the patch's return value is used and the body below is skipped.
     */
    public ImagePickerBuilder setPickType(ImagePickType pickType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pickType}, this, changeQuickRedirect, false, 9628, new Class[]{ImagePickType.class}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setPickType(pickType);
        return this;
    }


    /**
     * Stored as the options' max number with no range check here, so 0 or a negative value is
     * passed on unchanged.
     */
    public ImagePickerBuilder setMaxCount(int maxCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxCount)}, this, changeQuickRedirect, false, 9629, new Class[]{Integer.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setMaxNum(maxCount);
        return this;
    }

    /**
     * Booleans are boxed as a Byte for the proxy call, for example true becomes (byte) 1, while
     * the type array still declares Boolean.TYPE.
     */
    public ImagePickerBuilder setShowCamera(boolean isShow) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9630, new Class[]{Boolean.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setShowCamera(isShow);
        return this;
    }

    public ImagePickerBuilder setMultiMode(boolean isMulti) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isMulti ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9631, new Class[]{Boolean.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setMultiMode(isMulti);
        return this;
    }

    /**
     * The long is stored as given; this method applies no unit conversion or limit.
     */
    public ImagePickerBuilder setMaxFileSize(long maxSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(maxSize)}, this, changeQuickRedirect, false, 9632, new Class[]{Long.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setMaxFileSize(maxSize);
        return this;
    }


    /**
     * Sets only the crop flag; aspect and output sizes come from setCropSize or setCropParams.
     */
    public ImagePickerBuilder setCrop(boolean needCrop) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(needCrop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9637, new Class[]{Boolean.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setNeedCrop(needCrop);
        return this;
    }

    public ImagePickerBuilder setCompress(boolean needCompress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(needCompress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9655, new Class[]{Boolean.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setNeedCompress(needCompress);
        return this;
    }


    /**
     * Always enables crop params; for example setCropSize(1, 1, 300, 300) enables them and stores
     * aspect 1:1 with output 300 by 300.
     */
    public ImagePickerBuilder setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(aspectX), new Integer(aspectY), new Integer(outputX), new Integer(outputY)}, this, changeQuickRedirect, false, 9636, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setCropParamsEnabled(true);
        options.setCropParams(new ImagePickerCropParams(aspectX, aspectY, outputX, outputY));
        return this;
    }

    /**
     * A null argument disables and clears crop params, and a non-null one enables them; whichever
     * of this and setCropSize runs last decides the stored params.
     */
    public ImagePickerBuilder setCropParams(ImagePickerCropParams imagePickerCropParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePickerCropParams}, this, changeQuickRedirect, false, 9635, new Class[]{ImagePickerCropParams.class}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        options.setCropParamsEnabled(imagePickerCropParams != null);
        options.setCropParams(imagePickerCropParams);
        return this;
    }

    /**
     * Builds the same intent as startCropActivity: options plus "crop_shape", with the result
     * returned to mActivity.
     */
    public void startCropActivityForResult(Activity mActivity, int requestCode, boolean isCrop, Class<? extends ImageDataBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{mActivity, new Integer(requestCode), new Byte(isCrop ? (byte) 1 : (byte) 0), activityClass}, this, changeQuickRedirect, false, 9642, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(mActivity, activityClass);
            intent.putExtra("options", this.options);
            // "crop_shape" carries the isCrop flag to the launched screen.
            intent.putExtra("crop_shape", isCrop);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Attaches only the options, with no launch-specific extras.
     */
    public void startPickerActivityForResult(Activity activity, int requestCode, Class<? extends ImagePickerBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), activityClass}, this, changeQuickRedirect, false, 9643, new Class[]{Activity.class, Integer.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("options", this.options);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * The intent is built from the fragment's context, and the result returns to the fragment
     * because it starts the activity itself.
     */
    public void startDataFragment(Fragment fragment, int requestCode, Class<? extends ImageDataBaseActivity> activityClass, int fromType) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), activityClass, new Integer(fromType)}, this, changeQuickRedirect, false, 9640, new Class[]{Fragment.class, Integer.TYPE, Class.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(fragment.getContext(), activityClass);
            intent.putExtra("options", this.options);
            // The caller's fromType is passed through untouched under "from_type".
            intent.putExtra("from_type", fromType);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Activity counterpart of startDataFragment, with the same two extras.
     */
    public void startDataActivity(Activity activity, int requestCode, Class<? extends ImageDataBaseActivity> activityClass, int fromType) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), activityClass, new Integer(fromType)}, this, changeQuickRedirect, false, 9639, new Class[]{Activity.class, Integer.TYPE, Class.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("from_type", fromType);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens a preview over list, starting at index position; the list goes into the intent as a
     * parcelable ArrayList, so ImageBean must be Parcelable.
     */
    public void startPreviewActivity(Activity activity, int requestCode, int position, boolean isShowDelete, ArrayList<ImageBean> list, Class<? extends ImagePickerBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(position), new Byte(isShowDelete ? (byte) 1 : (byte) 0), list, activityClass}, this, changeQuickRedirect, false, 9644, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ArrayList.class, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("preview_position", position);
            // The "shoe_dele" key carries isShowDelete and must match the key the receiving screen
            // reads.
            intent.putExtra("shoe_dele", isShowDelete);
            intent.putParcelableArrayListExtra("list_data", list);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The parameter named activity is a Fragment; its host activity supplies the context, while
     * the fragment receives the result.
     */
    public void startCropPathFragment(Fragment activity, int requestCode, String path, boolean isCrop, Class<? extends ImagePickerBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), path, new Byte(isCrop ? (byte) 1 : (byte) 0), activityClass}, this, changeQuickRedirect, false, 9647, new Class[]{Fragment.class, Integer.TYPE, String.class, Boolean.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity.getActivity(), activityClass);
            intent.putExtra("options", this.options);
            // "originPath" passes the path of the image to open as given, with no check here that
            // it exists.
            intent.putExtra("originPath", path);
            intent.putExtra("crop_shape", isCrop);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Activity counterpart of startCropPathFragment, with the same three extras.
     */
    public void startCropPathActivity(Activity activity, int requestCode, String path, boolean isCrop, Class<? extends ImagePickerBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), path, new Byte(isCrop ? (byte) 1 : (byte) 0), activityClass}, this, changeQuickRedirect, false, 9646, new Class[]{Activity.class, Integer.TYPE, String.class, Boolean.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("originPath", path);
            intent.putExtra("crop_shape", isCrop);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The host activity supplies the context; the result goes to the fragment.
     */
    public void startCropFragment(Fragment fragment, int requestCode, boolean isCrop, Class<? extends ImageDataBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), new Byte(isCrop ? (byte) 1 : (byte) 0), activityClass}, this, changeQuickRedirect, false, 9653, new Class[]{Fragment.class, Integer.TYPE, Boolean.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(fragment.getActivity(), activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("crop_shape", isCrop);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void startCropActivity(Activity activity, int requestCode, boolean isCrop, Class<? extends ImageDataBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Byte(isCrop ? (byte) 1 : (byte) 0), activityClass}, this, changeQuickRedirect, false, 9652, new Class[]{Activity.class, Integer.TYPE, Boolean.TYPE, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("crop_shape", isCrop);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uses the fragment's context rather than getActivity(), unlike startCropFragment, and adds no
     * "crop_shape" extra.
     */
    public void startPathFragment(Fragment fragment, int requestCode, String path, Class<? extends ImagePickerBaseActivity> activityClass) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), path, activityClass}, this, changeQuickRedirect, false, 9648, new Class[]{Fragment.class, Integer.TYPE, String.class, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(fragment.getContext(), activityClass);
            intent.putExtra("options", this.options);
            intent.putExtra("originPath", path);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same proxy check as the other methods, written as an early return.
     */
    public void startFragment(Fragment fragment, int requestCode, Class<? extends ImageDataBaseActivity> activityClass) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), activityClass}, this, changeQuickRedirect, false, 9650, new Class[]{Fragment.class, Integer.TYPE, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), activityClass);
        intent.putExtra("options", this.options);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity counterpart of startFragment, carrying only the options.
     */
    public void startActivity(Activity activity, int requestCode, Class<? extends ImageDataBaseActivity> activityClass) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), activityClass}, this, changeQuickRedirect, false, 9651, new Class[]{Activity.class, Integer.TYPE, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("options", this.options);
        activity.startActivityForResult(intent, requestCode);
    }

    // 向所选中的数据进行设置
    public ImagePickerBuilder addImages(List<ImageBean> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9654, new Class[]{List.class}, ImagePickerBuilder.class);
        if (result.isSupported) {
            return (ImagePickerBuilder) result.result;
        }
        // A null or empty list leaves the model untouched and logs nothing; otherwise each bean is
        // passed to addCoverResult in list order.
        if (list != null) {
            if (list.size() != 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ImageDataModel.getInstance().addCoverResult((ImageBean) it.next());
                }
                // Logs the size of the model's whole cover list after adding, not the number added
                // by this call.
                CLog.d(TAG, "ImageDataModel.getInstance().getCoverResultList().size()==" + ImageDataModel.getInstance().getCoverResultList().size());
            }
        }
        return this;
    }

}
