/*
 * Builds the room's song-picking page from its fragment arguments. Those arguments carry a
 * SessionInfo under "bd_sessioninfo" and are passed on unchanged to each tab page, the search
 * result page and the picked-songs dialog. initTitle seeds the picked count from the session's KTV
 * mode data; event handlers then keep it current, and they ignore events until onViewCreated has
 * found the title bar. A search pick arrives as an event. A selected pick starts a song download
 * and asks the server to queue the song; any other pick opens an apply dialog.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.room.R;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.downloader.SongDownloader;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.ui.fragment.search.SongSearchMatchFragment;
import com.obtara.module.room.mvp.ui.fragment.search.SongSearchResultFragment;
import com.obtara.module.room.mvp.ui.fragment.songready.SongChooseReadyDialog;
import com.obtara.module.room.mvp.ui.fragment.songready.SongReadyEvent;
import com.obtara.module.room.mvp.ui.view.RoomDialogs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Song picking screen with a title bar that shows the picked-song count, a search bar and three
 * fixed tabs. It handles SongReadyEvent for the count and SongSearchState for placing a pick.
 */
public class SongChooseFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Tab titles for the three fixed pages, in display order.
     */
    private static final String TAB_COM = "推荐";
    private static final String TAB_HIS = "我唱过的";
    private static final String TAB_SON = "弹唱";
    private MyTitleBar myTitleBar;
    private SearchBar mSearchBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;

    /**
     * Number of songs already picked, shown in the title bar's right text. Removal events never
     * take it below zero.
     */
    private int curReadyNum = 0;

    public static SongChooseFragment newInstance() {
        return new SongChooseFragment();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ktv_choose_song, container, false);
    }


    /**
     * The child fragment manager ties the tab pages to this fragment rather than to the activity.
     */
    private CommonPagerAdapter createViewPagerAdapter() {
        return new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
    }

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();
        pagerInfos.addAll(getFixedPagerInfos());
        return pagerInfos;
    }

    /**
     * Every page gets the same arguments Bundle, so each tab can read the session info.
     */
    private List<PagerInfo<Class<? extends Fragment>>> getFixedPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();
        pagerInfos.add(new PagerInfo<Class<? extends Fragment>>(
                SongListFragment.class, TAB_COM, getArguments()));
        pagerInfos.add(new PagerInfo<Class<? extends Fragment>>(SongListHistoryFragment.class,
                TAB_HIS, getArguments()));
        pagerInfos.add(new PagerInfo<Class<? extends Fragment>>(SongListEmptyFragment.class,
                TAB_SON, getArguments()));

        return pagerInfos;
    }

    @Subscriber
    public void onEvent(SongReadyEvent event) {
        // Events that arrive before onViewCreated has bound the title bar are dropped and do not
        // change the count.
        if (myTitleBar == null) {
            return;
        }
        // A type outside 1 to 3 leaves the count unchanged, but the label is still refreshed
        // below.
        switch (event.getType()) {
            // a song was added
            case 1:
                ++this.curReadyNum;
                break;
            // a song was removed
            case 2:
                // For example, a count of 2 drops to 1, while a count of 0 stays at 0.
                if (this.curReadyNum - 1 >= 0) {
                    --this.curReadyNum;
                }
                break;
            // the whole count was refreshed
            case 3:
                // On a refresh, the event's position field carries the new total.
                this.curReadyNum = event.getPosition();
                break;
        }

        if (getContext() != null) {
            // Zero shows the plain label. Otherwise the count is passed as a string argument to
            // room_song_choose_ready_num; a count of 3, for example, formats with "3".
            if (this.curReadyNum == 0) {
                myTitleBar.setRightText("已点");
            } else {
                myTitleBar.setRightText(getContext().getString(R.string.room_song_choose_ready_num,
                        (String.valueOf(this.curReadyNum))));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the init calls below, which use them directly.
        myTitleBar = view.findViewById(R.id.sc_title_bar);
        mSearchBar = (SearchBar) view.findViewById(R.id.sc_search_bar);
        mTabLayout = (TabLayout) view.findViewById(R.id.sc_tab_title);
        mViewPager = (ViewPager) view.findViewById(R.id.sc_view_pagers);

        initTitle();
        initSearchBar();
        initTabPager();

        // Reports a page view with the room id, play mode, click source and owner.
        ActionNodeReport.reportShow("ktv房间_点歌台页", MapUtil.toMultiUniversalMap(MapUtil
                        .KV.of("roomid", Integer.valueOf(RoomDataHolder.getInstance()
                        .getRoomId())),
                MapUtil.KV
                        .of("playmode", Integer.valueOf(RoomDataHolder.getInstance()
                                .getPlayMode())),
                MapUtil.KV
                        .of("clksrc", RoomDataHolder.getInstance()
                                .getClickSource()),
                MapUtil.KV
                        .of("owner", RoomDataHolder.getInstance()
                                .getOwner())
        ));
    }

    private void initTitle() {
        if (myTitleBar == null) {
            return;
        }
        if (getContext() != null) {
            myTitleBar
                    .setTitleText(getContext().getString(R.string.room_song_choose_title));
        }
        myTitleBar.setRightViewTextColor(getResources().getColor(R.color.claw_green));
        // Tapping the right text opens the picked-songs dialog. The dialog gets this fragment's
        // arguments and is shown through the child fragment manager.
        myTitleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    new SongChooseReadyDialog(getArguments()).show(getChildFragmentManager(), "");
                }
            }
        });
        myTitleBar.setLeftDrawable(R.drawable.image_picker_back);

        // Seeds the count from the session's song list size, so the label is correct before any
        // event arrives. Without KTV mode data, the count stays 0 and no right text is set here.
        Bundle arguments = getArguments();
        if (arguments != null) {
            SessionInfo sessionInfo = (SessionInfo) arguments.getSerializable("bd_sessioninfo");
            if (sessionInfo != null && sessionInfo.getKtvModeData() != null) {
                this.curReadyNum = sessionInfo.getKtvModeData().getSongListNum();
                if (getContext() != null) {
                    if (this.curReadyNum == 0) {
                        myTitleBar.setRightText("已点");
                    } else {
                        myTitleBar.setRightText(getContext().getString(R.string.room_song_choose_ready_num,
                                (String.valueOf(this.curReadyNum))));
                    }
                }
            }
        }
    }


    private void initSearchBar() {
        mSearchBar.setDrawableLeftInCenter(false);
        mSearchBar.setHint(getResources().getString(R.string
                .room_song_choose_search_hint));

        // Passed to the search bar under "argument_search_clksrc" as the click source for searches
        // started on this page.
        Bundle sourceBundle = new Bundle();
        sourceBundle.putString("argument_search_clksrc", "包房点歌");
        mSearchBar.setSourceBundle(sourceBundle);

        // The result fragment is created once here and captured by the factory lambda, so every
        // machine the lambda builds uses this same instance. It receives this fragment's
        // arguments, which its presenter reads for the session info.
        final SongSearchResultFragment realFragment = new SongSearchResultFragment();
        realFragment.setArguments(getArguments());
        // The machine is given the room-song history page, the live suggestion page and the result
        // page, in that order.
        mSearchBar.setStateMachine(() -> MachineFactory.createMachine(
                SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.ROOMSONG),
                new SongSearchMatchFragment(), realFragment));
        mSearchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {
            }

            @Override
            public void onDialogDismiss() {
            }
        });
    }

    private void initTabPager() {
        mPagerAdapter = createViewPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Setting the offscreen limit to the page count keeps all three pages alive once created,
        // so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mTabLayout.setTabMode(1);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pageIndex) {

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Subscriber
    public void onEvent(final SongSearchState songListState) {

        // Only selected states queue a song. Any other state opens the apply dialog in the else
        // branch.
        if (songListState.isSelected()) {
            // A state without a song or a sing song returns before any download or request is
            // made.
            if (songListState.getSong() == null || songListState.getSong().getSingSong() == null) {
                return;
            }
            // The download starts with no callback, before and independent of the queue request.
            SongDownloader.getInstance().downloadSong(songListState.getSong().getSingSong(), null);

            // Sends the position, the song id, and 1 when playable or 0 otherwise. The request is
            // subscribed on the IO scheduler and its result is delivered on the main thread.
            ServiceLocator.getInstance().getService(LiveRoomAPI.class).waitForSingV2
                    (songListState.getPosition(), songListState.getSong().getSingSong().getSongid(),
                            songListState.isPlayable() ? 1 : 0)
                    .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The success path, in order: report completion, show a snackbar,
                            // record the song together with its search keyword in SongListCache,
                            // then post SongChooseSuccessEvent.
                            ActionNodeReport.reportClick("ktv房间页", "点歌完成", MapUtil.toMultiMap(
                                    MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                                    MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                                    MapUtil.KV.of("clksrc", RoomDataHolder.getInstance()
                                            .getClickSource()),
                                    MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner()),
                                    MapUtil.KV.of("songid", songListState.getSong().getSingSong()
                                            .getSongid())));

                            SnackbarHelper.show(ArmsUtils.getContext(),
                                    "点歌成功");
                            SongListCache
                                    .addSong(songListState.getSong(), songListState.getKeyword());
                            EventBusManager.getInstance().post(new SongChooseSuccessEvent());
                        }
                    });
        } else {
            // The dialog's enabled flag comes from the state. Confirming posts
            // ChooseDialogConfirmEvent, and the dialog is passed a transformer bound to this
            // fragment's lifecycle.
            RoomDialogs.showApplyDialog(getContext(), songListState
                            .isEnabled(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBusManager.getInstance().post(new ChooseDialogConfirmEvent());
                        }
                    },
                    provideLifecycleProvider().bindToLifecycle());
        }
    }


}
