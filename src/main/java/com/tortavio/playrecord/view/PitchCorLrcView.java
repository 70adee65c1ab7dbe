/*
 * A RelativeLayout whose public methods each forward to one private inner scrolling lyric view,
 * lrcView, to read or write its state. The inner view keeps the line holders, a shared
 * LyricMetaInfo, the playback time and the listeners, and answers index and position questions
 * from them. getSingSentence and getFirstLineStartTime both read start times through each holder's
 * SentencePair.
 */
package com.tortavio.playrecord.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortavio.songstudio.recording.pitchcorrection.LrcLineModel;

import java.util.ArrayList;
import java.util.List;

public class PitchCorLrcView extends RelativeLayout {

    protected PitchCorLrcView() { super(null); }

    /**
     * Holds the lines and settings that the outer methods reach; the outer class writes the
     * listener fields directly.
     */
    private static class VerbatimScrolledLrcView extends View {
        private OnCheckIndexListener checkIndexListener;
        private OnScrollListener scrollListener;
        private List<LyricLineHolder> lines;
        private VerbatimLrcView.FirstTimeCallback firstTimeCallback;
        private VerbatimLrcView.PlayStateListener playStateListener;
        private boolean showCheck;
        private int currentTime;
        List<LrcLineModel.LrcLine> lrcLines;
        private LyricMetaInfo metaInfo;

        /**
         * Collects a copy of each holder's first line in list order, skipping holders whose copy
         * is null.
         */
        private List<LyricSentence> getVerbatimSentences() {
            List<LyricSentence> out = new ArrayList<>();
            for (LyricLineHolder h : lines) {
                LyricSentence s = h.getSentence().getFirstLineCopy();
                if (s != null) out.add(s);
            }
            return out;
        }

        /**
         * Scans from the last line backwards and returns the first index whose start time is
         * before currentTime; starts of 0, 5000 and 9000 at 6000 ms give 1. Returns 0 when lines
         * is null or no line has started.
         */
        private int getSingSentence() {
            if (lines != null) {
                for (int i = lines.size() - 1; i >= 0; i--) {
                    if (lines.get(i).getSentence().getStartTime() < currentTime) return i;
                }
            }
            return 0;
        }

        /**
         * Centres a line of maximum text size vertically: a height of 800 with a maximum size of
         * 40 gives 380.
         */
        private int getFirstLineTop() {
            return getHeight() / 2 - metaInfo.getMaxTextSize() / 2;
        }

        private void setShowCheck(boolean v) { this.showCheck = v; invalidate(); }

        /**
         * Guards against an empty list and against null holders or pairs, returning 0 in each
         * case.
         */
        private int getFirstLineStartTime() {
            int idx = getFirstLineIndex();
            if (lines != null && lines.size() > idx && lines.size() > 0) {
                LyricLineHolder h = lines.get(idx);
                if (h != null) {
                    SentencePair sp = h.getSentence();
                    if (sp != null) return sp.getStartTime();
                }
            }
            return 0;
        }

        private int getCurrentTime() { return currentTime; }

        private void setMvDuetInvited(boolean invited) { metaInfo.setMvDuetInvited(invited); }

        /**
         * postInvalidate schedules a redraw and can be called off the UI thread, unlike the
         * invalidate call in setShowCheck.
         */
        private void setLrcLines(List<LrcLineModel.LrcLine> lrcLines) {
            this.lrcLines = lrcLines;
            postInvalidate();
        }

        private void setShowTranslation(boolean show) {
            if (metaInfo != null) metaInfo.setShowTranslation(show);
        }

        private void setPlayStateListener(VerbatimLrcView.PlayStateListener l) { this.playStateListener = l; }

        private void setFirstTimeCallback(VerbatimLrcView.FirstTimeCallback cb) { this.firstTimeCallback = cb; }

        /**
         * Always returns 0, so the first line is taken as the list's first entry.
         */
        private int getFirstLineIndex() { return 0; }

        public int getCurrentLineIndex() { throw null; }

        public void setFirstLineStopTimeCallback(VerbatimLrcView.FirstLineStopTimeCallback cb) { throw null; }
    }

    public int getSingSentence() { return lrcView.getSingSentence(); }
    public List<LyricSentence> getVerbatimSentences() { return lrcView.getVerbatimSentences(); }
    public int getFirstLineTop() { return lrcView.getFirstLineTop(); }
    public void setShowCheckMode(boolean isCheckModel) { lrcView.setShowCheck(isCheckModel); }
    public int getFirstLineStartTime() { return lrcView.getFirstLineStartTime(); }
    public int getCurrenttime() { return lrcView.getCurrentTime(); }
    public void setIsMVDuteInvited(boolean b) { lrcView.setMvDuetInvited(b); }
    public void setLrcLineInfos(List<LrcLineModel.LrcLine> infos) { lrcView.setLrcLines(infos); }
    public void setShowTranslationLine(boolean show) { lrcView.setShowTranslation(show); }
    public void setPlayStateChangeListener(VerbatimLrcView.PlayStateListener l) { lrcView.setPlayStateListener(l); }
    public void setFirstTimeCallbackListener(VerbatimLrcView.FirstTimeCallback cb) { lrcView.setFirstTimeCallback(cb); }
    public void setFirstLineStopTimeCallback(VerbatimLrcView.FirstLineStopTimeCallback cb) { lrcView.setFirstLineStopTimeCallback(cb); }
    /**
     * These two write the inner view's listener fields directly instead of going through setters.
     */
    public void setOnCheckIndexListener(OnCheckIndexListener listener) { lrcView.checkIndexListener = listener; }
    public void setOnScrollListener(OnScrollListener l) { lrcView.scrollListener = l; }
    public int getLrcViewScrollY() { return lrcView.getScrollY(); }
    public int getCurrentLineIndex() { return lrcView.getCurrentLineIndex(); }

    public interface OnCheckIndexListener {
    }

    public interface OnScrollListener { }

    private VerbatimScrolledLrcView lrcView;
}
