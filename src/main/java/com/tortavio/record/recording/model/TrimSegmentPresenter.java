/*
 * Runs the lyric-trim page. It styles the title bar, binds TrimLrcView to the song's lyrics around
 * a starting line, and dims the labels of preset segments the song does not define. Choices flow
 * back to the host through TrimActions. The confirm button sends the range picked in the lyric
 * view once TrimLrcView accepts its length, while SegmentClickHandler sends the stored verse,
 * chorus, segment or whole-song index range. Each choice is also reported as a mode name and a
 * stats event, and the static partType links the two paths: a preset click sets it and a later
 * confirm reports it.
 */
package com.tortavio.record.recording.model;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tortavio.models.Song;
import com.tortavio.playrecord.view.TrimLrcView;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.ktv.IndexPairs;
import com.obtara.common.service.ktv.SegmentInfo;
import com.obtara.module.ktv.R;
import com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBinding;

import app.arms.util.AppContext;
import rx.subscriptions.b;

public class TrimSegmentPresenter {
    private Activity activity;
    private ActivityTrimLrcLayoutBinding binding;
    private int trimLineIndex;
    private String trimSource;
    private TrimActions callback;
    private TrimLrcView trimLrcView;
    /**
     * 片段类型
     * 1主歌<br/>
     * 2副歌<br/>
     * 3整段<br/>
     * 4整首<br/>
     */
    private static int partType = 5;

    /**
     * Implemented by the hosting screen. It supplies the song and trim mode, and receives the
     * chosen lyric-index range, a mode name for reporting, and the close request.
     */
    public interface TrimActions {
        Song getSong();

        int getTrimMode();

        void reportTrimMode(String mode);

        void onTrimSelected(int first, int last, int type);

        void onClose();
    }

    /**
     * The constructor builds the whole page through setupTitleBar, which also binds trimLrcView.
     */
    public TrimSegmentPresenter(Activity activity, ActivityTrimLrcLayoutBinding binding,
                                TrimActions callback, b subscriptions,
                                int trimLineIndex, String source) {
        this.activity = activity;
        this.binding = binding;
        this.callback = callback;
        this.trimLineIndex = trimLineIndex;
        this.trimSource = source;
        setupTitleBar();
    }

    /**
     * Keeps the index and pushes it to the lyric view already bound by setupTitleBar.
     */
    public void setTrimLineIndex(int trimLineIndex) {
        this.trimLineIndex = trimLineIndex;
        trimLrcView.setTrimLineIndex(trimLineIndex);
    }

    /**
     * 初始化TitleBar
     */
    public void setupTitleBar() {
        MyTitleBar titleBar = binding.titlebar;
        titleBar.setTitleBarBackground(R.drawable.title_bar_trans);
        titleBar.setLeftDrawable(R.drawable.ktv_page_close);
        titleBar.setTitleWithSize("自选片段", 18.0F);

        titleBar.getTitle().setTypeface(Typeface.DEFAULT);
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextColor(titleBar.getResources().getColor(R.color.white));
        // Closing is delegated to the host through TrimActions.onClose.
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               callback.onClose();
            }
        });
        TextView rightView = titleBar.getRightViewAndVisible();
        rightView.setText("确定");
        titleBar.setRightViewTextSize(14);
        rightView.setTypeface(Typeface.DEFAULT);
        rightView.setTextColor(titleBar.getResources().getColor(R.color.public_26D3D3));
        // The confirm button sends the range picked in the lyric view. It shows a failure snackbar
        // instead when trimLrcView reports the duration as invalid.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStats.onEvent(AppContext.getContext(), "录音_录制片段按钮");
                // Clicks are ignored while the activity is finishing, so no selection reaches a
                // closing screen.
                if (!activity.isFinishing()) {
                    int startIndex;
                    int endIndex;
                    if (trimLrcView.isTrimDurationValid()) {
                        startIndex = trimLrcView.getTrimFirstIndex();
                        endIndex = trimLrcView.getTrimLastIndex();
                        // Free selections use type 1, like the verse, chorus and segment presets;
                        // only the whole-song preset uses 0.
                        callback.onTrimSelected(startIndex, endIndex, 1);
                        callback.reportTrimMode("free");
                        // The report carries the static partType: the preset last clicked in any
                        // presenter, or 5 if none has been clicked.
                        ActionNodeReport.reportClick("自选片段页",
                                "整首", MapUtil.toMap("parttype", partType));
                    } else {
                        SnackbarUtils.showFailure(R.string.trim_time_not_enough);
                    }
                }
            }
        });


        // Bound here rather than in the constructor, so every later use of trimLrcView depends on
        // this method having run.
        trimLrcView = binding.trimLrcView;
        final Song song = callback.getSong();
        // The initial range runs from one line before trimLineIndex to three lines after it; for
        // example, index 10 gives 9 to 13.
        trimLrcView.setTrimRange(trimLineIndex - 1, 1 + trimLineIndex + 2);
        trimLrcView.setLyricData(song.lyric, song.getName(), callback.getTrimMode(), null, null);

        // Each preset label (mainNum for verse, fansNum for chorus, followNum for segment,
        // listenNum for all) is dimmed to white_alpha_20 when segmentInfo or its matching range is
        // missing; the other labels are left as they are.
        SegmentInfo segmentInfo = song.segmentInfo;
        if (ValidationUtils.isNull(segmentInfo) || ValidationUtils.isNull(segmentInfo.verse)) {
            binding.mainNum.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_20));
        }
        if (ValidationUtils.isNull(segmentInfo) || ValidationUtils.isNull(segmentInfo.chorus)) {
            binding.fansNum.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_20));
        }

        if (ValidationUtils.isNull(segmentInfo) || ValidationUtils.isNull(segmentInfo.segment)) {
            binding.followNum.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_20));
        }
        if (ValidationUtils.isNull(segmentInfo) || ValidationUtils.isNull(segmentInfo.all)) {
            binding.listenNum.setTextColor(ResourceUtils.getColor3(R.color.white_alpha_20));
        }
    }

    public void refresh() {

    }

    /**
     * Click targets for the four preset buttons. Each one ignores the click while the activity is
     * finishing or when the song lacks that range. Otherwise it sends the range's startIndex and
     * endIndex to the host, reports the mode name and records partType for the next confirm
     * report.
     */
    public static class SegmentClickHandler {
        private final TrimSegmentPresenter presenter;

        public SegmentClickHandler(TrimSegmentPresenter presenter) {
            this.presenter = presenter;
        }

        public void onVerseClick(View view) {
            if (!presenter.activity.isFinishing()) {
                SegmentInfo segmentInfo = presenter.callback.getSong().segmentInfo;
                if (segmentInfo != null && segmentInfo.verse != null) {
                    int startIndex = segmentInfo.verse.startIndex;
                    int endIndex = segmentInfo.verse.endIndex;
                    presenter.callback.onTrimSelected(startIndex, endIndex, 1);
                    presenter.callback.reportTrimMode("verse");
                    ActionNodeReport.reportClick("自选片段页",
                            "主歌");
                    // partType is static, so this value is shared by every presenter instance.
                    partType = 1;
                }
            }
        }

        public void onChorusClick(View view) {
            if (!presenter.activity.isFinishing()) {
                SegmentInfo segmentInfo = presenter.callback.getSong().segmentInfo;
                if (segmentInfo != null && segmentInfo.chorus != null) {
                    int startIndex = segmentInfo.chorus.startIndex;
                    int endIndex = segmentInfo.chorus.endIndex;
                    presenter.callback.onTrimSelected(startIndex, endIndex, 1);
                    presenter.callback.reportTrimMode("chorus");
                    ActionNodeReport.reportClick("自选片段页",
                            "副歌");
                    partType = 2;
                }
            }
        }

        public void onSegmentClick(View view) {
            if (!presenter.activity.isFinishing()) {
                SegmentInfo segmentInfo = presenter.callback.getSong().segmentInfo;
                if (segmentInfo != null && segmentInfo.segment != null) {
                    int startIndex = segmentInfo.segment.startIndex;
                    int endIndex = segmentInfo.segment.endIndex;
                    presenter.callback.onTrimSelected(startIndex, endIndex, 1);
                    presenter.callback.reportTrimMode("segment");
                    ActionNodeReport.reportClick("自选片段页",
                            "整段");
                    partType = 3;

                }
            }
        }

        public void onAllClick(View view) {
            if (!presenter.activity.isFinishing()) {
                SegmentInfo segmentInfo = presenter.callback.getSong().segmentInfo;
                if (segmentInfo != null && segmentInfo.all != null) {
                    int startIndex = segmentInfo.all.startIndex;
                    int endIndex = segmentInfo.all.endIndex;
                    // The whole-song selection is the only one that passes type 0.
                    presenter.callback.onTrimSelected(startIndex, endIndex, 0);
                    presenter.callback.reportTrimMode("all");
                    ActionNodeReport.reportClick("自选片段页",
                            "整首");
                    partType = 4;
                }
            }
        }

    }
}
