/*
 * Drives the PK room's center card. It shows or hides the play container, runs a starting
 * countdown from drawable frames, and shows a prompt with either a start button or a mic icon
 * depending on whose turn it is. It also switches the PK button between its waiting, start and rob
 * states. The constructor looks up all views once from the root view, and every later method only
 * changes their visibility, text, background or button state. showStartingState loads its own
 * countdown frames, while showPkPrompt hands a sound player to the countdown view.
 */
package com.obtara.module.room.song.view.pk;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.fragment.PkSoundPlayer;
import com.obtara.module.room.mvp.ui.view.CustomButton;
import com.obtara.module.room.widget.CountDownView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PKRoomCardView {

    private View playContainer;
    private ImageView micIv;

    private TextView robToastTv;

    private CountDownView countDownView;
    /**
     * Drawable ids of the countdown frames, stored in order from 3 down to 0.
     */
    private List<Integer> downTimeImageIds = new ArrayList<>();

    private CustomButton pkButton;

    /**
     * All five view ids must exist under rootView, because every method uses these fields without
     * null checks.
     */
    PKRoomCardView(View rootView) {
        playContainer = rootView.findViewById(R.id.pk_room_center_play_container);

        robToastTv = (TextView) rootView.findViewById(R.id.pk_room_rob_toast_tv);
        pkButton = (CustomButton) rootView.findViewById(R.id.pk_room_pk_btn);
        micIv = (ImageView) rootView.findViewById(R.id.pk_room_mic_iv);
        countDownView = (CountDownView) rootView.findViewById(R.id.pk_room_downtime_iv);
    }

    private void resetPkButton() {
        pkButton.cancelAnimation();
    }

    /**
     * Resolves the drawables room_pk_count_down_3 through room_pk_count_down_0 by name at run
     * time. getIdentifier returns 0 for an unknown name, and that value is still added. Clearing
     * first keeps repeated starts at four entries.
     */
    private void loadCountDownImages() {
        downTimeImageIds.clear();
        for (int i = 3; i >= 0; i--) {
            int id = ArmsUtils.getResources(playContainer.getContext())
                    .getIdentifier("room_pk_count_down_" + i,
                            "drawable", playContainer.getContext().getPackageName());
            downTimeImageIds.add(id);
        }
    }

    public void showPlayContainer() {
        playContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mic and the PK button and shows the starting text pinned to the top. It then runs
     * the countdown with one frame per loaded image.
     */
    public void showStartingState() {
        loadCountDownImages();
        micIv.setVisibility(View.GONE);
        playContainer.setBackgroundResource(R.drawable.room_pk_card_no_logo_bg);
        robToastTv.setText(ArmsUtils.getResources(playContainer.getContext()).getString(R.string.room_pk_starting));
        robToastTv.setVisibility(View.VISIBLE);
        robToastTv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        pkButton.setVisibility(View.INVISIBLE);

        countDownView.setVisibility(View.VISIBLE);
        countDownView.setmDownTimeImageList(downTimeImageIds);
        // The start count equals the frame count, so the countdown covers each image once.
        countDownView.setmStartCountDownTime(downTimeImageIds.size());
        countDownView.startCoundDown(new CountDownView.CountDownListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onCountDownFinished() {
                // Posts the hiding of the toast and the countdown to the main thread through a
                // one-item RxJava Observable.
                Observable.just("").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String string) throws Exception {
                                robToastTv.setVisibility(View.GONE);
                                countDownView.setVisibility(View.GONE);
                            }
                        });
            }
        }, true);
    }

    public void showWaitingState() {
        pkButton.setCountDownState(ArmsUtils.getResources(pkButton.getContext()).getString(R.string.room_pk_wait));
    }

    /**
     * host selects the start button when true and the mic icon when false, then the toast is set
     * with a dot icon on each side.
     */
    public void showPkPrompt(boolean host, PkSoundPlayer pkSoundPlayer) {
        playContainer.setBackgroundResource(R.drawable.room_pk_card_bg);
        updateButtonState(host);

        // 设置小圆点
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each dot icon is sized to the toast's current text size.
        builder.append(UiUtils.createIconSpan(R.drawable.room_pk_left_dot,
                (int) robToastTv.getTextSize(), true, 2)).append(" ");
        builder.append(ArmsUtils.getResources(robToastTv.getContext())
                .getString(R.string.room_pk_toast));
        builder.append(UiUtils.createIconSpan(R.drawable.room_pk_right_dot,
                (int) robToastTv.getTextSize(), true, 2)).append(" ");
        robToastTv.setText(builder);
        robToastTv.setVisibility(View.VISIBLE);

        // The countdown view receives the sound player here rather than in showStartingState.
        countDownView.setmPKAudioPlayController(pkSoundPlayer);
    }

    /**
     * Cancels the button animation before hiding the container.
     */
    public void hidePlayContainer() {
        resetPkButton();
        playContainer.setVisibility(View.INVISIBLE);
    }

    public void resetCard() {
        playContainer.setBackgroundResource(R.drawable.room_pk_card_no_logo_bg);
        micIv.setVisibility(View.GONE);
        robToastTv.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the PK button and the mic icon is visible after this call.
     */
    private void updateButtonState(boolean isMyTurn) {
        if (isMyTurn) {
            // 开始PK按钮
            pkButton.setStartGameState(ArmsUtils.getResources(playContainer.getContext()).getString(R.string.room_pk_start));
            pkButton.setVisibility(View.VISIBLE);
            micIv.setVisibility(View.GONE);

        } else {
            pkButton.setVisibility(View.INVISIBLE);
            micIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility and the rob state are set even when songInfo is null. Only with a song is the
     * progress duration set to fadeinstart - heatstart and the progress animation started.
     */
    public void showRobButton(PKSongInfo songInfo, boolean show) {
        pkButton.setVisibility(show ? View.VISIBLE : View.GONE);
        pkButton.setCompeteState(ArmsUtils.getResources(pkButton.getContext()).getString(R.string.room_pk_rob));
        if (songInfo == null) {
            return;
        }
        int duration = songInfo.getFadeinstart() - songInfo.getHeatstart();
        pkButton.setDuration(duration);
        pkButton.getProgressAnimator().start();
    }
}
