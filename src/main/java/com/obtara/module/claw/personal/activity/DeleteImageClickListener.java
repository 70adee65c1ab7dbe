/*
 * Deletes the image shown in PersonalPreviewImageActivity's pager when the confirm dialog's
 * positive button is pressed. It keeps the shared ImageDataModel list, the activity's mList and
 * the adapter's fragment list in step, then either routes to /claw/postmoment once no images
 * remain or refreshes the page counter.
 */
package com.obtara.module.claw.personal.activity;

import android.content.DialogInterface;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.ValidationUtils;

class DeleteImageClickListener implements DialogInterface.OnClickListener {
    final PersonalPreviewImageActivity activity;

    DeleteImageClickListener(PersonalPreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // All three removals read getCurrentItem() before notifyDataSetChanged runs, so each one
        // removes the same index.
        ImageDataModel.getInstance()
                .removeImage(activity.mList.get(activity.viewpager.getCurrentItem()));
        activity.mList.remove(activity.viewpager.getCurrentItem());
        activity.adapterFragment.mFragments.remove(activity.viewpager.getCurrentItem());

        activity.adapterFragment.notifyDataSetChanged();

        if (ValidationUtils.isEmptyCollection(ImageDataModel.getInstance().getImageList())) {
            ARouter.getInstance().build(Uri.parse("/claw/postmoment")).withParcelableArrayList("list_data",
                            ImageDataModel.getInstance().getImageList()).navigation(activity);
        }

        if (ImageDataModel.getInstance().getImageList().size() != 0) {
            // Clamps the 1-based counter: with 3 images on page 3, deleting leaves 2, so
            // currentIndex drops to 2 and the label reads 2/2.
            if (activity.currentIndex > activity.mList.size()) {
                activity.currentIndex = activity.mList.size();
            }

            activity.pageNum.setText((activity.currentIndex == 0 ? "1"
                    : activity.currentIndex) + "/" + activity.mList.size());
        }
        CLog.d(activity.TAG, activity.currentIndex + "");
    }
}
