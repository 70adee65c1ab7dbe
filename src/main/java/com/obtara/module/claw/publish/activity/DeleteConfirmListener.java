/*
 * Handles the positive button of the delete dialog in the image preview. It removes the bean on
 * the current page from the shared ImageDataModel, the activity's list and the pager's fragment
 * list, then refreshes the pager. It then either routes to the post-moment page when no images
 * remain or updates the page counter. It reads and writes the activity's package-private fields
 * directly.
 */
package com.obtara.module.claw.publish.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Parcelable;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.ValidationUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PreviewImageActivity activity;

    DeleteConfirmListener(PreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /**
         * 点击预览图删除,则删除bean
         */
        ImageDataModel.getInstance().removeImage(activity.list.get(activity.viewpager.getCurrentItem()));
        // The bean was removed from ImageDataModel above, while the list still held it. The
        // pager is notified only after all three removals, so each reads the same current item.
        activity.list.remove(activity.viewpager.getCurrentItem());
        activity.adapterFragment.mFragments.remove(activity.viewpager.getCurrentItem());
        activity.adapterFragment.notifyDataSetChanged();
        // Once the model's image list is empty, this navigates to /claw/postmoment and passes that
        // now empty list as list_data.
        if (ValidationUtils.isEmptyCollection(ImageDataModel.getInstance().getImageList())) {
            ARouter.getInstance().build(Uri.parse("/claw/postmoment"))
                    .withParcelableArrayList("list_data", (ArrayList<? extends Parcelable>) ImageDataModel.getInstance().getImageList())
                    .navigation(activity);
        }
        if (ImageDataModel.getInstance().getImageList().size() != 0) {
            // currentIndex is 1-based. Deleting the last page leaves it past the end, so it is
            // clamped to the new size. For example, on page 3 of 3, deleting leaves size 2, so the
            // label shows 2/2. A value of 0 (no page change yet) is shown as 1.
            if (activity.currentIndex > activity.list.size()) {
                activity.currentIndex = activity.list.size();
            }
            activity.pageNum.setText(String.format("%s/%s", activity.currentIndex == 0 ? 1 : activity.currentIndex, activity.list.size()));
        }
        CLog.d(activity.TAG, "" + activity.currentIndex);
    }
}
