/*
 * Binds one draft recording into a card with its song name, record time, vocal duration, a cover
 * sized from the screen width, a delete-selection toggle and an upload spinner. onBindViewHolder
 * reads the record, asks the presenter for the current mode and delete list, and looks up an
 * UploadManager task by the record's project id. From these it chooses the card's look and its
 * click action: open the playing page, show a publishing snackbar, or delete a broken record. The
 * animator field lets a reused holder cancel an earlier spin before starting or stopping another.
 */
package com.obtara.module.claw.draft.holder;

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

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.ktv.service.KtvService;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.publish.bean.model.DraftBase;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.publish.bean.type.RecordState;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.claw.R;
import com.obtara.module.claw.draft.DraftActivityPresenter;
import com.obtara.module.record.db.RecordOpenHelper;

import app.upload.task.UploadManager;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class DraftItemHolder extends RecyclerView.ViewHolder {
    private ImageView mRecordCoverIv;
    private ImageView mSelectBtn;
    private TextView mSongNameTv;
    private TextView mRecordTimeTv;
    private TextView mDurationTv;
    private View mPublishLayout;
    private View mBrokenLayout;
    private ImageView mLoadingImg;
    /**
     * The spinner animation running on mLoadingImg, kept so a later bind or showLoadingView can
     * cancel it before the holder shows another record.
     */
    private ObjectAnimator mLoadingAnimator;

    /**
     * Supplies the current mode and the delete list, and is asked to reload data; it is
     * dereferenced on every bind of a complete record.
     */
    private DraftActivityPresenter mPresenter;

    public DraftItemHolder(@NonNull View itemView, DraftActivityPresenter mPresenter) {
        super(itemView);
        this.mPresenter = mPresenter;
        mRecordCoverIv = itemView.findViewById(R.id.record_cover);
        mSelectBtn = itemView.findViewById(R.id.select_btn);
        mSongNameTv = itemView.findViewById(R.id.song_name);
        mRecordTimeTv = itemView.findViewById(R.id.record_time);
        mDurationTv = itemView.findViewById(R.id.record_duration);
        mPublishLayout = itemView.findViewById(R.id.draft_publish_layout);
        mBrokenLayout = itemView.findViewById(R.id.draft_broken_layout);
        mLoadingImg = itemView.findViewById(R.id.publish_loading_image);
    }

    /**
     * Minimal Gson target for the record's song JSON: only the name field is read, and other JSON
     * keys are ignored.
     */
    static class SongTemp implements Serializable {
        public String name;
    }

    public static DraftItemHolder create(ViewGroup parent, DraftActivityPresenter presenter) {
        return new DraftItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_draft_item_layout, parent, false),
                presenter
        );
    }

    /**
     * Opens the playing page or the KTV page for the record's id through ARouter services; any
     * other record type does nothing. The item view's context is cast to Activity, so the holder
     * must be inflated under an Activity context.
     */
    private void gotoCompleteActivity(RecordBase recordBase) {
        if (recordBase.getType() == RecordBase.TYPE_PLAY_SING) {
            PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
            playService.launchPlayPage((Activity) itemView.getContext(),
                    recordBase.getRecordId(), PageNames.getPagePath(itemView.getContext()));
        } else if (recordBase.getType() == RecordBase.TYPE_KTV) {
            KtvService ktvService = (KtvService) ARouter.getInstance().build("/ktv/service/KtvService")
                    .navigation();
            ktvService.launch((Activity) itemView.getContext(), recordBase.getRecordId(), PageNames.getPagePath(itemView.getContext()));
        }
    }

    /**
     * Cancels any earlier animator first so a reused holder never runs two spins, then rotates the
     * image from 360 to 0 degrees, one full turn per second, at constant speed and without end.
     */
    private void showLoadingView() {
        if (mLoadingAnimator != null) {
            mLoadingAnimator.cancel();
        }
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mLoadingImg, "rotation", 360, 0);
        mLoadingAnimator = rotate;
        rotate.setDuration(1000);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.start();
    }

    public void onBindViewHolder(RecordBase recordBase) {
        // A missing record or draft shows the broken layout and makes a click delete the record
        // through RecordOpenHelper, then returns before any other view is bound.
        if (recordBase == null || recordBase.getDraft() == null) {
            mBrokenLayout.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> {
                //删除无效草稿
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(recordBase);
            });
            return;
        }
        mBrokenLayout.setVisibility(View.GONE);
        DraftBase draftBase = recordBase.getDraft();
        String songName = draftBase.getSongName();
        // When the draft has no song name, the name field of the record's song JSON is used
        // instead; a parse failure is printed and the name keeps its earlier value.
        if (StringUtils.isBlank(songName)) {
            try {
                String songJson = recordBase.getSongJson();
                if (songJson != null) {
                    SongTemp songTemp = GlobalConfig.getGson().fromJson(songJson, SongTemp.class);
                    if (songTemp != null) {
                        songName = songTemp.name;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSongNameTv.setText(songName);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long recordTime = recordBase.getRecordtime();
        // recordtime is multiplied by 1000, so it is read as seconds; the product is a long, so it
        // cannot overflow int range.
        String displayTime = dateFormat.format(new Date(recordTime * 1000));
        mRecordTimeTv.setText(displayTime);
        // Vocal duration is in milliseconds and truncated to whole seconds: 125400 ms gives 125 s,
        // so minute 2, second 5, shown as 02:05.
        int recordSeconds = (int) (draftBase.getmVocalDuration() / 1000f);
        int minute = recordSeconds / 60;
        int second = recordSeconds % 60;
        String durationString = String.format("%02d:%02d", minute, second);
        mDurationTv.setText(durationString);
        // Width is half of the screen width minus 12dp, and height divides it by the draft's
        // width-to-height ratio, with 0 treated as 4:3. For a 1080px screen where 12dp is 36px:
        // (1080 - 36) / 2 = 522 wide, 522 / 1.333 = 391 high.
        int coverWidth = (ArmsUtils.getScreenWidth(itemView.getContext()) - UiUtils.dpToPx(12))/ 2;
        float coverRatio = draftBase.getCoverRatio();
        if (coverRatio == 0) {
            coverRatio = 4 / 3F;
        }
        int coverHeight = (int) (coverWidth / coverRatio);
        ViewGroup.LayoutParams layoutParams = mRecordCoverIv.getLayoutParams();
        layoutParams.width = coverWidth;
        layoutParams.height = coverHeight;
        mRecordCoverIv.setLayoutParams(layoutParams);
        String coverUrl = draftBase.getCover();
        // Drafts without a cover load a bundled asset image instead; both paths round the corners
        // by 4dp.
        if (TextUtils.isEmpty(coverUrl)) {
            ImageManager.loadRoundedImage(itemView.getContext(),
                    "file:///android_asset/claw_bg_default_cover.png", mRecordCoverIv, UiUtils.dpToPx(4));
        } else {
            ImageManager.loadCroppedImage(itemView.getContext(), coverUrl, mRecordCoverIv, UiUtils.dpToPx(4));
        }
        int recordState = recordBase.getState();
        // True when the presenter's mode is 0 or the record is merging or uploading; on the
        // no-task and default paths a true value hides the select button.
        boolean isSelectMode = (mPresenter.getCurrentMode() == 0)
                || recordState == RecordState.MERGE.getValue()
                || recordState == RecordState.UPLOADING.getValue();
        // The icon mirrors whether the presenter's delete list holds this record, and a click
        // passes the current adapter position so the presenter can update that row.
        mSelectBtn.setImageResource(mPresenter.hasInDeleteList(recordBase) ?
                R.drawable.claw_icon_draft_select : R.drawable.claw_icon_draft_unselect);
        mSelectBtn.setOnClickListener(v -> mPresenter.updateDeleteList(recordBase, getAdapterPosition()));
        String projectId = recordBase.getProjectId();//根据ProjectId判断是否当前正在上传中
        // A task found for this project id drives the upload branches below; with no task the card
        // behaves as an ordinary draft.
        UploadTask uploadTask = UploadManager.getInstance().findTask(projectId);

        if (uploadTask == null) {
            mSelectBtn.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
            mPublishLayout.setVisibility(View.GONE);
            // Both the view animation and the ObjectAnimator are stopped, since a reused holder
            // may still be spinning from a record it showed before.
            mLoadingImg.clearAnimation();
            if (mLoadingAnimator != null) {
                mLoadingAnimator.cancel();
            }
            itemView.setOnClickListener(v -> {
                ActionNodeReport.reportClick("草稿箱", "草稿");
                gotoCompleteActivity(recordBase);
            });
        } else {
            int taskState = uploadTask.getState();
            switch (taskState) {
                // For task states 0, 12, 16, 22 and 26 the card hides the select button, shows the
                // publishing layout with the spinner, and a click only shows a publishing
                // snackbar.
                case 0:
                case 12:
                case 16:
                case 22:
                case 26:
                    mSelectBtn.setVisibility(View.GONE);
                    mPublishLayout.setVisibility(View.VISIBLE);
                    showLoadingView();
                    itemView.setOnClickListener(v -> {
                        //正在上传中……
                        SnackbarUtils.showSnackbar(itemView.getContext(),
                                ArmsUtils.getString(itemView.getContext(), R.string.claw_work_publishing_toast));
                    });
                    break;
                // For state 24 the presenter reload is handed to CommonUtils.postToMainThread
                // rather than run in the middle of binding.
                case 24:
                    CommonUtils.postToMainThread((Runnable) () -> mPresenter.loadData());
                    break;
                // Any other task state is bound the same way as a record with no task: spinner
                // stopped, publish layout hidden, click opens the playing page.
                default:
                    mSelectBtn.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
                    mPublishLayout.setVisibility(View.GONE);
                    mLoadingImg.clearAnimation();
                    if (mLoadingAnimator != null) {
                        mLoadingAnimator.cancel();
                    }
                    itemView.setOnClickListener(v -> {
                        ActionNodeReport.reportClick("草稿箱", "草稿");
                        gotoCompleteActivity(recordBase);
                    });
                    break;
            }
        }
    }
}
