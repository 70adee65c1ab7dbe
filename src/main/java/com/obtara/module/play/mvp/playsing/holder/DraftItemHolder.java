/*
 * Renders one draft recording as a card and routes its clicks. The constructor caches the card's
 * views, and onBindViewHolder fills them from a Record: song name, record time, duration, a cover
 * sized from the screen width, and a select button tied to the presenter's delete list. It also
 * asks UploadManager for a task with the record's project id; in three task states the card shows
 * a spinning publishing overlay and stops responding to taps, otherwise a tap opens
 * CompleteMVRecordActivity for the draft. The animator is kept in a field so a recycled holder can
 * cancel the earlier spin.
 */
package com.obtara.module.play.mvp.playsing.holder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import app.upload.task.UploadManager;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.model.RecordState;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.play.mvp.playsing.presenter.DraftActivityPresenter;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DraftItemHolder extends RecyclerView.ViewHolder {

    private ImageView mRecordCoverIv;
    private TextView mSongNameTv;
    private TextView mRecordTimeTv;
    private TextView mDurationTv;
    private ImageView mSelectBtn;
    /**
     * Supplies the current view mode and owns the delete selection list that the select button
     * reads and updates.
     */
    private DraftActivityPresenter mPresenter;
    private View mBrokenLayout;
    private View mPublishLayout;
    private ImageView mLoadingImg;
    /**
     * Set by showLoadingView and kept so that a later bind can cancel it.
     */
    private ObjectAnimator mLoadingAnimator;

    public DraftItemHolder(@NonNull View itemView, DraftActivityPresenter presenter) {
        super(itemView);
        this.mPresenter = presenter;
        mRecordCoverIv = itemView.findViewById(R.id.record_cover);
        mSelectBtn = itemView.findViewById(R.id.select_btn);
        mSongNameTv = itemView.findViewById(R.id.song_name);
        mRecordTimeTv = itemView.findViewById(R.id.record_time);
        mDurationTv = itemView.findViewById(R.id.record_duration);
        mPublishLayout = itemView.findViewById(R.id.draft_publish_layout);
        mBrokenLayout = itemView.findViewById(R.id.draft_broken_layout);
        mLoadingImg = itemView.findViewById(R.id.publish_loading_image);
    }

    public static DraftItemHolder create(ViewGroup parent, DraftActivityPresenter presenter) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_draft_item_layout
                , parent, false);
        return new DraftItemHolder(view, presenter);
    }

    private void showLoadingView() {
        // Cancelling first means rebinding a recycled holder never leaves two rotations on the
        // same image; the new one turns once per second, restarting forever at constant speed.
        stopLoadingView();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingImg, "rotation", 0,
                360);
        mLoadingAnimator = animator;
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void stopLoadingView() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
        }
    }

    public void onBindViewHolder(Record record) {
        // A record lacking its song or draft data cannot be shown, so the card switches to the
        // broken layout, a tap deletes the record through RecordOpenHelper, and the rest of the
        // binding is skipped.
        if (record == null || record.getSong() == null || record.getPlaySingDraft() == null) {
            // brokenLayout
            mBrokenLayout.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> RecordOpenHelper.getInstance(ArmsUtils.getContext())
                    .deleteRecord(record));
            return;
        }
        // Hidden explicitly because a recycled holder may have shown it for an earlier record.
        mBrokenLayout.setVisibility(View.GONE);
        String songName = record.getSong().getName();
        mSongNameTv.setText(songName);

        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The record time is in seconds and is scaled to milliseconds; the long literal keeps the
        // product from overflowing int, and the format uses the device's default locale and time
        // zone.
        String recordTimeTxt = format.format(new Date(record.getRecordtime() * 1000L));
        mRecordTimeTv.setText(recordTimeTxt);

        // Duration is in milliseconds and the fraction is truncated: 125400 gives time 125, so 2
        // minutes and 5 seconds, shown as 02:05; minutes are not capped, so 6000000 shows as
        // 100:00.
        int time = (int) (record.getDuration() / 1000F);
        int minutes = (time / 60);
        int second = time % 60;
        String durationText = String.format("%02d:%02d", minutes, second);
        mDurationTv.setText(durationText);

        // Width is half of the screen width minus 12dp; height divides it by the cover ratio, so
        // width 534 with ratio 0.75 gives height 712.
        int width =
                (ArmsUtils.getScreenWidth(itemView.getContext()) - CommonUtils.dipToPxApp(12)) / 2;
        int height = (int) (width / record.getCoverRatio());
        ViewGroup.LayoutParams layoutParams = mRecordCoverIv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mRecordCoverIv.setLayoutParams(layoutParams);
        String cover = record.getPlaySingDraft().getCover();
        // A null or empty cover falls back to a bundled asset image; both branches round the
        // corners by 4dp.
        if (TextUtils.isEmpty(cover)) {
            ImageManager.loadRoundedImage(itemView.getContext(),
                    "file:///android_asset/claw_bg_default_cover.png", mRecordCoverIv,
                    CommonUtils.dipToPxApp(4));
        } else {
            ImageManager.loadRoundedImage(itemView.getContext(), cover, mRecordCoverIv, CommonUtils.dipToPxApp(4));
        }

        int state = record.getState();
        // the select button is hidden in mode 0 and while the record is merging or uploading
        boolean hideSelectBtn = mPresenter.getCurrentMode() == DraftActivityPresenter.MODE_VIEW
                || state == RecordState.MERGE.getValue()
                || state == RecordState.UPLOADING.getValue();

        // The icon shows whether the record is in the delete list; the click reads the adapter
        // position at tap time, not at bind time.
        mSelectBtn.setImageResource(mPresenter.hasInDeleteList(record)
                ? R.drawable.playsing_icon_draft_select : R.drawable.playsing_icon_draft_unselect);
        mSelectBtn.setOnClickListener(v -> mPresenter.updateDeleteList(record,
                getAdapterPosition()));

        // With no task for this project id, the else branch binds the card the same way as the
        // default case.
        UploadTask playItem = UploadManager.getInstance().findTask(record.getProjectId());
        if (playItem != null) {
            int uploadState = playItem.getState();
            switch (uploadState) {
                // In these task states the select button is hidden, the publishing overlay spins,
                // and the card's tap listener is removed so the draft cannot be opened.
                case 12:
                case 22:
                case 32:
                    mSelectBtn.setVisibility(View.GONE);
                    mPublishLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    itemView.setOnClickListener(null);
                    break;
                default:
                    // Visibility, overlay and animation are all reset because the holder may be
                    // recycled from a card that was publishing.
                    mSelectBtn.setVisibility(hideSelectBtn ? View.GONE : View.VISIBLE);
                    mPublishLayout.setVisibility(View.GONE);
                    mLoadingImg.clearAnimation();
                    stopLoadingView();
                    // A tap reports the click and opens the draft in CompleteMVRecordActivity,
                    // passing the same source label as the report.
                    itemView.setOnClickListener(v -> {
                        ActionNodeReport.reportClick("草稿箱","草稿");
                        CompleteMVRecordActivity.showActivityFromDraft((Activity) itemView.getContext(), record, "草稿箱");
                    });
                    break;
            }
        } else {
            // Mirrors the default case above for records that have no upload task.
            mSelectBtn.setVisibility(hideSelectBtn ? View.GONE : View.VISIBLE);
            mPublishLayout.setVisibility(View.GONE);
            mLoadingImg.clearAnimation();
            stopLoadingView();
            itemView.setOnClickListener(v ->{
                ActionNodeReport.reportClick("草稿箱","草稿");
                CompleteMVRecordActivity.showActivityFromDraft((Activity)itemView.getContext(), record, "草稿箱");
            });
        }
    }
}
