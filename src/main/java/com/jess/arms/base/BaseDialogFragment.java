/*
 * DialogFragment base that notifies registered listeners when its view is created and when it is
 * dismissed, and reports a page show on each resume. A callback can veto dismissal. Helpers set
 * the dialog window's gravity, dim, animation and size, and show the dialog only when the host's
 * state allows a commit. The listener list is emptied after each dismissal, so listeners must be
 * added again for the next showing. Page-node handling follows the same copy-into-one-node pattern
 * as the activity base.
 */
package com.jess.arms.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.R;
import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.LifecycleProvider;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment<P extends IPresenter> extends DialogFragment implements IFragment, PageNodeOwner, LifecycleProvider<Lifecycle.Event> {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Created once from this fragment at construction and returned by provideLifecycleProvider.
     */
    private final AndroidLifecycle mLifecycleProvider = (AndroidLifecycle) AndroidLifecycle.createLifecycleProvider(this);
    private Cache<String, Object> mCache;
    /**
     * Checked on every dismissal path, because dismiss routes through dismissAllowingStateLoss;
     * returning true keeps the dialog open.
     */
    private DismissCallback mDismissCallback;
    /**
     * Notified in insertion order; a listener added twice is notified twice.
     */
    private List<DialogStateChangeListener> mDialogStateChangeListener = new ArrayList<>();

    protected Context mContext;

    public void setDismissCallback(DismissCallback dismissCallback) {
        mDismissCallback = dismissCallback;
    }

    public DismissCallback getDismissCallback() {
        return mDismissCallback;
    }

    /**
     * 设置DialogStateChangeListener
     *
     * @param listener
     */
    public void addDialogStateChangeListener(@NonNull DialogStateChangeListener listener) {
        mDialogStateChangeListener.add(listener);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }


    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires after the view exists. A listener added after this point is told only about the
        // dismissal.
        for (DialogStateChangeListener listener : mDialogStateChangeListener) {
            listener.onDialogViewCreated();
        }
    }

    public interface DialogStateChangeListener {

        void onDialogViewCreated();

        void onDialogDismiss();
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (DialogStateChangeListener listener : mDialogStateChangeListener) {
            listener.onDialogDismiss();
        }
        // Cleared after notifying, so each listener hears one dismissal per registration.
        mDialogStateChangeListener.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();

    }


    @Override
    public void dismiss() {
        try {
            // Dismisses only while attached to a manager and a host activity; otherwise, or if
            // dismissal throws, nothing happens beyond a printed stack trace.
            if (getFragmentManager() != null && getActivity() != null) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // A callback returning true stops the dismissal, including dismissals that came through
        // dismiss().
        if (mDismissCallback != null && mDismissCallback.interceptDismiss()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }


    @Override
    @NonNull
    public Cache<String, Object> provideCache() {
        // Built lazily from the host activity's app component, so the first call needs the
        // fragment to be attached.
        if (mCache == null) {
            mCache = ArmsUtils.obtainAppComponentFromContext(getActivity()).cacheFactory().build(CacheType.FRAGMENT_CACHE);
        }
        return mCache;
    }

    @Override
    @NonNull
    public AndroidLifecycle provideLifecycleProvider() {
        return mLifecycleProvider;
    }

    protected void setDefaultDialogStyle() {
        // When embedded rather than shown as a dialog, the fragment dismisses itself; the style is
        // set in either case.
        if (!getShowsDialog()) {
            this.dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style
                .Theme_MaterialComponents_Light_BottomSheetDialog);
    }

    protected void setWindowAttributes(int gravity) {
        // Uses a dim of 0.6 and the bottom-sheet style as the window animation.
        setWindowAttributes(gravity, 0.6f, R.style.Theme_MaterialComponents_Light_BottomSheetDialog);
    }


    protected void setWindowAttributes(int gravity, @FloatRange(from = 0.0, to = 1.0f) float dimAmount, @StyleRes int styleId) {
        // Full width and content height by default.
        setWindowAttributes(gravity, dimAmount, styleId, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void setWindowAttributes(int gravity, @FloatRange(from = 0.0, to = 1.0f) float dimAmount, @StyleRes int styleId, ViewGroup.LayoutParams layoutParams) {
        // Needs an existing dialog, so callers must run this after the dialog has been created; a
        // dialog without a window is left unchanged.
        Window window = getDialog().getWindow();
        if (window == null)
            return;
        View decorView = window.getDecorView();
        // Padding is removed so the content fills the width and height set below.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        // The style id is used as the window-animation resource.
        params.windowAnimations = styleId;
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        window.setAttributes(params);
    }

    /**
     * 显示DialogFragment
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Once the manager has saved state, committing the transaction would throw, so the dialog
        // is silently not shown.
        if (manager.isStateSaved()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // An earlier fragment with the same tag is removed in the same transaction, so only one
        // copy is shown.
        Fragment prev = manager.findFragmentByTag(tag);
        if (null != prev) {
            ft.remove(prev);
        }
        super.show(ft, tag);
    }


    public void show(FragmentActivity manager, String tag) {
        if (manager == null) {
            return;
        }
        Lifecycle.State currentState = manager.getLifecycle().getCurrentState();
        // Shows only when the host is at least STARTED; an earlier or later state, or a null host,
        // makes this a no-op.
        if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
            show(manager.getSupportFragmentManager(), tag);
        }
    }

    /**
     * 页面统计
     *
     * @return
     */
    protected boolean isReportPageNodeShow() {
        return true;
    }

    protected void reportPageShow() {
        // Reported under the fragment's page path, and only once a non-empty page name has been
        // set.
        if (isReportPageNodeShow() && !TextUtils.isEmpty(getPageNode().getPageName())) {
            ActionNodeReport.reportShow(PageNames.getFragmentPagePath(this), PageNames.collectExtraParams(this));
        }
    }

    /**
     * The only node this dialog ever has; setPageNode copies name and params into it, so earlier
     * getPageNode references stay valid.
     */
    private final PageNode mPageNode = new PageNode("");

    @Override
    @NonNull
    final public PageNode getPageNode() {
        return mPageNode;
    }

    public void setPageNode(@NonNull PageNode pageNode) {
        this.mPageNode.setPageName(pageNode.getPageName());
        this.mPageNode.setPageExtraParams(pageNode.getPageExtraParams());
        CLog.d("devlog", "setPageNode : " + pageNode.toString());
    }

    public void addPageNodeToParent() {

    }

    /**
     * Links both ways; null clears the child without changing any old child's parent link.
     */
    public void addChildPageNode(@Nullable PageNode node) {
        getPageNode().setChildNode(node);
        if (node != null) {
            node.setParentNode(getPageNode());
        }
    }

    /**
     * Consulted before each dismissal; true cancels it.
     */
    public interface DismissCallback {
        boolean interceptDismiss();
    }

}
