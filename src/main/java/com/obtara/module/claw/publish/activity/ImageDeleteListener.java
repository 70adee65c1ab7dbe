/*
 * Handles the confirm button of the delete dialog in the image preview by removing the image on
 * the current pager page from the shared ImageDataModel, the activity's list and its fragment
 * adapter. It then either routes to the post screen when no images remain or refreshes the page
 * counter, reading and writing the activity's fields directly.
 */
package com.obtara.module.claw.publish.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.ArrayList;

public class ImageDeleteListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final PreviewImageActivity activity;

    ImageDeleteListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When a patch handles this call, only the dialog tracking runs and the method returns.
        if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 14370, new Class[]{DialogInterface.class, int.class}, void.class).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // The current pager position is read again for each removal; the adapter is notified only
        // after all three so they act on the same entry.
        ImageDataModel.getInstance().removeImage(activity.list.get(activity.viewpager.getCurrentItem()));
        activity.list.remove(activity.viewpager.getCurrentItem());
        activity.adapterFragment.mFragments.remove(activity.viewpager.getCurrentItem());
        activity.adapterFragment.notifyDataSetChanged();

        if (CommonUtils.isEmptyCollection(ImageDataModel.getInstance().getImages())) { // 如果没有图片则直接跳转
            ARouter.getInstance().build(Uri.parse("/claw/postmoment")).withParcelableArrayList("list_data", (ArrayList<? extends Parcelable>) ImageDataModel.getInstance().getImages())
                    .navigation(activity);
        }
        if (ImageDataModel.getInstance().getImages().size() != 0) {
            // The index is clamped to the new size, e.g. 4 with 3 images left becomes 3, giving
            // "3/3"; an index of 0 is shown as "1".
            if (activity.currentIndex > activity.list.size()) {
                activity.currentIndex = activity.list.size();
            }
            activity.pageNum.setText((activity.currentIndex == 0 ? "1" : activity.currentIndex + "") + "/" + activity.list.size());
        }
        CLog.d(activity.TAG, "" + activity.currentIndex);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
