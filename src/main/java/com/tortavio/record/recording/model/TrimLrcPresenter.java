/*
 * Drives the custom-segment lyric trimming screen. The constructor stores its inputs and runs
 * initView, which sets up the title bar, loads the song lyric into the trim view and recolours the
 * preset labels whose segment data is missing. Confirming on the title bar, or tapping a preset
 * handled by SegmentSelector, passes a start and end line index to TrimCallback.selectSegment and
 * then reports the source. Each click path first checks that the activity is not finishing. The
 * static partType keeps the last preset chosen and is read only by the confirm action's report.
 */
package com.tortavio.record.recording.model;

import com.obtara.module.ktv.R;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tortavio.models.Song;
import com.tortavio.playrecord.view.TrimLrcView;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.stats.DataStats;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.ktv.IndexPairs;
import com.obtara.common.service.ktv.SegmentInfo;
import com.obtara.module.ktv.databinding.ActivityTrimLrcLayoutBinding;

import rx.subscriptions.b;

public class TrimLrcPresenter {
    public static ChangeQuickRedirect changeQuickRedirect; // patch 标志
    private TrimLrcView trimLrcView;
    private Activity activity;
    private TrimCallback callback;
    private ActivityTrimLrcLayoutBinding binding;
    /**
     * Lyric line the trim window is built around; initView uses it to set the initial range from
     * one line before it to three lines after it.
     */
    private int lineIndex;
    private String entrySource;
    /**
     * 自定义录制片段类型。
     * 1：选择”主歌片段“；
     * 2：选择”副歌片段“；
     * 3：选择”整段录制“；
     * 4：选择”整首录制“；
     * 5：默认值
     */
    private static int partType = 5;

    /**
     * Stores its arguments and then calls initView, so binding and callback must be usable here
     * and callback.getSong() must already return a song with its lyric.
     */
    public TrimLrcPresenter(Activity activity, ActivityTrimLrcLayoutBinding binding,
                            TrimCallback callback, b subscription,
                            int lineIndex, String entrySource) {

        this.activity = activity;
        this.binding = binding;
        this.callback = callback;
        this.lineIndex = lineIndex;
        this.entrySource = entrySource;
        initView();
    }


    /**
     * Updates both the stored index and the trim view, but does not reset the trim range that
     * initView set.
     */
    public void setTrimLineIndex(int lineIndex) {
        if (PatchProxy.proxy(new Object[]{lineIndex}, this, changeQuickRedirect, false, 3313, new Class[]{Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        this.lineIndex = lineIndex;
        trimLrcView.setTrimLineIndex(lineIndex);
    }

    public void initView() {
        // Robust hot-fix hook: when a loaded patch claims this method, isSupported is true and the
        // original body is skipped; every method here starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trimLrcView = binding.trimLrcView;
        MyTitleBar titlebar = binding.titlebar;
        titlebar.setTitleBarBackground(R.drawable.title_bar_trans);
        titlebar.setLeftIcon(R.drawable.ktv_page_close);
        titlebar.setTitleSize("自选片段", 18.0F);
        titlebar.getTitle().setTypeface(Typeface.DEFAULT);
        titlebar.setTitleTextSize(16);
        titlebar.setTitleTextColor(titlebar.getResources().getColor(R.color.white));
        // Close only forwards to callback.onClose; the Sensors click tracking runs on both exit
        // paths, so each tap is recorded exactly once.
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3314, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                callback.onClose();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        TextView rightViewAndVisible = titlebar.getRightViewAndVisible();
        rightViewAndVisible.setText("确定");
        titlebar.setRightTextSize(14);
        rightViewAndVisible.setTypeface(Typeface.DEFAULT);
        rightViewAndVisible.setTextColor(titlebar.getResources().getColor(R.color.public_26D3D3));
        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3315, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Logged before the finishing and length checks, so the event counts every tap,
                // including ones that are then rejected.
                DataStats.onEvent(ArmsUtils.getContext(), "录音_录制片段按钮");
                //判断activity没有被回收
                if (activity.isFinishing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                TrimLrcView trimLrcView = TrimLrcPresenter.this.trimLrcView;
                // A too-short selection shows a toast and chooses nothing, leaving the screen
                // open.
                if (!trimLrcView.isTrimTimeEnough()) {
                    ToastUtils.show(R.string.trim_time_not_enough);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                int start = trimLrcView.getTrimFirstIndex();
                int end = trimLrcView.getTrimLastIndex();
                // Takes whatever lines are currently selected in the trim view and passes type 1,
                // as the verse, chorus and segment presets do; only the whole-song preset passes
                // 0.
                callback.selectSegment(start, end, 1);
                //上报数据
                callback.reportSource("free");
                // partType is whichever preset was tapped last in this process, or 5 if none has
                // been.
                ActionNodeReport.reportClick("自选片段页", "整首", MapUtil.toMap("parttype", partType));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //初始化演唱片段数据
        Song song = callback.getSong();
        // Example: lineIndex 10 passes 9 and 13 as the initial range bounds.
        trimLrcView.setTrimRange(lineIndex - 1, lineIndex + 3);
        // The lyric offset comes from the host, so the displayed timing follows the same offset it
        // uses.
        trimLrcView.setLyric(song.lyric, song.getName(), callback.getLyricOffset(), null, null);

        // Labels map to presets as mainNum to verse, fansNum to chorus, followNum to segment and
        // listenNum to all. Each is recoloured to white_alpha_20 when segment info or that pair is
        // null; when data exists, the layout's own colour stays.
        SegmentInfo segmentInfo = song.segmentInfo;
        if (CommonUtils.isNull(segmentInfo) || CommonUtils.isNull(segmentInfo.verse)) {
            binding.mainNum.setTextColor(ResourceUtils.getColor(R.color.white_alpha_20));
        }
        if (CommonUtils.isNull(segmentInfo) || CommonUtils.isNull(segmentInfo.chorus)) {
            binding.fansNum.setTextColor(ResourceUtils.getColor(R.color.white_alpha_20));
        }
        if (CommonUtils.isNull(segmentInfo) || CommonUtils.isNull(segmentInfo.segment)) {
            binding.followNum.setTextColor(ResourceUtils.getColor(R.color.white_alpha_20));
        }
        if (CommonUtils.isNull(segmentInfo) || CommonUtils.isNull(segmentInfo.all)) {
            binding.listenNum.setTextColor(ResourceUtils.getColor(R.color.white_alpha_20));
        }
    }

    /**
     * Click handlers for the four preset buttons, reaching the presenter's private activity and
     * callback through owner. Each reads the song's segment info, returns silently when the needed
     * index pair is absent, then selects, reports and records partType.
     */
    public static class SegmentSelector {
        public static ChangeQuickRedirect changeQuickRedirect; // patch 标志
        private final TrimLrcPresenter owner;

        public SegmentSelector(TrimLrcPresenter owner) {
            this.owner = owner;
        }

        public void onVerseClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3316, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            //判断activity没有被回收
            if (owner.activity.isFinishing()) {
                return;
            }
            // getSong() is called again on every click, so the song current at click time is used
            // rather than the one read in initView.
            SegmentInfo segmentInfo = owner.callback.getSong().segmentInfo;
            if (segmentInfo == null) {
                return;
            }
            IndexPairs indexPairs = segmentInfo.verse;
            if (indexPairs == null) {
                return;
            }
            int startIndex = indexPairs.startIndex;
            int endIndex = indexPairs.endIndex;
            // Start and end are taken straight from the preset pair, bypassing the trim view's
            // current selection and its length check.
            owner.callback.selectSegment(startIndex, endIndex, 1);
            //上报数据
            owner.callback.reportSource("verse");
            ActionNodeReport.reportClick("自选片段页", "主歌");
            // Set only after selection and reporting, so any early return leaves the previous
            // partType in place.
            partType = 1;
        }

        public void onChorusClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3317, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            //判断activity没有被回收
            if (owner.activity.isFinishing()) {
                return;
            }
            SegmentInfo segmentInfo = owner.callback.getSong().segmentInfo;
            if (segmentInfo == null) {
                return;
            }
            IndexPairs indexPairs = segmentInfo.chorus;
            if (indexPairs == null) {
                return;
            }
            int startIndex = indexPairs.startIndex;
            int endIndex = indexPairs.endIndex;
            // Same flow as the verse handler, using the chorus pair and source "chorus".
            owner.callback.selectSegment(startIndex, endIndex, 1);
            //上报数据
            owner.callback.reportSource("chorus");
            ActionNodeReport.reportClick("自选片段页", "副歌");
            partType = 2;
        }

        public void onSegmentClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3318, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            //判断activity没有被回收
            if (owner.activity.isFinishing()) {
                return;
            }
            SegmentInfo segmentInfo = owner.callback.getSong().segmentInfo;
            if (segmentInfo == null) {
                return;
            }
            IndexPairs indexPairs = segmentInfo.segment;
            if (indexPairs == null) {
                return;
            }
            int startIndex = indexPairs.startIndex;
            int endIndex = indexPairs.endIndex;
            // Same flow again with the segment pair and source "segment".
            owner.callback.selectSegment(startIndex, endIndex, 1);
            //上报数据
            owner.callback.reportSource("segment");
            ActionNodeReport.reportClick("自选片段页", "整段");
            partType = 3;
        }

        public void onAllClick(View view) {

            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3319, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            //判断activity没有被回收
            if (owner.activity.isFinishing()) {
                return;
            }
            SegmentInfo segmentInfo = owner.callback.getSong().segmentInfo;
            // Both null checks are combined into one condition, with the same silent return as the
            // other presets.
            if (segmentInfo == null || segmentInfo.all == null) {
                return;
            }
            int startIndex = segmentInfo.all.startIndex;
            int endIndex = segmentInfo.all.endIndex;
            // Type 0 marks the whole-song choice; every other selection path passes 1.
            owner.callback.selectSegment(startIndex, endIndex, 0);
            //上报数据
            owner.callback.reportSource("all");
            ActionNodeReport.reportClick("自选片段页", "整首");
            partType = 4;
        }
    }

    public void onClose() {

    }

    /**
     * Implemented by the host screen. It supplies the song and lyric offset read in initView, and
     * receives close, the chosen start line, end line and type, and a source string that is one of
     * free, verse, chorus, segment or all.
     */
    public interface TrimCallback {
        void onClose();

        void selectSegment(int start, int end, int type);

        Song getSong();

        void reportSource(String source);

        int getLyricOffset();
    }
}
