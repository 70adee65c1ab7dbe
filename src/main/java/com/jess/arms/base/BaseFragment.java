/*
 * Base fragment that holds a nullable presenter, a lazily built cache, RxJava subscription
 * containers and a page node used for page-show reporting. Three lifecycle paths drive the
 * reporting: onResume, setUserVisibleHint and onHiddenChanged. Each calls fragmentIsFocus, and
 * only when it passes does the fragment link its page node under its parent's node and report a
 * show event. The check reads mHidden, the user visible hint and the resumed state, for this
 * fragment and its chain of BaseFragment parents. onDestroy tears down the presenter and clears
 * both containers, and onDetach drops the stored context.
 */
package com.jess.arms.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.delegate.IFragment;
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
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.disposables.CompositeDisposable;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IFragment, PageNodeOwner, LifecycleProvider<Lifecycle.Event> {
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    @Nullable
    protected P mPresenter;
    private Cache<String, Object> mCache;
    /**
     * Built during construction from this fragment, so provideLifecycleProvider always returns the
     * same instance, even before the first lifecycle callback.
     */
    private final AndroidLifecycle mLifecycleProvider = (AndroidLifecycle) AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Both containers are cleared in onDestroy rather than disposed, so they still accept new
     * additions afterwards.
     */
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Last value passed to onHiddenChanged; fragmentIsShow reads this field rather than
     * isHidden().
     */
    private boolean mHidden;
    /**
     * Final node whose name and extras setPageNode copies in place, so links that parent and child
     * nodes hold keep pointing at this one object.
     */
    private final PageNode mPageNode = new PageNode("");

    public BaseFragment() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    @NonNull
    public synchronized Cache<String, Object> provideCache() {
        // Built on the first call from the activity's app component, so getActivity() must be
        // non-null at that point; synchronized so two concurrent first calls build only one cache.
        if (this.mCache == null) {
            this.mCache = ArmsUtils.obtainAppComponentFromContext(this.getActivity()).cacheFactory().build(CacheType.FRAGMENT_CACHE);
        }

        return this.mCache;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void setData(@Nullable Object data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // A fresh empty Bundle is set only when none exists and state is not yet saved, because
        // setArguments is rejected once the fragment's state has been saved.
        if (this.getArguments() == null && !this.isStateSaved()) {
            this.setArguments(new Bundle());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.d("fragment_lifecycle", "onCreate -> " + this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.onDestroy();
        }

        if (this.mSubscriptions != null) {
            this.mSubscriptions.clear();
        }

        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.clear();
        }

        // Nulled after its onDestroy call, so code that runs later finds no presenter rather than
        // a destroyed one.
        this.mPresenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    @Override
    @CallSuper
    public void onHiddenChanged(boolean hidden) {
        // Stored before the super call and the focus check, because fragmentIsShow reads mHidden;
        // setting it afterwards would evaluate focus against the old hidden state.
        this.mHidden = hidden;
        super.onHiddenChanged(hidden);
        // When the fragment becomes hidden, fragmentIsShow returns false, so hiding itself never
        // reports a show.
        if (this.fragmentIsFocus(this)) {
            this.updatePageNodeAndReportPageShow();
        }

        // Only children with the visible hint set and not hidden by their own transaction get
        // this call. They receive the same hidden value, which also overwrites their own mHidden.
        this.onFragmentChildrenHiddenChanged(this, hidden);
    }

    /**
     * The super call comes first, so getUserVisibleHint() already returns the new value when
     * fragmentIsFocus runs.
     */
    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.fragmentIsFocus(this)) {
            this.updatePageNodeAndReportPageShow();
        }

    }

    /**
     * Reports each time the fragment resumes while it and its BaseFragment parents pass
     * fragmentIsFocus.
     */
    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (this.fragmentIsFocus(this)) {
            this.updatePageNodeAndReportPageShow();
        }

    }

    /**
     * Links the node into the parent's tree first, then reports only if reporting is enabled and
     * the page name is non-empty. A fragment with no name stays in the tree but sends no show
     * event.
     */
    protected void updatePageNodeAndReportPageShow() {
        this.addPageNodeToParent();
        if (this.isReportPageNodeShow() && !TextUtils.isEmpty(this.getPageNode().getPageName())) {
            ActionNodeReport.reportShow(PageNames.getFragmentPagePath(this), PageNames.collectExtraParams(this));
        }

    }

    /**
     * Subclasses return false to keep node linking while suppressing show reports.
     */
    protected boolean isReportPageNodeShow() {
        return true;
    }

    @Override
    @NonNull
    public final PageNode getPageNode() {
        return this.mPageNode;
    }

    /**
     * Copies the name and extras into the existing node instead of replacing it, since getPageNode
     * is final and other nodes may already reference this instance.
     */
    public void setPageNode(@NonNull PageNode pageNode) {
        this.mPageNode.setPageName(pageNode.getPageName());
        this.mPageNode.setPageExtraParams(pageNode.getPageExtraParams());
        CLog.d("sample_page_record", "setPageNode : " + pageNode.toString());
    }

    /**
     * Links both directions. This node's child becomes the given node and, when that node is
     * non-null, its parent becomes this node; passing null only clears the child link.
     */
    public void addChildPageNode(@Nullable PageNode pageNode) {
        this.getPageNode().setChildNode(pageNode);
        if (pageNode != null) {
            pageNode.setParentNode(this.getPageNode());
        }

    }

    public void addPageNodeToParent() {
        PageNode parentNode = this.getParentNode();
        if (parentNode != null) {
            parentNode.setChildNode(this.getPageNode());
        }

        // Set even when parentNode is null, which detaches this node from an earlier parent
        // instead of leaving a stale link.
        this.getPageNode().setParentNode(parentNode);
        CLog.d("sample_page_record", "addPageNodeToParent : " + this.getPageNode().toString());
    }

    /**
     * Prefers a parent fragment that owns a page node, then the host context, and otherwise
     * returns null.
     */
    private PageNode getParentNode() {
        if (this.getParentFragment() instanceof PageNodeOwner) {
            return ((PageNodeOwner) this.getParentFragment()).getPageNode();
        } else {
            return this.getContext() instanceof PageNodeOwner ? ((PageNodeOwner) this.getContext()).getPageNode() : null;
        }
    }

    private void onFragmentChildrenHiddenChanged(@NonNull Fragment parentFragment, boolean hidden) {
        for (Fragment childFragment : parentFragment.getChildFragmentManager().getFragments()) {
            if (childFragment instanceof BaseFragment && childFragment.getUserVisibleHint() && !childFragment.isHidden()) {
                childFragment.onHiddenChanged(hidden);
            }
        }

    }

    /**
     * Shown means resumed, not marked hidden by the last onHiddenChanged, and with the user
     * visible hint set; all three must hold.
     */
    private boolean fragmentIsShow(@NonNull BaseFragment tBaseFragment) {
        return tBaseFragment.isResumed() && !tBaseFragment.mHidden && tBaseFragment.getUserVisibleHint();
    }

    protected boolean fragmentIsFocus(@Nullable Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            // Walks up the parent fragments recursively. Each BaseFragment on the way must be
            // shown, and the walk ends with true at the first parent that is not a BaseFragment,
            // including null at the top. Example: a resumed, visible child whose BaseFragment
            // parent has mHidden set returns false.
            return this.fragmentIsShow((BaseFragment) fragment) ? this.fragmentIsFocus(fragment.getParentFragment()) : false;
        } else {
            return true;
        }
    }

    @NonNull
    @Override
    public final AndroidLifecycle provideLifecycleProvider() {
        return this.mLifecycleProvider;
    }

    public CompositeSubscription getSubscriptions() {
        return this.mSubscriptions;
    }

    public CompositeDisposable getCompositeDisposable() {
        return this.mCompositeDisposable;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void finishActivity() {
        Activity activity = this.getActivity();
        if (null != activity) {
            activity.finish();
        }

    }

    /**
     * Sets the window alpha to the given value and adds the dim-behind flag. The Float is unboxed,
     * so null throws NullPointerException; does nothing while there is no activity.
     */
    public void darkenBackground(Float bgcolor) {
        if (this.getActivity() != null) {
            WindowManager.LayoutParams lp = this.getActivity().getWindow().getAttributes();
            lp.alpha = bgcolor;
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.getActivity().getWindow().setAttributes(lp);
        }
    }
}
