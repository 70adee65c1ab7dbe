/*
 * Shows one floating window of a given subclass at a time by adding it to the current activity's
 * decor view rather than to a system window. showWindow builds the window reflectively from its
 * Context constructor with the application context. It detaches any attached instance, then
 * positions a fresh instance from the saved preferences and adds it. hideWindow delegates to the
 * window's detach. The constructor calls it once, while no window exists yet.
 */
package com.obtara.common.res.room;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.DimenUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Description:处理全局唯一的悬浮窗
 */
public class FloatingWindowHelper{

    /**
     * The window last created by showWindow. Each call from an activity replaces it with a fresh
     * instance.
     */
    private BaseFloatingWindow window;


    public FloatingWindowHelper() {
        setup();
    }

    /**
     * getConstructor finds only a public constructor taking exactly one Context. Any reflection
     * failure is printed and the method returns null.
     */
    private BaseFloatingWindow createWindow(Context context, Class<? extends BaseFloatingWindow> clazz) {
        final Class<?>[] parameterTypes = new Class<?>[]{Context.class};
        try {
            final Constructor<? extends BaseFloatingWindow> constructor = clazz.getConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(context);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showWindow(Context activityContext, Class<? extends BaseFloatingWindow> windowClass) {
        if (activityContext == null) {
            return;
        }
        if(windowClass == null){
            return;
        }
        // The window is built with the application context. The activity context supplies only the
        // status bar height and the screen width.
        Context appContext =  ArmsUtils.getContext();
        int topBar = DimenUtil.getStatusBarHeight(activityContext);
        if (window == null) {
            window = createWindow(appContext, windowClass);
        }
        if (window.isAttachedToWindow()) {
            //避免多次设置和添加
            hideWindow();
        }

        // 正常情况下必然是activity来添加
        if (activityContext instanceof Activity) {
            // Only an instance without layout params gets wrap-content params and a default top
            // position below the status bar.
            if (window.getLayoutParams() == null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setLayoutParams(params);
                window.setTranslationY(topBar + window.getDefaultYOffset());
            }
            ViewGroup.LayoutParams layoutParams = window.getLayoutParams();
            // A saved x of 0 keeps the current translationX. Any other value places the window at
            // screen width minus its default x offset.
            float translationX = AppPrefs.getPrefs().getInt("ktv_small_window_translation_x", 0) == 0 ? window.getTranslationX(): Float.parseFloat(String.valueOf(DeviceUtils.getScreenWidth(activityContext) - window.getDefaultXOffset()));
            float translationY = AppPrefs.getPrefs().getFloat("ktv_small_window_translation_y", topBar + window.getDefaultYOffset());
            // A y above the status bar is pulled down to it: with a 72-pixel bar and a saved y of
            // 40, y becomes 72.
            if (translationY < topBar) {
                translationY = topBar;
            }
            if (window.isAttachedToWindow()) {
                hideWindow();
            }
            // A new instance replaces the one measured above, so the position and layout params
            // are applied to it explicitly before it is added.
            window = createWindow(appContext, windowClass);
            window.setTranslationX(translationX);
            window.setTranslationY(translationY);
            ((ViewGroup) ((Activity) activityContext).getWindow().getDecorView()).addView(window, layoutParams);
        } else {
            // A non-activity context has no decor view to host the window, so only a permission
            // prompt is shown.
            SnackbarHelper.show("请打开悬浮窗权限");
        }

    }

    private void setup() {
        // Runs inside the constructor while window is still null, so at that point it does
        // nothing.
        hideWindow();
    }

    public void hideWindow() {
        if (window != null) {
            window.detach();
        }
    }
}
