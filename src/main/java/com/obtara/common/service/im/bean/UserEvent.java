package com.obtara.common.service.im.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.prefs.PrefsHelper;

import java.io.Serializable;

/**
 * 用户事件计数与各模块版本号
 */
public class UserEvent implements Serializable {

	public static final String NOTICE_UPDATE_EMOTION = "notice_update_emotion";
	public static final String NOTICE_UPDATE_CHAT_BUBBLE = "notice_update_chat_bubble";
	public static final String NOTICE_UPDATE_COMPETITION = "notice_update_competition";
	public static final String NOTICE_UPDATE_DRESSUP = "notice_update_dressup";
	private static final long serialVersionUID = 1L;

	/**
	 * This is the process-wide shared instance that setUserEvent replaces. Callers that kept the
	 * previous reference go on seeing the old object.
	 */
	static private UserEvent INSTANCE = new UserEvent();

	static public UserEvent getUserEvent(){
		return INSTANCE;
	}

	/**
	 * The argument is stored as given. Passing null makes getUserEvent return null.
	 */
	static public void setUserEvent(UserEvent event){
		INSTANCE = event;
	}

	/**
	 * 通知数
	 */
	@SerializedName("notifycnt")
	private int remoteNoticeCnt;
	/**
	 * 评论量
	 */
	@SerializedName("cmtcnt")
	private int remoteCommentCnt;
	/**
	 * 礼物量
	 */
	@SerializedName("giftcnt")
	private int remoteGiftCnt;
	/**
	 * 聊天量
	 */
	@SerializedName("chatcnt")
	private int remoteChatCnt;

	/**
	 * 直播礼物类型版本号
	 */
	@SerializedName("liveroom_gifttype_ver")
	private int liveroomGifttypeVer;

	/**
	 * VIP量
	 */
	@SerializedName("vipcnt")
	@Deprecated
	private int remoteVipCnt;
	/**
	 * 粉丝量
	 */
	@SerializedName("newfancnt2")
	private int remoteFansCnt;
	/**
	 * 点赞作品
	 */
	@SerializedName("likeworkcnt")
	private int remoteLikeWorkCnt;
	/**
	 * 关注动态未读量
	 */
	@SerializedName("feeds")
	private int friendsFeedsNum;
	/**
	 * 最近访客
	 */
	@SerializedName("recent_visit")
	private int visitRecentNum;
	/**
	 * 我账号处已查看的最近来访数，清除最近来访数字时同步更新
	 */
	public int myAccountShadowNum;
	public int mGameShadowNum;
	/**
	 * 比赛版本号
	 */
	@SerializedName("comp_ver")
	private int competitionVersion;
	/**
	 * 聊天气泡的版本号
	 */
	@SerializedName("bubble_ver")
	private int chatBubbleVersion;
	/**
	 * 表情的版本号
	 */
	@SerializedName("smiley_ver")
	private int emotionVersion;
	/**
	 * 发现页消息读取标志
	 */
	@SerializedName("find_v1")
	private int find_v1;
	/**
	 * 发现页消息读取标志
	 */
	@SerializedName("find_v2")
	private int find_v2;
	/**
	 * 发现页消息读取标志
	 */
	@SerializedName("find_v3")
	private int find_v3;
	/**
	 * 背包中物品数量
	 */
	@SerializedName("bagnum")
	private int bagNum;
	/**
	 * 服务器返回的作品点赞数
	 */
	@SerializedName("photolike")
	private int photolike;
	/**
	 * This is a different JSON key from remoteFansCnt's "newfancnt2", and the two values are kept
	 * apart.
	 */
	@SerializedName("newfancnt")
	private int newFansCount;

	@SerializedName("wishcard_ver")
	private int wishcardVer = 0;

	@SerializedName("channel_ver")
	private int channelVer = 0;

	/**
	 * The JSON key "starduet_ver" is spelled differently from the field name. Renaming the field
	 * does not change the key Gson reads.
	 */
	@SerializedName("starduet_ver")
	private int stardustVer = 0;

	@SerializedName("newsong_ver")
	private int newsongVer = 0;

	@SerializedName("discovery_ver")
	private int discoveryVer = 0;

	@SerializedName("dressup_ver")
	private int dressVer = 0;

	/**
	 * 角标功能数
	 */
	@SerializedName("cornerfunc_cnt")
	private int cornerfuncCnt = 0;

	/**
	 * 礼物数据一些标识
	 */
	@SerializedName("giftdesc")
	private String giftDesc = "";

	/**
	 * 礼物类型版本号
	 */
	@SerializedName("gifttype_ver")
	private int gifttypeVer;

	/**
	 * 短视频版本号
	 */
	@SerializedName("shortvideo_ver")
	private int shortvideo_ver;


	/**
	 * 动态微直播
	 */
	@SerializedName("feeds_live")
	private int feedsLive;

	/**
	 * 在线唱歌版本号
	 */
	@SerializedName("onlinechang_ver")
	private int onlinechang_ver;

	/**
	 * 群组加入的审核数
	 */
	@SerializedName("clubcnt")
	private int clubApprovalCnt;

	/**
	 * 群组中在线的成员数量
	 */
	@SerializedName("clubroomonlinecnt")
	private int clubRoomOnlineCnt;

	/**
	 * 约唱邀请版本号
	 */
	@SerializedName("yaochang_invited_ver")
	private int yaochangInvitedVer;
	/**
	 * 约唱收到版本号
	 */
	@SerializedName("yaochang_received_ver")
	private int yaochangReceivedVer;
	/**
	 * 约唱收入版本号
	 */
	@SerializedName("yaochang_income_ver")
	private int yaochangIncomeVer;

	/**
	 * 约拍邀请版本号
	 */
	@SerializedName("vrepost_invited_ver")
	private int vrepostInvitedVer;
	/**
	 * 约拍收到版本号
	 */
	@SerializedName("vrepost_received_ver")
	private int vrepostReceivedVer;
	/**
	 * 约拍收入版本号
	 */
	@SerializedName("vrepost_income_ver")
	private int vrepostIncomeVer;

	/**
	 * 本地通知数
	 */
	private int localNoticeCnt;
	/**
	 * 本地评论数
	 */
	private int localCommentCnt;
	/**
	 * 本地礼物数
	 */
	private int localGiftCnt;
	/**
	 * 本地聊天数
	 */
	private int localChatCnt;
	/**
	 * 本地VIP数
	 */
	private int localVipCnt;
	/**
	 * 本地新增粉丝数
	 */
	private int localFansCnt;

	/**
	 * 是否已经有新的招呼(0或1)
	 */
	private int localHelloNum;

	/**
	 * 本地家族消息数
	 */
	private int localFamilyMessageNum;

	/**
	 * 本地互聊消息数
	 */
	private int localUserMessageNum;

	/**
	 * 本地群组消息数
	 */
	private int localClubMessageNum;

	/**
	 * 互聊消息中不计入角标的KTV管理消息数
	 */
	private int localKtvManagerNum;

	/**
	 * 心愿卡版本号
	 */
	public int getWishcardVer() {
		return wishcardVer;
	}

	public void setWishcardVer(int wishcardVer) {
		this.wishcardVer = wishcardVer;
	}

	/**
	 * 是否有新的访客
	 */
	public boolean hasNewVisit() {
		// Unlike isNewMyAccount, this ignores myAccountShadowNum and is true for any positive
		// count.
		return (visitRecentNum > 0);
	}

	/**
	 * 我账号处不再展示当前的最近来访红点
	 */
	public void clearMyAccountNum() {
		// Only the shadow changes here; visitRecentNum keeps its value, so hasNewVisit still
		// reports true.
		myAccountShadowNum = visitRecentNum;
	}

	/**
	 * 最近来访中，是否有新增的来访
	 *
	 * @return true 有新增来访
	 */
	public boolean isNewMyAccount() {
	    // A visit is new only while the stored shadow differs from the current count and that
	    // count is positive. Calling clearMyAccountNum makes them equal, which hides it until the
	    // count changes again.
	    return myAccountShadowNum != visitRecentNum && visitRecentNum > 0;
	}

	public int getOnlinechang_ver() {
		return onlinechang_ver;
	}

	public void setOnlinechang_ver(int onlinechang_ver) {
		this.onlinechang_ver = onlinechang_ver;
	}

	/**
	 * 清除最近来访数
	 */
	public void clearVisitNum(){
		// The count is zeroed before the shadow is synced, so the shadow becomes 0 too. With the
		// steps swapped, the shadow would keep the old count, and a later count equal to it would
		// not show as new.
		visitRecentNum = 0;
		clearMyAccountNum();
	}

	/**
	 * 招呼功能
	 */
	public int getLocalHelloNum() {
		return localHelloNum;
	}

	/**
	 * 获取家族小助手消息数
	 */
	public int getLocalFamilyMessageNum(){
		return localFamilyMessageNum;
	}

	/**
	 * 获取互聊消息数，不含KTV管理消息
	 */
	public int getLocalUserMessageNum(){
		// Subtracts the KTV manager messages only when they do not exceed the user message count;
		// otherwise the raw count is returned. For example, 5 user and 2 KTV gives 3, while 1 user
		// and 3 KTV gives 1, so the result is never negative.
		return localUserMessageNum >= getLocalKtvManagerNum() ? localUserMessageNum - getLocalKtvManagerNum() : localUserMessageNum;
	}
	/**
	 * 获取本地群组消息数
	 */
	public int getLocalClubMessageNum(){
		return localClubMessageNum;
	}

	public int getLocalKtvManagerNum() {
		return localKtvManagerNum;
	}

	/**
	 * 聊天、家族和互聊消息总数
	 */
	public int getTotaleMessageCount() {
		// The club count is not included here; getTotalNoticeAndMessageNum adds it.
		return getChatCnt() + getLocalFamilyMessageNum() + getLocalUserMessageNum();
	}

	/**
	 *  增加家族消息小助手消息
	 */
	public void incrementLocalFamilyMessage(){
		localFamilyMessageNum++;
	}

	/**
	 *  增加互聊消息小助手消息
	 */
	public void incrementLocalUserMessage(){
		localUserMessageNum++;
	}

	/**
	 * 增加群组消息
	 */
	public void incrementLocalClubMessage(){
		localClubMessageNum++;
	}

	public void incrementLocalHelloMessage() {
		// Hello is kept as a flag of 0 or 1, so repeated calls never raise it above 1.
		if(localHelloNum == 0) {
			localHelloNum = 1;
		}
	}
	/**
	 * 群组消息数量，群组免打扰时不计本地群组消息
	 */
	private int getClubCount() {
		int clubeMessageCount = clubApprovalCnt;
		// A stored value of 0 means the club is not muted, so local club messages count. Pending
		// approvals are always counted, even when muted.
		boolean clubPushNoticeStatus = PrefsHelper.getDefault().getInt("club_keep_quiet_status", 0) == 0;
		if (clubPushNoticeStatus) {
			clubeMessageCount += localClubMessageNum;
		}
		return clubeMessageCount;
	}

	public void setLocalClubMessageNum(int localClubMessageNum) {
		this.localClubMessageNum = localClubMessageNum;
	}
	/**
	 * Unlike the increment methods, these setters store any value, including negative ones,
	 * unchanged.
	 */
	public void setLocalFamilyMessageNum(int localFamilyMessageNum) {
		this.localFamilyMessageNum = localFamilyMessageNum;
	}
	public void setLocalKtvManagerNum(int localKtvManagerNum) {
		this.localKtvManagerNum = localKtvManagerNum;
	}


	public void setLocalUserMessageNum(int localUserMessageNum) {
		this.localUserMessageNum = localUserMessageNum;
		// Resetting the user message count also resets the KTV manager count. A stale KTV count
		// would otherwise be subtracted from messages that arrive later.
		if (localUserMessageNum == 0) {
			setLocalKtvManagerNum(0);
		}
	}

	/**
	 * 获取通知消息数量
	 */
	public int getNoticeCount() {
		// Each count getter adds the locally tracked part to the part from the server. Clearing
		// only one side leaves the other in the total.
		return localNoticeCnt + remoteNoticeCnt;
	}
	/**
	 * 获取礼物总量
	 */
	public int getGiftCount() {
		return localGiftCnt + remoteGiftCnt;
	}

	/**
	 * 获取新增VIP标识
	 */
	public int getVipCount() {
		// The deprecated remote VIP count is still added to the total.
		return localVipCnt + remoteVipCnt;
	}

	/**
	 * 获取新增粉丝
	 */
	public int getFansCnt() {
		// This uses remoteFansCnt, read from "newfancnt2". The separate "newfancnt" value from
		// getNewFansCount is not part of this sum.
		return localFansCnt + remoteFansCnt;
	}
	/**
	 * 获取评论数量
	 */
	public int getCommentCount() {
		return localCommentCnt + remoteCommentCnt;
	}
	/**
	 * 获取聊天消息数量
	 */
	public int getChatCnt() {
		return localChatCnt + remoteChatCnt;
	}
	/**
	 * 最近来访数
	 */
	public int getVisitRecentNum() {
		return visitRecentNum;
	}

	public void setVisitRecentNum(int visitRecentNum) {
		this.visitRecentNum = visitRecentNum;
	}
	/**
	 * 消息与群组的角标总数
	 * @return 角标数量
	 */
	public int getTotalNoticeAndMessageNum() {
		// The total is local plus remote chat, plus family, plus user messages after the KTV
		// deduction, plus the club count (approvals, and local club messages when not muted).
		return getTotaleMessageCount()  + getClubCount();
	}
	/**
	 * 获取推送总角标
	 */
	public int getPushNum() {
		// A negative feed count is treated as 0 here only. getFeedNum still returns the raw value.
		int feedNum = getFeedNum() >= 0 ? getFeedNum() : 0;
		return getTotalNoticeAndMessageNum() + feedNum;
	}

	public int getCompetitionVersion() {
		return competitionVersion;
	}

	public void setCompetitionVersion(int competitionVersion) {
		this.competitionVersion = competitionVersion;
	}

	public int getEmotionVersion() {
		return emotionVersion;
	}

	public void setEmotionVersion(int emotionVersion) {
		this.emotionVersion = emotionVersion;
	}

	public int getChatBubbleVersion() {
		return chatBubbleVersion;
	}

	public void setChatBubbleVersion(int chatBubbleVersion) {
		this.chatBubbleVersion = chatBubbleVersion;
	}

	public int getBagNum() {
		return bagNum;
	}

	public void setBagNum(int bagNum) {
		this.bagNum = bagNum;
	}

	public int getFeedNum() {
		return friendsFeedsNum;
	}

	public void setFeedNum(int num) {
		friendsFeedsNum = num;
	}

	public void setNewFansCount(int newFansCount) {
		this.newFansCount = newFansCount;
	}

	public int getNewFansCount() {
		return newFansCount;
	}

	public int getFind_v1() {
		return find_v1;
	}

	public void setFind_v1(int find_v1) {
		this.find_v1 = find_v1;
	}

	public int getFind_v2() {
		return find_v2;
	}

	public void setFind_v2(int find_v2) {
		this.find_v2 = find_v2;
	}

	public int getFind_v3() {
		return find_v3;
	}

	public void setFind_v3(int find_v3) {
		this.find_v3 = find_v3;
	}

	public int getPhotolike() {
		return photolike;
	}

	public void setPhotolike(int photolike) {
		this.photolike = photolike;
	}
	public int getChannelVer() {
		return channelVer;
	}

	public void setChannelVer(int channelVer) {
		this.channelVer = channelVer;
	}

	public int getStardustVer() {
		return stardustVer;
	}

	public void setStardustVer(int stardustVer) {
		this.stardustVer = stardustVer;
	}

	public int getNewsongVer() {
		return newsongVer;
	}

	public void setNewsongVer(int newsongVer) {
		this.newsongVer = newsongVer;
	}

	public int getDiscoveryVer() {
		return discoveryVer;
	}

	public void setDiscoveryVer(int discoveryVer) {
		this.discoveryVer = discoveryVer;
	}

	public int getDressVer() {
		return dressVer;
	}

	public void setDressVer(int dressVer) {
		this.dressVer = dressVer;
	}


	public int getCornerfuncCnt() {
		return cornerfuncCnt;
	}

	public void setCornerfuncCnt(int cornerfuncCnt) {
		this.cornerfuncCnt = cornerfuncCnt;
	}
	public String getGiftDesc() {
		return giftDesc;
	}

	public void setGiftDesc(String giftDesc) {
		this.giftDesc = giftDesc;
	}

	public int getGifttypeVer() {
		return gifttypeVer;
	}

	public void setGifttypeVer(int gifttypeVer) {
		this.gifttypeVer = gifttypeVer;
	}

	public int getShortvideo_ver() {
		return shortvideo_ver;
	}

	public void setShortvideo_ver(int shortvideo_ver) {
		this.shortvideo_ver = shortvideo_ver;
	}

	public int getFeedsLive() {
		return feedsLive;
	}

	public void setFeedsLive(int feedsLive) {
		this.feedsLive = feedsLive;
	}

	public int getRemoteNoticeCnt() {
		return remoteNoticeCnt;
	}

	public void setRemoteNoticeCnt(int remoteNoticeCnt) {
		this.remoteNoticeCnt = remoteNoticeCnt;
	}

	public int getRemoteCommentCnt() {
		return remoteCommentCnt;
	}

	public void setRemoteCommentCnt(int remoteCommentCnt) {
		this.remoteCommentCnt = remoteCommentCnt;
	}

	public int getRemoteGiftCnt() {
		return remoteGiftCnt;
	}

	public void setRemoteGiftCnt(int remoteGiftCnt) {
		this.remoteGiftCnt = remoteGiftCnt;
	}

	public int getRemoteChatCnt() {
		return remoteChatCnt;
	}

	public void setRemoteChatCnt(int remoteChatCnt) {
		this.remoteChatCnt = remoteChatCnt;
	}

	public int getRemoteVipCnt() {
		return remoteVipCnt;
	}

	public void setRemoteVipCnt(int remoteVipCnt) {
		this.remoteVipCnt = remoteVipCnt;
	}

	public int getRemoteFansCnt() {
		return remoteFansCnt;
	}

	public void setRemoteFansCnt(int remoteFansCnt) {
		this.remoteFansCnt = remoteFansCnt;
	}

	public int getRemoteLikeWorkCnt() {
		return remoteLikeWorkCnt;
	}

	public void setRemoteLikeWorkCnt(int remoteLikeWorkCnt) {
		this.remoteLikeWorkCnt = remoteLikeWorkCnt;
	}

	public int getLocalNoticeCnt() {
		return localNoticeCnt;
	}

	public void setLocalNoticeCnt(int localNoticeCnt) {
		this.localNoticeCnt = localNoticeCnt;
	}

	public int getLocalCommentCnt() {
		return localCommentCnt;
	}

	public void setLocalCommentCnt(int localCommentCnt) {
		this.localCommentCnt = localCommentCnt;
	}

	public int getLocalGiftCnt() {
		return localGiftCnt;
	}

	public void setLocalGiftCnt(int localGiftCnt) {
		this.localGiftCnt = localGiftCnt;
	}

	public int getLocalChatCnt() {
		return localChatCnt;
	}

	public void setLocalChatCnt(int localChatCnt) {
		this.localChatCnt = localChatCnt;
	}

	public int getLocalVipCnt() {
		return localVipCnt;
	}

	public void setLocalVipCnt(int localVipCnt) {
		this.localVipCnt = localVipCnt;
	}

	public int getLocalFansCnt() {
		return localFansCnt;
	}

	public void setLocalFansCnt(int localFansCnt) {
		this.localFansCnt = localFansCnt;
	}

	/**
	 * Clears the local and remote notice, comment, gift and fans counts, and the remote liked-work
	 * count. Chat, VIP, message, club, visit and feed counts are left as they are.
	 */
	public void clearNotice() {
		localNoticeCnt = 0;
		localCommentCnt = 0;
		localGiftCnt = 0;
		localFansCnt = 0;

		remoteNoticeCnt = 0;
		remoteGiftCnt = 0;
		remoteCommentCnt = 0;
		remoteFansCnt = 0;
		remoteLikeWorkCnt = 0;
	}

	public int getLiveroomGifttypeVer() {
		return liveroomGifttypeVer;
	}

	public void setLiveroomGifttypeVer(int liveroomGifttypeVer) {
		this.liveroomGifttypeVer = liveroomGifttypeVer;
	}

	public int getClubRoomOnlineCnt() {
		return clubRoomOnlineCnt;
	}

	public void setClubRoomOnlineCnt(int clubRoomOnlineCnt) {
		this.clubRoomOnlineCnt = clubRoomOnlineCnt;
	}

	public int getClubApprovalCnt() {
        return clubApprovalCnt;
	}

	public void setClubApprovalCnt(int clubApprovalCnt) {
		this.clubApprovalCnt = clubApprovalCnt;
	}

	public int getYaochangInvitedVer() {
		return yaochangInvitedVer;
	}

	/**
	 * The yaochang setters return this so calls can be chained. The vrepost setters return void.
	 */
	public UserEvent setYaochangInvitedVer(int yaochangInvitedVer) {
		this.yaochangInvitedVer = yaochangInvitedVer;
		return this;
	}

	public int getYaochangReceivedVer() {
		return yaochangReceivedVer;
	}

	public UserEvent setYaochangReceivedVer(int yaochangReceivedVer) {
		this.yaochangReceivedVer = yaochangReceivedVer;
		return this;
	}

	public int getYaochangIncomeVer() {
		return yaochangIncomeVer;
	}

	public UserEvent setYaochangIncomeVer(int yaochangIncomeVer) {
		this.yaochangIncomeVer = yaochangIncomeVer;
		return this;
	}

	public int getVrepostInvitedVer() {
		return vrepostInvitedVer;
	}

	public void setVrepostInvitedVer(int vrepostInvitedVer) {
		this.vrepostInvitedVer = vrepostInvitedVer;
	}

	public int getVrepostReceivedVer() {
		return vrepostReceivedVer;
	}

	public void setVrepostReceivedVer(int vrepostReceivedVer) {
		this.vrepostReceivedVer = vrepostReceivedVer;
	}

	public int getVrepostIncomeVer() {
		return vrepostIncomeVer;
	}

	public void setVrepostIncomeVer(int vrepostIncomeVer) {
		this.vrepostIncomeVer = vrepostIncomeVer;
	}

	@Override
	public String toString() {
		// This lists every field, with giftDesc in quotes. A field added to the class must be
		// added here to appear in logs.
		return "UserEvent{" +
				"remoteNoticeCnt=" + remoteNoticeCnt +
				", remoteCommentCnt=" + remoteCommentCnt +
				", remoteGiftCnt=" + remoteGiftCnt +
				", remoteChatCnt=" + remoteChatCnt +
				", remoteVipCnt=" + remoteVipCnt +
				", remoteFansCnt=" + remoteFansCnt +
				", remoteLikeWorkCnt=" + remoteLikeWorkCnt +
				", friendsFeedsNum=" + friendsFeedsNum +
				", visitRecentNum=" + visitRecentNum +
				", competitionVersion=" + competitionVersion +
				", chatBubbleVersion=" + chatBubbleVersion +
				", emotionVersion=" + emotionVersion +
				", find_v1=" + find_v1 +
				", find_v2=" + find_v2 +
				", find_v3=" + find_v3 +
				", bagNum=" + bagNum +
				", photolike=" + photolike +
				", newFansCount=" + newFansCount +
				", wishcardVer=" + wishcardVer +
				", channelVer=" + channelVer +
				", stardustVer=" + stardustVer +
				", newsongVer=" + newsongVer +
				", discoveryVer=" + discoveryVer +
				", dressVer=" + dressVer +
				", cornerfuncCnt=" + cornerfuncCnt +
				", giftDesc='" + giftDesc + '\'' +
				", gifttypeVer=" + gifttypeVer +
				", liveroomGifttypeVer=" + liveroomGifttypeVer +
				", shortvideo_ver=" + shortvideo_ver +
				", onlinechang_ver=" + onlinechang_ver +
				", clubApprovalCnt=" + clubApprovalCnt +
				", clubRoomOnlineCnt=" + clubRoomOnlineCnt +
				", yaochangInvitedVer=" + yaochangInvitedVer +
				", yaochangReceivedVer=" + yaochangReceivedVer +
				", yaochangIncomeVer=" + yaochangIncomeVer +
				", vrepostInvitedVer=" + vrepostInvitedVer +
				", vrepostReceivedVer=" + vrepostReceivedVer +
				", vrepostIncomeVer=" + vrepostIncomeVer +
				", localNoticeCnt=" + localNoticeCnt +
				", localCommentCnt=" + localCommentCnt +
				", localGiftCnt=" + localGiftCnt +
				", localChatCnt=" + localChatCnt +
				", localVipCnt=" + localVipCnt +
				", localFansCnt=" + localFansCnt +
				", localHelloNum=" + localHelloNum +
				", localFamilyMessageNum=" + localFamilyMessageNum +
				", localUserMessageNum=" + localUserMessageNum +
				", localClubMessageNum=" + localClubMessageNum +
				", myAccountShadowNum=" + myAccountShadowNum +
				", mGameShadowNum=" + mGameShadowNum +
				"}";
	}
}
