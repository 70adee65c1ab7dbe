/*
 * Hosts ShortVideoRecordingFragment in a generic fragment container and is started for a result,
 * with PlaySingRecordInfo passed in the fragment's arguments. When finish is called, the video
 * recording service is released before the activity closes.
 */
package com.tortavio.shootvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tortavio.record.VideoRecordingController;
import com.tortavio.shootvideo.bean.PlaySingRecordInfo;
import com.tortavio.shootvideo.fragment.ShortVideoRecordingFragment;
import com.jess.arms.utils.CLog;
import com.obtara.module.core.component.components.CommonFragmentActivity;

public class ShortVideoRecordingActivity extends CommonFragmentActivity {

    public static void showShootVideoActivityFromResult(Activity activity,
                                                        PlaySingRecordInfo playSingRecordInfo,
                                                        int requestCode) {
        Bundle bundle = new Bundle();
        // The info is stored as a Serializable under this key, so the fragment must read it with
        // the same key.
        bundle.putSerializable("intent_playsing_record_info", playSingRecordInfo);
        Intent it = CommonFragmentActivity.getIntent(activity, ShortVideoRecordingFragment.class.getName(), bundle);
        // setClass makes the generic container intent open this subclass instead.
        it.setClass(activity, ShortVideoRecordingActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    public void finish() {
        CLog.d(TAG, "finish: ShortVideoRecording");
        // The release runs on every call to finish, before super.finish starts closing the
        // activity.
        VideoRecordingController.releaseVideoService();
        super.finish();
    }
}
