/*
 * Shows one tab's effect assets as a five-column paged grid and turns a tap into a download
 * followed by a selection. The adapter and presenter are cached in this fragment's ObjectProvider,
 * and the download presenter in the activity's under "prop_download", the key the item holders
 * also use, so clicks and cell rendering read one download state. On attach it resolves a
 * PropSelectedListener and calls it once a tapped asset finishes downloading. Each PropStub event
 * on RxBus redraws every cell while the fragment's lifecycle allows.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.shortvideo.prop.stub.PropStub;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloadListenerAdapter;
import com.obtara.module.play.mvp.shortvideo.prop.helper.PropDownloadPresenter;

import rx.functions.Action1;
import rx.functions.Func0;
import com.obtara.common.sdk.prefs.PrefsHelper;

public class PropListFragment extends BasePageListFragment<EffectAsset> {

    /**
     * Preference key prefix with the asset id appended, e.g. pref_prop_is_the_newest_42; a true or
     * missing value lets the reminder dot show.
     */
    public static final String PREF_PROP_IS_THE_NEWEST = "pref_prop_is_the_newest_";

    /**
     * Bundle key under which the pager passes this tab's PropTabInfo as a Serializable.
     */
    public static final String ARGUMENT_TAB_INFO = "argument_tab_info";

    /**
     * Resolved in onAttach, which throws when no source supplies one, so the click callbacks call
     * it directly.
     */
    private PropSelectedListener mOnPropSelectedListener;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected BaseRecyclerAdapter<EffectAsset> getAdapter() {
        // Cached under "adapter", so repeated calls, including the one from the RxBus handler,
        // reach the adapter created on first use.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PropAdapter>() {
            @Override
            public PropAdapter call() {
                final PropAdapter propAdapter = new PropAdapter(getPresenter());
                propAdapter.setOnItemClickListener(new OnItemClickListener<BaseClickableRecyclerAdapter<EffectAsset>>() {
                    @Override
                    public void onItemClick(BaseClickableRecyclerAdapter<EffectAsset> adapter, View view, final int position) {
                        final EffectAsset itemAt = adapter.getItemAt(position);
                        final PropDownloadPresenter downloadFacade = ObjectProvider.of(getActivity()).getOrCreate("prop_download",
                                new Func0<PropDownloadPresenter>() {
                                    @Override
                                    public PropDownloadPresenter call() {
                                        return new PropDownloadPresenter();
                                    }
                                });
                        // A tap on an asset whose URL is still downloading returns early, before
                        // the reminder is cleared or the cell redrawn.
                        if (downloadFacade.isDownloading(itemAt.downloadUrl)) {
                            return;
                        }
                        // Tapping marks the asset as seen, so its holder hides the red dot on the
                        // next bind.
                        PrefsHelper.getNamed("prop").putBoolean(PropListFragment.PREF_PROP_IS_THE_NEWEST + itemAt.id, false);
                        // Selection happens only after the download completes; on error a snackbar
                        // is shown and nothing is selected.
                        downloadFacade.download(itemAt.downloadUrl, new PropDownloadListenerAdapter() {
                            @Override
                            public void onComplete() {
                                mOnPropSelectedListener.onPropSelected(itemAt);
                            }

                            @Override
                            public void onError(int error) {
                                SnackbarUtils.showFailure("下载失败，请检查网络");
                            }
                        });
                        // Redraws the tapped cell at once, so its holder picks up the new download
                        // state and the cleared reminder.
                        propAdapter.notifyItemChanged(position);
                    }
                });
                return propAdapter;
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, final RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingView defaultListView = super.getDefaultListView(refreshLayout, recyclerView, emptyView);

        refreshLayout.setPullEnabled(false, false);
        // Five columns; the decoration below reads the span count back from the layout manager, so
        // the two stay in step.
        recyclerView.setGridLayout(5);

        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Items with a negative view type (header/footer) span the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (recyclerView.getAdapter().getItemViewType(i) < 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // 10dp gaps with includeEdge set, so the outer border gets the same full gap as the space
        // between cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DensityUtils.dpToPx(getContext(), 10.0F), true));
        return defaultListView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer<EffectAsset> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<EffectAsset>() {
            @Override
            public void updateFooter(PagingPresenter<EffectAsset> presenter, RecyclerViewWithFooter recyclerViewWithFooter) {
                // For an empty list the footer is switched to its end state.
                recyclerViewWithFooter.setEnd();
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Lookup order: parent fragment, then host context, then an object the activity stored
        // under ShortVideoPropDialogFragment.KEY_PROPSELECTED_LISTENER, else a RuntimeException.
        // Inside that dialog's pager the parent is the dialog itself, which implements the
        // interface, so the first branch applies.
        if (getParentFragment() instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) getParentFragment();
        } else if (context instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) context;
        } else {
            if (ObjectProvider.of(getActivity()).getOrDefault(ShortVideoPropDialogFragment.KEY_PROPSELECTED_LISTENER, null) == null) {
                throw new RuntimeException("context must implements OnPropSelectedListener!");
            }
            mOnPropSelectedListener = (PropSelectedListener) ObjectProvider.of(getActivity()).getOrDefault(ShortVideoPropDialogFragment.KEY_PROPSELECTED_LISTENER, null);
        }
    }

    @NonNull
    @Override
    protected BasePageListPresenter<EffectAsset> getPresenter() {
        // Arguments must be set, since a null bundle throws here; the tab info is read on every
        // call but used only when nothing is cached under "presenter".
        final PropTabInfo tabInfo = (PropTabInfo) getArguments().getSerializable(ARGUMENT_TAB_INFO);
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PropAssetPager>() {
            @Override
            public PropAssetPager call() {
                return new PropAssetPager(tabInfo);
            }
        });
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.initView(inflater, container, savedInstanceState);
        view.setBackgroundResource(R.color.public_color_transparent);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxBus.getInstance().observeOfType(PropStub.class)
                .compose(provideLifecycleProvider().<PropStub>bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<PropStub>() {
                    @Override
                    public void accept(PropStub propStub) {
                        // Any PropStub event redraws all cells so download and reminder state is
                        // read again; bindToLifecycle ends the subscription with the fragment's
                        // lifecycle.
                        getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
