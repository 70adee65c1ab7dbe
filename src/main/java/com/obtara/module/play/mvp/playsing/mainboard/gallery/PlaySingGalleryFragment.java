/*
 * Shows the song card gallery in a GalleryScrollView and keeps playback tied to the card in focus.
 * The presenter and adapter are kept in this fragment's ObjectProvider. When the current item
 * changes, the previous holder is told it is unselected, or the shared player is stopped. The
 * fragment's own onPageSelected then resumes the holder now in focus. Holders are also paused when
 * the fragment is unselected, when a search dialog opens, or on refresh. They are resumed when the
 * dialog closes, unless the fragment is hidden or not resumed. When playback completes,
 * PlaySingMediaPlayerManager calls onPlayCompleted, which scrolls to the next card. Each card
 * change that reaches a song is reported with a switch type: 1 for an automatic advance, 2 for
 * anything else.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import com.android.volley.NetworkUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.PageVisibilityHelper;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.PlaySingRefreshListener;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.entity.PlaySingCardItem;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;
import com.obtara.module.play.mvp.playsing.widget.galleryscrollview.GalleryScrollView;

import java.util.HashMap;

public class PlaySingGalleryFragment extends BasePageListFragment<PlaySingCardItem> implements GalleryScrollView.CurrentItemChangeListener, BaseDialogFragment.DialogStateChangeListener, PlaySingRefreshListener, PlaySingMediaPlayerManager.PlayCompletedListener {

    private boolean mSearchDialogVisibility; // 检索主页面不可见，dialog可见
    /**
     * A value of -1 means no card has been focused yet. invalidPosition rejects it, so the first
     * change has no previous card to exit.
     */
    private int mLastFocusPosition = -1;
    private boolean mThroughTheCreated; // 经历onCreate生命周期的标示
    private GalleryScrollView mGalleryScrollView;
    private boolean mHidden;

    /**
     * Starts true, so the first card reported counts as an automatic switch. It is reset after
     * each report, and set again only in onPlayCompleted.
     */
    private boolean isAutoStrollNext = true;

    private boolean invalidPosition(int position) {
        // Positions are checked against the presenter's item count, not the scroll view's
        // children.
        return position < 0 || position >= getPresenter().getItemCount();
    }

    private void pauseViewHolder() {
        int currentItem = mGalleryScrollView.getCurrentItem();
        if (!invalidPosition(currentItem)) {
            // getViewHolder may return null for a card that is not laid out. The instanceof check
            // then skips it.
            RecyclerView.ViewHolder viewHolder = mGalleryScrollView.getViewHolder(currentItem);
            if (viewHolder instanceof PageVisibilityHelper.PageVisibilityListener) {
                ((PageVisibilityHelper.PageVisibilityListener) viewHolder).onPageUnselected();
            }
        }
    }

    private void resumeViewHolder(boolean isFromViewPager) {
        int currentItem = mGalleryScrollView.getCurrentItem();
        if (!invalidPosition(currentItem)) {
            RecyclerView.ViewHolder viewHolder = mGalleryScrollView.getViewHolder(currentItem);
            if (viewHolder instanceof PageVisibilityHelper.PageVisibilityListener) {
                ((PageVisibilityHelper.PageVisibilityListener) viewHolder).onPageSelected(isFromViewPager);
            }
        }
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_gallery_fragment, container, false);
    }

    @Override
    protected PagingView getContractView() {
        return super.getContractView();
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout contractView, RecyclerViewWithFooter rv4Promotion, View footerView) {
        // The layout's list must be a GalleryScrollView, because every focus and scroll call below
        // goes through this reference.
        mGalleryScrollView = (GalleryScrollView) rv4Promotion;
        PagingView defView = super.getDefaultListView(contractView, rv4Promotion, footerView);
        // Pull-to-refresh and load-more gestures are both off. Refreshing only happens through
        // onRefreshing.
        contractView.setPullEnabled(false, false);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv4Promotion.getItemAnimator();
        // Without change animations, notifyItemChanged in onPlayCompleted rebinds the next card in
        // place, without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        return defView;
    }


    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        setPageNode(new PageNode("弹唱卡片"));
        return this.createView(inflater, parent, savedInstanceState);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setFragment must come first, so getInstance resolves the manager stored in this
        // fragment's ObjectProvider. Without it, getInstance returns a manager with no player, and
        // attaching would do nothing.
        PlaySingMediaPlayerManager.setFragment(this);
        PlaySingMediaPlayerManager manager = PlaySingMediaPlayerManager.getInstance();
        // The completion listener stays attached until this fragment's ON_DESTROY.
        manager.attachCompletedListener(provideLifecycleProvider(), this);

        mGalleryScrollView.setCurrentItemChangeListener(this);  // 监听变更事件
        // Marks the next onPageSelected as the first one after creation.
        mThroughTheCreated = true;
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int currentPosition) {

        if (invalidPosition(currentPosition)) {
            return;
        }

        // A repeat notice for the focused card is ignored, so its playback is not restarted.
        if (mLastFocusPosition == currentPosition) {
            return;
        }

        if (!invalidPosition(mLastFocusPosition)) {
            RecyclerView.ViewHolder exitViewHolder = mGalleryScrollView.getViewHolder(mLastFocusPosition);
            if (exitViewHolder instanceof PageVisibilityHelper.PageVisibilityListener) {
                ((PageVisibilityHelper.PageVisibilityListener) exitViewHolder).onPageUnselected();
            } else {
                // When the leaving holder does not handle visibility itself, the shared player is
                // stopped directly.
                VideoPlayerController mediaHolder = PlaySingMediaPlayerManager.getInstance().getMediaHolder();
                if (mediaHolder != null) {
                    mediaHolder.stopOrPause(true);
                }
            }
        }

        // This resumes the holder at the scroll view's current item. The report below is skipped
        // if the fragment refuses selection, for example while a dialog is open.
        onPageSelected(true);

        PlaySingCardItem cardItem = getPresenter().getItem(currentPosition);
        if (cardItem.getItem() instanceof PlaySingSongInfo) {
            PlaySingSongInfo songInfo = (PlaySingSongInfo) cardItem.getItem();
            final PlaySingUserWork recommendWork = songInfo.getRecommendWork();

            // The song and work ids are added only when a recommended work exists. The switch type
            // is always sent.
            ActionNodeReport.reportClick("创作首页", "弹唱卡片_开始播放", new HashMap<String, Object>() {{
                if (recommendWork != null) {
                    put("songid", recommendWork.getSong().getSongId());
                    put("workid", recommendWork.getWorkid());
                }
                put("switchtype", isAutoStrollNext ? 1 : 2);
            }});

            // Example: a completed video sets the flag in onPlayCompleted, the move to the next
            // card reports 1, and a later manual swipe reports 2.
            isAutoStrollNext = false;
        }

        mLastFocusPosition = currentPosition;
    }

    @Override
    public void onDialogDismiss() {
        // Clearing the flag before calling onPageSelected lets that call pass its dialog check.
        mSearchDialogVisibility = false;
        this.onPageSelected(false);
    }

    @Override
    public void onDialogViewCreated() {
        mSearchDialogVisibility = true;
        this.onPageUnselected();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden state is recorded before the super call, so the state is already current for
        // later onPageSelected checks.
        mHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPageSelected(boolean isFromViewPager) {
        super.onPageSelected(isFromViewPager);
        CLog.d("PlaySingGalleryFragment", "onPageSelected : isResumed() = " + isResumed());
        // While not resumed, hidden, or covered by the dialog, nothing resumes. The creation mark
        // is still cleared, so it only ever applies to the first selection.
        if (!isResumed() || mSearchDialogVisibility || mHidden) {
            mThroughTheCreated = false;
            return;
        }

        // The first selection after creation that does not come from the pager is deferred through
        // post, so it runs after the gallery has laid out its holders.
        if (!isFromViewPager && mThroughTheCreated) {
            // 延后到消息队列中再恢复播放状态
            mGalleryScrollView.post(() -> resumeViewHolder(true));
        } else {
            resumeViewHolder(isFromViewPager);
        }

        mThroughTheCreated = false;
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        pauseViewHolder();
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    /**
     * Called when the shared player finishes. At the last card the next position is out of range,
     * so nothing happens.
     */
    @Override
    public void onPlayCompleted() {

        try {
            int nextPosition = this.mGalleryScrollView.getCurrentItem() + 1;

            if (!invalidPosition(nextPosition)) {
                this.mGalleryScrollView.smoothScrollToPosition(nextPosition);
                // The flag is set after the scroll call, but before the item change that triggers
                // the report.
                isAutoStrollNext = true;
                // Rebinding the next card gives its holder a fresh bind, now that it is becoming
                // the focus.
                this.mGalleryScrollView.getAdapter().notifyItemChanged(nextPosition);
            }

        } catch (Exception exception) {
            // Errors while advancing are printed and swallowed, so the player callback never
            // throws.
            exception.printStackTrace();
        }
    }

    public void onRefreshing() {

        if (NetworkUtils.isNetworkUnavailable()) {
            Toast.makeText(this.getContext(), ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // A refresh is skipped while a load is already running, or before the view exists.
        if (!getPresenter().isLoading() && getView() != null) {
            pauseViewHolder();
            getPresenter().clear();
            CbRefreshLayout contractView = (CbRefreshLayout) getView().findViewById(R.id.swipe_refresh);
            contractView.hideEmptyView();
            contractView.showLoading();
            getPresenter().reload();
            // This one-shot observer removes itself on the first onChanged after the reload.
            // Removing it depends on getAdapter returning the same adapter instance here as in the
            // call that registered it.
            getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    getAdapter().unregisterAdapterDataObserver(this);
                    // 加载完成，重置最后停靠的位置，设置为最顶部
                    mLastFocusPosition = 0;
                    CommonUtils.postToMainThread(() -> {
                        PlaySingGalleryFragment.this.onPageSelected(true);
                    });
                }
            });

        }
    }

    @Override
    protected PlaySingCardAdapter getAdapter() {
        // A new adapter is built on every call, but the caller receives whatever object
        // getOrCreate returns under "gallery_adapter".
        PlaySingCardAdapter adapter = new PlaySingCardAdapter(this.getPresenter(), this.getChildFragmentManager());
        return (PlaySingCardAdapter) ObjectProvider.of(this).getOrCreate("gallery_adapter", new AdapterSupplier(adapter));
    }

    @Override
    @NonNull
    protected PlaySingCardPresenter getPresenter() {
        // The presenter is kept in this fragment's ObjectProvider under "gallery_presenter", and
        // is created there through its constructor.
        return ObjectProvider.of(this).getOrCreate("gallery_presenter", PlaySingCardPresenter::new);
    }
}
