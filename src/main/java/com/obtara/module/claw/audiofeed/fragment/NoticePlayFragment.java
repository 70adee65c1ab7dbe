/*
 * Shows the detail of a single work, opened through the route "/claw/playuserwork". onCreate
 * injects the route arguments into the public fields; clksrc then feeds both the adapter and
 * getClksrc. After the view exists, an RxBus stream of FlagHolder events swaps between a "work
 * gone" empty view and the refreshable list. initData sets the title bar and the presenter's load
 * mode.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.model.FlagHolder;
import com.obtara.module.claw.audiofeed.abs.Playable;
import com.obtara.module.claw.audiofeed.adapter.NoticePlayAdapter;
import com.obtara.module.claw.audiofeed.presenter.NoticePlayPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 作品详情页面
 */

@Route(path = "/claw/playuserwork")
public class NoticePlayFragment extends BaseWorkInfoAutoPlayFragment implements Playable {
    /**
     * Each route argument arrives as a String, the show flags included, and stays null when the
     * caller omitted it.
     */
    @Autowired(name = "workid")
    public String workid;
    @Autowired(name = "commentid")
    public String commentid;
    @Autowired(name = "shouldshowcomment")
    public String shouldshowcomment;
    @Autowired(name = "shouldshowlike")
    public String shouldshowlike;
    @Autowired(name = "clksrc")
    public String clksrc;

    private MyTitleBar myTitleBar;

    private View mEmptyView;

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<NoticePlayAdapter>() {
            @Override
            public NoticePlayAdapter call() {
                // clksrc is read when the factory runs, so the adapter must first be requested
                // after the inject in onCreate.
                return new NoticePlayAdapter(getPresenter(), clksrc);
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<NoticePlayPresenter>() {
            @Override
            public NoticePlayPresenter call() {
                return new NoticePlayPresenter(NoticePlayFragment.this);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after the base onCreate and fills the fields before any view is created.
        ARouter.getInstance().inject(this);
    }

    @Override
    public String getClksrc() {
        // The suffix is appended to the injected tag: clksrc "feed" gives "feed_作品详情页", and a null
        // clksrc gives "null_作品详情页".
        return clksrc + "_作品详情页";
    }

    @Override
    public View initView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_notice_titlebar_page_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        myTitleBar = view.findViewById(R.id.myTitleBar);
        mEmptyView = view.findViewById(R.id.claw_notuce_empty);
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so later events do
        // not reach a destroyed view.
        RxBus.getInstance().observeOfType(FlagHolder.class).compose(provideLifecycleProvider().<FlagHolder>bindToLifecycle()).subscribe(new io.reactivex.functions.Consumer<FlagHolder>() {
            @Override
            public void accept(FlagHolder holder) {
                CLog.d("lh", "空白页面");
                // An enabled flag shows the empty view with its fixed text and hides
                // swipe_refresh; a disabled flag reverses both.
                if (holder.enabled) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    ((TextView) mEmptyView.findViewById(R.id.empty_txt)).setText("作品已消失");
                    view.findViewById(R.id.swipe_refresh).setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    view.findViewById(R.id.swipe_refresh).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData(@Nullable final Bundle savedInstanceState) {
        // myTitleBar is assigned in onViewCreated, so this must run after it or the title call
        // hits null. Load mode 3 is passed to the presenter as is.
        getPresenter().setLoadMode(3);
        myTitleBar.setSimpleMode("作品详情");
    }

}
