/*
 * Hosts ShortVideoRecordingFragment in an activity started for a result, and releases the video
 * record service whenever the activity finishes.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jess.arms.utils.CLog;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;

public class ShortVideoRecordingActivity extends CommonFragmentActivity {
    public static void showShootVideoActivityFromResult(Activity activity,PlaySingRecordInfo recordInfo, int requestCode) {
        Bundle inArgs = new Bundle();
        // The recording info travels under this key as a serialized object.
        inArgs.putSerializable("intent_playsing_record_info", recordInfo);
        Intent intent = getIntent(activity, ShortVideoRecordingFragment.class.getName(), inArgs);
        // setClass points the intent from getIntent at this activity and keeps its extras, so this
        // class's finish override runs.
        intent.setClass(activity, ShortVideoRecordingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        CLog.d(TAG, "finish: ShortVideoRecording");
        // The service is released before super.finish, so every exit through finish frees it.
        VideoRecordController.releaseVideoService();
        super.finish();
    }
}
