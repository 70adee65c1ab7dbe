/*
 * Shows a floating view of a caller-chosen BaseFloatingWindow subclass on top of an Activity's
 * decor view, and detaches it again on request. showWindow builds the view by reflection through
 * createWindow with the application context. It detaches any attached instance through hideWindow,
 * positions the new view from values saved in PrefsHelper and keeps it below the status bar, then
 * adds it to the decor view. The single window field is the state that showWindow and hideWindow
 * share. A context that is not an Activity only gets a toast.
 */
package com.obtara.common.res.room;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.DeviceUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class FloatingWindowManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one view managed here; hideWindow detaches it but keeps the reference, and showWindow
     * replaces it on each Activity show.
     */
    private BaseFloatingWindow window;

    public FloatingWindowManager() {
        resetWindow();
    }

    /**
     * Builds clz through its public one-argument Context constructor; any reflection failure is
     * printed and null is returned, so subclasses must declare that constructor.
     */
    private BaseFloatingWindow createWindow(Context context, Class<? extends BaseFloatingWindow> clz) {
        // When a hot patch handles this call, its result is returned and the body is skipped; the
        // other patched methods open with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, clz}, this, changeQuickRedirect, false, 7637, new Class[]{Context.class, Class.class}, BaseFloatingWindow.class);
        if (result.isSupported) {
            return (BaseFloatingWindow) result.result;
        }
        Constructor<? extends BaseFloatingWindow> constructor;
        BaseFloatingWindow window = null;
        try {
            constructor = clz.getConstructor(Context.class);
            constructor.setAccessible(true);
            window = constructor.newInstance(context);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return window;
    }


    public void showWindow(Context context, Class<? extends BaseFloatingWindow> clz) {
        if (PatchProxy.proxy(new Object[]{context, clz}, this, changeQuickRedirect, false, 7635, new Class[]{Context.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context or class makes the call do nothing.
        if (context == null || clz == null) return;

        // The view is built with the application context, so its own context is not the Activity
        // passed in.
        Context appContext = ArmsUtils.getContext();

        //状态栏高度
        int statusBar = DeviceUtils2.getStatusBarHeight(context);
        if (window == null) {
            //创建一个悬浮窗口
            window = createWindow(appContext, clz);

        }
        // An attached window is detached first so the same view is never added twice.
        if (window.isAttachedToWindow()) {
            hideWindow();
        }
        if (context instanceof Activity) {
            //如果没有布局参数就先生成默认参数
            if (window.getLayoutParams() == null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setLayoutParams(layoutParams);
                // First-time default offset is screen height minus 100 dp, e.g. a 2000 px screen
                // at 3x density gives 2000 - 300 = 1700.
                window.setTranslationY(ArmsUtils.getScreenHeidth(context) - DeviceUtils2.dpIntToPx(100));
            }
            //更新布局
            ViewGroup.LayoutParams params = window.getLayoutParams();
            // A stored 0 under the X key keeps the current translationX; any other stored int
            // snaps X to screen width minus getDefaultXOffset(), e.g. 1080 - 200 = 880.
            float x = PrefsHelper.getDefault().getInt("ktv_small_window_translation_x", 0) ==0 ? window.getTranslationX() : Float.parseFloat(String.valueOf(DeviceUtils.getScreenWidth(context) - window.getDefaultXOffset()));

            // With no saved Y, the same screen-height-minus-100-dp default is used.
            float y = PrefsHelper.getDefault().getFloat("ktv_small_window_translation_y", ArmsUtils.getScreenHeidth(context) - DeviceUtils2.dpIntToPx(100));
            //得保证小窗口不能比状态栏高
            y = y < statusBar ? statusBar : y;
            if (window.isAttachedToWindow()) {
                hideWindow();
            }
            // A fresh instance is made here, so x and y go onto the new view while params were
            // read from the previous one.
            window = createWindow(appContext, clz);
            window.setTranslationX(x);
            window.setTranslationY(y);

            ((ViewGroup) (((Activity) context)).getWindow().getDecorView()).addView(window, params);
        } else {
            // Without an Activity there is no decor view to attach to.
            ToastUtils.showToast("请打开悬浮窗权限");
        }
    }

    /**
     * Runs from the constructor while window is still null, so unless patched it does nothing
     * then.
     */
    private void resetWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideWindow();
    }

    public void hideWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Read once into a local so the null check and detach act on the same reference.
        BaseFloatingWindow window = this.window;
        if (window != null) {
            window.detach();
        }
    }

}
