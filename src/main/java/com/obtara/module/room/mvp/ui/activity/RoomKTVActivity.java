/*
 * Hosts a room screen that shows either a KTV fragment or a mic fragment in the room container,
 * chosen by the routed play mode, and drives joining and leaving through the base activity. Routed
 * extras fill the fields, setupActivityComponent injects the dependencies, createFragment adds the
 * play fragment, and bindWebSocketListener points the base's websocket listener at that same
 * fragment. A successful verification stores the session and calls joinRoom, which connects the
 * websocket and hands the session to the fragment. A close message swaps in a finish fragment,
 * back presses raise an owner or viewer alert, and PK events are ignored here.
 */
package com.obtara.module.room.mvp.ui.activity;

import com.jess.arms.integration.AppManager;
import com.jess.arms.di.component.AppComponent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.view.RoomEntryView;
import com.obtara.module.room.di.RoomKtvComponentFactory;
import com.obtara.module.room.di.RoomKTVComponent;
import com.obtara.module.room.mvp.presenter.RoomKTVPresenter;
import com.obtara.module.room.mvp.ui.fragment.RoomBaseFragment;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;
import com.obtara.module.room.mvp.ui.fragment.RoomKTVFragment;
import com.obtara.module.room.mvp.ui.fragment.RoomMicFragment;
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStageInfo;
import com.obtara.module.room.websocket.model.PkStartGameInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import java.util.List;

@Route(path = "/room/ktv")
public class RoomKTVActivity extends RoomBaseActivity<RoomKTVPresenter> implements RoomEntryView {
	/**
	 * Created at most once by gotoCompletedPage; a non-null value means the finish page has
	 * already been added.
	 */
	private RoomFinishFragment roomFinishFragment;
	/**
	 * The play fragment currently shown. It is replaced by reBindFragmentData when its type no
	 * longer matches playMode, and bindWebSocketListener makes it the websocket command target.
	 */
	private RoomBaseFragment mRoomBaseFragment;

	@Autowired(name = "/login/service/LoginService")
	LoginService mLoginService;
	@Autowired(name = "extra_room_create")
	public SessionInfo mSessionInfo;
	/**
	 * Stays -1 unless set from the "sessionid" extra or from the verified room info in
	 * verifyRoomSuccess.
	 */
	@Autowired(name = "sessionid")
	int sessionId = -1;
	@Autowired(name = "ownerid")
	String ownerId;
	@Autowired(name = "code")
	String code;
	@Autowired(name = "src")
	String src;
	@Autowired(name = "keyts")
	String keyts;
	/**
	 * Defaults to the KTV type when no "playmode" extra is passed, and selects which fragment
	 * createFragment and reBindFragmentData use.
	 */
	@Autowired(name = "playmode")
	int playMode = ROOM_KTV_TYPE;
	@Autowired(name = "fromuid")
	String fromuid;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getOwnerId() {
		return ownerId;
	}

	@Override
	public SessionInfo getSessionInfo() {
		return mSessionInfo;
	}

	@Override
	public void launchActivity(@NonNull Intent intent) {
		Preconditions.checkNotNull(intent);
		ArmsUtils.startActivity(intent);
	}

	@Override
	protected RoomBaseFragment getRoomBaseFragment() {
		return mRoomBaseFragment;
	}

	@Override
	protected void createFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Only the KTV and mic play modes assign a fragment here.
		if (playMode == ROOM_KTV_TYPE) {
			mRoomBaseFragment = RoomKTVFragment.newInstance();
		} else if (playMode == ROOM_MIC_TYPE){
			mRoomBaseFragment = RoomMicFragment.newInstance();
		}
		fragmentTransaction.add(R.id.room_container, mRoomBaseFragment).commit();
	}

	@Override
	protected void bindWebSocketListener() {
		// Must run after mRoomBaseFragment is assigned, or the listener keeps the previous or null
		// fragment.
		mWebSocketCommandListener = mRoomBaseFragment;
	}

	@Override
	public String getSrc() {
		return src;
	}

	@Override
	public LoginService getLoginService() {
		return mLoginService;
	}

	@Override
	public String getKeyts() {
		return keyts;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing any open PK room activity keeps one room screen alive at a time;
		// RoomPkActivity does the reverse in its own onCreate.
		AppManager.getAppManager().killActivity(RoomPkActivity.class);
	}

	@Override
	public int getPlayMode() {
		return playMode;
	}

	@Override
	protected void reBindFragmentData() {
		// Because && binds tighter than ||, this reads as (KTV mode with a mic fragment) or (mic
		// mode with a KTV fragment). For example, playMode set to KTV while a RoomMicFragment is
		// showing triggers a swap. When mode and fragment already agree, the fragment is kept and
		// the room is verified again.
		if (playMode == ROOM_KTV_TYPE && mRoomBaseFragment instanceof RoomMicFragment ||
				playMode == ROOM_MIC_TYPE && mRoomBaseFragment instanceof RoomKTVFragment){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (playMode == ROOM_KTV_TYPE) {
				// Every mic fragment the manager holds is removed, not only the current one, so no
				// stale mic fragment stays in the container.
				List<Fragment> fs = fragmentManager.getFragments();
				for (Fragment f : fs){
					if (f instanceof RoomMicFragment){
						transaction.remove(f);
					}
				}
				mRoomBaseFragment = RoomKTVFragment.newInstance();
			}else if (playMode == ROOM_MIC_TYPE){
				List<Fragment> fs = fragmentManager.getFragments();
				for (Fragment f : fs){
					if (f instanceof RoomKTVFragment){
						transaction.remove(f);
					}
				}
				mRoomBaseFragment = RoomMicFragment.newInstance();
			}
			// After the swap, the listener is rebound to the new fragment; this branch does not
			// call verifyRoom.
			transaction.add(R.id.room_container, mRoomBaseFragment).commit();
			bindWebSocketListener();
		}else {
			verifyRoom();
		}
	}

	@Override
	public void setupActivityComponent(@NonNull AppComponent appComponent) {
		// The component is built with this activity as its module and then injects into it.
		RoomKTVComponent.Builder builder = RoomKtvComponentFactory.builder();
		builder.setAppComponent(appComponent);
		builder.setModule(this);
		builder.build().inject(this);
	}

	@Override
	public int getLayoutId(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_room_main;
	}

	@Override
	public String getFromuid() {
		return fromuid;
	}

	@Override
	public int getSessionId() {
		return sessionId;
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showMessage(@NonNull String message) {
		Preconditions.checkNotNull(message);
		ArmsUtils.snackbarText(message);
	}

	@Override
	public void onBackPressed() {
		// Once the room has completed, back behaves as usual; before that, it only opens a
		// confirmation alert on the fragment.
		if (isCompletedState()) {
			super.onBackPressed();
			return;
		}
		// The owner gets the close-room alert for this session id, and a viewer gets the exit
		// alert.
		if (isRoomOwnerForMySelf()) {
			mRoomBaseFragment.showCloseRoomAlert(sessionId);
		} else {
			mRoomBaseFragment.showExitRoomAlert();
		}
	}

	@Override
	public void killMyself() {
		finish();
	}

	@Override
	public void gotoCompletedPage(WebSocketMessageController.CloseRoomModel model) {
		// The base handling runs first, and then the play fragment releases its room resources.
		super.gotoCompletedPage(model);
		mRoomBaseFragment.recyclerRoomResource();
		// The null check keeps repeated close messages from adding a second finish fragment.
		if (roomFinishFragment == null) {
			// fall back to the room owner when the close message carries no user
			if (model.userinfo == null) {
				model.userinfo = getSessionInfo().getOwner();
			}
			roomFinishFragment = RoomFinishFragment.newInstance(model);
			// commitAllowingStateLoss lets the finish page be added even when the close arrives
			// after the activity state was saved.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.room_container, roomFinishFragment, RoomFinishFragment.class.getName())
					.commitAllowingStateLoss();
		}
	}

	@Override
	protected void recyclerFragment() {
		// Releases the fragment's resources, then closes the room as owner with an empty callback,
		// so the result is ignored, or leaves as a viewer. Public chat is cleared last in both
		// cases.
		mRoomBaseFragment.recyclerRoomResource();
		if (isRoomOwnerForMySelf()) {
			mRoomBaseFragment.closeRoomForRoomOwner(sessionId, model -> {
			});
		} else {
			exitRoom4Viewer();
		}
		mRoomBaseFragment.clearPublicChatData();
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void verifyRoomFailed(final String msg) {
		// The failure message is shown in a dialog posted to the main thread, and clicking it
		// finishes the activity, so a failed verification ends the room screen.
		CommonUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				DialogHelper.showDialog(RoomKTVActivity.this, msg, "", "", false, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
			}
		});
	}

	@Override
	public void verifyRoomSuccess(SessionInfo sessionInfo) {
		// The verified session replaces the routed one, and its room info's session id overrides
		// the extra or the -1 default.
		mSessionInfo = sessionInfo;
		sessionId = sessionInfo.getRoomInfo().getSessionId();
		// If the fragment is not yet added, joinRoom is not called from here.
		if (mRoomBaseFragment.isAdded()) {
			joinRoom();
		}
	}

	@Override
	protected void joinRoom() {
		// Without session info there is no room to join, so the activity finishes.
		if (ValidationUtils.isNull(mSessionInfo)) {
			finish();
			return;
		}
		ActionNodeReport.reportShow(com.jess.arms.base.page.PageNames.getPageName(this), com.jess.arms.base.page.PageNames.collectExtraParams((PageNodeOwner) this));
		// The websocket is connected first with the room's URL and the user's id and token, and
		// the same session is then given to the fragment to join and to show room info.
		connectWebSocket(mSessionInfo.getRoomInfo().getWsUrl(), mLoginService.getUserId(), mLoginService.getToken());
		mRoomBaseFragment.joinClawAgora(mSessionInfo, mLoginService.getUserId(), isRoomOwnerForMySelf());
		mRoomBaseFragment.initRoomInfo(mSessionInfo);
	}

	@Override
	public void readyRoomSuccess(SessionInfo mSessionInfo) {

	}

	@Override
	public void readyRoomFailed() {
		mRoomBaseFragment.readyRoomFailed();
	}

	/**
	 * The four PK websocket events are not forwarded by this activity.
	 */
	@Override
	public void onReceivePKStartGame(PkStartGameInfo pkStartGameInfo) {

	}

	@Override
	public void onReceivePkChangeStage(PkStageInfo pkStageInfo) {

	}

	@Override
	public void onReceivePkEndSing(PkEndSingInfo pkEndSingInfo) {

	}

	@Override
	public void onReceivePkStartSing(PkStartSingInfo pkStartSingInfo) {

	}
}
