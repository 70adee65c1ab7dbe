/*
 * Runs a swipeable deck of singing cards: it pages items in from a presenter, plays the top card's
 * audio and turns swipes into recording, messaging or report actions. resultList backs the
 * adapter, and loadData appends pages to it. loadCooperationData fills cooperationList, which
 * mergeMethod works through from the head, mixing two recordings per item and inserting the mixed
 * card just after the current position. Bus events for a fresh upload start a match request; the
 * matched card is cached in saveDataListBeanList, mixed while progress headers are posted, and
 * later inserted by key through findTargetDateAndInsert. Lifecycle and visibility callbacks pause
 * the player, or reload when the last page came back empty.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.ui.swipe;

import com.jess.arms.integration.AppManager;
import com.jess.arms.base.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.os.Screen;
import com.utils.DeviceInfo;
import com.obtara.common.res.holder.Placeholder;
import com.obtara.common.res.holder.StringHolder;
import com.obtara.common.res.model.ChorusModel;
import com.obtara.common.res.model.UploadTaskInfo;
import com.obtara.common.res.model.WeightedLabel;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.view.swipe.SwipeFlingView;
import com.obtara.common.sdk.mention.ClawTopicBean;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.base.SegmentInfoBean;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.TopicBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.automerge.AutoMergeManager;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillSexAndAgeHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillViewShowCountSingle;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.KtvTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoadEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchFailureCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchLovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchSuccessHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.PlayTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.SendLastUserInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.UploadHeadTextEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.VideoCardHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.VideoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.videocard.VideoCardPlaySingFragment;
import com.obtara.module.play.mvp.playsing.mainboard.card.view.PlaySingCardViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.LeftClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.RightClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.VoiceToggleListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.presenter.CardSongPager;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;
import com.obtara.module.play.mvp.playsing.util.ChorusStrategies;
import com.obtara.module.play.mvp.playsing.util.PlaySingGuideUtils;
import com.obtara.module.search.api.SearchApi;
import com.obtara.module.search.bean.TopicInfoWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * One instance acts as listener for the deck, the card buttons, the video player and the recording
 * player service. initView registers it with SwipeFlingView, SwipeCardAdapter and
 * VideoPlayerController, so swipe, click and playback callbacks all land here and share the fields
 * below.
 */
public class CardFragment extends BaseFragment implements SwipeFlingView.OnSwipeFlingListener,
        SwipeFlingView.OnItemClickListener,
        LeftClickListener,
        RightClickListener,
        PlayerView,
        VideoPlayerController.OnPlayCompletedListener,
        VideoPlayerController.PlaybackCallback,
        VoiceToggleListener,
        PlayerService.OnCompletionListener {

    private static final String TAG = CardFragment.class.getSimpleName();
    /**
     * Gates the diagnostic CLog calls. Because it is true, every guarded branch runs, including
     * those that build log strings from chains of nested getters.
     */
    private static final boolean DEBUG = true;
    private SwipeFlingView mSwipeFlingView;
    private TextView mRetryBtn;
    private RelativeLayout mRetryView;
    private LottieAnimationView mLoadingAnim;
    private LinearLayout mLoadingView;
    private View mEmptyView;
    /**
     * Asset paths read by playLottieAnim: the JSON composition is loaded from the assets path and
     * its bitmaps from the image folder.
     */
    private static final String LOTTIE_ANIMATION_JSON = "lottie/loading/loading.json";
    private static final String LOTTIE_ANIMATION_IMAGE = "lottie/loading/images";

    private FrameLayout videoCardContainer;
    /**
     * Backing list of the adapter. Indices line up with SwipeFlingView.getCurPositon(). Page loads
     * append to it, and merges insert at the current or next position, so every change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<DataListBean> resultList;
    /**
     * Queue of chorus task items waiting to be mixed automatically. mergeMethod always reads index
     * 0. updateCooperationList starts a pass only when this list was empty, so a non-empty queue
     * counts as a pass already under way.
     */
    private ArrayList<DataListBean> cooperationList;
    /**
     * Head item of cooperationList that mergeMethod is mixing. Merge callbacks compare their own
     * card against this field before removing it from the queue. A later mergeMethod call that
     * overwrites the field makes an older callback's removal check fail.
     */
    private DataListBean cooperationDataListBean;
    /**
     * Offset for the next fetchPage call. It grows by the number of items each page returns:
     * starting at 0, a ten-item page moves it to 10.
     */
    private int pageIndex;
    /**
     * Offset for the next cooperation page. It grows by the returned count only when a page is
     * non-empty.
     */
    private int cooperationPageIndex;
    /**
     * Time of the last card-button tap. onRight uses it to ignore taps that come too close
     * together. onLeft also updates it, so a like tapped soon after a dislike is dropped.
     */
    private long lastClickTime;

    /**
     * Created lazily by loadData and loadCooperationData. The match handlers do nothing while it
     * is still null, so a match event that arrives before the first load has no effect.
     */
    private CardSongPager playSingCardPresenter;
    /**
     * 当前正在匹配中标识
     */
    private boolean isCurrentInMatchProgress;
    /**
     * 当前合成片段所在的卡片的index
     */
    private int mCurrentCompositionIndex;
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Delivered through SendLastUserInfoEvent. handleTopView skips the fill-profile prompt check
     * while it is null.
     */
    private UserInfo userInfo;

    private View rootView;

    private SwipeCardAdapter mAdapter;
    /**
     * Resolved by route in initView. A right swipe on a mixed card uses it to hand the auto-merge
     * message to the messaging module.
     */
    private MessageService messageService;
    /**
     * Starts true and is set to false on any card exit, on stop and on destroy.
     */
    private AtomicBoolean needLoadData;
    /**
     * Feed id of the last matched card. save*DataListBean copies it into the cached card, so the
     * match handlers assign it before they cache.
     */
    private String feedId;
    /**
     * A separate rx 1 subscription container, cleared in onDestroy. The bus subscriptions go into
     * mCompositeDisposable instead.
     */
    protected rx.subscriptions.CompositeSubscription mSubscriptions;

    /**
     * Plays the top card's audio. The completion detector built in initView calls onPlayCompleted,
     * which restarts playback, so card audio loops.
     */
    private VideoPlayerController mPlayerHelper;
    //引导视频的Url
    private String guideVideoUrl;

    /**
     * Reused parameter map for show reports. It is cleared before each report, so keys from the
     * previous card type do not leak into the next one.
     */
    private Map params;
    /**
     * 当前操作的卡片数据实体
     */
    DataListBean result;
    /**
     * True when the last list page came back empty. reLoadData only fetches again while this
     * holds.
     */
    private boolean isEmpty;
    /**
     * Set by the Placeholder event. The next non-empty page then replaces the deck's cards instead
     * of being appended. It is reset only once such a page arrives.
     */
    private boolean isRefresh;
    /**
     * 缓存匹配得到的卡片数据，之后按标识取出插入列表
     */
    private List<DataListBean> saveDataListBeanList;

    public static Fragment getInstance() {
        return new CardFragment();
    }


    /**
     * Collections, counters and flags are set here, before initView runs, so the loaders and bus
     * handlers begin from empty lists and offset 0.
     */
    public CardFragment() {
        this.resultList = new ArrayList<>();
        this.cooperationList = new ArrayList<>();
        this.pageIndex = 0;
        this.cooperationPageIndex = 0;
        this.lastClickTime = 0;
        this.needLoadData = new AtomicBoolean(true);
        this.feedId = "";
        this.mSubscriptions = new rx.subscriptions.CompositeSubscription();
        this.guideVideoUrl = "";
        this.params = new HashMap();
        this.isCurrentInMatchProgress = false;
        saveDataListBeanList = new ArrayList<>();
    }

    @Override
    public View initView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.play_sing_card_layout, null);
        messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        mAdapter = new SwipeCardAdapter(getActivity(), resultList);
        mSwipeFlingView = rootView.findViewById(R.id.play_sing_item_frame);
        videoCardContainer = rootView.findViewById(R.id.video_containerFl);
        mLoadingView = rootView.findViewById(R.id.play_sint_loading_view);
        mEmptyView = rootView.findViewById(R.id.play_sing_empty_view);
        mRetryView = rootView.findViewById(R.id.play_sint_retry_view);
        mRetryBtn = rootView.findViewById(R.id.retry_btn);
        mLoadingAnim = rootView.findViewById(R.id.refresh_loading_image);
        mSwipeFlingView.setAdapter(mAdapter);
        mSwipeFlingView.setOnSwipeFlingListener(this);
        mSwipeFlingView.setOnItemClickListener(this);
        mAdapter.setCardListener(this);
        mAdapter.setDataListener(this);
        mAdapter.setVoicePlayer(this);
        mSwipeFlingView.setEnableDrag(false);
        VideoTextureView mVideoTextureView = new VideoTextureView(getContext());
        // The controller is given this fragment both as completion listener and as playback
        // callback. onPlayChanged therefore tracks play state, and onPlayCompleted loops the
        // track.
        mPlayerHelper = new VideoPlayerController(null, new VideoPlayerController.PlayCompletionDetector(null, this), this, mVideoTextureView);
        // Retry shows the loading animation again and requests both the card page and the
        // cooperation page.
        mRetryBtn.setOnClickListener((view -> {
            playLottieAnim(mLoadingAnim);
            requestListData();
        }));
        // While the deck has no cards, the loading animation covers it until loadData's callbacks
        // hide the loading view.
        if (ValidationUtils.isEmptyCollection(resultList)) {
            playLottieAnim(mLoadingAnim);
        }
        if (ValidationUtils.isEmptyCollection(resultList)) {
            playLottieAnim(mLoadingAnim);
        }
        loadData();
        return rootView;
    }

    /**
     * 把缓存的卡片数据插入到当前位置
     */
    public void insertCardOperation(DataListBean dataListBean) {
        CommonUtils.postToMainThread(() -> {
            if (mSwipeFlingView != null) {
                mCurrentCompositionIndex = mSwipeFlingView.getCurPositon();
                if (resultList.size() >= mCurrentCompositionIndex) {
                    resultList.add(mCurrentCompositionIndex, dataListBean);
                    mAdapter.notifyDataSetChanged();
                    mSwipeFlingView.reloadTopCard(true);
                } else {
                    resultList.add(0, dataListBean);
                    mAdapter.notifyDataSetChanged();
                    mSwipeFlingView.refreshLayout();
                }
            }
            // Posting an empty URL clears guideVideoUrl through the VideoEvent subscription, so
            // the deck is shown again and the video container hidden.
            RxBus.getInstance().post(new VideoEvent(""));
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Screen.initialize(getContext());
        // A non-empty URL shows the guide video; an empty one returns to the deck. See
        // refreshVideoUI.
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(VideoEvent.class).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(videoEvent -> {
            if (DEBUG) {
                CLog.d("lh", "videoEvent.videoUrl " + videoEvent.videoUrl);
            }
            guideVideoUrl = videoEvent.videoUrl;
            refreshVideoUI();
        }));

        // label.label is the key of the freshly uploaded work. The match is posted to the main
        // thread. When the guide video is showing, the list is reloaded first and the match runs
        // 100 ms later.
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(WeightedLabel.class).compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(label -> {
                    CLog.d("AutoMergeCard", "clickNumberChangeEvent change workid=" + label.label);
                    if (!TextUtils.isEmpty(label.label)) {
                        int postdelayedTime = 0;
                        if (!TextUtils.isEmpty(guideVideoUrl)) {
                            postdelayedTime = 100;
                            CommonUtils.postToMainThread(() -> requestListData());
                        }
                        CommonUtils.postToMainThreadDelayed(() -> processMatchEvent(label), postdelayedTime);
                    }
                }));
        // Same scheduling as the chorus label above, for play uploads. Only a non-empty workId
        // starts a match, which processMatchPlayEvent checks.
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(UploadTaskInfo.class).compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(uploadTaskInfo -> {
                    CLog.d("AutoMergePlayCardPiPei", "要匹配的作品workid=" + uploadTaskInfo.workId);
                    int postdelayedTime = 0;
                    if (!TextUtils.isEmpty(guideVideoUrl)) {
                        postdelayedTime = 100;
                        CommonUtils.postToMainThread(() -> requestListData());
                    }
                    CommonUtils.postToMainThreadDelayed(() -> processMatchPlayEvent(uploadTaskInfo), postdelayedTime);
                }));

        // Only a non-null user info replaces the stored one, so a later event without user info
        // keeps the earlier value.
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(SendLastUserInfoEvent.class).compose(provideLifecycleProvider().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendLastUserInfoEvent>() {
                    @Override
                    public void accept(SendLastUserInfoEvent event) throws Exception {
                        if (!ValidationUtils.isNull(event.getUserInfo())) {
                            setUserInfo(event.getUserInfo());
                        }
                    }
                }));
        //收到刷新事件后，清空并重新加载列表
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(Placeholder.class).compose(this.provideLifecycleProvider().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Placeholder>() {
                    @Override
                    public void accept(Placeholder event) throws Exception {
                        // The flag is set before refreshDate so that loadData's callback replaces
                        // the cards rather than appending to them.
                        isRefresh = true;
                        refreshDate();
                    }
                }));
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(StringHolder.class).compose(provideLifecycleProvider().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringHolder>() {
                    @Override
                    public void accept(StringHolder stringHolder) throws Exception {
                        // The value is the key under which a matched or failed card was cached. A
                        // blank key is ignored.
                        String targetKey = stringHolder.getValue();
                        if (!ValidationUtils.isBlank(targetKey)) {
                            findTargetDateAndInsert(targetKey);
                        }
                    }
                }));
    }

    /**
     * 根据传入的标识，从缓存List找出对应实体并插入
     */
    public void findTargetDateAndInsert(String targetKey) {
        for (int i = 0; i < saveDataListBeanList.size(); i++) {
            if (saveDataListBeanList.get(i).getOnlySign().equals(targetKey)) {
                insertCardOperation(saveDataListBeanList.get(i));
                break;
            }
        }
    }

    /**
     * Looks up the child fragment by its tag. It returns null when no fragment is attached under
     * that tag.
     */
    private VideoCardPlaySingFragment getVideoCardFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        return (VideoCardPlaySingFragment) fragmentManager.findFragmentByTag("video_card_fragment");
    }

    /**
     * Switches between the guide video and the deck. Showing the video refreshes the child
     * fragment and posts a visible header; hiding it posts a hide event and brings the deck back.
     */
    private void refreshVideoUI() {
        if (!TextUtils.isEmpty(guideVideoUrl)) {
            videoCardContainer.setVisibility(View.VISIBLE);
            mSwipeFlingView.setVisibility(View.GONE);
            VideoCardPlaySingFragment videoCardFragment = getVideoCardFragment();
            videoCardFragment.refresh();
            VideoCardHeadInfoEvent event = new VideoCardHeadInfoEvent();
            event.setHide(false);
            event.setHeadInfo("发布公开作品，开启好友匹配");
            RxBus.getInstance().post(event);
        } else {
            VideoCardHeadInfoEvent event = new VideoCardHeadInfoEvent();
            event.setHide(true);
            RxBus.getInstance().post(event);
            videoCardContainer.setVisibility(View.GONE);
            mSwipeFlingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onAdapterAboutToEmpty");
        }
        playLottieAnim(mLoadingAnim);
        requestListData();
    }

    @Override
    public void onAdapterEmpty() {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onAdapterEmpty");
        }
        requestListData();
    }

    /**
     * Fetches both sources together. Cooperation items become cards only after mergeMethod has
     * mixed them.
     */
    private void requestListData() {
        loadData();
        loadCooperationData();
    }

    /**
     * 合唱任务卡数据
     */
    private void loadCooperationData() {
        if (playSingCardPresenter == null) {
            playSingCardPresenter = new CardSongPager();
        }
        playSingCardPresenter.loadPageList(cooperationPageIndex, 2, new ErrorToastSubscriber<List<DataListBean>>() {
            @Override
            public void onNext(List<DataListBean> dataListBeans) {
                if (ValidationUtils.getSize(dataListBeans) > 0) {
                    cooperationPageIndex += dataListBeans.size();
                    updateCooperationList(dataListBeans);
                }
            }
        });
    }

    /**
     * Appends to the queue and starts a merge pass on its head when the queue was empty. An empty
     * batch does nothing.
     */
    private void updateCooperationList(List<DataListBean> list) {
        if (ValidationUtils.isEmptyCollection(list)) {
            return;
        }
        // Checked before addAll. Starting a pass while items were already queued would run two
        // passes on the same head item.
        boolean wasEmpty = cooperationList.isEmpty();
        cooperationList.addAll(list);
        if (wasEmpty) {
            mergeMethod();
        }
    }

    /**
     * 取出合唱任务数据数据进行合成,合成完成，插入列表
     */
    private void mergeMethod() {
        if (ValidationUtils.isEmptyCollection(cooperationList)) {
            if (DEBUG) {
                CLog.d("AutoMergeCard", "没有要合成的数据了");
            }
            return;
        }
        cooperationDataListBean = cooperationList.get(0);
        if (cooperationDataListBean == null) {
            if (DEBUG) {
                CLog.d("AutoMergeCard", "cooperationDataListBean = null");
            }
            return;
        }
        // Type 3 is the chorus card. Both recordings are mixed over the song's music with segment
        // strategies.
        if (cooperationDataListBean.getCardType() == 3) {
            if (DEBUG) {
                CLog.d("AutoMergeCard", "mergeMethod " + "k歌自动合成:" + cooperationDataListBean.getLoveCard().getKtvSongInfo().getName() + ",[" + cooperationDataListBean.getLoveCard().getMasterWork().getUser().getNickname()
                        + "," + cooperationDataListBean.getLoveCard().getSlaveWork().getUser().getNickname() + "]");
            }
            LoveCardBean mLoveCardBean = cooperationDataListBean.getLoveCard();
            if (mLoveCardBean != null) {
                mLoveCardBean.setFeedId(cooperationDataListBean.getFeedid());
                // One-element array used as an out-parameter. buildSegmentStrategies fills index
                // 0, which is then passed as the last argument of autoPlayMerge.
                int[] startEndSegTimeAndLenA = new int[1];
                ArrayList<StrategyPairs>[] strategiesList = ChorusStrategies.buildSegmentStrategies(mLoveCardBean, startEndSegTimeAndLenA);

                ArrayList<StrategyPairs> strategyA = strategiesList[0];
                ArrayList<StrategyPairs> strategyB = strategiesList[1];
                // The gains of the master and slave works are passed as the two gain arguments
                // after the listener.
                float agcA = mLoveCardBean.getMasterWork().getMeta().getAgcGain();
                float agcB = mLoveCardBean.getSlaveWork().getMeta().getAgcGain();
                // Created before the merge starts and filled in the callback. Each merge therefore
                // inserts its own DataListBean.
                DataListBean dataListBean = new DataListBean();

                AutoMergeManager.getInstance().autoPlayMerge(mLoveCardBean.getKey(), mLoveCardBean.getMasterWork().getCaf(), mLoveCardBean.getSlaveWork().getCaf(),
                        mLoveCardBean.getKtvSongInfo().getMusic(), strategyA, strategyB, 0, mLoveCardBean, new AutoMergeManager.CardMergeListener() {
                            @Override
                            public void onCardMerged(String path, int distanceIndex, LoveCardBean returnCardBean) {
                                // The mixed file path becomes the card's local audio. It is marked
                                // merged and not composed by the user, so onRight accepts a like
                                // and playback uses the local file.
                                returnCardBean.setLocalAudioPath(path);
                                returnCardBean.setCompositionByUser(false);
                                returnCardBean.setLovecardMerged(new AtomicBoolean(true));
                                dataListBean.setFeedid(returnCardBean.getFeedId());
                                dataListBean.setType("loveCard");
                                dataListBean.setLoveCard(returnCardBean);
                                CommonUtils.postToMainThread(() -> {
                                    CLog.d("AutoMergeCard", "插入k歌自动合成:" + returnCardBean.getKtvSongInfo().getName() + ",[" + returnCardBean.getMasterWork().getUser().getNickname()
                                            + "," + returnCardBean.getSlaveWork().getUser().getNickname() + "] :" + path);
                                    if (mSwipeFlingView != null) {
                                        // Inserted just after the visible card so the top card
                                        // does not change. Example: position 2 in a list of 6
                                        // inserts at index 3. A position past the end puts the
                                        // card at the front.
                                        mCurrentCompositionIndex = mSwipeFlingView.getCurPositon() + 1;
                                        if (resultList.size() >= mCurrentCompositionIndex) {
                                            resultList.add(mCurrentCompositionIndex, dataListBean);
                                        } else {
                                            resultList.add(0, dataListBean);
                                        }
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                        mSwipeFlingView.refreshLayout();
                                    }
                                    // Removed only if the head is still the item this merge
                                    // started from. If mergeMethod has since moved on, the check
                                    // fails and the item is left in place.
                                    if (cooperationList.contains(cooperationDataListBean) && mLoveCardBean == cooperationDataListBean.getLoveCard()) {
                                        cooperationList.remove(cooperationDataListBean);
                                    }

                                    mergeMethod();
                                });
                            }

                            @Override
                            public void onPlayCardMerged(String path, int distanceIndex, LovePlayCardBean returnCardBean) {

                            }
                        }, agcA, agcB, startEndSegTimeAndLenA[0]);
            }
        } else if (cooperationDataListBean.getCardType() == 5) {
            if (DEBUG) {
                CLog.d("AutoMergeCard", "mergeMethod " + "弹唱自动合成:" + cooperationDataListBean.getLovePlayCard().getPlaySongInfo().getName() + ",["
                        + cooperationDataListBean.getLovePlayCard().getMasterWork().getUser().getNickname()
                        + "," + cooperationDataListBean.getLovePlayCard().getSlaveWork().getUser().getNickname() + "]");
            }
            LovePlayCardBean returnCardBean = cooperationDataListBean.getLovePlayCard();
            if (returnCardBean != null) {
                returnCardBean.setFeedId(cooperationDataListBean.getFeedid());
                float agcA = returnCardBean.getMasterWork().getMeta().getAgcGain();
                float agcB = returnCardBean.getSlaveWork().getMeta().getAgcGain();
                // The works' scores are passed as the last two arguments of autoPlayMergeWithPlay.
                int agcEndTimeA = returnCardBean.getMasterWork().getScore();
                int agcEndTimeB = returnCardBean.getSlaveWork().getScore();
                ArrayList<StrategyPairs>[] strategiesList = ChorusStrategies.buildPlayStrategies(returnCardBean);
                final ArrayList<StrategyPairs> strategyA = strategiesList[0];
                final ArrayList<StrategyPairs> strategyB = strategiesList[1];
                String chord = returnCardBean.getPlaySongInfo().getChord();
                rx.Observable<ConfigModel> resultDataObservable1 = getEventA(returnCardBean.getMasterWork().getConfig());
                rx.Observable<ConfigModel> resultDataObservable2 = getEventB(returnCardBean.getSlaveWork().getConfig());

                // zip waits until both config requests have emitted, then pairs their event
                // strings. If either request fails, the whole zip fails.
                rx.Observable.zip(resultDataObservable1, resultDataObservable2,
                        new rx.functions.Func2<ConfigModel, ConfigModel, PlayEventPair>() {
                            @Override
                            public PlayEventPair call(ConfigModel configModel, ConfigModel configModel2) {
                                PlayEventPair playEventPair = new PlayEventPair();
                                playEventPair.setMasterEvents(configModel.getPlayInfo().getEvents());
                                playEventPair.setSlaveEvents(configModel2.getPlayInfo().getEvents());
                                return playEventPair;
                            }
                        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<PlayEventPair>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a config failure the head is dropped and the next item is tried, so
                        // one bad config does not stall the queue.
                        CommonUtils.postToMainThread(() -> {
                            if (cooperationList.contains(cooperationDataListBean) && returnCardBean == cooperationDataListBean.getLovePlayCard()) {
                                cooperationList.remove(cooperationDataListBean);
                            }
                            mergeMethod();
                        });
                    }

                    @Override
                    public void onNext(PlayEventPair playEventPair) {
                        DataListBean dataListBean = new DataListBean();
                        AutoMergeManager.getInstance().autoPlayMergeWithPlay(returnCardBean.getKey(), returnCardBean.getMasterWork().getVoice(), returnCardBean.getSlaveWork().getVoice(), returnCardBean.getMasterWork().getMusic(), returnCardBean.getSlaveWork().getMusic(), playEventPair.getMasterEvents(), playEventPair.getSlaveEvents(), chord, strategyA, strategyB, 0, returnCardBean, new AutoMergeManager.CardMergeListener() {
                            @Override
                            public void onCardMerged(String path, int distanceIndex, LoveCardBean loveCardBean) {

                            }

                            @Override
                            public void onPlayCardMerged(String path, int distanceIndex, LovePlayCardBean mergedCardBean) {
                                // Mirrors the chorus callback: the mixed path becomes the local
                                // audio and the card is marked merged before it is inserted after
                                // the current position.
                                mergedCardBean.setLocalAudioPath(path);
                                mergedCardBean.setCompositionByUser(false);
                                mergedCardBean.setLovecardMerged(new AtomicBoolean(true));
                                dataListBean.setFeedid(mergedCardBean.getFeedId());
                                dataListBean.setType("lovePlayCard");
                                dataListBean.setLovePlayCard(mergedCardBean);
                                CommonUtils.postToMainThread(() -> {
                                    CLog.d("AutoMergeCard", "插入弹唱自动合成卡片:" + mergedCardBean.getPlaySongInfo().getName() + ",[" + mergedCardBean.getMasterWork().getUser().getNickname()
                                            + "," + mergedCardBean.getSlaveWork().getUser().getNickname() + "] :" + path);

                                    if (mSwipeFlingView != null) {
                                        mCurrentCompositionIndex = mSwipeFlingView.getCurPositon() + 1;
                                        if (resultList.size() >= mCurrentCompositionIndex) {
                                            resultList.add(mCurrentCompositionIndex, dataListBean);
                                        } else {
                                            resultList.add(0, dataListBean);
                                        }

                                    }
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                        mSwipeFlingView.refreshLayout();
                                    }
                                    if (cooperationList.contains(cooperationDataListBean) && returnCardBean == cooperationDataListBean.getLovePlayCard()) {
                                        cooperationList.remove(cooperationDataListBean);
                                    }

                                    mergeMethod();
                                });
                            }
                        }, agcA, agcB, agcEndTimeA, agcEndTimeB);
                    }
                });
            }
        }
    }

    /**
     * 列表数据
     */
    private void loadData() {
        videoCardContainer.setVisibility(View.GONE);
        RxBus.getInstance().post(new LoadEvent(1));
        if (playSingCardPresenter == null) {
            playSingCardPresenter = new CardSongPager();
        }
        // 选取分页加载
        playSingCardPresenter.fetchPage(pageIndex, 1, new Subscriber<List<DataListBean>>() {

            @Override
            public void onCompleted() {
                mLoadingView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable) {
                CLog.d("lh", "error !!!");
                mRetryView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<DataListBean> list) {
                if (DEBUG) {
                    CLog.d("lh", list.toString());
                }
                mRetryView.setVisibility(View.GONE);
                // Advanced before the empty check. An empty page adds 0, so a later reload asks
                // for the same offset again.
                pageIndex += list.size();
                RxBus.getInstance().post(new LoadEvent(2));
                // An empty page posts LoadEvent 3, pauses playback and records isEmpty, which lets
                // reLoadData try again when the fragment becomes visible.
                if (ValidationUtils.isEmptyCollection(list)) {
                    RxBus.getInstance().post(new LoadEvent(3));
                    if (mPlayerHelper != null && mPlayerHelper.isPlaying()) {
                        mPlayerHelper.pausePlayback();
                    }
                    if (ValidationUtils.isEmptyCollection(resultList)) {
                        playLottieAnim(mLoadingAnim);
                    }
                    isEmpty = true;
                } else {
                    isEmpty = false;
                    mEmptyView.setVisibility(View.GONE);
                    // A pending refresh replaces the cards; otherwise the page is appended after
                    // the existing cards.
                    if (isRefresh) {
                        clearAndUpdateListView(list);
                    } else {
                        updateListView(list);
                    }
                }
            }
        });
    }

    /**
     * 清空并重新加载列表
     */
    private void refreshDate() {
        resultList.clear();
        loadData();
    }

    /**
     * 刷新后追加数据并重置卡片
     */
    private void clearAndUpdateListView(List<DataListBean> list) {
        if (list != null && list.size() != 0) {
            isRefresh = false;
            resultList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mSwipeFlingView.resetCards();
        }
    }

    /**
     * 更新列表视图
     */
    private void updateListView(List<DataListBean> list) {
        if (list != null && list.size() != 0) {
            resultList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the deck and shows the loading view. It loads the composition synchronously from
     * assets on the calling thread. A repeat count of -1 loops the animation until the view is
     * hidden.
     */
    private void playLottieAnim(LottieAnimationView loadingAnim) {
        mSwipeFlingView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        loadingAnim.setComposition(com.airbnb.lottie.LottieComposition.Factory.fromFileSync(getContext(), LOTTIE_ANIMATION_JSON));
        loadingAnim.setImageAssetsFolder(LOTTIE_ANIMATION_IMAGE);
        loadingAnim.setRepeatCount(-1);
        loadingAnim.playAnimation();
    }

    @Override
    public void onStartDragCard() {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onStartDragCard");
        }
    }

    @Override
    public void onScroll(View selectedView, float scrollProgressPercent) {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onScroll " + scrollProgressPercent);
        }
    }

    /**
     * Runs before a card leaves. Leaving mid-match clears the flag and cancels every merge
     * subscription in AutoMergeManager, so no progress header or insert arrives for a card that is
     * gone.
     */
    @Override
    public void onPreCardExit(boolean isLeft) {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onPreCardExit");
        }
        //匹配合成进行中时滑走卡片，取消匹配状态和合成任务
        if (isCurrentInMatchProgress) {
            isCurrentInMatchProgress = false;
            AutoMergeManager.getInstance().unsubscribeAll();
        }
        // A left exit counts as an unlike. It then deletes the departing card's mixed audio file,
        // which is read from the card at the current position.
        if (isLeft) {
            handleTopView();
            mCurrentData = resultList.get(mSwipeFlingView.getCurPositon());
            if (mCurrentData != null) {
                switch (mCurrentData.getType()) {
                    case "loveCard":
                        AppFileUtil.deleteFileByPath(mCurrentData.getLoveCard().getLocalAudioPath());
                        break;
                    case "lovePlayCard":
                        AppFileUtil.deleteFileByPath(mCurrentData.getLovePlayCard().getLocalAudioPath());
                        break;
                }
            }
        } else {
            // A right exit posts the hide event only when the unlike count is exactly 2; the count
            // itself is not changed.
            if (GotoFillViewShowCountSingle.getSingle().getUnLikeCount() == 2) {
                GotoFillSexAndAgeHeadInfoEvent event = new GotoFillSexAndAgeHeadInfoEvent();
                event.setShowFillSexAndAgeView(false);
                RxBus.getInstance().post(event);
            }
        }
    }

    /**
     * Increments the global unlike count and compares against the count before the increment.
     * Example: the third left swipe sees 2, stores 3 and posts the hide event. When user info is
     * known and eligible, the show event is posted after it.
     */
    private void handleTopView() {
        int unlikeCount = GotoFillViewShowCountSingle.getSingle().getUnLikeCount();
        int newUnlikeCount = unlikeCount + 1;
        GotoFillViewShowCountSingle.getSingle().setUnLikeCount(newUnlikeCount);
        if (unlikeCount == 2) {
            GotoFillSexAndAgeHeadInfoEvent event = new GotoFillSexAndAgeHeadInfoEvent();
            event.setShowFillSexAndAgeView(false);
            RxBus.getInstance().post(event);
        }
        if (ValidationUtils.isNull(userInfo)) {
            return;
        }
        boolean b = PlaySingGuideUtils.isEligibleForPrompt(userInfo);
        if (b) {
            GotoFillSexAndAgeHeadInfoEvent event = new GotoFillSexAndAgeHeadInfoEvent();
            event.setShowFillSexAndAgeView(true);
            RxBus.getInstance().post(event);
        }
    }

    @Override
    public void onEndDragCard() {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onEndDragCard");
        }
    }

    /**
     * Data of the top card, recorded by onTopCardViewFinish and onPreCardExit.
     */
    private DataListBean mCurrentData;

    @Override
    public void onTopCardViewFinish() {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onTopCardViewFinish");
        }
        if (ValidationUtils.isEmptyCollection(resultList)) {
            return;
        }
        mCurrentData = resultList.get(mSwipeFlingView.getCurPositon());
        if (mCurrentData == null) {
            return;
        }
        if (DEBUG) {
            CLog.d("lh", "当前类型==" + mCurrentData.getType() + "  mSwipeFlingView.getCurPositon()=  " + mSwipeFlingView.getCurPositon());
        }
        MatchSuccessHeadInfoEvent event = new MatchSuccessHeadInfoEvent();
        UploadHeadTextEvent event1 = new UploadHeadTextEvent();
        switch (mCurrentData.getType()) {
            // Task cards stream their remote aac. Playback is paused first, so the previous card's
            // audio stops before the new one starts.
            case "ktvTaskCard":
                //放音频
                if (mCurrentData.getKtvTaskCard() != null) {
                    if (!TextUtils.isEmpty(mCurrentData.getKtvTaskCard().getAac())) {
                        mPlayerHelper.pausePlayback();
                        mPlayerHelper.play(mCurrentData.getKtvTaskCard().getAac());
                    }
                }
                mSwipeFlingView.setLoveCard(false);
                params.clear();
                params.put("workid", mCurrentData.getKtvTaskCard() != null ? mCurrentData.getKtvTaskCard().getWorkid() : "");
                params.put("slaveuserid", mCurrentData.getKtvTaskCard() != null ? mCurrentData.getKtvTaskCard().getUser().getUserid() : "");
                ActionNodeReport.reportShow("弹唱交友tab", "k歌合唱任务卡", params);
                //修改顶部文字（合唱任务、弹唱任务都一样）
                event1.setHeadInfo("通过你的作品寻找与你交汇的人");
                RxBus.getInstance().post(event1);
                break;
            case "playTaskCard":
                //放音频
                if (mCurrentData.getPlayTaskCard() != null) {
                    if (!TextUtils.isEmpty(mCurrentData.getPlayTaskCard().getAac())) {
                        mPlayerHelper.pausePlayback();
                        mPlayerHelper.play(mCurrentData.getPlayTaskCard().getAac());
                    }
                }
                mSwipeFlingView.setLoveCard(false);
                params.clear();
                params.put("workid", mCurrentData.getPlayTaskCard() != null ? mCurrentData.getPlayTaskCard().getWorkid() : "");
                params.put("slaveuserid", mCurrentData.getPlayTaskCard() != null ? mCurrentData.getPlayTaskCard().getUser().getUserid() : "");
                ActionNodeReport.reportShow("弹唱交友tab", "弹唱弹琴任务卡", params);
                //修改顶部文字（合唱任务、弹唱任务都一样）
                event1.setHeadInfo("通过你的作品寻找与你交汇的人");
                RxBus.getInstance().post(event1);
                break;
            // Mixed chorus cards play their local file. Until the merge has set a path, playback
            // stays paused and the card is shown silent.
            case "loveCard":
                //当前卡片播放
                mPlayerHelper.pausePlayback();
                if (mCurrentData.getLoveCard() != null) {
                    if (!TextUtils.isEmpty(mCurrentData.getLoveCard().getLocalAudioPath())) {
                        mPlayerHelper.play(mCurrentData.getLoveCard().getLocalAudioPath());
                        if (DEBUG) {
                            CLog.d("lhh", "lovecard play audio path =" + mCurrentData.getLoveCard().getLocalAudioPath());
                        }
                    } else {
                        mPlayerHelper.pausePlayback();
                    }
                } else {
                    mPlayerHelper.pausePlayback();
                }
                mSwipeFlingView.setLoveCard(true);
                if (mCurrentData.getLoveCard() != null) {
                    params.clear();
                    params.put("masterworkId", mCurrentData.getLoveCard().getMasterWork() != null ? mCurrentData.getLoveCard().getMasterWork().getWorkid() : "");
                    params.put("slaveWorkId", mCurrentData.getLoveCard().getSlaveWork() != null ? mCurrentData.getLoveCard().getSlaveWork().getWorkid() : "");
                    params.put("slaveuserid", mCurrentData.getLoveCard().getSlaveWork() != null ? mCurrentData.getLoveCard().getSlaveWork().getUser().getUserid() : "");
                    ActionNodeReport.reportShow("弹唱交友tab", "自动合成合唱卡", params);
                }
                // The match header is posted only once the merge flag is set. A card still mixing
                // keeps the progress header from processMatchEvent.
                if (mCurrentData.getLoveCard().getLovecardMerged().get()) {
                    event.setHeadInfo("匹配到小伙伴啦，感兴趣就点喜欢吧");
                    event.setTag("loveCard");
                    RxBus.getInstance().post(event);
                }
                break;
            case "lovePlayCard":
                //当前卡片播放
                mPlayerHelper.pausePlayback();
                if (mCurrentData.getLovePlayCard() != null) {
                    if (!TextUtils.isEmpty(mCurrentData.getLovePlayCard().getLocalAudioPath())) {
                        mPlayerHelper.play(mCurrentData.getLovePlayCard().getLocalAudioPath());
                        if (DEBUG) {
                            CLog.d("AutoMergePlayCard", "audio path =" + mCurrentData.getLovePlayCard().getLocalAudioPath());
                        }
                    } else {
                        mPlayerHelper.pausePlayback();
                    }
                } else {
                    mPlayerHelper.pausePlayback();
                }
                mSwipeFlingView.setLoveCard(true);
                if (mCurrentData.getLovePlayCard() != null) {
                    params.clear();
                    params.put("masterworkId", mCurrentData.getLovePlayCard().getMasterWork() != null ? mCurrentData.getLovePlayCard().getMasterWork().getWorkid() : "");
                    params.put("slaveWorkId", mCurrentData.getLovePlayCard().getSlaveWork() != null ? mCurrentData.getLovePlayCard().getSlaveWork().getWorkid() : "");
                    params.put("slaveuserid", mCurrentData.getLovePlayCard().getSlaveWork() != null ? mCurrentData.getLovePlayCard().getSlaveWork().getUser().getUserid() : "");
                    ActionNodeReport.reportShow("弹唱交友tab", "自动合成弹唱卡", params);
                }
                if (mCurrentData.getLovePlayCard().getLovecardMerged().get()) {
                    event.setHeadInfo("匹配到小伙伴啦，感兴趣就点喜欢吧");
                    event.setTag("lovePlayCard");
                    event.setLovePlayCardBean(mCurrentData.getLovePlayCard());
                    RxBus.getInstance().post(event);
                }
                break;
            // A failure card plays nothing and leaves the player state unchanged. It shows the
            // cached header text, and blank text posts nothing.
            case "missCard":
                //不放音频
                mSwipeFlingView.setLoveCard(false);
                //修改顶部文字，取出来数据内容
                MatchFailureCardBean matchFailureCard = mCurrentData.getMatchFailureCard();
                if (matchFailureCard != null) {
                    String msg = matchFailureCard.getHeadInfo();
                    if (!ValidationUtils.isBlank(msg)) {
                        MatchHeadInfoEvent matchHeadInfoEvent = new MatchHeadInfoEvent();
                        matchHeadInfoEvent.setHeadInfo(msg);
                        matchHeadInfoEvent.setMatchSuccess(false);
                        RxBus.getInstance().post(matchHeadInfoEvent);
                    }
                }
                break;
        }
    }

    @Override
    public void onLeftCardExit(View dataObject, Object object, boolean isTop) {
        CLog.d(TAG, "SwipeFlingView onLeftCardExit");
        needLoadData.set(false);
    }

    @Override
    public void onRightCardExit(View dataObject, Object object, boolean isTopView) {
        if (DEBUG) {
            CLog.d(TAG, "SwipeFlingView onRightCardExit");
        }
        needLoadData.set(false);
        if (result.getCardType() == 1) {
            // Request code 100 ties this request to its callback. Recording starts only when every
            // listed permission is in the granted list; otherwise nothing happens.
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明", "乐点需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> list) {
                    if (requestCode == 100) {
                        boolean canPublish = true;
                        // Any permission missing from the granted list blocks the route, so a
                        // partial grant does nothing.
                        for (String permission : permissions) {
                            if (!list.contains(permission)) {
                                canPublish = false;
                                break;
                            }
                        }
                        if (canPublish) {
                            KtvTaskCardBean ktvTaskCard = result.getKtvTaskCard();
                            if (ktvTaskCard != null) {
                                ChorusModel chorusModel = new ChorusModel(ktvTaskCard.getUser(), ktvTaskCard.getCaf(),
                                        ktvTaskCard.getMeta(), ktvTaskCard.getWorkid());
                                ARouter.getInstance().build("/ktv/record")
                                        .withString("songid", result.getKtvTaskCard().getKtvSong().getSongId())
                                        .withString("extra_statistic_record_origin_source", com.jess.arms.base.page.PageNames.getViewPagePath(mSwipeFlingView) + "_演唱按钮")
                                        .withSerializable("chorus", chorusModel)
                                        .withInt("mode", 1)
                                        .navigation();

                            }
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> list) {

                }
            });

        } else if (result.getCardType() == 2) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Same permission gate as type 1, but with request code 7 and the fragment's context
            // as the activity.
            PermissionUtil.makeSurePermissions((Activity) mContext, 7, permissions, "权限说明", "乐点需要获取录音、文件存储权限，以保证作品的上传和保存等", new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> list) {
                    if (requestCode == 7) {
                        boolean canPublish = true;
                        for (String permission : permissions) {
                            if (!list.contains(permission)) {
                                canPublish = false;
                                break;
                            }
                        }
                        if (canPublish) {
                            PlayTaskCardBean playTaskCard = result.getPlayTaskCard();
                            if (playTaskCard != null) {
                                WorkInfo workInfo = buildWorkInfo(playTaskCard);
                                ARouter.getInstance()
                                        .build("/play/addTrackRecord")
                                        .withInt("extra_add_track_for_ta_tag", 1)
                                        .withInt("type", 1)
                                        .withBoolean("extra_playsing_add_track_from_native_bool", false)
                                        .withBoolean("extra_playsing_add_track_from_ori_source", false)
                                        .withString("songid", playTaskCard.getSong().getSongId())
                                        .withString("extra_playsing_config_url", playTaskCard.getConfig())
                                        .withString("extra_playsing_add_track_work_url_string", playTaskCard.getMedia())
                                        .withString("extra_playsing_add_track_work_cover_url_string", playTaskCard.getCover())
                                        .withString("extra_playsing_add_track_for_ta_caf_url_string", playTaskCard.getCaf())
                                        .withSerializable("extra_playsing_work_info", workInfo)
                                        .withString("extra_statistic_record_origin_source", "source")
                                        .navigation();
                            }
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> list) {

                }
            });
        } else if (result.getCardType() == 3) {
            LoveCardBean loveCardBean = result.getLoveCard();
            if (loveCardBean == null) {
                return;
            }
            if (loveCardBean.getSlaveWork() != null && loveCardBean.getSlaveWork().getUser() != null && !TextUtils.isEmpty(loveCardBean.getSlaveWork().getUser().getUserid())) {
                // Fetches the partner's card detail. All three callbacks are empty, so the result
                // and any error are ignored.
                playSingCardPresenter.loadCardDetail(loveCardBean.getSlaveWork().getUser().getUserid(), new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
            }
            if (null != loveCardBean.getKtvSongInfo()) {
                SearchApi searchApi = ServiceLocator.getInstance().getService(SearchApi.class);
                // Builds the message only after the song's recommended topics load. On failure
                // ErrorToastSubscriber handles the error and no message is sent.
                searchApi.getRecommendedTopics(loveCardBean.getKtvSongInfo().getSongId(), 4)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<TopicInfoWrapper>() {
                            @Override
                            public void onNext(TopicInfoWrapper topicInfoWrapper) {
                                super.onNext(topicInfoWrapper);
                                AutoMergeMessage autoMergeMessage = new AutoMergeMessage();
                                StringBuilder topicStringBuilder = new StringBuilder();
                                // Topic text is collected only while the fragment is resumed.
                                // Otherwise the work title is empty but the message is still sent.
                                if (isResumed()) {
                                    if (ValidationUtils.isNotEmptyCollection(topicInfoWrapper.getTopics()))
                                        for (TopicBase topicBase : topicInfoWrapper.getTopics()) {
                                            ClawTopicBean back = new ClawTopicBean(topicBase.getTopic());
                                            topicStringBuilder.append(back.toTopicText());
                                        }
                                }
                                // Sender, users, work ids and segment are filled only when both
                                // works carry a user with a nickname. Otherwise the message
                                // carries just the title and audio path.
                                if (!(loveCardBean.getMasterWork() == null || loveCardBean.getMasterWork().getUser() == null
                                        || TextUtils.isEmpty(loveCardBean.getMasterWork().getUser().getNickname())
                                        || loveCardBean.getSlaveWork() == null || loveCardBean.getSlaveWork().getUser() == null
                                        || TextUtils.isEmpty(loveCardBean.getSlaveWork().getUser().getNickname()))) {

                                    UserBase ownWorkUser = loveCardBean.getMasterWork().getUser();
                                    UserBase partnerUser = loveCardBean.getSlaveWork().getUser();
                                    autoMergeMessage.setSenderId(((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId());
                                    autoMergeMessage.setSongID(loveCardBean.getKtvSongInfo().getSongId());
                                    autoMergeMessage.setOwnUserId(ownWorkUser.getUserid());
                                    autoMergeMessage.setOwnName(ownWorkUser.getNickname());
                                    autoMergeMessage.setOwnHeadPhoto(ownWorkUser.getHeadphoto());
                                    autoMergeMessage.setOwnWorkId(loveCardBean.getMasterWork().getWorkid());
                                    autoMergeMessage.setPartnerUserId(partnerUser.getUserid());
                                    autoMergeMessage.setPartnerName(partnerUser.getNickname());
                                    autoMergeMessage.setPartnerHeadPhoto(partnerUser.getHeadphoto());
                                    autoMergeMessage.setPartnerWorkId(loveCardBean.getSlaveWork().getWorkid());
                                    autoMergeMessage.setWorkName(loveCardBean.getKtvSongInfo().getName());
                                    SegmentInfoBean segmentInfo = loveCardBean.getMasterWork().getMeta().getSegmentInfo();
                                    // Integer.parseInt throws NumberFormatException for a blank or
                                    // non-numeric index, which ends onNext before the message is
                                    // sent.
                                    int start = Integer.parseInt(segmentInfo.getStartIndex());
                                    int end = Integer.parseInt(segmentInfo.getEndIndex());
                                    autoMergeMessage.setStartIndex(start);
                                    autoMergeMessage.setEndIndex(end);
                                    // Joined as name:start:end. Example: segment A with indexes 3
                                    // and 9 gives A:3:9.
                                    autoMergeMessage.setSegmentInfoString(segmentInfo.getSegmentName() + ":" + start + ":" + end);
                                }
                                autoMergeMessage.setWorkTitle(topicStringBuilder.toString());
                                autoMergeMessage.setAudioFilePath(loveCardBean.getLocalAudioPath());
                                // The conversation is keyed by the partner's user id, or by an
                                // empty id when the slave work or its user is missing.
                                String sessionId = loveCardBean.getSlaveWork() == null
                                        || loveCardBean.getSlaveWork().getUser() == null ?
                                        "" : loveCardBean.getSlaveWork().getUser().getUserid();
                                messageService.handleAutoMerge(autoMergeMessage, sessionId);
                            }
                        });
            }
        } else if (result.getCardType() == 5) {
            LovePlayCardBean returnCardBean = result.getLovePlayCard();
            if (returnCardBean == null) {
                return;
            }
            if (returnCardBean.getSlaveWork() != null && returnCardBean.getSlaveWork().getUser() != null && !TextUtils.isEmpty(returnCardBean.getSlaveWork().getUser().getUserid())) {
                playSingCardPresenter.loadCardDetail(returnCardBean.getSlaveWork().getUser().getUserid(), new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
            }
            // Follows the type 3 flow for play cards without segment data, and finishes with
            // cancelAutoMerge instead of handleAutoMerge.
            if (returnCardBean.getPlaySongInfo() != null) {
                SearchApi searchApi = ServiceLocator.getInstance().getService(SearchApi.class);
                searchApi.getRecommendedTopics(returnCardBean.getPlaySongInfo().getSongId(), 5)
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorToastSubscriber<TopicInfoWrapper>() {
                            @Override
                            public void onNext(TopicInfoWrapper topicInfoWrapper) {
                                super.onNext(topicInfoWrapper);
                                AutoMergeMessage autoMergeMessage = new AutoMergeMessage();
                                StringBuilder topicStringBuilder = new StringBuilder();
                                if (isResumed()) {
                                    if (ValidationUtils.isNotEmptyCollection(topicInfoWrapper.getTopics()))
                                        for (TopicBase topicBase : topicInfoWrapper.getTopics()) {
                                            ClawTopicBean back = new ClawTopicBean(topicBase.getTopic());
                                            topicStringBuilder.append(back.toTopicText());
                                        }
                                }
                                if (!(returnCardBean.getMasterWork() == null || returnCardBean.getMasterWork().getUser() == null
                                        || TextUtils.isEmpty(returnCardBean.getMasterWork().getUser().getNickname())
                                        || returnCardBean.getSlaveWork() == null || returnCardBean.getSlaveWork().getUser() == null
                                        || TextUtils.isEmpty(returnCardBean.getSlaveWork().getUser().getNickname()))) {
                                    UserBase ownWorkUser = returnCardBean.getMasterWork().getUser();
                                    UserBase partnerUser = returnCardBean.getSlaveWork().getUser();
                                    autoMergeMessage.setSenderId(((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId());
                                    autoMergeMessage.setSongID(returnCardBean.getPlaySongInfo().getSongId());
                                    autoMergeMessage.setOwnUserId(ownWorkUser.getUserid());
                                    autoMergeMessage.setOwnName(ownWorkUser.getNickname());
                                    autoMergeMessage.setOwnHeadPhoto(ownWorkUser.getHeadphoto());
                                    autoMergeMessage.setOwnWorkId(returnCardBean.getMasterWork().getWorkid());
                                    autoMergeMessage.setPartnerUserId(partnerUser.getUserid());
                                    autoMergeMessage.setPartnerName(partnerUser.getNickname());
                                    autoMergeMessage.setPartnerHeadPhoto(partnerUser.getHeadphoto());
                                    autoMergeMessage.setPartnerWorkId(returnCardBean.getSlaveWork().getWorkid());
                                    autoMergeMessage.setWorkName(returnCardBean.getPlaySongInfo().getName());
                                }
                                autoMergeMessage.setWorkTitle(topicStringBuilder.toString());
                                autoMergeMessage.setAudioFilePath(returnCardBean.getLocalAudioPath());
                                if (DEBUG) {
                                    CLog.d("AutoMergePlayCard", "发送消息时，消息内容中包含的合成的音频文件路径：" + autoMergeMessage.getAudioFilePath());
                                }
                                String sessionId = returnCardBean.getSlaveWork() == null
                                        || returnCardBean.getSlaveWork().getUser() == null ?
                                        "" : returnCardBean.getSlaveWork().getUser().getUserid();
                                messageService.cancelAutoMerge(autoMergeMessage, sessionId);
                            }
                        });
            }
        }
    }

    @Override
    public void onSuperLike(View dataObject, Object object1, boolean isTopView) {
        CLog.d(TAG, "SwipeFlingView onSuperLike");

    }

    @Override
    public boolean canLeftCardExit() {
        CLog.d(TAG, "SwipeFlingView canLeftCardExit");
        return true;
    }

    @Override
    public boolean canRightCardExit() {
        CLog.d(TAG, "SwipeFlingView canRightCardExit");
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (mPlayerHelper != null && !mPlayerHelper.isPlaying()) {
                playOrStopVoice();
            }
            reLoadData();
        }
    }

    /**
     * label.label keys the match, label.getName() is the local recording path and
     * label.getWeight() is used as the first gain. An empty result shows a failure card and
     * deletes the recording. Otherwise the match is cached, mixed while progress is posted, and
     * the cached and listed copies are updated once mixing finishes.
     */
    private void processMatchEvent(WeightedLabel label) {
        if (playSingCardPresenter != null) {
            isCurrentInMatchProgress = true;
            playSingCardPresenter.loadMatchLoveCards(label.label, new ErrorToastSubscriber<List<MatchLoveCardBean>>() {
                @Override
                public void onNext(List<MatchLoveCardBean> cardBeanList) {
                    CLog.d("AutoMergeCard", "MatchWorkEvent----- loveCardBean是否为空" + ValidationUtils.isEmptyCollection(cardBeanList));
                    if (ValidationUtils.isEmptyCollection(cardBeanList) || ValidationUtils.isNull(cardBeanList.get(0))) {
                        //展示匹配失败视图
                        showMatchFailureCard(label.label);
                        if (mPlayerHelper.isPlaying()) {
                            mPlayerHelper.pausePlayback();
                        }
                        AppFileUtil.deleteFileByPath(label.getName());
                        return;
                    }
                    feedId = cardBeanList.get(0).getFeedid();
                    LoveCardBean loveCardBean = cardBeanList.get(0).getLoveCard();
                    // Without a card or a recording path there is nothing to mix, so the recording
                    // file is deleted and the match ends without a header.
                    if (loveCardBean == null || TextUtils.isEmpty(label.getName())) {
                        AppFileUtil.deleteFileByPath(label.getName());
                        return;
                    }
                    //缓存数据
                    saveDataListBean(loveCardBean, label.label);
                    CLog.d("AutoMergeCard", "开始下载合成卡片");
                    int[] startEndSegTimeAndLenA = new int[1];
                    ArrayList<StrategyPairs>[] strategiesList = ChorusStrategies.buildSegmentStrategies(loveCardBean, startEndSegTimeAndLenA);
                    ArrayList<StrategyPairs> strategyA = strategiesList[0];
                    ArrayList<StrategyPairs> strategyB = strategiesList[1];

                    CLog.d("AutoMergeCard", "获得时间策略strategyA+strategyB");
                    float agcA = label.getWeight();
                    float agcB;
                    // Falls back to 1.0 when the slave meta is missing, and also when the gain is
                    // negative. Example: -0.5 becomes 1.0, while 0 is kept.
                    if (null == loveCardBean.getSlaveWork() || null == loveCardBean.getSlaveWork().getMeta()) {
                        agcB = 1.0f;
                    } else {
                        agcB = loveCardBean.getSlaveWork().getMeta().getAgcGain();
                    }
                    //agc值无效时使用默认值
                    if (agcB < 0) {
                        agcB = 1.0f;
                    }
                    CLog.d("AutoMergeCard", "agcA=" + agcA + "   agcB=" + agcB);
                    AutoMergeManager.getInstance().mergeCardWithProgress(loveCardBean.getKey(), label.getName(), loveCardBean.getSlaveWork().getCaf(), loveCardBean.getKtvSongInfo().getMusic(), startEndSegTimeAndLenA[0], strategyA, strategyB, agcA, agcB, mCurrentCompositionIndex, loveCardBean, new AutoMergeManager.MergeProgressListener() {
                        @Override
                        public void onProgress(int percent) {
                            // Progress arriving after the user swiped away or the match ended is
                            // dropped. Example: 42 is formatted into the header as 42%.
                            if (!isCurrentInMatchProgress) {
                                return;
                            }
                            CommonUtils.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MatchSuccessHeadInfoEvent event = new MatchSuccessHeadInfoEvent();
                                    String head = String.format("匹配到小伙伴啦，作品加载中 %d%%", percent);
                                    event.setHeadInfo(head);
                                    event.setTag("loveCard");
                                    event.setLoveCardBean(loveCardBean);
                                    RxBus.getInstance().post(event);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (!isCurrentInMatchProgress) {
                                return;
                            }
                            SnackbarUtils.showMessage(getString(R.string.play_current_work_failed), 1);
                            RxBus.getInstance().post(new UploadHeadTextEvent(getString(R.string.play_current_work_failed_tips)));
                        }

                        @Override
                        public void onCardMerged(String path, int distanceIndex, LoveCardBean returnCardBean) {
                            CLog.d("AutoMergeCard", "合成完成文件路径= " + path);
                            // Cleared before the main-thread post, so progress callbacks still
                            // queued are dropped.
                            isCurrentInMatchProgress = false;
                            CommonUtils.postToMainThread(() -> {
                                if (mAdapter != null) {
                                    //从当前卡片开始查找对应的卡片，更新合成的音频
                                    if (!ValidationUtils.isEmptyCollection(resultList)) {
                                        int tmpCurrentCompositionIndex = mSwipeFlingView.getCurPositon();
                                        // Searches from the visible card forward and updates only
                                        // the first card equal to the merged one. Cards before the
                                        // current position are skipped.
                                        for (int i = tmpCurrentCompositionIndex; i < resultList.size(); i++) {
                                            LoveCardBean loveCardBean = resultList.get(i).getLoveCard();
                                            if (ValidationUtils.isEqual(returnCardBean, loveCardBean)) {
                                                loveCardBean.setLocalAudioPath(path);
                                                loveCardBean.setLovecardMerged(new AtomicBoolean(true));
                                                break;
                                            }
                                        }
                                    }
                                    //无论当前data中的数据是哪个，都要在缓存当中找到对应的cardBean
                                    for (int i = 0; i < saveDataListBeanList.size(); i++) {
                                        LoveCardBean loveCardBean = saveDataListBeanList.get(i).getLoveCard();
                                        if (ValidationUtils.isEqual(returnCardBean, loveCardBean)) {
                                            loveCardBean.setLocalAudioPath(path);
                                            loveCardBean.setLovecardMerged(new AtomicBoolean(true));
                                            break;
                                        }
                                    }
                                    CLog.d("AutoMergeCard", "将合成的音频赋值给相应的卡片");
                                    CLog.d("AutoMergeCard", "卡片合成开始刷新");
                                    mAdapter.notifyDataSetChanged();
                                    CLog.d("AutoMergeCard", "卡片合成刷新成功");
                                    MatchSuccessHeadInfoEvent event = new MatchSuccessHeadInfoEvent();
                                    event.setHeadInfo("匹配到小伙伴啦，感兴趣就点喜欢吧");
                                    event.setTag("loveCard");
                                    event.setLoveCardBean(returnCardBean);
                                    RxBus.getInstance().post(event);
                                    // Autoplay happens only while this fragment has focus, so a
                                    // finished merge does not start audio on a hidden page.
                                    if (fragmentIsFocus(CardFragment.this)) {
                                        playOrStopVoice();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPlayCardMerged(String path, int distanceIndex, LovePlayCardBean returnCardBean) {

                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    AppFileUtil.deleteFileByPath(label.getName());
                    if (isCurrentInMatchProgress) {
                        showMatchFailureCard(label.label);
                        if (mPlayerHelper.isPlaying()) {
                            mPlayerHelper.pausePlayback();
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Copies the task card's fields into a WorkInfo for the add-track route, which receives it as
     * a serializable extra.
     */
    private WorkInfo buildWorkInfo(PlayTaskCardBean playTaskCardBean) {
        WorkInfo workInfo = new WorkInfo();
        workInfo.setWorkid(playTaskCardBean.getWorkid());
        workInfo.setConfig(playTaskCardBean.getCover());
        workInfo.setMiddleCover(playTaskCardBean.getMiddleCover());
        workInfo.setTitle(playTaskCardBean.getTitle());
        workInfo.setSong(playTaskCardBean.getSong());
        workInfo.setUser(playTaskCardBean.getUser());
        workInfo.setStatus(playTaskCardBean.getStatus());
        workInfo.setType(playTaskCardBean.getType());
        workInfo.setConfig(playTaskCardBean.getConfig());
        workInfo.setMedia(playTaskCardBean.getMedia());
        workInfo.setMeta(playTaskCardBean.getMeta());
        workInfo.setCreateTime(playTaskCardBean.getCreateTime());
        workInfo.setFormatTime(playTaskCardBean.getFormatTime());
        return workInfo;
    }

    /**
     * workId keys the match. The upload's voice and accompaniment files are the local half of the
     * mix. Each path that ends the match, whether empty, failed or merged, deletes both files.
     */
    private void processMatchPlayEvent(UploadTaskInfo uploadTaskInfo) {
        if (!TextUtils.isEmpty(uploadTaskInfo.workId)) {
            if (null == playSingCardPresenter) return;
            isCurrentInMatchProgress = true;
            playSingCardPresenter.loadMatchLovePlayCards(uploadTaskInfo.workId, new ErrorToastSubscriber<List<MatchLovePlayCardBean>>() {
                @Override
                public void onNext(List<MatchLovePlayCardBean> cardBeans) {
                    CLog.d("AutoMergePlayCardPiPei", "获得匹配的数据是否为空" + ValidationUtils.isEmptyCollection(cardBeans));
                    if (ValidationUtils.isEmptyCollection(cardBeans) || ValidationUtils.isNull(cardBeans.get(0))) {
                        //展示匹配失败视图
                        showMatchFailureCard(uploadTaskInfo.workId);
                        if (mPlayerHelper.isPlaying()) {
                            mPlayerHelper.pausePlayback();
                        }
                        AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                        AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                        return;
                    }
                    feedId = cardBeans.get(0).getFeedid();
                    LovePlayCardBean loveCardBean = cardBeans.get(0).getLovePlayCard();
                    CLog.d("AutoMergePlayCardPiPei", "我的原声的地址" + uploadTaskInfo.getVoicePath());
                    CLog.d("AutoMergePlayCardPiPei", "我的伴奏的地址" + uploadTaskInfo.getAccompanimentPath());
                    // Without a card, voice path or accompaniment path there is nothing to mix, so
                    // both local files are deleted and the match ends.
                    if (loveCardBean == null || TextUtils.isEmpty(uploadTaskInfo.getVoicePath()) || TextUtils.isEmpty(uploadTaskInfo.getAccompanimentPath())) {
                        AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                        AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                        return;
                    }
                    //缓存数据
                    savePlayDataListBean(loveCardBean, uploadTaskInfo.workId);
                    CLog.d("AutoMergePlayCard", "开始下载合成卡片");
                    // The scores of both works are passed as the last score arguments of
                    // mergePlayCardWithProgress.
                    int scoreA = loveCardBean.getMasterWork().getScore();
                    int scoreB = loveCardBean.getSlaveWork().getScore();
                    CLog.d("AutoMergePlayCardPiPei", "scoreA+scoreB" + scoreA + " " + scoreB);
                    ArrayList<StrategyPairs>[] strategiesList = ChorusStrategies.buildPlayStrategies(loveCardBean);
                    ArrayList<StrategyPairs> strategyA = strategiesList[0];
                    ArrayList<StrategyPairs> strategyB = strategiesList[1];
                    CLog.d("AutoMergePlayCardPiPei", "获取strategyA+strategyB" + strategyA.size() + " " + strategyB.size());
                    float agcA = loveCardBean.getMasterWork().getMeta().getAgcGain();
                    float agcB = loveCardBean.getSlaveWork().getMeta().getAgcGain();
                    CLog.d("AutoMergePlayCardPiPei", "agcA+agcB" + agcA + " " + agcB);
                    String chord = loveCardBean.getPlaySongInfo().getChord();
                    CLog.d("AutoMergePlayCardPiPei", "chord" + chord.length());
                    rx.Observable<ConfigModel> resultDataObservable1 = getEventB(loveCardBean.getSlaveWork().getConfig());
                    rx.Observable<ConfigModel> resultDataObservable2 = getEventB(loveCardBean.getSlaveWork().getConfig());
                    // Both configs must load before mixing. The master events come from the upload
                    // itself and the slave events from the loaded config.
                    rx.Observable.zip(resultDataObservable1, resultDataObservable2,
                            new rx.functions.Func2<ConfigModel, ConfigModel, PlayEventPair>() {
                                @Override
                                public PlayEventPair call(ConfigModel configModel, ConfigModel configModel2) {
                                    PlayEventPair playEventPair = new PlayEventPair();
                                    playEventPair.setMasterEvents(uploadTaskInfo.getPlayEvents());
                                    playEventPair.setSlaveEvents(configModel2.getPlayInfo().getEvents());
                                    CLog.d("AutoMergePlayCardPiPei", "resultData.getEventA()+resultData.getEventB()" + playEventPair.getMasterEvents().length() + " " + playEventPair.getSlaveEvents().length());
                                    return playEventPair;
                                }
                            }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<PlayEventPair>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A config failure deletes the local files. It clears the flag and
                            // shows the failure card only if the match is still running.
                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                            CommonUtils.postToMainThread(() -> {
                                if (isCurrentInMatchProgress) {
                                    isCurrentInMatchProgress = false;
                                    showMatchFailureCard(uploadTaskInfo.workId);
                                    if (mPlayerHelper.isPlaying()) {
                                        mPlayerHelper.pausePlayback();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNext(PlayEventPair playEventPair) {
                            AutoMergeManager.getInstance().mergePlayCardWithProgress(loveCardBean.getKey(), uploadTaskInfo.getVoicePath(), loveCardBean.getSlaveWork().getVoice(),
                                    uploadTaskInfo.getAccompanimentPath(), loveCardBean.getSlaveWork().getMusic(), playEventPair.getMasterEvents(), playEventPair.getSlaveEvents(), chord, strategyA,
                                    strategyB, agcA, agcB, scoreA, scoreB, mCurrentCompositionIndex, loveCardBean, new AutoMergeManager.MergeProgressListener() {
                                        @Override
                                        public void onProgress(int percent) {
                                            // Progress is dropped once the flag is cleared;
                                            // otherwise it is posted as a play-card header on the
                                            // main thread.
                                            if (!isCurrentInMatchProgress) {
                                                return;
                                            }
                                            CommonUtils.postToMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MatchSuccessHeadInfoEvent event = new MatchSuccessHeadInfoEvent();
                                                    String head = String.format("匹配到小伙伴啦，作品加载中 %d%%", percent);
                                                    event.setHeadInfo(head);
                                                    event.setTag("lovePlayCard");
                                                    event.setLovePlayCardBean(loveCardBean);
                                                    RxBus.getInstance().post(event);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // The failure message is shown only while matching,
                                            // but the local files are deleted in either case.
                                            if (isCurrentInMatchProgress) {
                                                SnackbarUtils.showMessage(getString(R.string.play_current_work_failed), 1);
                                                RxBus.getInstance().post(new UploadHeadTextEvent(getString(R.string.play_current_work_failed_tips)));
                                            }
                                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                                        }

                                        @Override
                                        public void onCardMerged(String path, int distanceIndex, LoveCardBean returnCardBean) {

                                        }

                                        @Override
                                        public void onPlayCardMerged(String path, int distanceIndex, LovePlayCardBean returnCardBean) {
                                            if (DEBUG) {
                                                CLog.d("AutoMergePlayCardPiPei", "手动插入合并完成,文件路径为" + path);
                                                CLog.d("AutoMergePlayCardPiPei", "删除旧录制数据!!!当前线程" + Thread.currentThread().getName());
                                            }
                                            // Once the mix exists at path, the source recordings
                                            // are deleted and the flag is cleared before the
                                            // update is posted to the main thread.
                                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                                            AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                                            isCurrentInMatchProgress = false;
                                            CommonUtils.postToMainThread(() -> {
                                                if (mAdapter != null) {
                                                    //从当前卡片开始查找对应的卡片，更新合成的音频
                                                    if (!ValidationUtils.isEmptyCollection(resultList)) {
                                                        int tmpCurrentCompositionIndex = mSwipeFlingView.getCurPositon();
                                                        // Updates the first play card equal to the merged
                                                        // one, searching from the current position forward,
                                                        // then updates the cached copy.
                                                        for (int i = tmpCurrentCompositionIndex; i < resultList.size(); i++) {
                                                            LovePlayCardBean loveCardBean = resultList.get(i).getLovePlayCard();
                                                            if (ValidationUtils.isEqual(returnCardBean, loveCardBean)) {
                                                                loveCardBean.setLocalAudioPath(path);
                                                                loveCardBean.setLovecardMerged(new AtomicBoolean(true));
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    //无论当前data中的数据是哪个，都要在缓存当中找到对应的cardBean
                                                    for (int i = 0; i < saveDataListBeanList.size(); i++) {
                                                        LovePlayCardBean lovePlayCardBean = saveDataListBeanList.get(i).getLovePlayCard();
                                                        if (ValidationUtils.isEqual(returnCardBean, lovePlayCardBean)) {
                                                            lovePlayCardBean.setLocalAudioPath(path);
                                                            lovePlayCardBean.setLovecardMerged(new AtomicBoolean(true));
                                                            break;
                                                        }
                                                    }
                                                    CLog.d("AutoMergePlayCardPiPei", "将合成的音频赋值给相应的卡片");
                                                    CLog.d("AutoMergePlayCardPiPei", "卡片合成开始刷新");
                                                    mAdapter.notifyDataSetChanged();
                                                    CLog.d("AutoMergePlayCardPiPei", "合成刷新成功");
                                                    MatchSuccessHeadInfoEvent event = new MatchSuccessHeadInfoEvent();
                                                    event.setHeadInfo("匹配到小伙伴啦，感兴趣就点喜欢吧");
                                                    event.setTag("lovePlayCard");
                                                    event.setLovePlayCardBean(returnCardBean);
                                                    RxBus.getInstance().post(event);
                                                    if (fragmentIsFocus(CardFragment.this)) {
                                                        playOrStopVoice();
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    AppFileUtil.deleteFileByPath(uploadTaskInfo.getVoicePath());
                    AppFileUtil.deleteFileByPath(uploadTaskInfo.getAccompanimentPath());
                    if (isCurrentInMatchProgress) {
                        showMatchFailureCard(uploadTaskInfo.workId);
                        if (mPlayerHelper.isPlaying()) {
                            mPlayerHelper.pausePlayback();
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Result of zipping the two config requests: the master and slave play event strings handed to
     * the play merge.
     */
    private static class PlayEventPair {
        String masterEvents;
        String slaveEvents;

        public String getMasterEvents() {
            return masterEvents;
        }

        public String getSlaveEvents() {
            return slaveEvents;
        }

        public void setMasterEvents(String masterEvents) {
            this.masterEvents = masterEvents;
        }

        public void setSlaveEvents(String slaveEvents) {
            this.slaveEvents = slaveEvents;
        }
    }

    /**
     * Loads a config model from the URL through the PlaySingAPI service, as a cold rx 1 Observable
     * subscribed by the zip.
     */
    private rx.Observable<ConfigModel> getEventB(String url) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).loadConfig(url);
    }

    /**
     * Issues the same config request as getEventB for the given URL.
     */
    private rx.Observable<ConfigModel> getEventA(String url) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).loadConfig(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pausePlayer();
        } else {
            if (mPlayerHelper != null && !mPlayerHelper.isPlaying()) {
                playOrStopVoice();
            }
            reLoadData();
        }
    }

    /**
     * Refetches only after an empty page. The loading animation shows only while the deck has no
     * cards.
     */
    private void reLoadData() {
        if (isEmpty) {
            if (ValidationUtils.isEmptyCollection(resultList)) {
                playLottieAnim(mLoadingAnim);
            }
            loadData();
            reLoadCooperationData();
        }
    }

    /**
     * Fetches cooperation items only when the queue is empty, so a running merge pass is not
     * started twice on its head item.
     */
    private void reLoadCooperationData() {
        if (ValidationUtils.isEmptyCollection(cooperationList)) {
            loadCooperationData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needLoadData.set(false);
        mPlayerHelper.pausePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    private void pausePlayer() {
        mPlayerHelper.pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        needLoadData.set(false);
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        AutoMergeManager.getInstance().clear();
    }

    @Override
    public void onItemClicked(int itemPosition, Object dataObject) {
        if (DEBUG) {
            CLog.d(TAG, "onItemClicked itemPosition:" + itemPosition);
        }
    }

    @Override
    public void onLeft(PlaySingCardViewHolder currentHolder) {
        long currentClickTime = System.currentTimeMillis();
        CLog.d("lhh", "onLeft----");
        lastClickTime = currentClickTime;
        processPlayStatus();
        mSwipeFlingView.swipeLeft(false);
    }

    @Override
    public void onRight(PlaySingCardViewHolder currentHolder, DataListBean result) {
        this.result = resultList.get(mSwipeFlingView.getCurPositon());
        long currentClickTime = System.currentTimeMillis();
        //不让过度快速连续点击
        int MIN_LIKE_CLICK_DELAY_TIME = 400;
        // Taps less than 400 ms apart are dropped, and each dropped tap moves lastClickTime
        // forward. Example: taps at 0, 300 and 600 drop the second and third. An accepted tap does
        // not update it, so the second guard below handles repeats.
        if (currentClickTime - lastClickTime < MIN_LIKE_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            if (DEBUG) {
                CLog.d(TAG, "perform click!!!");
            }
            return;
        }
        //合唱卡、弹唱卡需要判断是否完成合成操作再进行操作
        if (result.getCardType() == 3) {
            //未完成不进行操作
            if (!result.getLoveCard().getLovecardMerged().get()) {
                SnackbarUtils.showMessage(getString(R.string.play_please_wait_monent), 1);
                stopLottieAnim(currentHolder);
                return;
            }
        } else if (result.getCardType() == 5) {
            if (!result.getLovePlayCard().getLovecardMerged().get()) {
                SnackbarUtils.showMessage(getString(R.string.play_please_wait_monent), 1);
                stopLottieAnim(currentHolder);
                return;
            }
        } else {
            stopLottieAnim(currentHolder);
        }
        //防止快速重复点击
        if (DeviceInfo.isFastClickWithin(350L)) {
            return;
        }
        //隐藏部分图标和播放状态
        processPlayStatus();
        mSwipeFlingView.swipeRight(false);
    }

    /**
     * Cancels the card's like-effect animation if the holder has one, leaving its visibility
     * unchanged.
     */
    private void stopLottieAnim(PlaySingCardViewHolder currentHolder) {
        if (currentHolder != null && currentHolder.getEffectAnimation() != null) {
            LottieAnimationView effectAnim = currentHolder.getEffectAnimation();
            effectAnim.cancelAnimation();
        }
    }

    @Override
    public void onPlayChanged(boolean isPlaying) {
        CLog.d("lh", "isPlaying    =" + isPlaying);
        if (isPlaying) {
            processPlayStatus();
        }
        updatePlayAnimStatus(isPlaying);
    }

    /**
     * The PlayerView and PlayerService callbacks from here on are no-ops. Playback state reaches
     * this fragment through onPlayChanged and onPlayCompleted.
     */
    @Override
    public void renderLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void renderPlayListItem(NamedValue namedValue) {

    }

    public void onDroppedFrames(int droppedFrameCount, long elapsedMs) {

    }

    @Override
    public void renderProgress(PlaybackProgress progress) {

    }

    @Override
    public void renderPaused(boolean isUserAction) {

    }

    public void renderLyrics(String lyricBodyText, String lyricHeaderText) {

    }

    public void startFetchPlayListItem() {

    }

    @Override
    public void onFetchedPlayListItem(NamedValue namedValue) {

    }

    public void onFetchPlayListItemFailed(Throwable throwable) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onBuffer(boolean isBufferState) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onPlayerError(Exception error) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlayCompleted() {
        mPlayerHelper.resumePlayback();
    }


    /**
     * 更新动画播放状态
     */
    private void updatePlayAnimStatus(boolean isPlaying) {
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        if (mSwipeFlingView.getCurPositon() >= resultList.size()) {
            return;
        }
        if (resultList.get(mSwipeFlingView.getCurPositon()) == null) {
            return;
        }
        result = resultList.get(mSwipeFlingView.getCurPositon());
        if (isPlaying) {
            if (result == null) {
                return;
            }
            if (result.getCardType() == 3 || result.getCardType() == 5) {
                if (mSwipeFlingView.getActiveCard() != null) {
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right) != null) {
                        LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right);
                        // Love effects start only for a card with local mixed audio, checked first
                        // for a chorus card and then for a play card.
                        if (!effectAnimation.isAnimating() && result.getLoveCard() != null && !TextUtils.isEmpty(result.getLoveCard().getLocalAudioPath())) {
                            effectAnimation.playAnimation();
                            effectAnimation.setVisibility(View.VISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        } else if (!effectAnimation.isAnimating() && result.getLovePlayCard() != null && !TextUtils.isEmpty(result.getLovePlayCard().getLocalAudioPath())) {
                            effectAnimation.playAnimation();
                            effectAnimation.setVisibility(View.VISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        }

                    }
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image) != null) {
                        LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image);
                        effectAnimation.cancelAnimation();
                        effectAnimation.setVisibility(View.VISIBLE);
                        effectAnimation.clearColorFilter();
                        effectAnimation.setImageResource(R.drawable.bg_solid_red_corner_trans_16);
                    }
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left) != null) {
                        LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left);
                        if (!effectAnimation.isAnimating() && result.getLoveCard() != null && !TextUtils.isEmpty(result.getLoveCard().getLocalAudioPath())) {
                            effectAnimation.playAnimation();
                            effectAnimation.setVisibility(View.VISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        } else if (!effectAnimation.isAnimating() && result.getLovePlayCard() != null && !TextUtils.isEmpty(result.getLovePlayCard().getLocalAudioPath())) {
                            effectAnimation.playAnimation();
                            effectAnimation.setVisibility(View.VISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        }
                    }

                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon) != null) {
                        mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (mSwipeFlingView.getActiveCard() != null) {
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon) != null) {
                        mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon).setVisibility(View.INVISIBLE);
                    }
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect);
                            if (!effectAnimation.isAnimating()) {
                                effectAnimation.playAnimation();
                                effectAnimation.setVisibility(View.VISIBLE);
                                effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                            }
                        }
                    }
                }
            }
            // Layout is requested after the child views change visibility so the active card
            // redraws.
            mSwipeFlingView.requestLayout();
        } else {
            // Pause handling needs both the stored card and an active card view; otherwise only a
            // layout pass is requested.
            if (result != null && mSwipeFlingView.getActiveCard() != null) {
                if (result.getCardType() == 3 || result.getCardType() == 5) {
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right);
                            if (effectAnimation.isAnimating()) {
                                effectAnimation.pauseAnimation();
                                effectAnimation.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image).setVisibility(View.INVISIBLE);

                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left);
                            if (effectAnimation.isAnimating()) {
                                effectAnimation.pauseAnimation();
                                effectAnimation.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon).setVisibility(View.VISIBLE);

                        }
                        if (mSwipeFlingView.getActiveCard() != null) {
                            if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect) != null) {
                                LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect);
                                if (effectAnimation.isAnimating()) {
                                    effectAnimation.pauseAnimation();
                                    effectAnimation.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }
            mSwipeFlingView.requestLayout();
        }
    }


    /**
     * 隐藏除合唱卡、弹唱卡以外卡片上可见的播放图标
     */
    private void processPlayStatus() {
        // Requires a current holder with data. The holder's card type decides whether any child is
        // touched, and the change is then applied to every child view in the deck.
        if (mAdapter != null && mAdapter.getCurrentHolder() != null && mAdapter.getCurrentHolder().dataBean != null) {
            for (int i = 0; i < mSwipeFlingView.getChildCount(); i++) {
                //不处理合唱卡、弹唱卡
                if (mAdapter.getCurrentHolder().dataBean != null
                        && mAdapter.getCurrentHolder().dataBean.getCardType() != 3
                        && mAdapter.getCurrentHolder().dataBean.getCardType() != 5) {
                    if (mSwipeFlingView.getChildAt(i).findViewById(R.id.play_sing_item_play_icon) != null && mSwipeFlingView.getChildAt(i).findViewById(R.id.play_sing_item_play_icon).getVisibility() == View.VISIBLE) {
                        mSwipeFlingView.getChildAt(i).findViewById(R.id.play_sing_item_play_icon).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 播放或暂停当前卡片的音频，并同步卡片上的图标和动画
     */
    @Override
    public void playOrStopVoice() {
        // Returns when the list is empty or the position is past its end. The audio source is
        // picked from the first card kind present: chorus local path, play-card local path, play
        // task aac, then KTV task aac.
        if (ValidationUtils.isEmptyCollection(resultList) || resultList.size() <= mSwipeFlingView.getCurPositon()) {
            return;
        }
        if (DEBUG) {
            CLog.d("lh", "点击非热区域!!!   ");
        }
        String audioPath = "";
        if (resultList.get(mSwipeFlingView.getCurPositon()) != null) {
            if (resultList.get(mSwipeFlingView.getCurPositon()).getLoveCard() != null) {
                audioPath = resultList.get(mSwipeFlingView.getCurPositon()).getLoveCard().getLocalAudioPath();
            } else if (resultList.get(mSwipeFlingView.getCurPositon()).getLovePlayCard() != null) {
                audioPath = resultList.get(mSwipeFlingView.getCurPositon()).getLovePlayCard().getLocalAudioPath();
            } else if (resultList.get(mSwipeFlingView.getCurPositon()).getPlayTaskCard() != null) {
                audioPath = resultList.get(mSwipeFlingView.getCurPositon()).getPlayTaskCard().getAac();
            } else if (resultList.get(mSwipeFlingView.getCurPositon()).getKtvTaskCard() != null) {
                audioPath = resultList.get(mSwipeFlingView.getCurPositon()).getKtvTaskCard().getAac();
            }
            // A mixed card without local audio has not finished mixing, so playback is paused
            // instead.
            if (resultList.get(mSwipeFlingView.getCurPositon()).getLoveCard() != null && TextUtils.isEmpty(audioPath)) {
                mPlayerHelper.pausePlayback();
            } else if (resultList.get(mSwipeFlingView.getCurPositon()).getLovePlayCard() != null && TextUtils.isEmpty(audioPath)) {
                mPlayerHelper.pausePlayback();
            }
        }

        // The icon and animation updates need the adapter's current holder, so without one the
        // method stops after the pause above.
        if (mAdapter == null || mAdapter.getCurrentHolder() == null || mAdapter.getCurrentHolder().dataBean == null) {
            return;
        }
        // The action toggles: idle starts audioPath and shows the effects, while playing pauses
        // and shows the play icon. The animation branch is chosen from the field result, not from
        // the card just read.
        if (!mPlayerHelper.isPlaying()) {
            //开始播放
            if (resultList.get(mSwipeFlingView.getCurPositon()) != null && !TextUtils.isEmpty(audioPath)) {
                // Item types 3 and 5 pause before playing so that the new local file replaces
                // whatever was playing.
                if (resultList.get(mSwipeFlingView.getCurPositon()).getItemType() == 3 ||
                        resultList.get(mSwipeFlingView.getCurPositon()).getItemType() == 5) {
                    mPlayerHelper.pausePlayback();
                }
            }
            mPlayerHelper.play(audioPath);
            if (result != null) {
                if (result.getCardType() == 3 || result.getCardType() == 5) {
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right);
                            if (!effectAnimation.isAnimating()) {
                                effectAnimation.playAnimation();
                                effectAnimation.setVisibility(View.VISIBLE);
                                effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                            }
                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image).setVisibility(View.VISIBLE);
                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left);
                            if (!effectAnimation.isAnimating()) {
                                effectAnimation.playAnimation();
                                effectAnimation.setVisibility(View.VISIBLE);
                                effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                            }
                        }
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon) != null) {
                            mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon).setVisibility(View.INVISIBLE);

                        }
                        if (mSwipeFlingView.getActiveCard() != null) {
                            if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect) != null) {
                                LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect);
                                if (!effectAnimation.isAnimating()) {
                                    effectAnimation.playAnimation();
                                    effectAnimation.setVisibility(View.VISIBLE);
                                    effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                                }
                            }
                        }
                    }
                }
            }
            mSwipeFlingView.requestLayout();

        } else {
            //要暂停播放
            mPlayerHelper.pausePlayback();
            if (result != null) {
                if (result.getCardType() == 3 || result.getCardType() == 5) {
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right) != null) {
                        LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_right);
                        if (effectAnimation.isAnimating()) {
                            effectAnimation.pauseAnimation();
                            effectAnimation.setVisibility(View.INVISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        }
                    }
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image) != null) {
                        mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_loading_image).setVisibility(View.INVISIBLE);

                    }
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left) != null) {
                        LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_love_effect_left);
                        if (effectAnimation.isAnimating()) {
                            effectAnimation.pauseAnimation();
                            effectAnimation.setVisibility(View.INVISIBLE);
                            effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                        }
                    }
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon) != null) {
                        mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_love_play_icon).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon) != null) {
                        mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_play_icon).setVisibility(View.VISIBLE);

                    }
                    if (mSwipeFlingView.getActiveCard() != null) {
                        if (mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect) != null) {
                            LottieAnimationView effectAnimation = mSwipeFlingView.getActiveCard().findViewById(R.id.play_sing_item_iv_effect);
                            if (effectAnimation.isAnimating()) {
                                effectAnimation.pauseAnimation();
                                effectAnimation.setVisibility(View.INVISIBLE);
                                effectAnimation.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                            }
                        }
                    }
                }
            }
            mSwipeFlingView.requestLayout();
        }
    }

    /**
     * 缓存合唱卡片信息
     */
    public void saveDataListBean(LoveCardBean loveCardBean, String onlySign) {
        DataListBean dataListBean = new DataListBean();
        loveCardBean.setFeedId(feedId);
        loveCardBean.setLovecardMerged(new AtomicBoolean(false));
        loveCardBean.setCompositionByUser(true);
        loveCardBean.setLocalAudioPath("");
        dataListBean.setFeedid(loveCardBean.getFeedId());
        dataListBean.setType("loveCard");
        dataListBean.setLoveCard(loveCardBean);
        dataListBean.setOnlySign(onlySign);
        saveDataListBeanList.add(dataListBean);
    }

    /**
     * Turns the fetched card into a failure card and caches it under the work id. It appears in
     * the deck only after a StringHolder event with that key.
     */
    public void saveMatchFailureDataListBean(DataListBean matchFailureCard, String onlySign) {
        matchFailureCard.setType("missCard");
        matchFailureCard.setOnlySign(onlySign);
        saveDataListBeanList.add(matchFailureCard);
    }

    /**
     * 缓存弹唱卡片信息
     */
    public void savePlayDataListBean(LovePlayCardBean lovePlayCardBean, String onlySign) {
        DataListBean dataListBean = new DataListBean();
        lovePlayCardBean.setFeedId(feedId);
        lovePlayCardBean.setLovecardMerged(new AtomicBoolean(false));
        lovePlayCardBean.setCompositionByUser(true);
        lovePlayCardBean.setLocalAudioPath("");
        dataListBean.setFeedid(lovePlayCardBean.getFeedId());
        dataListBean.setType("lovePlayCard");
        dataListBean.setLovePlayCard(lovePlayCardBean);
        dataListBean.setOnlySign(onlySign);
        saveDataListBeanList.add(dataListBean);
    }

    /**
     * Reports the failure card for the work, then fetches the card and caches it as a failure
     * card. A blank work id does nothing, and nothing happens without a presenter.
     */
    private void showMatchFailureCard(String workid) {
        if (!TextUtils.isEmpty(workid)) {
            ActionNodeReport.reportShow("弹唱交友tab", "匹配失败卡", MapUtil.toMap("masterwork", workid));
            if (playSingCardPresenter != null) {
                playSingCardPresenter.loadCardById(workid, new ErrorToastSubscriber<DataListBean>() {
                    @Override
                    public void onNext(DataListBean dataListBean) {
                        if (!ValidationUtils.isNull(dataListBean)) {
                            saveMatchFailureDataListBean(dataListBean, workid);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        }
    }


    /**
     * Returns null for an empty list. Otherwise it returns the chorus card at the current
     * position, which is null for cards of other types.
     */
    public LoveCardBean getCurrentLoveCardBean() {
        if (ValidationUtils.isEmptyCollection(resultList)) {
            return null;
        }
        int position = mSwipeFlingView.getCurPositon();
        return resultList.get(position).getLoveCard();
    }

    /**
     * Returns null for an empty list. Otherwise it returns the play card at the current position,
     * which is null for cards of other types.
     */
    public LovePlayCardBean getCurrentLovePlayCardBean() {
        if (ValidationUtils.isEmptyCollection(resultList)) {
            return null;
        }
        int position = mSwipeFlingView.getCurPositon();
        return resultList.get(position).getLovePlayCard();
    }
}
