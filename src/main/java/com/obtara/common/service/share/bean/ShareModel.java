/*
 * Builder-style share request. It is created with a Context and a content type, configured through
 * chained setters that each return this, and read back through getters. Integer constants name
 * display modes, share channels and content types. Context, dialog, listeners and the Rx
 * subscription set are transient, so Java serialization keeps only the plain data.
 */
package com.obtara.common.service.share.bean;

import android.content.Context;

import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.share.service.ProgressListener;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareListener;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 分享参数
 */

public class ShareModel implements Serializable {
    private static final long serialVersionUID = 2721312056498019575L;
    /**
     * The three constant groups use separate ranges: display modes 1000-1001, channels 0-11 and
     * content types 100-105.
     */
    public static final int DISPLAY_DIALOG_BOTTOM = 1000;
    public static final int DISPLAY_DIALOG_CENTER = 1001;
    /**
     * The setChannel and setVideoChannel lists hold these codes, e.g. [WE_CHAT, COPY_LINK] is [2,
     * 6].
     */
    public static final int QQ = 0;
    public static final int Q_ZONE = 1;
    public static final int WE_CHAT = 2;
    public static final int WE_CHAT_SNS = 3;
    public static final int PRIVATE_CHAT = 4;
    public static final int SINA = 5;
    public static final int COPY_LINK = 6;
    public static final int DOU_YIN = 7;
    public static final int KUAI_SHOU = 8;
    public static final int WE_CHAT_VIDEO = 9;
    public static final int LOCAL_ALBUM = 10;
    public static final int INVITATION_FRIEND = 11;


    /*******content Type********/
    public static final int WEB_VIEW = 100;

    /**
     * Content types are passed as the constructor's contentType and read back through
     * getContentType.
     */
    public static final int USER_WORK = 101;
    public static final int PERSONAL_PAGE = 102;
    public static final int MUSICAL = 103;
    public static final int TOPIC = 104;
    public static final int DYNAMIC = 105;
    /*******END********/
    //内容类型
    private int contentType;

    //上下文
    private transient Context context;
    /**
     * Being transient, these are null after deserialization and must be set again before use.
     */
    private transient ShareDialog displayListener;
    private transient ShareListener shareListener;
    private transient ProgressListener channelClickListener;

    /**
     * Stays the bottom dialog unless setDisplayType picks DISPLAY_DIALOG_CENTER.
     */
    private int displayType = DISPLAY_DIALOG_BOTTOM;

    /**
     * These are default titles, which setViewTitle and setViewTitle2 replace.
     */
    private String viewTitle = "分享至";
    private String viewTitle2 = "分享作品视频至";


    //渠道
    private List<Integer> channels;
    /**
     * Kept apart from channels and set through setVideoChannel; both lists stay null until set.
     */
    private List<Integer> videoChannels;
    //分享参数
    private ShareParams shareParams;
    /**统计参数**/
    private StatisticParams statisticParams;
    /*====================================各种content type个性化属性==============*/
    private UserInfo userInfo;
    /**
     * userInfo, workInfo and topicInfo are optional extras; each stays null unless its setter
     * runs.
     */
    private WorkInfo workInfo;
    //话题
    private TopicInfo topicInfo;

    //取消订阅
    protected transient rx.subscriptions.CompositeSubscription mSubscriptions;
    //主题
    private int theme;

    /**
     * Only context and contentType are set here; every other field keeps its default, e.g.
     * displayType 1000, until a setter runs.
     */
    public ShareModel(Context context, int contentType) {
        this.context = context;
        this.contentType = contentType;
    }

    public ProgressListener getChannelClickListener() {
        return channelClickListener;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Null for an instance restored by deserialization, since the field is transient.
     */
    public Context getContext() {
        return context;
    }

    public ShareDialog getDisplayListener() {
        return displayListener;
    }

    public int getDisplayType() {
        return displayType;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public StatisticParams getStatisticParams() {
        return statisticParams;
    }

    public rx.subscriptions.CompositeSubscription getSubscriptions() {
        return mSubscriptions;
    }

    public int getTheme() {
        return theme;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Integer> getVideoChannels() {
        return videoChannels;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public String getViewTitle2() {
        return viewTitle2;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    /**
     * 设置允显渠道
     */
    public ShareModel setChannel(List<Integer> channel) {
        // Stores the caller's list reference, so later changes to that list show through
        // getChannels.
        channels = channel;
        return this;
    }

    /**
     * Takes any ShareDialog type argument; getDisplayListener returns it as a raw ShareDialog.
     */
    public ShareModel setDisplayListener(ShareDialog<?> displayListener) {
        this.displayListener = displayListener;
        return this;
    }

    public ShareModel setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    /**
     * The click listener is a ProgressListener, read back through getChannelClickListener.
     */
    public ShareModel setOnChannelClickListener(ProgressListener listener) {
        this.channelClickListener = listener;
        return this;
    }

    public ShareModel setShareListener(ShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    public ShareModel setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
        return this;
    }


    public ShareModel setStatisticParams(StatisticParams statisticParams) {
        this.statisticParams = statisticParams;
        return this;
    }

    /**
     * Stores the caller's subscription set as given; nothing is created here, and getSubscriptions
     * is null until this runs.
     */
    public ShareModel setSubscriptions(rx.subscriptions.CompositeSubscription subscriptions) {
        mSubscriptions = subscriptions;
        return this;
    }

    public ShareModel setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public ShareModel setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
        return this;
    }

    public ShareModel setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public ShareModel setVideoChannel(List<Integer> channel) {
        videoChannels = channel;
        return this;
    }

    public ShareModel setViewTitle(String title) {
        viewTitle = title;
        return this;
    }

    public ShareModel setViewTitle2(String title) {
        viewTitle2 = title;
        return this;
    }

    /**
     * Returns this like every setter, e.g. new ShareModel(ctx,
     * USER_WORK).setWorkInfo(w).setChannel(list).
     */
    public ShareModel setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
        return this;
    }
}
