/*
 * Provides a debug screen of buttons that open the room home page, enter a room by id through the
 * router, share a room and drive one SingleSongMixer by hand. initView binds every button and
 * creates the mixer last, so each mixer handler checks it for null before use. The mixer's
 * listener writes recording progress into two buttons and restarts playback when recording ends.
 * The volume buttons keep their own counters and send the clamped value to the mixer on each tap.
 * Storage read and write permissions are requested when the activity's component is set up.
 */
package com.obtara.module.room.test;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.room.R;
import com.obtara.module.room.audiomixing.RecordingListener;
import com.obtara.module.room.audiomixing.SingleSongMixer;
import com.obtara.module.room.home.RoomHomeFragment;
import com.obtara.module.room.mvp.ui.view.GlobalShareLiveRoomDialog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

/**
 * 测试用的主界面
 */
public class RoomMainTestActivity extends BaseActivity {

    private SingleSongMixer mClawMicKTVSingController;
    private Button                  mTimeBt;
    private Button                  mTime1Bt;

    private String[]       mChannelKeyArr   = { "YOUR_CHANNEL_KEY_1",
                                                "YOUR_CHANNEL_KEY_2",
                                                "YOUR_CHANNEL_KEY_3" };

    private String         mChannelName     = "1001";
    private String         mChannelKey      = mChannelKeyArr[1];

    /**
     * Counters stepped by the two volume buttons; each tap sends the current value to the mixer.
     */
    private int    mSingerVolume = 100;
    private int    mAccompanyVolume = 65;

    private void initAgoraController() {
        mClawMicKTVSingController = new SingleSongMixer();
        mClawMicKTVSingController.setListener(new RecordingListener() {

            @Override
            public void onRecordFinish(boolean isSuccess) {
                // When recording finishes, playback is started with false whatever isSuccess
                // reports.
                if (mClawMicKTVSingController != null) {
                    mClawMicKTVSingController.startPlayback(false);
                }
            }

            @Override
            public void onRecordProgress(int position, int time, int timeLen) {
                // The first button shows the raw time value; the second shows it as mm:ss.
                mTime1Bt.setText(time + "");
                // Hours are dropped: 125000 gives minute 2 and second 5, shown as 02:05, and
                // 3725000 also shows 02:05.
                int minute = time % (1000 * 60 * 60) / (1000 * 60);
                int second = time % (1000 * 60) / (1000);

                // Values from 0 to 9 get a leading zero; 10 and above are shown as they are.
                mTimeBt.setText(((minute > 9) ? (minute + "") : ("0" + minute))
                        + ":" + ((second > 9) ? (second + "") : ("0" + second)));
            }

            @Override
            public void checkSelfAudioPermission() {

            }

            @Override
            public void joinChannelSuccess(final String channel, final int uid, final int elapsed) {

            }

            @Override
            public void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_room_main_test;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTimeBt = (Button) this.findViewById(R.id.accompany_time_tv);
        mTime1Bt = (Button) this.findViewById(R.id.accompany_time_1_tv);

        // Opens RoomHomeFragment inside the shared fragment host activity.
        findViewById(R.id.create_room).setOnClickListener(v -> {
            CommonFragmentActivity.show(RoomMainTestActivity.this, RoomHomeFragment.class.getName());
        });

        TextView mRoomIdView = (TextView)findViewById(R.id.room_id);
        findViewById(R.id.entry_room).setOnClickListener(v -> {
            // The session id is attached only when the field is non-empty and parses as an int; a
            // parse failure is logged, and navigation still goes ahead without the id.
            Postcard post = ARouter.getInstance().build("/room/ktv");

            try{
                if (!TextUtils.isEmpty(mRoomIdView.getText())){
                    post.withInt("sessionid", Integer.parseInt(mRoomIdView.getText().toString()));
                }
            }catch (Exception e){
                CLog.i(TAG, "房间号错误");
            }

            post.navigation();
        });

        findViewById(R.id.join_channel).setOnClickListener(v -> {
        });

        findViewById(R.id.play_accompany).setOnClickListener(v -> {
            if(mClawMicKTVSingController != null) {
                RoomSongBean song = new RoomSongBean();
                // Starts playback with true, hands the mixer a new empty RoomSongBean, then starts
                // mixing, in that order.
                mClawMicKTVSingController.startPlayback(true);
                mClawMicKTVSingController.onCustomData(song);
                mClawMicKTVSingController.startMixing();
            }
        });

        findViewById(R.id.leave_room_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClawMicKTVSingController != null) {
                    mClawMicKTVSingController.release();
                }
            }
        });

        findViewById(R.id.join_mic_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClawMicKTVSingController != null) {
                    // Switches to broadcaster with the argument 1; the leave-mic button switches
                    // back to audience.
                    mClawMicKTVSingController.switchToBroadcaster(1);
                }
            }
        });

        findViewById(R.id.leave_mic_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClawMicKTVSingController != null) {
                    mClawMicKTVSingController.switchToAudience();
                }
            }
        });

        findViewById(R.id.singer_volume_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClawMicKTVSingController != null) {
                    // Each tap adds 10 and undoes the step when the result reaches 100 or more;
                    // starting from 100, the value goes to 110 and back to 100.
                    mSingerVolume += 10;
                    if(mSingerVolume >= 100) {
                        mSingerVolume -= 10;
                    }else if(mSingerVolume <= 0) {
                        mSingerVolume += 10;
                    }
                    mClawMicKTVSingController.setRecordingVolume(mSingerVolume);
                }
            }
        });

        findViewById(R.id.accompany_volume_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClawMicKTVSingController != null) {
                    // With the same rule, the accompaniment goes 65, 75, 85, 95; the next tap
                    // gives 105, which is pulled back to 95.
                    mAccompanyVolume += 10;
                    if(mAccompanyVolume >= 100) {
                        mAccompanyVolume -= 10;
                    }else if(mAccompanyVolume <= 0) {
                        mAccompanyVolume += 10;
                    }

                    mClawMicKTVSingController.setMixingVolume(mAccompanyVolume);
                }
            }
        });

        findViewById(R.id.room_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's class name is used as its fragment tag.
                new GlobalShareLiveRoomDialog().show(RoomMainTestActivity.this.getSupportFragmentManager(),
                                "GlobalShareLiveRoomDialog");
            }
        });

        // Runs last, so every click handler above is bound before the mixer exists.
        initAgoraController();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Request code 5 identifies this storage permission request in the callbacks below.
        com.jess.arms.base.PermissionUtils.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 5, new com.jess.arms.base.PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
