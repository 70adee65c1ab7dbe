/*
 * Pages the audience of one room session into a list inside the audience dialog. The session id
 * and anchor id arrive through the arguments and are read in onCreate. getPresenter later uses
 * them to build the AudienceListLoader that fetches the pages. getAdapter hands that presenter to
 * an AudienceAdapter, so the rows and the loading share one source.
 */
package com.obtara.module.room.mvp.ui.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.presenter.AudienceListLoader;
import com.obtara.module.room.mvp.ui.adapter.AudienceAdapter;

import rx.functions.Func0;

/**
 * <p>Description:实现观众弹窗列表 </p>
 */

public class AudienceListFragment extends BaseListFragment<AudienceModel> {
    private static final String SESSION_ID = "session_id";
    private static final String ANCHOR_ID = "anchor_id";
    private int mSessionId;
    private String mAnchorId;

    public static AudienceListFragment newInstance(int sessionId, String anchorId) {
        AudienceListFragment fragment = new AudienceListFragment();
        Bundle               arg      = new Bundle();
        arg.putInt(SESSION_ID, sessionId);
        arg.putString(ANCHOR_ID, anchorId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter<AudienceModel> getAdapter() {
        return new AudienceAdapter(getPresenter());
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void updateFooter(PagingPresenter current, RecyclerViewWithFooter footer) {
                super.updateFooter(current, footer);
                footer.setEnd("");
            }
        };
    }

    @NonNull
    @Override
    protected PagingPresenter<AudienceModel> getPresenter() {
        // The factory reads mSessionId and mAnchorId only when it runs. onCreate must fill them
        // before the first call, or the loader is built with 0 and null.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<AudienceListLoader>() {
            @Override
            public AudienceListLoader call() {
                return new AudienceListLoader(mSessionId,mAnchorId);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match newInstance; without arguments the fields stay at 0 and null.
        if (getArguments() != null) {
            mSessionId = getArguments().getInt(SESSION_ID);
            mAnchorId = getArguments().getString(ANCHOR_ID);
        }
    }
}
