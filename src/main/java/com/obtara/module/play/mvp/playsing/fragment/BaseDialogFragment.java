/*
 * Dialog fragment base that joins the arms IFragment framework and its lifecycle provider, so
 * subclasses get a fragment-scoped cache and Rx lifecycle binding. Registered DialogStateListeners
 * are told when the hosting activity is created and again on dismiss, after which the list is
 * emptied. Subclasses shape the dialog with setDefaultDialogStyle before the dialog is built and
 * with setWindowAttributes once it exists. Callers show it through showDialog, which removes any
 * fragment already holding the same tag in the same transaction that adds this one.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.module.play.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类dialogfragment
 */
@Deprecated
public class BaseDialogFragment<P extends IPresenter> extends DialogFragment implements IFragment,
        com.jess.arms.integration.LifecycleProvider<Lifecycle.Event> {

    private com.jess.arms.integration.cache.Cache<String, Object> mCache;
    protected final String TAG = getClass().getSimpleName();
    private final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    protected Context mContext;
    /**
     * Kept in insertion order with no duplicate check, so a listener added twice is called twice;
     * emptied in onDismiss.
     */
    private List<DialogStateListener> mDialogStateChangeListener = new ArrayList<>();

    public void addDialogStateChangeListener(@NonNull DialogStateListener listener){
        mDialogStateChangeListener.add(listener);
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, so the fragment's view has already been created when
        // listeners are notified.
        for(DialogStateListener listener : mDialogStateChangeListener){
            listener.onDialogViewCreated();
        }
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for(DialogStateListener listener : mDialogStateChangeListener){
            listener.onDialogDismiss();
        }
        // Clearing after notifying means listeners cover a single show; an instance shown again
        // needs its listeners added again.
        mDialogStateChangeListener.clear();
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
    }

    @NonNull
    @Override
    public com.jess.arms.integration.cache.Cache<String, Object> provideCache() {
        // Built lazily on the first request from the app component of the current activity, so
        // that first call needs the fragment attached; later calls return the stored cache.
        if (mCache == null) {
            mCache = ArmsUtils.obtainAppComponentFromContext(getActivity()).cacheFactory().build(com.jess.arms.integration.cache.CacheType.FRAGMENT_CACHE);
        }
        return mCache;
    }

    @NonNull
    @Override
    public LifecycleProvider<Lifecycle.Event> provideLifecycleProvider() {
        return mLifecycleProvider;
    }

    /**
     * 设置默认的样式
     */
    protected void setDefaultDialogStyle() {
        // When the fragment is used as an embedded fragment rather than as a dialog it is
        // dismissed, and the style is still set afterwards.
        if (!getShowsDialog()) {
            dismissAllowingStateLoss();
        }
        // setStyle only takes effect if called before the dialog is created, so this belongs in
        // onCreate or earlier.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.play_mydialog_style);
    }

    /**
     * 默认的window属性
     * 默认为：
     * dim-0.6
     * width - match_parent
     * height- wrap_content
     *
     * @param gravity Gravity.BOTTOM/Gravity.CENTER
     */
    protected void setWindowAttributes(int gravity) {
        // Example: setWindowAttributes(Gravity.BOTTOM) gives a bottom-anchored, full-width,
        // content-height window dimmed to 0.6 and animated with play_user_info_card_style.
        setWindowAttributes(gravity, 0.6f, R.style.play_user_info_card_style);
    }

    /**
     * 设置window
     * 默认分别为match_parent和wrap_content
     *
     * @param gravity         Gravity.BOTTOM/Gravity.CENTER
     * @param dimAmount       控制的昏暗的程度，0~1，0表示无影响
     * @param windowAnimation 动画的style
     */
    protected void setWindowAttributes(int gravity, @FloatRange(from = 0, to = 1) float dimAmount, @StyleRes int windowAnimation) {
        setWindowAttributes(gravity, dimAmount, windowAnimation, new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * 设置window
     *
     * @param gravity         Gravity.BOTTOM/Gravity.CENTER
     * @param dimAmount       控制的昏暗的程度，0~1，0表示无影响
     * @param windowAnimation 动画的style
     */
    protected void setWindowAttributes(int gravity, @FloatRange(from = 0, to = 1) float dimAmount, @StyleRes
            int windowAnimation, ViewGroup.LayoutParams layoutParams) {
        // getDialog() must already return a dialog, so call this after the dialog is created; a
        // dialog that has no window leaves every attribute unchanged.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Removes the decor view's padding so the content fills the width and height set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        params.windowAnimations = windowAnimation;
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        // The attributes object is edited in place and then written back, since the window applies
        // changes only through setAttributes.
        window.setAttributes(params);
    }

    /**
     * 允许多次弹出同一dialog,不管dialog状态未dismiss或者destroy
     */
    public void showDialog(BaseActivity activity, String name) {
        // Does nothing when there is no activity or the BaseActivity reports itself as not
        // visible.
        if (activity == null || !activity.isVisible()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment with the same tag, such as an earlier show of this dialog, is removed in the
        // same transaction that show commits, so only one stays attached under that tag.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(name);
        if (f != null) {
            transaction.remove(f);
        }
        show(transaction, name);
    }

    /**
     * 允许多次弹出同一dialog,不管dialog状态未dismiss或者destroy
     */
    public void showDialog(FragmentManager fm, String tag) {
        // show commits with commit(), which throws once the manager's state has been saved; the
        // early return avoids that.
        if (fm == null || fm.isStateSaved()) { // FragmentManager 为空或已经保存了状态时不显示
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            transaction.remove(f);
        }
        show(transaction, tag);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Empty here; subclasses that take data override it.
     */
    public void setData(@Nullable Object data) {

    }

    /**
     * Dialog监视器,监视其View创建和Dialog Dismiss事件
     */
    public static interface DialogStateListener{
        /**
         * onDialogViewCreated is sent from onActivityCreated and onDialogDismiss from onDismiss,
         * just before the listener list is cleared.
         */
        public void onDialogViewCreated();
        public void onDialogDismiss();
    }

}
