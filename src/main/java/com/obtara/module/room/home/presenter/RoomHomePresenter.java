/*
 * Presenter for the room lobby list. It fetches pages of rooms; on the first page it also fetches
 * the followed-rooms row and the banner feed, then zips all three into one list of typed
 * RoomItemWrapper rows. It also runs the quick-match, default-title and create-room requests, and
 * passes their results back to RoomHomeFragment. Each request's subscription is kept in the
 * inherited subscriptions container. matchBtnShown is written while page zero is built and handed
 * to the fragment when the zipped page is emitted.
 */
package com.obtara.module.room.home.presenter;

import android.content.Context;
import android.net.Uri;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.helper.RoomLauncher;
import com.obtara.module.room.home.RoomHomeFragment;
import com.obtara.module.room.home.adapter.RoomItemWrapper;
import com.obtara.module.room.home.model.RoomBannerRoot;
import com.obtara.module.room.mvp.model.Follower;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RoomHomePresenter extends BasePageListPresenter<RoomItemWrapper<?>> {

	/**
	 * 匹配按钮是否显示
	 */
	private AtomicBoolean matchBtnShown = new AtomicBoolean(false);

	private RoomHomeFragment roomFragment;
	private UserBase user;

	public RoomHomePresenter(RoomHomeFragment roomFragment) {
		this.roomFragment = roomFragment;
		// The login service is looked up by route path; if it is not found, user stays null and
		// createRoom cannot fall back to a nickname.
		LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
		if (ValidationUtils.isNotNull(service)) {
			user = service.getLoginResult().getUser();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the tag the wrapper got in fetchPage, e.g. TYPE_ROOM_ITEM for a plain
		// room row.
		return getItem(position).getItemType();
	}

	/**
	 * Requests a random room and, if the reply carries a non-blank room URL, navigates to it
	 * through the router. doOnTerminate tells the fragment the match ended on both success and
	 * error.
	 */
	public void startMatch() {
		Subscription subscription = ServiceLocator.getInstance()
				.getService(LiveRoomAPI.class)
				.randomVerifyRoom(1)
				.doOnTerminate(() -> {
					if (ValidationUtils.isNotNull(roomFragment) && roomFragment.isAdded()) {
						roomFragment.matchRoomComplete();
					}
				})
				.subscribe(new ErrorToastSubscriber<SessionInfo>(true) {
					@Override
					public void onNext(SessionInfo sessionInfo) {
						if (!ValidationUtils.isNull(sessionInfo) && !ValidationUtils.isNull(sessionInfo.getRoomInfo()) && !StringUtils.isBlank(sessionInfo.getRoomInfo().getRoomUrl())) {
							Uri uri = Uri.parse(sessionInfo.getRoomInfo().getRoomUrl());
							if (ValidationUtils.isNull(uri)) {
								return;
							}
							try {
								// Navigation errors are printed and swallowed, so a URL that
								// cannot be routed ends the match without crashing.
								ARouter.getInstance().build(uri).navigation();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		subscriptions.add(subscription);
	}


	/** Quick match from the lobby's match button (source: the click's tag). */
	public void matchRoom(String source) {
		// The source tag is ignored, so every caller gets the same match request.
		startMatch();
	}

	/**
	 * Asks for the default titles of a play mode; they go to the fragment's title pool, which the
	 * create dialog draws from.
	 */
	public void requestTitleList(int playMode) {
		// The work runs on an IO thread and results arrive on the main thread, so updateTitleList
		// runs on the UI thread. The isAdded check drops results that arrive after the fragment is
		// detached.
		Subscription subscription = ServiceLocator.getInstance()
				.getService(LiveRoomAPI.class)
				.getDefaultTitleList(playMode)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<List<String>>(true) {
					@Override
					public void onNext(List<String> titles) {
						if (ValidationUtils.isNotNull(roomFragment) && roomFragment.isAdded()) {
							roomFragment.updateTitleList(titles);
						}
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	protected Subscription fetchPage(int pageno, int pagesize, Subscriber<List<RoomItemWrapper<?>>> callback) {

		// These placeholders each emit a single null, so zip still fires on later pages.
		// RoomListMerger treats a null wrapper as a missing row.
		Observable<RoomItemWrapper<List<Follower>>> followRooms = Observable.just((RoomItemWrapper<List<Follower>>) null);
		Observable<RoomItemWrapper<RoomBannerRoot>> feedBanner = Observable.just((RoomItemWrapper<RoomBannerRoot>) null);

		// Only the first page carries the followed-rooms row and the banner; later pages hold room
		// rows only.
		if (pageno == 0) {
			followRooms = ServiceLocator.getInstance().getService(LiveRoomAPI.class).getFollowList()
					.map( roomInfos -> new RoomItemWrapper<>(RoomItemWrapper.TYPE_ROOM_FOLLOWER_LIST, roomInfos));
			// A banner root with a null list becomes a wrapper with a null item, which the merger
			// skips.
			feedBanner = ServiceLocator.getInstance().getService(LiveRoomAPI.class).getFeedBanner()
					.map( roomBannerRoot -> new RoomItemWrapper<>(RoomItemWrapper.TYPE_ROOM_BANNER_ITEM, ValidationUtils.isNull(roomBannerRoot.getList()) ? null : roomBannerRoot));
		}

		// first() keeps only the rank list's first emission, so zip gets exactly one room list for
		// this page.
		Observable<List<RoomItemWrapper<?>>> sessions = ServiceLocator.getInstance().getService(LiveRoomAPI.class).getRoomRankList(pageno, pagesize)
				.flatMap( sessionInfos -> {
					List<RoomItemWrapper<?>> wrapperList = new ArrayList<>();
					for (SessionInfo info : sessionInfos) {
						wrapperList.add(new RoomItemWrapper<>(RoomItemWrapper.TYPE_ROOM_ITEM, info));
					}
					if (pageno == 0) {
						// The button shows only when page zero has at least two rooms: 1 room
						// gives false, 3 give true. Later pages leave the flag unchanged.
						matchBtnShown.set(wrapperList.size() >= 2);
					}
					return Observable.just(wrapperList);
				})
				.first();

		// Zip waits for one item from each of the three sources. An error in any source, including
		// the follow list or the banner, reaches callback as the page's error.
		return Observable.zip(followRooms, feedBanner, sessions, RoomListMerger.INSTANCE)
				.doOnNext((Action1<List>) roomItemWrapperList -> {
					if (ValidationUtils.isNotNull(roomFragment) && roomFragment.isAdded()) {
						// The AtomicBoolean itself is passed, so the fragment sees the value set
						// by the latest page zero.
						roomFragment.showMatchBtn(matchBtnShown);
					}
				})
				.subscribe(callback);
	}


	/**
	 * Creates a room and launches it. A blank name falls back to the user's nickname. The + ""
	 * turns a null nickname into the text "null".
	 */
	public void createRoom(Context context, String roomName, boolean isPublic, int type) {
		String name = roomName;
		if (StringUtils.isBlank(roomName) && ValidationUtils.isNotNull(user)) {
			name = user.getNickname() + "";
		}
		Subscription createSubscribe =
				ServiceLocator.getInstance().getService(LiveRoomAPI.class).createRoom(name, isPublic, type)
						.subscribeOn(Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new ErrorToastSubscriber<SessionInfo>() {
							@Override
							public void onNext(SessionInfo roomInfoNew) {
								CLog.d("RoomHomePresenter", "create room success : sessionid is" + roomInfoNew.getRoomInfo().getSessionId());
								// The session id is shown on screen only in debug builds.
								if (GlobalConfig.isDebug) {
									SnackbarUtils.showSuccess(roomInfoNew.getRoomInfo().getSessionId() + "");
								}
								if (ValidationUtils.isNotNull(roomFragment)) {
									roomFragment.createRoomSuccess();
								}
								//report the click on the create room button
								ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(context), "");
								// The fragment is told of success and the click is reported before
								// the room is launched.
								RoomLauncher.launchRoom(roomInfoNew);
							}

							@Override
							public void onError(Throwable throwable) {
								// The base subscriber's error handling runs first; then the
								// fragment gets the throwable.
								super.onError(throwable);
								CLog.d("RoomHomePresenter", "create room fail :" + throwable.getMessage());
								if (ValidationUtils.isNotNull(roomFragment)) {
									roomFragment.createRoomFail(throwable);
								}
							}
						});
		subscriptions.add(createSubscribe);
	}

	@Override
	protected int pageSize() {
		// Each rank-list page asks for up to 100 rooms; pageno and this size go straight to
		// getRoomRankList.
		return 100;
	}

}
