/*
 * Watches activity lifecycles across the app to decide when a floating room window is shown or
 * hidden, and when to send the user back into the room screen. The callbacks set up by
 * registerLifecycleCallbacks update shared fields: the room task id, a count of started
 * activities, a background flag, and pending and return flags. They also read and write the
 * RoomState singleton. Window changes and redirects are posted through ThreadUtils.post, so each
 * decision uses the state at the moment the task runs. A redirect ends in openRoomUrl, which
 * routes through ARouter to the room's URL. Each method first asks PatchProxy, and when the result
 * is supported the body is skipped.
 */
package com.obtara.module.room.widget.floating;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.integration.AppManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.room.RoomActionEvent;
import com.obtara.common.res.room.RoomFloatingWindow;
import com.obtara.common.res.room.FloatingWindowManager;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.liveness.service.LivenessService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.liveness.ZhimaAuthActivity;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;
import com.obtara.module.room.mvp.ui.activity.SongChooseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomWindowTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoginService loginService;
    private LivenessService livenessService;
    /**
     * Task id of the last started RoomKTVActivity or RoomPkActivity. The value -1 means there is
     * no room task, and it is set back to -1 when a room activity is destroyed while the latest
     * started activity is not a room activity.
     */
    private int roomTaskId = -1;
    /**
     * Set when a stop leaves at most one activity started and the stopped activity was in the room
     * task, so a later return to the foreground can redirect into the room. It is cleared by the
     * posted redirect task and by stops outside the room task.
     */
    private boolean pendingShowFloating = false;
    private FloatingWindowManager floatingWindow = new FloatingWindowManager();
    /**
     * Becomes true when the started count reaches zero and false when it climbs back to one. While
     * it is true, updateFloatingWindow hides the window.
     */
    private boolean inBackground = false;
    /**
     * Resumed activities in resume order. An activity resumed again moves to the end, and a paused
     * activity is removed.
     */
    private List<Activity> resumedActivities = Collections.synchronizedList(new ArrayList());
    /**
     * Number of started activities minus stopped ones. Activities whose simple name contains
     * "SplashActivity" are left out of both sides, so the count stays balanced, and zero means
     * nothing is in the foreground.
     */
    private int startedCount = 0;
    /**
     * Class names whose stop never arms pendingShowFloating and whose destruction clears it.
     */
    private List<String> ignoredActivityNames = new ArrayList();
    /**
     * Whether the most recently started non-splash activity is a room activity.
     */
    private boolean inRoomActivity = false;
    /**
     * Set when the app goes to the background from the room task. A resumed PublishDynamicActivity
     * reads it to decide whether to redirect, and clearReturnFlag resets it after a successful
     * navigation.
     */
    private boolean returnToRoom;

    /**
     * Both services are looked up by ARouter path when the object is built, so ARouter has to be
     * initialised first.
     */
    public RoomWindowTracker() {
        this.ignoredActivityNames.add(SongChooseActivity.class.getName());
        this.loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        this.livenessService = (LivenessService) ARouter.getInstance().build("/liveness/service").navigation();
    }

    /**
     * Called only after openRoomUrl navigates without throwing, so the return flag and the KTV
     * flag are cleared together.
     */
    private void clearReturnFlag() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28657, new Class[0], Void.TYPE).isSupported) {
            this.returnToRoom = false;
            RoomState.getInstance().setKtvOn(false);
        }

    }

    /**
     * The redirect is posted instead of run at once, so it happens after the current lifecycle
     * callback returns. The posted task checks roomTaskId again because a room activity may have
     * been destroyed in the meantime, which resets it to -1.
     */
    private void scheduleRoomRedirect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28653, new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.post(() -> {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28659, new Class[0], Void.TYPE).isSupported) {
                    this.pendingShowFloating = false;
                    if (this.roomTaskId != -1) {
                        this.openRoomUrl();
                    }

                }
            });
        }
    }

    /**
     * Shows the window over AppManager's current activity when it is needed and the app is in the
     * foreground; otherwise it hides the window. If it is needed but there is no current activity,
     * nothing changes.
     */
    private void updateFloatingWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28655, new Class[0], Void.TYPE).isSupported) {
            ThreadUtils.post(() -> {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28658, new Class[0], Void.TYPE).isSupported) {
                    if (this.isFloatingWindowNeeded() && !this.inBackground) {
                        Activity activity = AppManager.getAppManager().getCurrentActivity();
                        if (activity != null) {
                            this.floatingWindow.showWindow(activity, RoomFloatingWindow.class);
                        }
                    } else {
                        this.floatingWindow.hideWindow();
                    }

                }
            });
        }
    }

    /**
     * True only when a room task exists, a current activity exists in a different task, and
     * RoomState reports the small window as showing. For example, with roomTaskId 12, a current
     * activity in task 15 and the small window on, the result is true; the same activity in task
     * 12 gives false.
     */
    public boolean isFloatingWindowNeeded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28654, new Class[0], Boolean.TYPE);
        boolean needed;
        if (result.isSupported) {
            needed = (Boolean) result.result;
        } else if (this.roomTaskId != -1) {
            Activity activity = AppManager.getAppManager().getCurrentActivity();
            boolean outsideRoom = true;
            if (activity == null || activity.getTaskId() == this.roomTaskId || !RoomState.getInstance().isSmallWindowShowing()) {
                outsideRoom = false;
            }

            needed = outsideRoom;
        } else {
            needed = false;
        }

        return needed;
    }

    public void registerLifecycleCallbacks(Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 28652, new Class[]{Application.class}, Void.TYPE).isSupported) {
            // The anonymous callbacks share state with the enclosing tracker. Started and stopped
            // events keep the counter and flags up to date, resumed events may trigger redirects,
            // and destroyed events end the room session or reset room state.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28666, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        // Destroying an activity whose class name contains "MainActivity" ends the
                        // room session. If the small window is showing and a room user is known,
                        // "close" is posted when that user id matches the logged-in user id, and
                        // "exit" is posted otherwise. RoomState is reset in every case.
                        if (activity.getClass().getName().contains("MainActivity")) {
                            RoomWindowTracker.this.floatingWindow.hideWindow();
                            if (RoomState.getInstance().isSmallWindowShowing() && !CommonUtils.isNull(RoomState.getInstance().getUserInfo())) {
                                if (RoomState.getInstance().getUserInfo().getUserid().equals(RoomWindowTracker.this.loginService.getUserId())) {
                                    FlowableEventBus.getInstance().post(new RoomActionEvent("close"));
                                } else {
                                    FlowableEventBus.getInstance().post(new RoomActionEvent("exit"));
                                }
                            }

                            RoomState.getInstance().reset();
                        }

                        if (RoomWindowTracker.this.ignoredActivityNames.contains(activity.getClass().getName())) {
                            RoomWindowTracker.this.pendingShowFloating = false;
                        }

                        // When a room activity is destroyed while the last started activity is not
                        // a room activity, the room task is forgotten and loading is set. When the
                        // destroyed activity is a ZhimaAuthActivity, a redirect back to the room
                        // is scheduled.
                        if (!(activity instanceof RoomKTVActivity) && !(activity instanceof RoomPkActivity)) {
                            if (activity instanceof ZhimaAuthActivity) {
                                RoomWindowTracker.this.scheduleRoomRedirect();
                            }
                        } else {
                            if (!RoomWindowTracker.this.inRoomActivity) {
                                RoomWindowTracker.this.roomTaskId = -1;
                                RoomState.getInstance().setLoading(true);
                            }

                            RoomWindowTracker.this.floatingWindow.hideWindow();
                        }

                    }
                }

                public void onActivityPaused(Activity activity) {
                    if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28664, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        RoomWindowTracker.this.resumedActivities.remove(activity);
                    }
                }

                public void onActivityResumed(Activity activity) {
                    if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28663, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        // Removing before adding keeps each activity in the list only once, placed
                        // at the position of its latest resume.
                        if (RoomWindowTracker.this.resumedActivities.contains(activity)) {
                            RoomWindowTracker.this.resumedActivities.remove(activity);
                        }

                        RoomWindowTracker.this.resumedActivities.add(activity);
                        RoomWindowTracker.this.updateFloatingWindow();
                        // Applies only when a room exists, the resumed activity is in another
                        // task, and the small window is off. If the simple name is contained in
                        // "PublishDynamicActivity", the redirect happens only when returnToRoom is
                        // set. For other activities it happens unless the mic is on, in which case
                        // the mic flag is cleared and no redirect is made this time.
                        if (RoomWindowTracker.this.roomTaskId != -1 && activity.getTaskId() != RoomWindowTracker.this.roomTaskId && !RoomState.getInstance().isSmallWindowShowing()) {
                            if ("PublishDynamicActivity".contains(activity.getClass().getSimpleName()) && RoomWindowTracker.this.returnToRoom) {
                                RoomWindowTracker.this.scheduleRoomRedirect();
                            } else if (!"PublishDynamicActivity".contains(activity.getClass().getSimpleName())) {
                                if (!RoomState.getInstance().isMicOn()) {
                                    RoomWindowTracker.this.scheduleRoomRedirect();
                                } else {
                                    RoomState.getInstance().setMicOn(false);
                                }
                            }
                        }

                    }
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                    if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28662, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        // Splash activities are skipped here and in onActivityStopped, so the
                        // counter stays balanced.
                        if (!activity.getClass().getSimpleName().contains("SplashActivity")) {
                            if (activity instanceof RoomKTVActivity || activity instanceof RoomPkActivity) {
                                RoomWindowTracker.this.inRoomActivity = true;
                            } else {
                                RoomWindowTracker.this.inRoomActivity = false;
                            }

                            ++RoomWindowTracker.this.startedCount;
                            // A count of exactly 1 after the increment means the app is coming
                            // back from the background. A redirect is scheduled only if
                            // pendingShowFloating is armed, a room task exists, the activity is
                            // not a room activity, the liveness service does not report it live,
                            // and both the small window and KTV are off. Any exception from these
                            // checks is printed and swallowed, so the rest of the callback still
                            // runs.
                            if (RoomWindowTracker.this.startedCount == 1) {
                                RoomState.getInstance().setLoading(false);
                                RoomWindowTracker.this.inBackground = false;

                                try {
                                    if (RoomWindowTracker.this.pendingShowFloating && RoomWindowTracker.this.roomTaskId != -1 && !(activity instanceof RoomKTVActivity) && !(activity instanceof RoomPkActivity) && !RoomWindowTracker.this.livenessService.isLive(activity) && !RoomState.getInstance().isSmallWindowShowing() && !RoomState.getInstance().isKtvOn()) {
                                        RoomWindowTracker.this.scheduleRoomRedirect();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The room task id is recorded after the return-from-background check,
                            // so that check still sees the previous task id.
                            if (activity instanceof RoomKTVActivity || activity instanceof RoomPkActivity) {
                                RoomWindowTracker.this.roomTaskId = activity.getTaskId();
                            }

                            // A synchronous show or hide for the starting activity. The posted
                            // update at the end of the callback checks the state again once it
                            // runs.
                            if (activity.getTaskId() == RoomWindowTracker.this.roomTaskId) {
                                RoomWindowTracker.this.floatingWindow.hideWindow();
                            } else if (RoomWindowTracker.this.isFloatingWindowNeeded()) {
                                RoomWindowTracker.this.floatingWindow.showWindow(activity, RoomFloatingWindow.class);
                            }

                            // A room link saved for later is opened once, then cleared
                            String roomUrl = PrefsHelper.getDefault().getString("room_url", null);
                            if (!CommonUtils.isBlank(roomUrl)) {
                                Uri uri = Uri.parse(roomUrl);
                                if (!CommonUtils.isNull(uri)) {
                                    try {
                                        ARouter.getInstance().build(uri).navigation();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The key is cleared even when navigation throws, so a bad
                                    // link is not retried on every later start.
                                    PrefsHelper.getDefault().putString("room_url", "");
                                }
                            }

                            RoomWindowTracker.this.updateFloatingWindow();
                        }
                    }
                }

                public void onActivityStopped(Activity activity) {
                    if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28665, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        if (!activity.getClass().getSimpleName().contains("SplashActivity")) {
                            --RoomWindowTracker.this.startedCount;
                            // With at most one activity still started, stopping an activity in the
                            // room task arms pendingShowFloating (ignored classes excepted), and
                            // stopping one elsewhere clears it. For example, with room task 12 and
                            // two started activities, stopping the room activity leaves a count of
                            // 1 and arms the flag.
                            if (RoomWindowTracker.this.startedCount <= 1) {
                                if (RoomWindowTracker.this.roomTaskId == activity.getTaskId()) {
                                    if (!RoomWindowTracker.this.ignoredActivityNames.contains(activity.getClass().getName())) {
                                        RoomWindowTracker.this.pendingShowFloating = true;
                                    }
                                } else {
                                    RoomWindowTracker.this.pendingShowFloating = false;
                                }

                                // When the count reaches zero the app is treated as backgrounded:
                                // the window is hidden, loading is set, and returnToRoom becomes
                                // true if the stopped activity was in the room task.
                                if (RoomWindowTracker.this.startedCount == 0) {
                                    RoomWindowTracker.this.inBackground = true;
                                    RoomWindowTracker.this.floatingWindow.hideWindow();
                                    RoomState.getInstance().setLoading(true);
                                    if (activity.getTaskId() == RoomWindowTracker.this.roomTaskId) {
                                        RoomWindowTracker.this.returnToRoom = true;
                                    } else if (!activity.getClass().getSimpleName().contains("PublishDynamicActivity") || RoomState.getInstance().getRoomType() != RoomWindowTracker.this.roomTaskId) {
                                        RoomWindowTracker.this.returnToRoom = false;
                                    } else {
                                        RoomWindowTracker.this.returnToRoom = true;
                                    }
                                }
                            } else {
                                RoomWindowTracker.this.pendingShowFloating = false;
                            }

                            // Posted so the show or hide reflects the counter and background flag
                            // as set above.
                            RoomWindowTracker.this.updateFloatingWindow();
                        }
                    }
                }
            });
        }
    }

    public void openRoomUrl() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28656, new Class[0], Void.TYPE).isSupported) {
            // Returns without navigating when the small window is showing or the room info or its
            // URL is missing. In those cases returnToRoom stays as it was.
            if (RoomState.getInstance().isSmallWindowShowing() || CommonUtils.isNull(RoomState.getInstance().getRoomInfo()) || CommonUtils.isBlank(RoomState.getInstance().getRoomInfo().getRoomUrl())) {
                return;
            }

            Uri uri = Uri.parse(RoomState.getInstance().getRoomInfo().getRoomUrl());
            if (CommonUtils.isNull(uri)) {
                return;
            }

            // Flags are cleared only after navigation succeeds. A failed navigation is printed and
            // leaves returnToRoom and the KTV flag unchanged for a later attempt.
            try {
                ARouter.getInstance().build(uri).navigation();
                this.clearReturnFlag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
