/*
 * A base presenter for room screens that sends two LiveRoomAPI calls and hands the results to
 * protected hooks that subclasses override; the hooks here do nothing. readyRoom sends its request
 * only after both connection flags have been set true through the setters, so callers must report
 * both connections first, or the call silently does nothing. verifyRoom has no such gate. Both
 * requests run on the io scheduler, deliver on the Android main thread, and are added to
 * mSubscriptions.
 */
package com.obtara.module.room.mvp.presenter;

import com.android.volley.error.VolleyError;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import rx.schedulers.Schedulers;

public class RoomBasePresenter<M extends IModel, V extends com.jess.arms.mvp.IView> extends BasePresenter<M, V> {
	/**
	 * Both flags start false and change only through their setters, so readyRoom stays a no-op
	 * until each setter has been called with true.
	 */
	private boolean isAgoraConnectSuc;
	private boolean isWebSocketConnectSuc;

	public RoomBasePresenter(M model, V rootView) {
		super(model, rootView);
	}

	public void readyRoom(int roomId) {
		// If either connection is missing, no request is made and neither hook fires.
		if (isWebSocketConnectSuc && isAgoraConnectSuc) {
			mSubscriptions.add(
					ServiceLocator.getInstance().getService(LiveRoomAPI.class)
							.readyRoom(roomId)
							.subscribeOn(Schedulers.io())
							.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(new ErrorToastSubscriber<Object>(true) {
								@Override
								public void onError(Throwable t) {
									// The superclass handling runs first for every error, before
									// the message check below.
									super.onError(t);
									CLog.d("RoomMainPresenter", "readyRoom :" + t.getMessage());
									// readyRoomFailed is called only when the message exactly
									// equals this fixed text; any other error gets only the
									// superclass handling and the log line.
									if ("房间不存在".equals(t.getMessage())) {
										readyRoomFailed();
									}
								}

								@Override
								public void onNext(Object o) {
									// The response object is ignored and the hook always receives
									// null, so overrides must not rely on a SessionInfo here.
									readyRoomSuccess(null);
									CLog.d("RoomMainPresenter", "readRoom succ");
								}
							}));
		}
	}

	protected void readyRoomSuccess(SessionInfo sessionInfo) {

	}

	protected void readyRoomFailed() {

	}

	public void setAgoraConnectSuc(boolean agoraConnectSuc) {
		isAgoraConnectSuc = agoraConnectSuc;
	}

	public void setWebSocketConnectSuc(boolean webSocketConnectSuc) {
		isWebSocketConnectSuc = webSocketConnectSuc;
	}

	/**
	 * All six values go unchanged to LiveRoomAPI.verifyRoom; the result arrives through
	 * verifyRoomSuccess or verifyRoomFailed.
	 */
	public void verifyRoom(int sessionId,
	                       int peerId,
	                       String userId,
	                       String sessionToken,
	                       String shareUserId,
	                       String clickSource) {
		mSubscriptions.add(ServiceLocator.getInstance().getService(LiveRoomAPI.class)
				.verifyRoom(sessionId, peerId, userId, sessionToken, shareUserId, clickSource)
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ErrorToastSubscriber<SessionInfo>(false) {
					@Override
					public void onNext(SessionInfo sessionInfo) {
						CLog.d("RoomMainPresenter", sessionInfo.toString());
						verifyRoomSuccess(sessionInfo);
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						// Volley errors are turned into a message using the application context;
						// any other Throwable passes its raw getMessage(), which may be null.
						verifyRoomFailed(t instanceof VolleyError ? com.android.volley.error.ErrorMessages.getErrorMessage(
								ArmsUtils.getContext(),
								(VolleyError) t) : t.getMessage());
					}
				}));
	}

	protected void verifyRoomFailed(String msg) {

	}

	protected void verifyRoomSuccess(SessionInfo sessionInfo) {

	}
}
