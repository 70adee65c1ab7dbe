/*
 * Abstract floating view whose subclasses supply a layout and view setup through getLayoutId and
 * initView, both called once during construction. attachToWindow lazily builds a WindowManager and
 * its layout params, then adds this view as its own window, retrying once with the toast type if
 * the first add fails. detach removes the view either from the WindowManager or from its parent
 * view group. A static flag per class name makes the window parameter setup run once, until detach
 * clears the flag. Saved position preferences seed the window's starting x and y.
 */
package com.obtara.common.res.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.service.login.service.LoginService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseFloatingWindow extends ConstraintLayout {
    public LoginService mLoginService;
    /**
     * Keyed by the concrete class name, so every instance of one subclass shares a single flag.
     * initWindowManager sets it to true and detach sets it to false.
     */
    private static Map<String, Boolean> initStatus = new ConcurrentHashMap<>();
    protected WindowManager manager;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Status bar height in pixels, taken during init. Subclasses use it as the lowest allowed y.
     */
    protected int windowTopOffset;

    /**
     * Compared case-insensitively with Build.MANUFACTURER in initWindowManager.
     */
    private final String[] manuals = {"xiaomi", "oneplus", "meizu", "gionee"};

    public BaseFloatingWindow(Context context) {
        this(context, null);
    }

    public BaseFloatingWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFloatingWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Inflated before initView runs, so subclasses can find their child views there.
        inflate(getContext(), getLayoutId(), this);
        windowTopOffset = DimenUtil.getStatusBarHeight(getContext());
        // Resolved by route path through ARouter and left public so that subclasses can read the
        // current user.
        mLoginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        initView(this);
    }

    /**
     * Adds this view with the current layoutParams and reports the outcome instead of throwing.
     * From O, the overlay type needs the overlay permission; from N, the system alert type also
     * checks it. Any other type is added directly. Returns false when the permission is missing or
     * addView throws.
     */
    private boolean addViewSilently() {
        try {
            if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Settings.canDrawOverlays(getContext())) {
                    manager.addView(this, layoutParams);
                } else {
                    return false;
                }
            } else if (layoutParams.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if(Settings.canDrawOverlays(getContext())){
                    manager.addView(this, layoutParams);
                }else{
                    return false;
                }

            } else {
                manager.addView(this, layoutParams);
            }
        } catch (Exception e) {
            // If addView threw after partly registering the view, removing it clears that state
            // before attachToWindow retries. Errors from this removal are swallowed.
            try {
                manager.removeViewImmediate(this);
            } catch (Exception e1) {

            }

            return false;
        }
        return true;
    }

    /**
     * 添加到窗口
     */
    public boolean attachToWindow() {
        // Creates manager and layoutParams only if this class's flag is not yet set. If the flag
        // is already set, the current fields are left as they are.
        initWindowManager();
        if (!isAttachedToWindow() && manager != null) {
            //符合条件的情况，直接添加
            if (addViewSilently()) {
                return true;
            } else {
                //当前type不合适，这里是前面没判断拦截住的，直接换个type添加
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            // Second attempt, with the toast type set above. If it also fails, both manager and
            // layoutParams are cleared and false is returned.
            if (addViewSilently()) {
                return true;
            } else {
                //已经不适合添加了
                manager = null;
                layoutParams = null;
                return false;
            }
        }
        // Reached when the view is already attached or no manager exists. Reports whether a
        // WindowManager is held.
        return manager != null;
    }

    /**
     * 从窗口移除
     */
    public void detach() {
            // Clearing the flag lets the next initWindowManager build parameters again. It is done
            // first, so it happens even if the removal below fails.
            initStatus.put(getClass().getName(), false);
            // Holding a manager means the view was added as a window, so it is removed there and
            // the parent path is skipped. Otherwise, as with the decor view use in
            // FloatingWindowHelper, it is removed from its parent group.
            if (manager != null) {
                try {
                    manager.removeViewImmediate(this);
                } catch (Exception e) {
                    // ignored
                }
                return;
            }
            if (!isAttachedToWindow()) {
                return;
            }
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
    }



    /**
     * Claims the class flag first, then fills the fields only while manager is still null.
     */
    protected synchronized void initWindowManager() {

            if (isInited()) {
                return;
            }

            initStatus.put(getClass().getName(), true);


            //如果有需要用系统window那么就走这个流程
            if (manager == null) {
                manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                layoutParams = new WindowManager.LayoutParams();
                // A saved x of 0 puts the window at the left edge. Any other saved value puts it
                // at screen width minus the default x offset: for a 1080-pixel screen and a
                // 276-pixel offset, x is 804.
                int translationX = AppPrefs.getPrefs().getInt("ktv_small_window_translation_x", 0) == 0 ? 0 : DeviceUtils.getScreenWidth(getContext()) - getDefaultXOffset();
                layoutParams.x = translationX;
                // The saved value is a float, truncated to an int. It defaults to the status bar
                // height plus the default y offset.
                layoutParams.y = (int) AppPrefs.getPrefs().getFloat("ktv_small_window_translation_y", windowTopOffset + getDefaultYOffset());

                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;

                // The type is chosen by API level: from O, the overlay type when the permission is
                // granted; from N, the system alert type; below N, the toast type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //判断有没权限新的type也添加不上
                    if(Settings.canDrawOverlays(getContext())){
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    }else {
                        layoutParams.type = 2037;
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    for (String str : manuals) {
                        if (str.equalsIgnoreCase(Build.MANUFACTURER)) {
                            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                            break;
                        }
                    }
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                // Top-left gravity makes x and y offsets from the screen's top-left corner.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Not-touch-modal and not-focusable let touches outside the view and all key input
                // reach the app beneath. Layout-in-screen measures y from the top of the whole
                // screen.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }
    }

    protected boolean isInited() {
        // Compares by reference with Boolean.TRUE. A missing entry gives null and so false, and an
        // autoboxed true is that same object.
        return initStatus.get(getClass().getName()) == Boolean.TRUE;
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Default offset hooks that subclasses override. An offset of 0 places the window exactly at
     * the edge or status bar line.
     */
    public int getDefaultXOffset() {
        return 0;
    }

    public int getDefaultYOffset() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    protected void initView(View root) {

    }
}
