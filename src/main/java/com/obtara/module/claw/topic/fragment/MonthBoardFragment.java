/*
 * Routed monthly board screen built on the auto-play work feed base. onCreate injects the routed
 * arguments, and the lazily created MonthBoardPresenter receives topicId, workId and content, so
 * injection has to run before the presenter is first requested. The view step sets a possibly
 * shortened title with a trailing icon and wires the rule-button click to a RuleDialogFragment.
 * The footer text depends on whether the list holds real items or an empty card.
 */
package com.obtara.module.claw.topic.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.core.model.ChatUserEvent;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.fragment.BaseWorkBaseAutoPlayFragment;
import com.obtara.module.claw.topic.adapter.MonthBoardAdapter;
import com.obtara.module.claw.topic.bean.TopicEmptyBean;
import com.obtara.module.claw.topic.dialog.RuleDialogFragment;
import com.obtara.module.claw.topic.presenter.MonthBoardPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import org.simple.eventbus.Subscriber;

import rx.functions.Func0;

@Route(path = "/claw/toprank")
public class MonthBoardFragment extends BaseWorkBaseAutoPlayFragment implements Playable {


    @Autowired(name = "topic")
    String topicName;
    @Autowired(name = "topicid")
    String topicId;
    @Autowired(name = "text")
    String content;
    @Autowired(name = "workid")
    String workId;
    private MyTitleBar myTitleBar;

    /**
     * Opens this fragment inside CommonFragmentActivity with the topic name and id as arguments;
     * the values are read back through ARouter injection.
     */
    public static void showMonthBoardFragment(Activity activity, String topic, String topicid) {
        Bundle bundle = new Bundle();
        bundle.putString("topicid", topicid);
        bundle.putString("topic", topic);
        CommonFragmentActivity.show(activity, MonthBoardFragment.class.getName(), bundle);
    }


    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void updateFooter(PagingPresenter presenter, final RecyclerViewWithFooter footer) {
                // The footer is blanked when the list is empty or the item at index 1 is a
                // TopicEmptyBean, so no end-of-list message appears under an empty state;
                // otherwise the end-of-list message is shown.
                if (presenter.getItemCount() < 1 || presenter.getItem(1) instanceof TopicEmptyBean) {
                    footer.setEnd("");
                } else {
                    footer.setEnd("榜单也是有底线的~");
                }
            }
        };
    }

    public void showToast(final String msg) {
        // Posting to the main thread lets a presenter call this from a background callback; the
        // snackbar must be shown from the UI thread.
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                SnackbarUtils.showLongMessage(msg);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is created at this point if it does not exist yet, using the fields
        // already injected in onCreate.
        getPresenter().setLoadMode(3);
    }

    /**
     * 加载布局
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_common_titlebar_page_list_layout, container, false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before getPresenter or getAdapter run, because the presenter
        // factory reads topicId, workId and content.
        ARouter.getInstance().inject(this);
    }


    @Subscriber
    @Override
    public void onEvent(ChatUserEvent event) {
        // A ChatUserEvent refreshes rows from position 2 onward with payload 1, so an adapter that
        // checks the payload can update only part of each row instead of rebinding all of it.
        getAdapter().notifyItemRangeChanged(2, getPresenter().getItemCount(), 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            myTitleBar = view.findViewById(R.id.myTitleBar);
            if (!TextUtils.isEmpty(topicName)) {
                // Titles longer than 6 characters are cut and given an ellipsis; for example
                // "ABCDEFGHIJ" shows as "ABCDEF...".
                if (topicName.length() > 6) {
                    myTitleBar.setSimpleMode(topicName.substring(0, 6) + "...");
                } else {
                    myTitleBar.setSimpleMode(topicName);
                }
            }
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.claw_month_top, null);
            // setCompoundDrawables uses the bounds already on the drawable, so they are set here:
            // the icon keeps its minimum size but is shifted 8 px right and 9 px up.
            drawable.setBounds(8, -9, 8 + drawable.getMinimumWidth(), drawable.getMinimumHeight() - 9);
            myTitleBar.getTitle().setCompoundDrawables(null, null, drawable, null);
        }

        setPageNode(new com.jess.arms.base.page.PageNode("每月精彩榜单页"));
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter<AbsCardBean>>() {
            @Override
            public void onItemChildClick(BaseClickableRecyclerAdapter<AbsCardBean> adapter, View view, int position) {
                // Only the rule button inside a row reacts; clicks on other child views are
                // ignored.
                if (view.getId() == R.id.ruleTv) {
                    showRuleDialogFragment(null);
                }
            }
        });
    }


    @Override
    @NonNull
    protected MonthBoardPresenter getPresenter() {
        // Both the presenter and the adapter come from ObjectProvider under fixed keys, and the
        // factory passes this fragment and the injected values to the new presenter.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<MonthBoardPresenter>() {
            @Override
            public MonthBoardPresenter call() {
                return new MonthBoardPresenter(MonthBoardFragment.this, topicId, workId, content);
            }
        });
    }

    @Override
    protected MonthBoardAdapter getAdapter() {
        // The adapter is built around the presenter returned by getPresenter, so the two share one
        // data source.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<MonthBoardAdapter>() {
            @Override
            public MonthBoardAdapter call() {
                return new MonthBoardAdapter(getPresenter());
            }
        });
    }

    public void scrollPosition(int position) {
        if (recyclerView != null)
            recyclerView.scrollToPosition(position);
    }

    public void showRuleDialogFragment(Bundle param) {
        FragmentManager fragmentManager = getChildFragmentManager();
        RuleDialogFragment RuleDialogFragment = new RuleDialogFragment();
        Bundle bundle = new Bundle();
        if (param != null) {
            bundle.putAll(param);
        }
        // Written after putAll, so this value replaces any flag_from in param; it is the value
        // RuleDialogFragment checks before loading the rule through its presenter.
        bundle.putSerializable("flag_from", "RuleDialogFragment");
        RuleDialogFragment.setArguments(bundle);
        RuleDialogFragment.show(fragmentManager, "RuleDialogFragment");
    }

    @Override
    public String getLoc() {
        // Fixed location and click-source identifiers that this fragment supplies to its base
        // class for this feed.
        return "7";
    }

    @Override
    public String getClksrc() {
        return "月榜作品流";
    }
}
