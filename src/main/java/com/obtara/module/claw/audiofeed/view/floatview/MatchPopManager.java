/*
 * Keeps one shared match popup view and moves it between activities by adding it to each
 * activity's content FrameLayout. Callers configure it through chained setChatEvent and
 * setAutoShow, then call attachTo, and later detach from the same activity or layout. The popup is
 * created lazily on first attach and reused after that. The current host layout is held only
 * weakly, so the manager does not keep a finished activity's views alive.
 */
package com.obtara.module.claw.audiofeed.view.floatview;

import com.obtara.module.claw.R;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.core.model.StatusResult;

import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;

/**
 * 描述：仅全局使用，弹窗管理应该单例即可
 */

public class MatchPopManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MatchPopManager instance;
    private MatchPopView popView;
    private StatusResult chatEvent;
    private boolean autoShow;

    /**
     * Remembers which layout currently hosts the popup, so that detach clears it only for that
     * same layout.
     */
    private WeakReference<FrameLayout> layoutRef;

    private MatchPopManager() {
    }

    public static MatchPopManager getInstance() {
        if (instance == null) {
            synchronized (MatchPopManager.class) {
                if (instance == null) {
                    instance = new MatchPopManager();
                }
            }
        }
        return instance;
    }

    private FrameLayout getLayout() {
        if (layoutRef == null) return null;
        return layoutRef.get();
    }

    /**
     * Wraps the popup's content and centres it at the top, with a left margin of 13 and a bottom
     * margin of 500; setMargins takes these as raw pixels, not dp.
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.setMargins(13, params.topMargin, params.rightMargin, 500);
        return params;
    }

    /**
     * Drops the singleton together with its popup, event and flags; the next getInstance starts
     * from an empty manager that will build a new popup.
     */
    public static void release() {
        instance = null;
    }

    private void createPopView() {
        synchronized (this) {
            if (popView != null) return;
            popView = new MatchPopView(ArmsUtils.getContext());
            popView.setLayoutParams(createLayoutParams());
            // Closing only removes the view from whatever parent holds it; the popup object and
            // layoutRef are kept for the next attach.
            popView.setCloseAction(new Action() {
                @Override
                public void run() throws Exception {
                    if (popView != null) {
                        if (popView.getParent() != null) {
                            ((ViewGroup) popView.getParent()).removeView(popView);
                        }
                    }
                }
            });
        }
    }

    private FrameLayout getContentLayout(Activity context) {
        if(context==null)return null;
        try {
            return (FrameLayout) context.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public MatchPopManager detach(Activity activity) {
        detach(getContentLayout(activity));
        return this;
    }

    /**
     * Removes the popup only while it is attached to a window. The reference is cleared on
     * identity, so detaching a layout that is not the current host leaves layoutRef unchanged.
     */
    public MatchPopManager detach(FrameLayout layout) {
        if (popView != null && layout != null) {
            if (ViewCompat.isAttachedToWindow(popView)) {
                layout.removeView(popView);
            }
        }
        if (getLayout() == layout) {
            layoutRef = null;
        }
        return this;
    }

    public MatchPopManager setChatEvent(StatusResult chatEvent) {
        this.chatEvent = chatEvent;
        return this;
    }

    /**
     * 是否自动显示
     *
     * @param autoShow true，则不论显示不显示
     */
    public MatchPopManager setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public MatchPopManager attachTo(Activity context) {
        attachTo(getContentLayout(context));
        return this;
    }

    public void attachTo(FrameLayout layout) {
        if (layout == null) return;
        if (popView == null) createPopView();
        // With autoShow set, the popup is shown and refreshed with the latest event. Without it,
        // the popup moves to the new layout only while a countdown is running, and is otherwise
        // left where it is.
        if (autoShow) {
            popView.show();
            popView.setChatMatchEvent(chatEvent);
        } else if (!popView.isCountingDown()) {
            return;
        }
        layoutRef = new WeakReference<>(layout);
        // A view can have only one parent, so it is taken out of the previous activity's layout
        // before being added here.
        if (popView.getParent() != null) {
            ((ViewGroup) popView.getParent()).removeView(popView);
        }
        layout.addView(popView);
    }
}
