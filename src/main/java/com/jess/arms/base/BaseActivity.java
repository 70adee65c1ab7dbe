/*
 * Base activity that runs a fixed creation flow: get the layout id, set the content view and call
 * initView only for a non-zero id, then always call initData. It sets up the status bar once on
 * the first start, and on each resume and pause it records page visibility, analytics and the
 * active flag. Permission results go to callbacks registered by request code. On destroy it
 * releases the presenter and clears both Rx containers. One PageNode lives as long as the activity
 * and carries the page name used for reporting; no show is reported while that name is empty.
 */
package com.jess.arms.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.LifecycleProvider;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IActivity, PageNodeOwner, LifecycleProvider<Lifecycle.Event> {
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Created once from this activity at construction, and handed out unchanged by
     * provideLifecycleProvider.
     */
    private final AndroidLifecycle mLifecycleProvider = (AndroidLifecycle) AndroidLifecycle.createLifecycleProvider(this);
    private Cache<String, Object> mCache;
    /**
     * One callback per request code; each entry is removed once its result is dispatched, so a
     * registration serves one request.
     */
    private final SparseArray<PermissionUtils.PermissionCallback> mPermissionCallbackSparseArray = new SparseArray<>();
    /**
     * Key under which the saved fragment state sits in the bundle; removing it keeps those
     * fragments from being restored.
     */
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";

    @Nullable
    protected P mPresenter;

    /**
     * Cleared, not replaced, in onDestroy, so every subscription added during the activity's life
     * is released there.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private boolean wasCreated;
    private boolean wasInterrupted;
    /**
     * False until the first onPause, so isVisible reports true even before the first resume.
     */
    private boolean wasPaused;

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    public CompositeSubscription getSubscriptions() {
        return mSubscriptions;
    }

    protected boolean darkStatusBar() {
        return isDarkStatusBar;
    }

    public void setDarkStatusBar(boolean darkStatusBar) {
        this.isDarkStatusBar = darkStatusBar;
    }

    /**
     * Read by initStatusBar through darkStatusBar(); a change made after the first onStart has no
     * effect because the status bar is set up only once.
     */
    private boolean isDarkStatusBar = true;

    public void setStatusBarColor(int color) {
        this.mStatusBarColor = color;
    }

    protected int getStatusBarColor() {
        return mStatusBarColor;
    }

    /**
     * Opaque white in ARGB; applied only on API 23 and above.
     */
    private int mStatusBarColor = 0xffffffff;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, which is what restores fragments from this bundle;
        // subclasses opt in through clearFragmentsTag.
        if (savedInstanceState != null && clearFragmentsTag()) {
            savedInstanceState.remove(BUNDLE_FRAGMENTS_KEY);  // 删除FragmentsTag
        }
        super.onCreate(savedInstanceState);
        CLog.d("activity_lifecycle", "onCreate -> " + this.getClass().getSimpleName());

        try {
            // The saved state is passed in, so a subclass can choose its layout by restored state;
            // returning 0 skips both setContentView and initView.
            int layoutResID = getLayoutId(savedInstanceState);
            //如果getLayoutId返回0,框架则不会调用setContentView()
            if (layoutResID != 0) {

                setContentView(layoutResID);
                initView(savedInstanceState);
            }
        } catch (Exception e) {
            // Inflation errors are rethrown so a broken layout still crashes. Any other exception
            // from getLayoutId, setContentView or initView is only printed, and initData runs
            // anyway.
            if (e instanceof InflateException) {
                throw e;
            }
            e.printStackTrace();
        }
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, but the hasInitStateBar guard limits the work to the first one,
        // after the content view exists.
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wasPaused = false;
        reportPageShow();
        MobclickAgent.onResume(this);
        ArmsUtils.setActivityActive(true);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        MobclickAgent.onPause(this);
        ArmsUtils.setActivityActive(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Removed after super has written the bundle, so the fragment state it stored is dropped
        // from the saved instance.
        if (outState != null && clearFragmentsTag()) {
            outState.remove(BUNDLE_FRAGMENTS_KEY);  // 删除FragmentsTag
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after super.onDestroy, then the field is nulled so later
        // calls see no presenter.
        if (mPresenter != null) mPresenter.onDestroy();//释放资源
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        this.mPresenter = null;
    }

    @Override
    public boolean useFragment() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    @NonNull
    public synchronized Cache<String, Object> provideCache() {
        if (mCache == null) {
            mCache = ArmsUtils.obtainAppComponentFromContext(this).cacheFactory().build(CacheType.ACTIVITY_CACHE);
        }
        return mCache;
    }

    @Override
    @NonNull
    public final AndroidLifecycle provideLifecycleProvider() {
        return mLifecycleProvider;
    }

    /**
     * Registering again with the same request code replaces the earlier callback.
     */
    public void registerPermissionCallback(int requestCode, PermissionUtils.PermissionCallback callback) {
        mPermissionCallbackSparseArray.put(requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with no registered callback reach only the super implementation.
        PermissionUtils.PermissionCallback callback = mPermissionCallbackSparseArray.get(requestCode);
        if (callback != null) {
            PermissionUtils.dispatchPermissionResult(requestCode, permissions, grantResults, callback);
            mPermissionCallbackSparseArray.remove(requestCode);
        }
    }

    public boolean useStatusBar() {
        return true;
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * The flag is set before the root view is checked. If getLayoutId returned 0, the root view is
     * null and nothing is applied, and later starts do not retry.
     */
    public void initStatusBar() {
        boolean mHasInitedStatusBar = hasInitStateBar;
        if (useStatusBar() && !mHasInitedStatusBar) {
            hasInitStateBar = true;
            // First child of the content frame, which is the layout set in onCreate.
            View rootView = ((FrameLayout) (getWindow().getDecorView().findViewById(android.R.id.content))).getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(isFitsSystemWindows());
                StatusBarUtils.initStatusBar(this, darkStatusBar());

                //修正状态栏颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
                }
            }
        }
    }

    private boolean hasInitStateBar = false;

    /**
     * The value is the window alpha, from 1 (opaque) down to 0, and the dim-behind flag is added
     * alongside it. The boxed Float is unboxed, so it must not be null.
     */
    public void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 是不是要清除Fragment 特别指定Tag，防止重叠
     *
     * @return
     */
    protected boolean clearFragmentsTag() {
        // Returning true drops saved fragment state in both onCreate and onSaveInstanceState.
        return false;
    }


    /**
     * True from construction until the first pause, then tracks onResume and onPause.
     */
    public boolean isVisible() {
        return !wasPaused;
    }


    /**
     * 页面统计， 默认true
     *
     * @return
     */
    protected boolean isReportPageNodeShow() {
        return true;
    }

    protected void reportPageShow() {
        // The node starts with an empty name, so nothing is reported until setPageNode supplies
        // one. The reported name comes from PageNames, not from the node directly.
        if (isReportPageNodeShow() && !TextUtils.isEmpty(getPageNode().getPageName())) {
            ActionNodeReport.reportShow(PageNames.getPageName(this), PageNames.collectExtraParams(this));
        }
    }

    /**
     * The only node this activity ever has; setPageNode copies values into it.
     */
    private final PageNode mPageNode = new PageNode("");

    @Override
    @NonNull
    public final PageNode getPageNode() {
        return mPageNode;
    }

    /**
     * Copies the name and params into the fixed node instead of replacing it, so references
     * already handed out by getPageNode stay valid.
     */
    public void setPageNode(@NonNull PageNode pageNode) {
        this.mPageNode.setPageName(pageNode.getPageName());
        this.mPageNode.setPageExtraParams(pageNode.getPageExtraParams());
        CLog.d("devlog", "setPageNode : " + pageNode.toString());
    }

    public void addPageNodeToParent() {

    }

    /**
     * Links both ways: the child points back to this page's node. Passing null clears the child
     * without touching any old child's parent link.
     */
    public void addChildPageNode(@Nullable PageNode node) {
        getPageNode().setChildNode(node);
        if (node != null) {
            node.setParentNode(getPageNode());
        }
    }
}
