/*
 * Shows a paged list of comments and connects a shared keyboard helper, taken from
 * CommonKeyBoardHelperHolder, to CommentPresenter so that sent text becomes a new comment or a
 * reply. The adapter and presenter come from ObjectProvider under the keys "adapter" and
 * "presenter". When the view is created, it subscribes to lifecycle events so the keyboard closes
 * on stop, and it sets the helper up for top-level comments. The public success methods close the
 * keyboard, show a snackbar and adjust the list. refreshCommentNum then updates the count in the
 * parent dialog.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.CommentAdapter;
import com.obtara.module.claw.audiofeed.bean.CommentWrapper;
import com.obtara.module.claw.audiofeed.dialog.CommentDialogFragment;
import com.obtara.module.claw.audiofeed.dialog.CommonKeyBoardHelper;
import com.obtara.module.claw.audiofeed.dialog.CommonKeyBoardHelperHolder;
import com.obtara.module.claw.audiofeed.presenter.CommentPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

/**
 * 评论页面
 */
public class CommentFragment extends BasePageListFragment {
    /**
     * 回复作品评论.
     */
    public static final int WORK_COMMENT = 1;
    /**
     * 回复评论.
     */
    public static final int WORK_COMMENT_REPLY = 2;
    /**
     * 回复评论的评论.
     */
    public static final int WORK_COMMENT_REPLY_REPLY = 3;
    /**
     * Set only in getDefaultListView, so scrollTop and inputCommentSuccess rely on that method
     * having run first.
     */
    private RecyclerViewWithFooter recyclerView;

    /**
     * Obtained in onViewCreated and used only by the ON_STOP handler registered there.
     */
    private InputMethodManager mInputManager = null;

    private CommonKeyBoardHelper commonKeyBoardHelper;
    /**
     * Written by the helper's message callback in showIputDialog.
     */
    private String lastString;//上次输入的内容

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        // The base list view is built first. The refresh layout then has both pull flags turned
        // off, and the RecyclerView keeps up to 20 offscreen item views.
        PagingView listView = super.getDefaultListView(swipeRefreshLayout, recyclerView, emptyView);
        swipeRefreshLayout.setPullEnabled(false, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        this.recyclerView = recyclerView;
        return listView;
    }


    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout swipeRefreshLayout) {
                // Shows the comment empty state. Tapping the empty view closes the shared keyboard
                // when a helper exists.
                swipeRefreshLayout.setEmptyImageAndText(R.drawable.ic_comment_empty, "坐等回应～");
                swipeRefreshLayout.showEmptyView();
                if (swipeRefreshLayout != null && swipeRefreshLayout.getEmptyView() != null) {
                    swipeRefreshLayout.getEmptyView().setOnClickListener(v -> {
                        if (null != CommonKeyBoardHelperHolder.getHelper()) {
                            CommonKeyBoardHelperHolder.getHelper().closeKeyBoard();
                        }
                    });
                }
            }


            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                // Keeps the default footer handling but clears the end text, so no end-of-list
                // label appears.
                super.updateFooter(presenter, recyclerView);
                RecyclerViewWithFooter lm = recyclerView;
                lm.setEnd("");
            }
        };
    }

    @Override
    protected CommentAdapter getAdapter() {
        // The factory builds the adapter from the presenter and this fragment's lifecycle
        // provider.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<CommentAdapter>() {
            @Override
            public CommentAdapter call() {
                return new CommentAdapter(getPresenter(), provideLifecycleProvider());
            }
        });
    }

    @NonNull
    @Override
    protected CommentPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<CommentPresenter>() {
            @Override
            public CommentPresenter call() {
                // Built from the fragment arguments, with this fragment passed in as the view.
                return new CommentPresenter(getArguments(), CommentFragment.this);
            }
        });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_common_page_dialog_list_layout, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Releases the shared keyboard helper after an input failure. It does nothing when no helper
     * is registered.
     */
    public void inputError() {
        if (null != CommonKeyBoardHelperHolder.getHelper()) {
            CommonKeyBoardHelperHolder.getHelper().release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getContext() is non-null here because the view exists by the time onViewCreated runs.
        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        provideLifecycleProvider().lifecycle().subscribe(new ToastErrorObserver<Lifecycle.Event>() {
            @Override
            public void onNext(Lifecycle.Event event) {
                // On ON_STOP the helper's keyboard is closed first. Any soft input still visible
                // in the activity is then toggled with HIDE_NOT_ALWAYS.
                if (event == Lifecycle.Event.ON_STOP) {
                    if (null != CommonKeyBoardHelperHolder.getHelper()) {
                        CommonKeyBoardHelperHolder.getHelper().closeKeyBoard();
                    }
                    FragmentActivity activity = getActivity();
                    if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
                        mInputManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // The default setup targets a top-level comment: an empty hint, no auto-show, and no
        // comment, recipient or reply id.
        showIputDialog(false, "", WORK_COMMENT, null, null, "");
    }

    public void refreshCommentNum() {
        if (null != getParentFragment()) {
            // The cast requires the parent to be a CommentDialogFragment. Any other parent type
            // throws ClassCastException.
            CommentDialogFragment dialogFragment = (CommentDialogFragment) getParentFragment();
            dialogFragment.setWorkCount();
        }
    }

    public void scrollTop() {
        recyclerView.scrollToPosition(0);
    }

    public void inputCommentSuccess(CommentWrapper comment) {
        // Scrolls to the first paged position, where the new comment was inserted, so it is in view.
        recyclerView.scrollToPosition(getPresenter().getExtraItemCount());
        // Closing the keyboard and refreshing the hint happen only when a shared helper exists.
        // The snackbar and the count refresh run either way.
        if (null != CommonKeyBoardHelperHolder.getHelper()) {
            CommonKeyBoardHelperHolder.getHelper().closeKeyBoard();
            CommonKeyBoardHelperHolder.getHelper().updateHint();
        }

        SnackbarUtils.showMessage(ArmsUtils.getContext(), "回应成功");
        refreshCommentNum();
    }

    public void inputReplySuccess(CommentWrapper comment) {
        // Redraws every row, so the reply appears under its comment.
        getAdapter().notifyDataSetChanged();
        if (null != CommonKeyBoardHelperHolder.getHelper()) {
            CommonKeyBoardHelperHolder.getHelper().closeKeyBoard();
            // Resets the send target to a top-level comment with the reply description as hint.
            // Without this, the next send would post another reply to the same comment.
            showIputDialog(false, getString(R.string.claw_reply_des), WORK_COMMENT, null, null, "");
        }

        SnackbarUtils.showMessage(ArmsUtils.getContext(), "回复成功");
    }

    /**
     * Returns without changes when no helper exists. Each call replaces the send callback, so the
     * type, comment, accept and replyId captured by the latest call decide what the next send
     * does. For example, type 2 sends replyToComment(text, comment, null, null), while type 3 also
     * passes accept and replyId. Empty text only shows a snackbar. A type other than 1, 2 or 3
     * sends nothing.
     */
    public void showIputDialog(boolean isAutoShow, String hintText, int type, CommentWrapper comment, UserBase accept, String replyId) {
        if (null == CommonKeyBoardHelperHolder.getHelper()) {
            return;
        }
        commonKeyBoardHelper = CommonKeyBoardHelperHolder.getHelper();

        commonKeyBoardHelper.setSendCallback(responseMsg -> {
            if (TextUtils.isEmpty(responseMsg)) {
                SnackbarUtils.showMessage(getContext(), "评论内容不能为空");
                return;
            }
            if (type == WORK_COMMENT) {
                getPresenter().postComment(responseMsg);
            } else if (type == WORK_COMMENT_REPLY) {
                getPresenter().replyToComment(responseMsg, comment, null, null);
            } else if (type == WORK_COMMENT_REPLY_REPLY) {
                getPresenter().replyToComment(responseMsg, comment, accept, replyId);
            }
        });
        commonKeyBoardHelper.setHintText(hintText);
        commonKeyBoardHelper.updateHint();

        // Stores each message from the helper and writes it back into the helper's edit text.
        commonKeyBoardHelper.setMessageCallback(inputMessage -> {
            lastString = inputMessage;
            commonKeyBoardHelper.setEditText(inputMessage);
        });

        // Opens the keyboard right away only when asked; otherwise the helper is configured
        // silently.
        if (isAutoShow) {
            commonKeyBoardHelper.toggleKeyBoard();
        }
    }
}
