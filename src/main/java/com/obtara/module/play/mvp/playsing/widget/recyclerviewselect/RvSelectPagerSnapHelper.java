/*
 * Snaps the RecyclerView to one item at a time, using PagerSnapHelper's choice of snap view. It
 * tells a listener whenever the adapter position of that chosen view differs from the last one
 * stored. The stored position starts at -1, so the first snap view found is reported.
 * resetPosition restores -1, so the next snap view is reported even if its position has not
 * changed.
 */
package com.obtara.module.play.mvp.playsing.widget.recyclerviewselect;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Describe:使RecyclerView每次滑动到最近的子View的Pager显示，
 * 居中的子View位置变化时通知{@link PositionChangeListener}。
 */
public class RvSelectPagerSnapHelper extends PagerSnapHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PositionChangeListener positionChangeListener;
    /**
     * Last stored adapter position; -1 means none since creation or since the last resetPosition.
     */
    private int position = -1;

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutManager}, this, changeQuickRedirect, false, 24058, new Class[]{RecyclerView.LayoutManager.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // 在此方法中，每次确定滑动时居中的ITem
        View snapView = super.findSnapView(layoutManager);
        // A null snap view leaves the stored position and the listener untouched.
        if (snapView == null) {
            return null;
        }
        int currentPosition = layoutManager.getPosition(snapView);
        // The position is stored even when no listener is set, so a listener added later hears
        // only about later changes.
        if (position != currentPosition) {
            position = currentPosition;
            if (positionChangeListener != null) {
                positionChangeListener.onPositionChanged(position, snapView);
            }
        }
        return snapView;
    }

    public void resetPosition() {
        this.position = -1;
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    public interface PositionChangeListener {
        void onPositionChanged(int position, View snapView);
    }
}
