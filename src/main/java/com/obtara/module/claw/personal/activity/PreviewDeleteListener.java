/*
 * Handles a click on the delete confirmation dialog of the image preview screen. It removes the
 * image shown in the pager from the shared selection model, from the activity's list and from the
 * pager's fragment list, then refreshes the pager. When the shared selection ends up empty, it
 * navigates to the post page with that empty list. Otherwise it clamps the activity's current
 * index and rewrites the page counter.
 */
package com.obtara.module.claw.personal.activity;

import android.content.DialogInterface;
import android.net.Uri;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.utils.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class PreviewDeleteListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PersonalPreviewImageActivity activity;

    PreviewDeleteListener(PersonalPreviewImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // If the patch proxy reports the call as handled, the body is skipped but the dialog click
        // is still tracked.
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 13740, new Class[]{DialogInterface.class,
                Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        // Each removal reads getCurrentItem again, so the three removals stay on the same entry
        // only while the pager position is unchanged until the adapter is notified.
        ImageDataModel.getInstance().removeImage(this.activity.mList.get(this.activity.viewpager.getCurrentItem()));
        this.activity.mList.remove(this.activity.viewpager.getCurrentItem());
        this.activity.adapterFragment.mFragments.remove(this.activity.viewpager.getCurrentItem());
        this.activity.adapterFragment.notifyDataSetChanged();
        // No images left: go back to the post page
        if (CommonUtils.isEmptyCollection(ImageDataModel.getInstance().getSelectedImages())) {
            ARouter.getInstance().build(Uri.parse("/claw/postmoment")).withParcelableArrayList("list_data", (ArrayList)
                    ImageDataModel.getInstance().getSelectedImages()).navigation(this.activity);
        }

        if (ImageDataModel.getInstance().getSelectedImages().size() != 0) {
            // Clamps the index to the new size, e.g. index 3 with two images left becomes 2, shown
            // as "2/2"; index 0 displays as "1".
            if (this.activity.currentIndex > this.activity.mList.size()) {
                this.activity.currentIndex = this.activity.mList.size();
            }

            this.activity.pageNum.setText((this.activity.currentIndex == 0 ? "1" : this.activity.currentIndex) + "/" + this
                    .activity.mList.size());
        }

        CLog.d(this.activity.TAG, "" + this.activity.currentIndex);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
