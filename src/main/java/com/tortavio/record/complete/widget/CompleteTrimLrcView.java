/*
 * Relative layout that exposes the trim range of a lyric view it wraps. The touch listener, and
 * each query for the trimmed first and last index and the start and end time, are passed straight
 * to the inner lyric view held in lrcView.
 */
package com.tortavio.record.complete.widget;

import android.view.View;
import android.widget.RelativeLayout;

public class CompleteTrimLrcView extends RelativeLayout {

    private static class VerbatimScrolledLrcView extends View {

        private VerbatimScrolledLrcView() {
            super(null);
        }

        public void setTouchListener(LrcTrimTouchListener listener) {
            throw null;
        }

        public int getFirstIndex() {
            throw null;
        }

        public int getLastIndex() {
            throw null;
        }

        public int getStartTime() {
            throw null;
        }

        public int getEndTime() {
            throw null;
        }
    }

    /**
     * Has no methods of its own; it is only handed through to the inner view.
     */
    public interface LrcTrimTouchListener {
    }

    private VerbatimScrolledLrcView lrcView;

    protected CompleteTrimLrcView() {
        super(null);
    }

    public void setLrcTrimTouchListener(LrcTrimTouchListener listener) {
        lrcView.setTouchListener(listener);
    }

    public int getTrimFirstIndex() {
        return lrcView.getFirstIndex();
    }

    public int getTrimLastIndex() {
        return lrcView.getLastIndex();
    }

    public int getTrimStartTime() {
        return lrcView.getStartTime();
    }

    public int getTrimEndTime() {
        return lrcView.getEndTime();
    }
}
