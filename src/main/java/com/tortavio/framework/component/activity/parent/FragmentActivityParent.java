/*
 * Base activity that wraps each screen's content under a generated title bar, tracks launch,
 * restore and pause state, and ties RxJava subscriptions, dialogs, permission callbacks and
 * Handler messages to the activity's lifetime. setContentView builds the wrapper and records
 * whether a title is shown, and getTitleBar reads that flag to return either the real bar or a
 * detached hidden one. Lifecycle overrides flip the flags read by the is* queries, onResume
 * reports a page show event, onDestroy clears both subscription sets, and finish drops queued
 * messages of subclass Handler fields.
 */
package com.tortavio.framework.component.activity.parent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.utils.DeviceInfo;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.ktv.R;

import java.lang.reflect.Field;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FragmentActivityParent extends BaseActivity {
    protected InputMethodManager mgr;
    /**
     * Written by the four-argument setContentView before the title bar is looked up, and read by
     * getTitleBar on every call.
     */
    private boolean mShowTitle;     //标识该父容器是否显示了TitleBar
    private MyTitleBar mAbTitleBar = null;
    /**
     * wasCreated turns true in onCreate and is not reset here; wasPaused follows onPause and
     * onResume; wasInterrupted is set by onRestoreInstanceState and cleared again at the next
     * onPause.
     */
    private boolean wasCreated, wasPaused, wasInterrupted;
    /**
     * Maps request code to the callback registered for it; a second registration with the same
     * code replaces the first, and an entry is removed once its result has been dispatched.
     */
    private final SparseArray<PermissionUtils.PermissionCallback> mPermissionCallbackSparseArray = new SparseArray<>();
    /**
     * Holds subscriptions bound with bindSubscription; clearing it in onDestroy unsubscribes them
     * all so their callbacks stop reaching a destroyed activity.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Created lazily on the first bindToLifecycle call, so it stays null for screens that never
     * bind a dialog; onDestroy checks for that.
     */
    protected CompositeSubscription mDialogSubscriptions;

    public void bindSubscription(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Wraps the dialog in a Subscription whose unsubscribe dismisses it if it is still showing;
     * the set is cleared in onDestroy, which dismisses every bound dialog before super.onDestroy
     * runs.
     */
    public final void bindToLifecycle(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (mDialogSubscriptions == null) {
            mDialogSubscriptions = new CompositeSubscription();
        }
        mDialogSubscriptions.add(new Subscription() {
            private volatile boolean unsubscribed;

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }

            @Override
            public void unsubscribe() {
                unsubscribed = true;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, and the event is always passed on to
        // super, so hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                if (mgr != null && mgr.isActive()) {
                    mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, removing queued Handler work once the activity is finishing.
        removeAllHandler();
    }

    public View getParentView() {
        return mParentView;
    }

    /**
     * 清除当前activity的所有handler.
     */
    public void removeAllHandler() {
        Class cls = getClass();
        try {
            // Walks from the runtime class up to, but not including, this class, so only Handler
            // fields declared in subclasses are cleared; on a plain FragmentActivityParent the
            // loop does not run.
            while (cls != FragmentActivityParent.class) {
                Field[] fields = cls.getDeclaredFields();
                if (fields != null) {
                    int length = fields.length;
                    for (int index = 0; index < length; index++) {
                        Class parent = Handler.class;
                        if (parent.isAssignableFrom(fields[index].getType())) {
                            try {
                                // setAccessible is needed for private fields; a failure on one
                                // field is printed and the walk goes on with the next.
                                fields[index].setAccessible(true);
                                Handler handler = (Handler) fields[index].get(this);
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                cls = cls.getSuperclass();
            }

        } catch (Exception ex) {
        }
    }

    protected boolean isShowMiniPlayer() {
        return false;
    }

    public MyTitleBar getTitleBar() {
        // The bar is looked up only while the cached field is null, and it is found only after the
        // wrapped layout from setContentView has been set.
        if (mAbTitleBar == null) {
            mAbTitleBar = findViewById(R.id.act_titlebar);
        }
        // Without a title, each call returns a new hidden MyTitleBar that is attached to no
        // layout, so callers can configure it without null checks.
        if (!mShowTitle) {
            mAbTitleBar = new MyTitleBar(this);
            mAbTitleBar.setVisibility(View.GONE);
        }
        return mAbTitleBar;
    }

    @Nullable
    public String getTitleText() {
        // Returns null until getTitleBar has cached a bar, or when the bar's my_titleview child is
        // missing or is not a TextView.
        if (mAbTitleBar != null) {
            View view = mAbTitleBar.findViewById(R.id.my_titleview);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }

        return null;
    }

    /**
     * is launching {@link #onCreate(Bundle)} but not {@link #onRestoreInstanceState(Bundle)}的时候命中
     */
    public boolean isLaunching() {
        // Because wasInterrupted clears at onPause, an activity restored from saved state counts
        // as launching again after its first pause.
        return !wasInterrupted && wasCreated;
    }

    /**
     * 进程重建的时候命中
     */
    public boolean isRestoring() {
        // True from onRestoreInstanceState until the next onPause.
        return wasInterrupted;
    }

    public boolean isResuming() {
        return !wasCreated;
    }

    /**
     * 判断键盘区域是否应该隐藏
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares only the touch's raw Y with the EditText's top edge on screen: with the field's
        // top at 800, a touch at 500 hides the keyboard and a touch at 900 keeps it, even beside
        // the field. Focus on any other view never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int top = l[1];

            if (event.getRawY() > top) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return !wasPaused;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        wasCreated = true;
    }

    @Override
    protected void onDestroy() {
        if (mgr != null && mgr.isActive()) {
            mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
            mgr = null;
        }
        if (mDialogSubscriptions != null) {
            mDialogSubscriptions.clear();
        }
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }

        super.onDestroy();
        CLog.d("activity_lifecycle", "onDestroy -> " + this.getClass().getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CLog.d("activity_lifecycle", "onNewIntent -> " + this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        wasInterrupted = false;
        CLog.d("activity_lifecycle", "onPause -> " + this.getClass().getSimpleName());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        CLog.d("activity_lifecycle", "onPostCreate -> " + this.getClass().getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results whose request code has a registered callback are dispatched; each callback
        // serves one result and is then removed, so a repeat request needs a new registration.
        PermissionUtils.PermissionCallback callback = mPermissionCallbackSparseArray.get(requestCode);
        if (callback != null) {
            PermissionUtils.dispatchPermissionResult(requestCode, permissions, grantResults, callback);
            mPermissionCallbackSparseArray.remove(requestCode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a restored activity has both wasCreated and wasInterrupted set.
        wasInterrupted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        wasPaused = false;
        CLog.d("activity_lifecycle", "onResume -> " + this.getClass().getSimpleName());

        // The show event is reported on every resume of a page whose page node has a non-empty
        // name; the cast requires this activity to implement PageNodeOwner.
        if (!TextUtils.isEmpty(this.getPageNode().getPageName())) {
            ActionNodeReport.reportShow(PageNames.getPageName(this), PageNames.collectExtraParams((PageNodeOwner) this));
        }
    }

    private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The fixed entry is added before super saves the rest, so the saved bundle always holds
        // at least this one key.
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CLog.d("activity_lifecycle", "onStart -> " + this.getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceInfo.hasTopActivity();
        CLog.d("activity_lifecycle", "onStop -> " + this.getClass().getSimpleName());
    }


    @Override
    public void registerPermissionCallback(int requestCode, PermissionUtils.PermissionCallback callback) {
        mPermissionCallbackSparseArray.put(requestCode, callback);
    }

    /*测试严苛模式。主要是检测是否有IO操作*/
    @SuppressLint("NewApi")
    public void setDebugMode() {
        // Applies to the calling thread: disk reads and writes, network use and custom slow calls
        // flash the screen and are logged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectCustomSlowCalls()
                .detectNetwork()
                .penaltyFlashScreen()
                .penaltyLog()
                .build());
        // Process-wide: a leaked SQLite object or unclosed Closeable is logged and then kills the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /*将布局添加到activity中,参数分别是内容布局,是否显示TitleBar,是否加载状态栏,是否是interTitle*/
    public void setContentView(View v, boolean showTitle, boolean showStatusbar, boolean isInterTitle) {
        // The flag is stored before getTitleBar is called below, since getTitleBar swaps in a
        // detached hidden bar when it is false; the wrapper is also set as content first so that
        // findViewById can reach the bar.
        mShowTitle = showTitle;
        if (showTitle) {
            mParentView = createContentView(v, isInterTitle);
            super.setContentView(mParentView);
            if (showStatusbar) {
                if (!isInterTitle) {
                    // Immersion layout is applied to the bar only for the plain title style; with
                    // isInterTitle the wrapper fits system windows instead.
                    getTitleBar().applyImmersionLayout();
                }
            }

        } else {
            mParentView = v;
            super.setContentView(mParentView);
        }

        if (showStatusbar) {
            StatusBarUtils.initStatusBar(this, true);
        }

    }

    @Override
    public void setContentView(View v) {
        setContentView(v, true);
    }

    public void setContentView(View v, boolean showTitle) {
        setContentView(v, showTitle, true, false);
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflating with a null root drops the layout root's own LayoutParams; the wrapper then
        // gives the content MATCH_PARENT in both directions.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view, true);
    }

    public void setContentView(int layoutId, boolean showTitle) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view, showTitle);
    }

    public void setContentView(int layoutId, boolean showTitle, boolean showStatusbar) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view, showTitle, showStatusbar, false);
    }

    public void setContentView(int layoutId, boolean showTitle, boolean showStatusbar, boolean isinterTitle) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(view, showTitle, showStatusbar, isinterTitle);
    }

    /**
     * Bypasses the wrapper: no title bar is created, and mParentView and the title flag keep their
     * earlier values.
     */
    public void setSuperContentView(View v) {
        super.setContentView(v);
    }

    public void setSuperContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void hideProgressDialog() {

    }

    /*加载控件的父容器*/
    private View mParentView;

    /*动态地创造activity布局,加载到mParentView中*/
    private View createContentView(View v, boolean isInterTitle) {
        // Builds a vertical LinearLayout holding a 44dp title bar above the content; the bar gets
        // the act_titlebar id so getTitleBar can find it later.
        ViewGroup.LayoutParams af = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout paddingLayout = new LinearLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paddingLayout.setLayoutParams(layoutParams);
        paddingLayout.setOrientation(LinearLayout.VERTICAL);
        // The inner-title style lets the wrapper fit system windows and gives it the gray
        // background.
        if (isInterTitle) {
            paddingLayout.setFitsSystemWindows(true);
            paddingLayout.setBackgroundResource(R.color.background_all_gray);
        }

        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(this, 44.0F));
        MyTitleBar titleBar = new MyTitleBar(this);
        titleBar.setId(R.id.act_titlebar);
        titleBar.setLayoutParams(parms);
        v.setLayoutParams(af);
        paddingLayout.addView(titleBar);
        paddingLayout.addView(v);
        return paddingLayout;
    }

    public void showProgressDialog(String message) {

    }

    public void showProgressDialog(String message, boolean isCancel) {

    }

    public void showCanceledProgressDialog(String message) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
