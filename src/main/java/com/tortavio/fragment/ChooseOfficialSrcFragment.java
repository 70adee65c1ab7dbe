/*
 * Shows official GIF material as a paged three-column grid and relays the user's choice to whoever
 * opened this screen. Tapping a cell opens OfficialSrcPreviewFragment with the presenter's full
 * list, its current selection and the tapped index. That screen's result comes back through
 * onActivityResult, which copies it onto this fragment's activity result and closes the activity.
 * The presenter and adapter are held in ObjectProvider under fixed keys, and the presenter's mode
 * comes from the KEY_KTV_MODE argument that initView reads.
 */
package com.tortavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.tortavio.adapter.ChooseOfficialSrcAdapter;
import com.tortavio.models.OfficialSrcModel;
import com.tortavio.utils.GridSpacingItemDecoration;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.ktv.R;

import java.util.ArrayList;

import app.ui.holder.OfficialSrcPager;
import rx.functions.Func0;

/**
 * 官方GIF素材列表
 */
public class ChooseOfficialSrcFragment extends BasePageListFragment<OfficialSrcModel, OfficialSrcPager> {
    /**
     * Argument key for the int mode handed to each new OfficialSrcPager; a missing argument bundle
     * leaves the mode at 0.
     */
    public static final String KEY_KTV_MODE = "key_ktv_mode";


    @NonNull
    @Override
    protected OfficialSrcPager getPresenter() {
        // The factory reads mKtvMode at the moment it runs, so the mode the presenter gets is
        // whatever initView has stored by then.
        return ObjectProvider.of(ChooseOfficialSrcFragment.this).getOrCreate("presenter",
                new Func0<OfficialSrcPager>() {
                    @Override
                    public OfficialSrcPager call() {
                        return new OfficialSrcPager(mKtvMode);
                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter<OfficialSrcModel> getAdapter() {
        return   ObjectProvider.of(ChooseOfficialSrcFragment.this).getOrCreate("adapter",
                new Func0<ChooseOfficialSrcAdapter>() {
                    @Override
                    public ChooseOfficialSrcAdapter call() {
                        // The adapter is built with the presenter from getPresenter, so the list
                        // it shows and the list passed to the preview come from the same
                        // presenter.
                        ChooseOfficialSrcAdapter adapter = new ChooseOfficialSrcAdapter(getPresenter());
                        adapter.setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<OfficialSrcModel>>() {
                            @Override
                            public void onItemClick(BaseClickableRecyclerAdapter<OfficialSrcModel> adapter, View view, int position) {
                                // The cast is needed because showForResult takes an ArrayList so
                                // the list can go into the Bundle as Serializable; a presenter
                                // list of any other List type would fail here.
                                ArrayList<OfficialSrcModel> list = (ArrayList<OfficialSrcModel>) getPresenter().getItems();
                                // Opens the preview for result; the tapped grid position becomes
                                // the preview's starting page index.
                                OfficialSrcPreviewFragment.showForResult(ChooseOfficialSrcFragment.this, list, getPresenter().getSelected(), position, OfficialSrcPreviewFragment.CHOOSE_REQUEST_CODE);
                            }
                        });
                        return adapter;
                    }
                });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout,
                                            RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingView pagingView = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        // Both pull gestures are turned off, so the user cannot refresh or load by pulling.
        refreshLayout.setPullEnabled(false, false);
        recyclerView.setGridLayout(3);
        // The span count is read back from the layout manager so the spacing decoration matches
        // the three columns set just above; 2 dp is converted to pixels for the current screen
        // density.
        int spanCount = GridLayoutManager.class.cast(recyclerView.getLayoutManager())
                .getSpanCount();
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,
                DensityUtils.dip2px(getActivity(), 2.0F), true));
        return pagingView;
    }

    private int mKtvMode;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getPresenter().load(3);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are optional; without them mKtvMode keeps its default of 0.
        if (getArguments() != null) {
            mKtvMode = getArguments().getInt(KEY_KTV_MODE);
        }
        View fragmentView = inflater.inflate(R.layout.play_choose_official_src_list_layout, container, false);
        MyTitleBar titleBar = fragmentView.findViewById(R.id.title_bar);
        titleBar.setSimpleMode("GIF图库");
        return fragmentView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the preview request are handled here; other request codes go no
        // further than the superclass.
        if (requestCode == OfficialSrcPreviewFragment.CHOOSE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The activity can be gone by the time the result arrives, in which case nothing
                // is forwarded.
                if (getActivity() == null) {
                    return;
                }
                String path = data.getStringExtra(OfficialSrcPreviewFragment.KEY_SELECTED_SOURCE_PATH);
                int duration = data.getIntExtra(OfficialSrcPreviewFragment
                        .KEY_SELECTED_SOURCE_DURATION, 0);
                OfficialSrcModel selectedModel = (OfficialSrcModel) data
                        .getSerializableExtra(OfficialSrcPreviewFragment.KEY_CURRENT_SELECTED_PHOTO);
                // An OK result with an empty path is ignored: no result is set and the activity
                // stays open.
                if (!TextUtils.isEmpty(path)) {
                    // Extras are copied under the same keys, so this activity's caller reads
                    // exactly what the preview returned.
                    Intent intent = new Intent();
                    intent.putExtra(OfficialSrcPreviewFragment.KEY_SELECTED_SOURCE_PATH, path);
                    intent.putExtra(OfficialSrcPreviewFragment.KEY_SELECTED_SOURCE_DURATION, duration);
                    intent.putExtra(OfficialSrcPreviewFragment.KEY_CURRENT_SELECTED_PHOTO, selectedModel);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }
            } else {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                // This branch covers a non-OK result and an OK result with no data; the error
                // string is null when there is no data intent, and the activity closes with
                // RESULT_CANCELED.
                String error = data == null ? null : data.getStringExtra(OfficialSrcPreviewFragment.KEY_SELECTED_SOURCE_ERROR);
                intent.putExtra(OfficialSrcPreviewFragment.KEY_SELECTED_SOURCE_ERROR, error);
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                finishActivity();
            }
        }
    }


}
