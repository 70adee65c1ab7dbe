/*
 * Topic detail page opened through its ARouter route. After injection, initView binds the layout
 * and title bar, then initData fetches the topic by name; the response sets topicId, builds the
 * tabs through initTabPager from the topic's association value, records topictype and reports the
 * page show. The tabs always end with the work list and a Weex dynamic feed, with song, playsing
 * and ktv tabs or a campus view ahead of them depending on association. A bus event for a new post
 * refreshes the dynamic tab, and selecting a tab reports a show event for it.
 */
package com.obtara.module.claw.topic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.weex.WXInstanceProvider;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.common.PublishSuccessEvent;
import com.obtara.module.claw.topic2.TopicApi;
import com.obtara.module.claw.report.ui.ReportDialogHelper;
import com.obtara.module.claw.topic.bean.TopicInfoBeanWrapper;
import com.obtara.module.claw.topic.view.TopicCampusView;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.utils.WeexPageEvents;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route path through which ARouter opens this page; callers pass topicname, clksrc, songid and
 * index as arguments.
 */
@Route(path = "/claw/topicdetail")
public class TopicWrapperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Autowired(name = "/share/service/ShareService")
    ShareService mShareService;

    @Autowired(name = "/play/service/PlayService")
    PlayService mPlayService;

    @Autowired(name = "topicname")
    String topicName;

    @Autowired(name = "clksrc")
    String clksrc;

    @Autowired(name = "songid")
    String songId;

    /**
     * The text values "0" to "4" pick the first tab in initTabPager; any other value, including
     * null, leaves position 0 selected.
     */
    @Autowired(name = "index")
    String index; // 初始tab：0作品 1动态 2歌曲 3跟唱 4k歌

    @Autowired(name = "/weex/service/WeexService")
    WeexService weexService;

    private MyTitleBar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;

    private TopicCampusView mViewTopicCampus;
    private AppBarLayout mAppBarLayout;
    /**
     * Topic id as text, set from the fetched topic info and then written into the arguments for
     * the work tab.
     */
    private String topicId;
    /**
     * Null until initTabPager assigns it; updatePageNodeAndReportPageShow skips reporting while it
     * is empty.
     */
    private String topictype;//话题类别 artist、campus、song、normal


    /**
     * Tags for PagerInfo entries; indexOfByTag maps them back to pager positions for the initial
     * tab, the page-show reports and the post refresh.
     */
    public static final String PLAYSING = "playsing";
    public static final String WORK = "work";
    public static final String SONG = "song";
    public static final String DYNAMIC = "dynamic";
    public static final String KTV = "ktv";


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Topic info is requested by name with a loading indicator, and the subscription goes into
        // mSubscriptions; everything that needs topicId or association waits for onNext.
        mSubscriptions.add(ServiceLocator.getInstance().getService(TopicApi.class).getTopicInfo(topicName)
                .compose(Rx1LoadingTransformers.withLoading(getContext(), "加载中..."))
                .subscribe(new ErrorToastSubscriber<TopicInfoBeanWrapper>() {
                    @Override
                    public void onNext(TopicInfoBeanWrapper topicInfoBeanWrapper) {
                        super.onNext(topicInfoBeanWrapper);
                        topicId = topicInfoBeanWrapper.getTopic().getTopicid() + "";
                        // Runs before the page node is set, because initTabPager assigns
                        // topictype, which getParamMap puts into the node.
                        initTabPager(topicInfoBeanWrapper.getTopic().getAssociation(), topicInfoBeanWrapper);
                        setPageNode(new PageNode("话题主页", getParamMap()));
                        updatePageNodeAndReportPageShow();
                    }
                }));

        // Bound to the fragment's lifecycle and delivered on the main thread, since the handler
        // touches the view pager and child fragments.
        RxBus.getInstance().observeOfType(PublishSuccessEvent.class)
                .compose(provideLifecycleProvider().<PublishSuccessEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublishSuccessEvent>() {
                    @Override
                    public void accept(PublishSuccessEvent publishSuccessEvent) throws Exception {
                        //发完动态刷新weex页面
                        Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), mPagerAdapter.indexOfByTag("dynamic"));
                        // instanceof also rejects null, so nothing happens if findFragment returns
                        // no fragment.
                        if (fragment instanceof WXInstanceProvider) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("isPublishMoment", "1");
                            WeexPageEvents.firePageRefresh((WXInstanceProvider) fragment, map);
                        }
                    }
                });
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only binds views and sets up the title bar; the tabs are built later, once topic info
        // arrives.
        View rootView = inflater.inflate(R.layout.claw_topic_wrapper, container, false);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.view_page);
        mViewTopicCampus = rootView.findViewById(R.id.view_topic_campus);
        mAppBarLayout = rootView.findViewById(R.id.layout_app_bar);
        initTitleBar();
        return rootView;
    }

    /**
     * Association 1 adds a song tab, 2 adds playsing and ktv, 3 adds all three, 4 shows the campus
     * view instead, and any other value adds nothing. The work and dynamic tabs are then appended
     * in every case; for example association 3 gives five tabs in the order song, playsing, ktv,
     * work, dynamic, and leaves topictype unassigned.
     */
    private void initTabPager(int association, TopicInfoBeanWrapper topicInfoBeanWrapper) {
        List<PagerInfo> pagerInfos = new ArrayList<>();
        if (association == 1) {
            pagerInfos.add(new PagerInfo(TopicSongFragment.class, getString(R.string.claw_topic_song), SONG, getArguments()));
            topictype = "artist";
        } else if (association == 2) {
            pagerInfos.add(new PagerInfo(mPlayService.getRecordFragmentClass(), getString(R.string.claw_topic_play_sing), PLAYSING, getArguments()));
            pagerInfos.add(new PagerInfo(mPlayService.getPlayFragmentClass(), getString(R.string.claw_topic_ktv), KTV, getArguments()));
            topictype = "song";
        } else if (association == 3) {
            pagerInfos.add(new PagerInfo(TopicSongFragment.class, getString(R.string.claw_topic_song), SONG, getArguments()));
            pagerInfos.add(new PagerInfo(mPlayService.getRecordFragmentClass(), getString(R.string.claw_topic_play_sing), PLAYSING, getArguments()));
            pagerInfos.add(new PagerInfo(mPlayService.getPlayFragmentClass(), getString(R.string.claw_topic_ktv), KTV, getArguments()));
        } else if (association == 4) {
            // 活动话题
            mViewTopicCampus.setVisibility(View.VISIBLE);
            mViewTopicCampus.loadActivity(topicName, topicInfoBeanWrapper.getTopic().getTopicid());
            topictype = "campus";
            mTitleBar.getTitle().setAlpha(0f);
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                    // verticalOffset runs from 0 when the bar is expanded to minus the total
                    // scroll range when collapsed, so the title fades in as the bar collapses;
                    // with a range of 300 and an offset of -150 the alpha is 0.5.
                    float percentage = (float) -verticalOffset / mAppBarLayout.getTotalScrollRange();
                    mTitleBar.getTitle().setAlpha(percentage);
                }
            });
            ActionNodeReport.reportShow("话题主页", "活动",
                    MapUtil.toMultiMap(MapUtil.KV.of("topic", topicName), MapUtil.KV.of("topictype", topictype)));
        } else {
            topictype = "normal";
        }

        // The work tab's injector reads these three keys, so they are written into the arguments
        // before its PagerInfo is built; association is stored under "topictype" as an int, unlike
        // the topictype string field.
        if (getArguments() != null) {
            getArguments().putInt("workname", topicInfoBeanWrapper.getTopic().getWorkNum());
            getArguments().putInt("topictype", association);
            getArguments().putString("topicid", topicId);
        }
        pagerInfos.add(new PagerInfo(TopicWorkFragment.class, getString(R.string.claw_topic), WORK, getArguments()));
        // The dynamic tab gets its own Weex bundle rather than the page arguments; its query
        // carries the topic name and association, e.g. "&topicname=abc&type=2".
        pagerInfos.add(new PagerInfo(weexService.getFragmentClass(), getString(R.string.claw_home_trend), DYNAMIC,
                weexService.createSimpleBundle("", "weex/topic_trend.js", "&topicname=" + topicName + "&type=" + association, false)));


        // The raw List cast lets the PagerInfo list reach the adapter constructor without a
        // generic type match.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), (List) pagerInfos);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setTabMode(0);
        mTabLayout.setupWithViewPager(mViewPager);
        // Stays at position 0, the first tab added, when index is null or outside "0" to "4".
        int currentItem = 0;
        if ("0".equals(index)) {
            currentItem = mPagerAdapter.indexOfByTag(WORK);
        } else if ("1".equals(index)) {
            currentItem = mPagerAdapter.indexOfByTag(DYNAMIC);
        } else if ("2".equals(index)) {
            currentItem = mPagerAdapter.indexOfByTag(SONG);
        } else if ("3".equals(index)) {
            currentItem = mPagerAdapter.indexOfByTag(PLAYSING);
        } else if ("4".equals(index)) {
            currentItem = mPagerAdapter.indexOfByTag(KTV);
        }
        mViewPager.setCurrentItem(currentItem);
    }

    private void initTitleBar() {
        // Multiplies before dividing so integer math keeps precision: a 1080-pixel screen gives a
        // 648-pixel title limit.
        mTitleBar.getTitle().setMaxWidth(ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * 6 / 10);
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mTitleBar.setTitleText("#" + topicName);
        mTitleBar.setRightIconOnClickListener(R.drawable.claw_dynamic_more, view -> clickMore());

        mTitleBar.setRightView2(R.drawable.icon_share_black);
        mTitleBar.getRightView2().setOnClickListener(view -> shareTopic());
    }

    /**
     * Builds a topic share with one channel id, the topic name as its topic info, and statistic
     * params, then hands it to the injected share service and reports the click.
     */
    private void shareTopic() {
        ShareModel shareModel = new ShareModel(getContext(), ShareModel.TOPIC);
        List<Integer> channels = new ArrayList<>();
        channels.add(4);
        shareModel.setChannel(channels);
        shareModel.setViewTitle(ResourceUtils.getString3(R.string.claw_topic_share_title));
        TopicInfo topicInfo = new TopicInfo();
        topicInfo.setTopic(topicName);
        shareModel.setTopicInfo(topicInfo);

        StatisticParams params = new StatisticParams();
        params.setPname("话题主页分享浮层");
        params.setExtraMap(MapUtil.toMap("topic", topicName));
        shareModel.setStatisticParams(params);

        mShareService.share(shareModel);
        ActionNodeReport.reportClick("话题主页", "转发", MapUtil.toMap("topic", topicName));
    }

    private void clickMore() {
        String[] elements = {ResourceUtils.getString3(R.string.public_report)};
        // The sheet has a single report entry, so any item click submits a report for this topic
        // name without checking index.
        DialogHelper.showListDialog(getContext(), elements, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                ReportDialogHelper.getInstance().submitReport(getContext(), "0", "0", "0", "0", "0", topicName, 8);
            }
        });
    }

    /**
     * Reports a show event for the selected tab by comparing its position with each tag's index;
     * the playsing tab has no branch and reports nothing.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == mPagerAdapter.indexOfByTag(WORK)) {
            ActionNodeReport.reportShow("话题主页_作品tab", getParamMap());
        } else if (position == mPagerAdapter.indexOfByTag(DYNAMIC)) {
            ActionNodeReport.reportShow("话题主页_动态tab", "每月精彩榜单", getParamMap());
        } else if (position == mPagerAdapter.indexOfByTag(SONG)) {
            ActionNodeReport.reportShow("话题主页_歌曲tab", getParamMap());
        } else if (position == mPagerAdapter.indexOfByTag(KTV)) {
            // The ktv report adds the injected song id under "base_songid" to the map from
            // getParamMap.
            Map<String, String> paramMap = getParamMap();
            paramMap.put("base_songid", songId);
            ActionNodeReport.reportShow("话题主页_k歌tab", paramMap);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * topictype here is null until initTabPager sets it, and clksrc is whatever the route passed.
     */
    public Map<String, String> getParamMap() {
        return MapUtil.toMultiMap(MapUtil.KV.of("topic", topicName), MapUtil.KV.of("clksrc", clksrc), MapUtil.KV.of("topictype", topictype));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the FeedVideoPlayer instance so video started in a child tab does not keep playing
        // while the page is paused.
        FeedVideoPlayer.getInstance().stopPlayback();
    }


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        super.setupFragmentComponent(appComponent);
        // Fills the services and route arguments; initTitleBar reads topicName and initTabPager
        // calls mPlayService and weexService, so this must run before them.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void updatePageNodeAndReportPageShow() {
        // Page-show reporting is dropped while topictype is null or empty; onNext calls this again
        // after initTabPager, which sets it for every association except 3.
        if (TextUtils.isEmpty(topictype)) {
            return;
        }
        super.updatePageNodeAndReportPageShow();
    }

}
