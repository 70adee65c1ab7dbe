/*
 * Draft box screen opened by the "/play/draft" route. It shows drafts in a two-column staggered
 * grid, and a title action switches the presenter between view and select modes. The presenter
 * owns the list, the mode and the selection count, and pushes changes back through the RecordView
 * methods. Those methods forward to the adapter or refresh the title text and the delete button.
 * The delete button hands deletion to the presenter, and every resume reports a show event.
 */
package com.obtara.module.play.mvp.playsing.activity;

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
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.view.RecordView;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.adapter.DraftAdapter;
import com.obtara.module.play.mvp.playsing.presenter.DraftActivityPresenter;

import java.util.List;

/**
 * 草稿箱
 */
@Route(path = "/play/draft")
public class DraftActivity extends BaseActivity<DraftActivityPresenter> implements RecordView {

    /**
     * Page name passed to the show report in onResume.
     */
    public static final String P_NAME = "草稿箱";
    private MyTitleBar myTitleBar;
    private TextView mBtnDelete;
    private DraftAdapter mAdapter;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.play_activity_draft;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.loadData();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The presenter is built here, not injected (setupActivityComponent is empty), so loadData
        // in initData needs initView to have run first.
        mPresenter = new DraftActivityPresenter(this);
        myTitleBar = findViewById(R.id.title_bar);
        myTitleBar.setSimpleModeWith(ResourceUtils.getString(R.string.play_draft),
                new TitleAction(getString(R.string.play_draft_choose), new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggle between edit mode (1) and normal mode (0)
                        mPresenter.setCurrentMode(mPresenter.getCurrentMode() == DraftActivityPresenter.MODE_SELECT ? DraftActivityPresenter.MODE_VIEW : DraftActivityPresenter.MODE_SELECT);
                        updateCurrentModeView(mPresenter.getCurrentMode());
                    }
                }));
        mBtnDelete = findViewById(R.id.draft_btn_delete);
        mAdapter = new DraftAdapter(mPresenter);
        RecyclerView mRecyclerView = findViewById(R.id.play_recycler_view);
        mRecyclerView.setAdapter(mAdapter);
        // Two vertical columns; the adapter gets the presenter so item views can read and change
        // its selection.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull android.view.View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Parity of the adapter position picks the side margins. Example: position 3 gives
                // 1, so 4dp left and 2dp right; position 4 gives 0, so 2dp left and 4dp right.
                int pos = parent.getChildAdapterPosition(view) % 2;
                // Full-span items get 4dp on top, left and right.
                if (params.isFullSpan()) {
                    outRect.top = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                    outRect.left = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                    outRect.right = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                } else {
                    if (pos == 1) {
                        outRect.top = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                        outRect.left = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                        outRect.right = CommonUtils.dipToPxInt(DraftActivity.this, 2);
                    }
                    if (pos == 0) {
                        outRect.top = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                        outRect.left = CommonUtils.dipToPxInt(DraftActivity.this, 2);
                        outRect.right = CommonUtils.dipToPxInt(DraftActivity.this, 4);
                    }
                }
                // Bottom is always 0, so the gap between rows comes only from each item's 4dp top.
                outRect.bottom = 0;
            }
        });
        findViewById(R.id.draft_btn_delete).setOnClickListener(v -> {
            mPresenter.deleteRecordDraft();
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }


    /**
     * The loading, message, launch and finish callbacks of the view contract do nothing on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
    public void updateRecordList(List<Record> recordList) {
        // The adapter exists only after initView, so calls made earlier are dropped instead of
        // throwing.
        if (mAdapter != null) {
            mAdapter.setRecordList(recordList);
        }
    }

    @Override
    public void notifyAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int mSelectedPosition) {
        if (mAdapter != null)
            mAdapter.notifyItemChanged(mSelectedPosition);
    }

    /**
     * Lets the presenter refresh one item by its opus id rather than by position.
     */
    @Override
    public void notifyItemChanged(String opusId) {
        if (mAdapter != null)
            mAdapter.notifyItemChanged(opusId);
    }

    @Override
    public void updateCurrentModeView(int mode) {
        // Select mode turns the title action into cancel and shows the delete button with the
        // current selection count; view mode restores the choose text and hides the button.
        if (mode == DraftActivityPresenter.MODE_SELECT) {
            myTitleBar.setRightText(getString(R.string.public_cancel));
            mBtnDelete.setText(getString(R.string.play_draft_delete_btn, mPresenter.getSelectCount()));
            mBtnDelete.setVisibility(View.VISIBLE);
        } else {
            myTitleBar.setRightText(getString(R.string.play_draft_choose));
            mBtnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateDeleteCount() {
        // Refreshes only the count on the button and leaves its visibility alone, so it is meant
        // for changes made while in select mode.
        mBtnDelete.setText(getString(R.string.play_draft_delete_btn, mPresenter.getSelectCount()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reports another show.
        ActionNodeReport.reportShow(P_NAME);
        DataStats.onEvent(this, "draftbox_show");
    }

}
