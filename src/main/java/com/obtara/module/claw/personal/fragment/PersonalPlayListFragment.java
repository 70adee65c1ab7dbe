/*
 * Shows a user's works or liked works as a list on top of BaseWorkBaseAutoPlayFragment. The
 * "from_where" argument picks the mode: 1 is the works list and 0 the liked list, and it sets both
 * the title and the click-source label. The adapter and presenter are kept in ObjectProvider, and
 * the adapter is built with that presenter. scrollToPosition moves the list, then asks the
 * presenter to load the items that are now visible.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.FellowAdapter;
import com.obtara.module.claw.audiofeed.fragment.BaseWorkBaseAutoPlayFragment;
import com.obtara.module.claw.audiofeed.presenter.WorkInfoLoadPresenter;
import com.obtara.module.claw.report.ui.ReportParams;
import com.obtara.module.claw.personal.presenter.PersonalPlayListPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

import rx.functions.Func0;

public class PersonalPlayListFragment extends BaseWorkBaseAutoPlayFragment {

    private MyTitleBar mTitleBar;

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<FellowAdapter>() {
            @Override
            public FellowAdapter call() {
                return new FellowAdapter(getPresenter());
            }
        });
    }

    @Override
    public String getClksrc() {
        // A missing from_where reads as 0, so any value other than 1 gives the liked label; with
        // no arguments there is no source.
        if(getArguments() != null) {
            if (getArguments().getInt("from_where") == 1) {
                return "个人主页_作品list";
            } else {
                return "个人主页_赞过list";
            }
        } else {
            return null;
        }

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_personal_play_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = view.findViewById(R.id.myTitleBar);
        // The title is the report source name plus a suffix. from_where 0 gives the liked-works
        // title and any other value the works title, so for 0 and 1 it agrees with getClksrc.
        if (getArguments() != null) {
            if (getArguments().getInt("from_where") == 0) {
                mTitleBar.setSimpleMode(ReportParams.getInstance().getSource() + "赞过的作品");
            } else {
                mTitleBar.setSimpleMode(ReportParams.getInstance().getSource() + "的作品");
            }
        }
    }

    public void scrollToPosition(int position) {
        // Puts the item at the top with offset 0, but only while attached and with a layout
        // manager; the cast expects a LinearLayoutManager.
        if (isAdded() && recyclerView.getLayoutManager() != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }

        // Posted to run later on the view's thread, after the scroll request above, so the load
        // looks at the new visible range.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                PersonalPlayListFragment.this.getPresenter().loadVisibleItems(recyclerView);
            }
        });
    }

    @NonNull
    @Override
    protected WorkInfoLoadPresenter getPresenter() {
        // Stored under "presenter", so the adapter and this fragment share one
        // PersonalPlayListPresenter.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PersonalPlayListPresenter>() {
            @Override
            public PersonalPlayListPresenter call() {
                return new PersonalPlayListPresenter(PersonalPlayListFragment.this);
            }
        });
    }
}
