/*
 * Shows official sources in a three-column paged grid and returns the one the user picks to the
 * hosting activity. The presenter, built with the play-sing mode read from the arguments, loads
 * the items and the adapter renders them; both are fetched from ObjectProvider under the keys
 * "presenter" and "adapter". Tapping an item opens OfficialSrcPreviewFragment for a result with
 * the whole list and the tapped position. onActivityResult copies the chosen path, duration and
 * model into the activity's result and finishes it.
 */
package com.obtara.module.play.mvp.playsing.fragment;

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
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.adapter.ChooseOfficialSrcAdapter;
import com.obtara.module.play.mvp.playsing.presenter.OfficialSrcListPresenter;
import com.obtara.module.play.mvp.shortvideo.prop.GridSpacingItemDecoration;

import java.util.ArrayList;

import rx.functions.Func0;

/**
 * 选择GIF图库 列表
 */
public class ChooseOfficialSrcFragment extends BasePageListFragment {

    public static final String KEY_PLAY_SING_MODE = "key_play_sing_mode";

    /**
     * Read from KEY_PLAY_SING_MODE in initView and passed to the presenter when it is constructed;
     * a presenter constructed before initView runs gets the default 0.
     */
    private int mPlaySingMode;

    @Override
    protected BaseRecyclerAdapter<OfficialSrcModel> getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<ChooseOfficialSrcAdapter>() {
            @Override
            public ChooseOfficialSrcAdapter call() {
                // The adapter receives the presenter from getPresenter, tying it to the same list
                // that the click handler reads.
                ChooseOfficialSrcAdapter adapter = new ChooseOfficialSrcAdapter(getPresenter());
                adapter.setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<OfficialSrcModel>>() {
                    @Override
                    public void onItemClick(BaseClickableRecyclerAdapter<OfficialSrcModel> adapter, View view, int position) {
                        // The cast requires getItems to hand back an ArrayList; the whole list is
                        // passed rather than the tapped item so the preview can start at position.
                        ArrayList<OfficialSrcModel> sources = (ArrayList<OfficialSrcModel>) (getPresenter().getItems());
                        // The position indexes into the same list passed to the preview. Request
                        // code CHOOSE_REQUEST_CODE is the only one onActivityResult handles.
                        OfficialSrcPreviewFragment.showForResult(ChooseOfficialSrcFragment.this, sources, getPresenter().getModel(), position, OfficialSrcPreviewFragment.CHOOSE_REQUEST_CODE);
                    }
                });
                return adapter;
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerView, View moreView) {
        PagingView pagingView = super.getDefaultListView(cbRefreshLayout, recyclerView, moreView);
        // Both pull gestures are switched off, so the first load comes from initData's reload.
        cbRefreshLayout.setPullEnabled(false, false);
        recyclerView.setGridLayout(3);
        // The cast relies on setGridLayout(3) having installed a GridLayoutManager; its span count
        // of 3 and 2dp converted to pixels size the spacing between cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount(), DensityUtils.dpToPx(getActivity(), 2.0F), true));
        return pagingView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Asks the presenter to load the list from the start.
        getPresenter().reload();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mPlaySingMode = getArguments().getInt(KEY_PLAY_SING_MODE);
        }
        View root = inflater.inflate(R.layout.play_choose_official_src_list_layout, container, false);
        MyTitleBar titleBar = root.findViewById(R.id.title_bar);
        titleBar.setSimpleMode("GIF图库");
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored once super has seen them.
        if (requestCode != OfficialSrcPreviewFragment.CHOOSE_REQUEST_CODE) return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (getActivity() != null) {
                String srcPath = data.getStringExtra("selected_source_path");
                int duration = data.getIntExtra("selected_source_duration", 0);
                OfficialSrcModel currentSelectSrc = (OfficialSrcModel) data.getSerializableExtra("key_current_selected_photo");
                // An OK result with an empty or missing path sets no result and leaves the
                // activity open.
                if (!TextUtils.isEmpty(srcPath)) {
                    Intent intent = new Intent();
                    intent.putExtra("selected_source_path", srcPath);
                    intent.putExtra("selected_source_duration", duration);
                    // The three extras are copied under the same keys the preview used, so the
                    // caller of this screen reads them unchanged.
                    intent.putExtra("key_current_selected_photo", currentSelectSrc);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    this.finishActivity();
                }
            }
        } else {
            if (getActivity() != null) {
                Intent intent = new Intent();
                // Cancel, any other result code, or missing data all end as RESULT_CANCELED; the
                // error text is forwarded when present and is null otherwise.
                intent.putExtra("selected_source_error", data == null ? null : data.getStringExtra("selected_source_error"));
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                this.finishActivity();
            }
        }
    }

    @NonNull
    @Override
    protected OfficialSrcListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<OfficialSrcListPresenter>() {
            @Override
            public OfficialSrcListPresenter call() {
                return new OfficialSrcListPresenter(mPlaySingMode);
            }
        });
    }
}
