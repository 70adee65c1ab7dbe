/*
 * Shows the saved drafts in a two-column staggered grid and lets the user switch between a
 * browsing mode and a selection mode for deleting them. The activity creates its own
 * DraftActivityPresenter, hands it to the DraftAdapter, and then serves as the DraftView that the
 * presenter drives. The presenter loads the records, owns the selection list and the current mode,
 * and calls back here to refresh the grid, the title-bar text and the delete button. Each time the
 * screen resumes, it reports that it is visible.
 */
package com.obtara.module.claw.draft;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.stats.DataStats;
import com.obtara.common.res.tab.TitleAction;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.claw.R;

import java.util.List;

/**
 * Registered with ARouter under this path so other modules can open the draft box by route instead
 * of by class.
 */
@Route(path = "/claw/draft")
public class DraftActivity extends BaseActivity<DraftActivityPresenter> implements DraftView {
    /**
     * Used as the page node name and as the page key for show and click reports, including the
     * presenter's delete report.
     */
    public static final String P_NAME = "草稿箱";

    private MyTitleBar myTitleBar;
    private DraftAdapter mAdapter;
    private TextView mBtnDelete;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        setPageNode(new com.jess.arms.base.page.PageNode(P_NAME));
        return R.layout.claw_activity_draft;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Depends on mPresenter having been created in initView. The load runs off the main thread
        // and comes back through updateRecordList.
        mPresenter.loadData();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is built by hand here, since setupActivityComponent injects nothing.
        mPresenter = new DraftActivityPresenter(this);
        myTitleBar = findViewById(R.id.title_bar);
        myTitleBar.setSimpleModeWith(ResourceUtils.getString2(R.string.claw_draft),
            new TitleAction(getString(R.string.claw_draft_choose), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles between the two modes. The presenter's setter redraws the whole
                    // grid, and updateCurrentModeView then swaps the title text and shows or hides
                    // the delete button.
                    if (mPresenter.getCurrentMode() == DraftActivityPresenter.MODE_SELECT) {
                        mPresenter.setCurrentMode(DraftActivityPresenter.MODE_VIEW);
                    } else {
                        mPresenter.setCurrentMode(DraftActivityPresenter.MODE_SELECT);
                    }
                    updateCurrentModeView(mPresenter.getCurrentMode());
                }
            })
        );
        mBtnDelete = findViewById(R.id.draft_btn_delete);
        mAdapter = new DraftAdapter(mPresenter);

        RecyclerView recyclerView = findViewById(R.id.play_recycler_view);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The parity of the adapter position chooses the column margins. Position 0 is the
                // full-span header, so drafts start at 1. For example, position 3 gives 1 (left
                // 4dp, right 2dp) and position 4 gives 0 (left 2dp, right 4dp), so the two columns
                // have 4dp between them.
                int position = parent.getChildAdapterPosition(view) % 2;
                if (params.isFullSpan()) {
                    outRect.top = UiUtils.dpToPx(DraftActivity.this, 4);
                    outRect.left = UiUtils.dpToPx(DraftActivity.this, 4);
                    outRect.right = UiUtils.dpToPx(DraftActivity.this, 4);
                } else if (position == 1) {
                    outRect.top = UiUtils.dpToPx(DraftActivity.this, 4);
                    outRect.left = UiUtils.dpToPx(DraftActivity.this, 4);
                    outRect.right = UiUtils.dpToPx(DraftActivity.this, 2);
                } else if (position == 0) {
                    outRect.top = UiUtils.dpToPx(DraftActivity.this, 4);
                    outRect.left = UiUtils.dpToPx(DraftActivity.this, 2);
                    outRect.right = UiUtils.dpToPx(DraftActivity.this, 4);
                }
                // There is no bottom offset; vertical spacing comes only from each item's top
                // margin.
                outRect.bottom = 0;
            }
        });

        // Deletes the current selection. With nothing selected, the presenter returns without
        // changing anything.
        findViewById(R.id.draft_btn_delete).setOnClickListener(v -> mPresenter.deleteRecordDraft());
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void notifyAdapter() {
        // Guards against presenter callbacks that arrive before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(int id) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(id);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, so coming back from another screen counts as a new show.
        ActionNodeReport.reportShow(P_NAME);
        DataStats.onEvent(this, "draftbox_show");
    }

    @Override
    public void updateCurrentModeView(int currentMode) {
        if (currentMode == DraftActivityPresenter.MODE_SELECT) {
            myTitleBar.setRightText(getString(R.string.public_cancel));
            // The label shows the presenter's current selection size.
            mBtnDelete.setText(getString(R.string.claw_draft_delete_btn, mPresenter.getSelectCount()));
            mBtnDelete.setVisibility(View.VISIBLE);
        } else {
            myTitleBar.setRightText(getString(R.string.claw_draft_choose));
            // Leaving selection mode hides the button, but the presenter's selection list is not
            // cleared.
            mBtnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteCount() {
        // Called by the presenter after each tap toggles a draft's selection.
        mBtnDelete.setText(getString(R.string.claw_draft_delete_btn, mPresenter.getSelectCount()));
    }

    @Override
    public void updateRecordList(List<RecordBase> value) {
        if (mAdapter != null) {
            mAdapter.setRecordList(value);
        }
    }

    @Override
    public void notifyItemChanged(String projectId) {
        // Finds items by project id; the presenter uses this for upload state changes.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(projectId);
        }
    }
}
