/*
 * Watches every activity's lifecycle to decide when the floating room window shows. It shows when
 * RoomManager reports the user in a room, and the top activity belongs to a task other than the
 * one hosting the KTV or PK room activity. A count of started activities tracks foreground versus
 * background. resumeOnReturn, set on certain stops and pauses, makes the next return to the
 * foreground reopen the room through its URL. Nothing is tracked until registerLifecycleCallbacks
 * is called with the Application.
 */
package com.obtara.module.room.widget.floating;

import com.obtara.common.sdk.utils.ThreadUtils;

import com.jess.arms.integration.AppManager;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obtara.common.res.room.FloatingWindowHelper;
import com.obtara.common.res.room.RoomEvent;
import com.obtara.common.res.room.RoomFloatingWindow;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;
import com.obtara.module.room.mvp.ui.activity.SongChooseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 浮窗管理类，用于判断是否应该展示浮窗
 */
public class FloatingWindowManager {

	/**
	 * -1 means no room task is known. It is set when a room activity starts and cleared when one
	 * is destroyed with no room activity following it.
	 */
	private int roomTaskId = -1;
	/**
	 * Armed on certain stops and pauses. It is consumed when the app next comes to the foreground.
	 */
	private boolean resumeOnReturn = false;
	private FloatingWindowHelper floatingWindow = new FloatingWindowHelper();
	private boolean inBackground = false;//是否在后台
	/**
	 * Ordered by resume, with the most recently resumed activity last. Paused activities are
	 * removed.
	 */
	private List<Activity> activityStack;
	private List<String> excludedActivityNames;
	/**
	 * The number of started but not stopped activities. 0 means the app is in the background.
	 */
	private int startedCount = 0;
	private LoginService loginService;
	private long lastStopTime;
	/**
	 * Reflects only the most recently started activity. The destroy callback uses it to tell
	 * whether another room activity has already taken over.
	 */
	private boolean ktvOrPkActive;


	public FloatingWindowManager() {
		activityStack = Collections.synchronizedList(new ArrayList<Activity>());
		new FloatingMessageHandler();
		excludedActivityNames = new ArrayList<>();
		ktvOrPkActive = false;
		// Leaving the room task because of an activity named here does not arm resumeOnReturn.
		excludedActivityNames.add(SongChooseActivity.class.getName());
		loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
	}

	/**
	 * Returns null when the list is empty or its last activity is finishing.
	 */
	private Activity getTopActivity() {
		if (activityStack.size() > 0) {
			Activity activity = activityStack.get(activityStack.size() - 1);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 通知返回房间
	 */
	private void scheduleRoomReturn() {
		// The flag is cleared before the check, so each trigger causes at most one return.
		ThreadUtils.post((Runnable) () -> {
			resumeOnReturn = false;
			if (roomTaskId == -1) {
				return;
			}
			openRoomUrl();
		});
	}

	/**
	 * 更新浮窗事件
	 */
	private void updateFloatingWindow() {
		ThreadUtils.post(() -> {
			if (shouldShowFloatingWindow() && !inBackground) {
				Activity activity = AppManager.getAppManager().getTopActivity();
				if (activity != null) {
					floatingWindow.showWindow(activity, RoomFloatingWindow.class);
				}
			} else {
				floatingWindow.hideWindow();
			}
		});
	}

	/**
	 * 判断是否应展示浮窗
	 */
	public boolean shouldShowFloatingWindow() {
		// For example, with a room task of 12, a top activity in task 15, and RoomManager
		// reporting in-room, the result is true. A top activity in task 12 gives false.
		if (roomTaskId != -1) {
			Activity topActivity = AppManager.getAppManager().getTopActivity();
			if (topActivity != null && topActivity.getTaskId() != roomTaskId && RoomManager.getInstance().isInRoom()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 注册activity生命周期监听
	 *
	 * @param application Application
	 */
	public void registerLifecycleCallbacks(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				if ((activity instanceof RoomKTVActivity) || (activity instanceof RoomPkActivity)) {
					ktvOrPkActive = true;
				} else {
					ktvOrPkActive = false;
				}
				startedCount++;
				// A count of 1 after incrementing means the app just came to the foreground.
				if (startedCount == 1) {
					RoomManager.getInstance().setBackground(false);
					inBackground = false;
					try {
						if (resumeOnReturn) {
							// The room is reopened only when all of these hold: a room task is
							// known, the starting activity is not a room activity, the user is not
							// already in a room, and the room type is not "personal".
							if (roomTaskId != -1
									&& !(activity instanceof RoomKTVActivity)
									&& !(activity instanceof RoomPkActivity)
									&& !RoomManager.getInstance().isInRoom()
									&& !RoomManager.getInstance().getType().equals("personal")
									) {
								scheduleRoomReturn();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The room task id is updated before the show/hide decision, so a starting room
				// activity always hides the window.
				if (activity instanceof RoomKTVActivity || activity instanceof RoomPkActivity) {
					roomTaskId = activity.getTaskId();
				}
				if (activity.getTaskId() == roomTaskId) {
					floatingWindow.hideWindow();
				} else if (shouldShowFloatingWindow()) {
					floatingWindow.showWindow(activity, RoomFloatingWindow.class);
				}

				// A pending route saved in preferences is opened once, then overwritten with "" so
				// it does not repeat.
				String roomUrl = AppPrefs.getPrefs().getString("room_url", null);
				if (!ObjectUtils.isEmpty(roomUrl)) {
					Uri uri = Uri.parse(roomUrl);
					if (!ObjectUtils.isNull(uri)) {
						try {
							ARouter.getInstance().build(uri).navigation();
						} catch (Exception e) {
							e.printStackTrace();
						}
						AppPrefs.getPrefs().putString("room_url", "");
					}
				}
				updateFloatingWindow();
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Moves an already-listed activity to the end, keeping one entry per activity.
				if (activityStack.contains(activity)) {
					activityStack.remove(activity);
				}
				activityStack.add(activity);
				updateFloatingWindow();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				activityStack.remove(activity);
				if (activity.getClass().getName().contains("WXSimpleActivity")) {
					resumeOnReturn = true;
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedCount--;
				// A start of the next activity precedes the stop of the previous one. So switching
				// between two activities goes 1→2→1 and still enters this branch, while switching
				// with other activities still started goes to the else branch.
				if (startedCount <= 1) {
					lastStopTime = System.currentTimeMillis();
					if (roomTaskId == activity.getTaskId()) {
						if (!excludedActivityNames.contains(activity.getClass().getName())) {
							resumeOnReturn = true;
						}
					} else {
						resumeOnReturn = false;
					}
					// Reaching 0 means the app went fully to the background, so the window is
					// hidden.
					if (startedCount == 0) {
						inBackground = true;
						floatingWindow.hideWindow();
						RoomManager.getInstance().setBackground(true);
					}
				} else {
					resumeOnReturn = false;
				}
				updateFloatingWindow();
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// When an activity named MainActivity is destroyed while in a room, the room owner
				// posts "close" and any other user posts "exit". RoomManager is then released.
				if (activity.getClass().getName().contains("MainActivity")) {
					floatingWindow.hideWindow();
					if (RoomManager.getInstance().isInRoom()) {
						if (!ObjectUtils.isNull(RoomManager.getInstance().getRoomOwner())) {
							if (RoomManager.getInstance().getRoomOwner().getUserid().equals(loginService.getUserId())) {
								FlowableEventBus.getInstance().post(new RoomEvent("close"));
							} else {
								FlowableEventBus.getInstance().post(new RoomEvent("exit"));
							}
						}
					}
					RoomManager.getInstance().release();
				}
				if (excludedActivityNames.contains(activity.getClass().getName())) {
					resumeOnReturn = false;
				}
				// The room task is forgotten only if the latest started activity is not itself a
				// room activity.
				if (activity instanceof RoomKTVActivity || activity instanceof RoomPkActivity) {
					if (!ktvOrPkActive) {
						roomTaskId = -1;
						RoomManager.getInstance().setBackground(true);
					}
					floatingWindow.hideWindow();
				}
			}
		});
	}

	/**
	 * Does nothing while already in a room, or when no room info or URL is stored.
	 */
	public void openRoomUrl() {
		if (RoomManager.getInstance().isInRoom()) {
		} else {
			if (!ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo()) && !ObjectUtils.isEmpty(RoomManager.getInstance().getRoomInfo().getRoomUrl())) {
				Uri uri = Uri.parse(RoomManager.getInstance().getRoomInfo().getRoomUrl());
				if (!ObjectUtils.isNull(uri)) {
					try {
						ARouter.getInstance().build(uri).navigation();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Code 144 does the same work as scheduleRoomReturn. Code 153 does the same work as
	 * updateFloatingWindow, but takes the activity from getTopActivity instead of AppManager.
	 */
	private class FloatingMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 144:
					resumeOnReturn = false;
					if (roomTaskId == -1) {
						return;
					}
					openRoomUrl();
					break;
				case 153:
					if (shouldShowFloatingWindow() && !inBackground) {
						Activity topActivity = getTopActivity();
						if (topActivity != null) {
							floatingWindow.showWindow(topActivity, RoomFloatingWindow.class);
						}
					} else {
						floatingWindow.hideWindow();
					}
					break;
			}
		}
	}
}
