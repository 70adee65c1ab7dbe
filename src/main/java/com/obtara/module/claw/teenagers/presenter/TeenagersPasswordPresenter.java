/*
 * Drives the teenager-mode password screen as a small state machine keyed on an int mode.
 * inputPassword routes typed text into one of three fields by mode. confirmAndSavePassword stores
 * a new password in AppPrefs once the confirm entry matches. handleModeClick checks the typed
 * password against the stored one before turning the mode off, lifting the curfew or reopening the
 * teenager home. Navigation uses ARouter; after arrival the back stack is trimmed by
 * finishExceptMain or finishExceptPlaySing. setMode must run before input is routed, since mode
 * starts at MODE_OPEN.
 */
package com.obtara.module.claw.teenagers.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.teenagers.TeenagersCurfewManager;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;
import com.obtara.module.claw.teenagers.activity.TeenagerPlaySingActivity;
import com.obtara.module.claw.teenagers.activity.TeenagersTypeCodeActivity;
import com.obtara.module.claw.teenagers.config.TeenagerModeConfig;

import java.util.List;

/**
 * Presenter for TeenagersTypeCodeActivity
 */

public class TeenagersPasswordPresenter {
    /**
     * Screen modes; they describe what the password page is doing, not whether teenager mode is
     * on.
     */
    public static final int MODE_OPEN = 0;
    public static final int MODE_NEW_INPUT = 1;
    public static final int MODE_CONFIRM = 2;
    public static final int MODE_CLOSE = 3;
    public static final int MODE_FORGET = 4;
    public static final int MODE_CURFEW = 5;

    /**
     * AppPrefs keys: the saved password and a flag that one has been saved.
     */
    public static final String PASSWORD = "config_teenagers_model_password";
    public static final String PASSWORD_SAVE = "config_teenagers_model_password_is_save";

    private int mode = MODE_OPEN;
    private String passwordInput;
    private String newPassword;
    private String confirmPassword;
    private TeenagersTypeCodeActivity activity;

    public TeenagersPasswordPresenter(TeenagersTypeCodeActivity activity) {
        this.activity = activity;
    }

    /**
     * For example, in MODE_CONFIRM, "1234" lands only in confirmPassword and newPassword is left
     * as it was. A mode value outside 0–5 drops the text.
     */
    public void inputPassword(String text) {
        switch (mode) {
            case MODE_OPEN:
            case MODE_CLOSE:
            case MODE_FORGET:
            case MODE_CURFEW:
                passwordInput = text;
                break;
            case MODE_NEW_INPUT:
                // 新设置一个密码
                newPassword = text;
                break;
            case MODE_CONFIRM:
                confirmPassword = text;
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 获取的是页面的显示模式，和真实的青少年模式的开启还是关闭没有直接的关系
     */
    public int getMode() {
        return mode;
    }

    /**
     * 确认密码和保存密码，并处理密码页面的下一步操作
     */
    public void confirmAndSavePassword() {
        // Precondition: confirmPassword must be non-null, so inputPassword has to have run in
        // MODE_CONFIRM first. A mismatch keeps the page open for another try.
        if (!confirmPassword.equals(newPassword)) {
            SnackbarUtils.showFailure("密码不一致，请重新输入");
            return;
        }
        // Both prefs are written before any navigation starts, so the new password is stored
        // whichever branch follows.
        AppPrefs.getPrefs().putString(PASSWORD, newPassword);
        AppPrefs.getPrefs().putBoolean(PASSWORD_SAVE, true);
        SnackbarUtils.showSuccess("设置成功");
        // If teenager mode is off, setting a password leads to the teenager home page. The enabled
        // flag is not changed here.
        if (!TeenagersModeConfig.getInstance().isModeEnabled()) {
            ARouter.getInstance().build("/claw/teenagermain").navigation(activity, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finishExceptPlaySing();
                    ActionNodeReport.reportClick("青少年模式", "开启成功");
                }
            });
        } else {
            int status = TeenagerModeConfig.getInstance().getMode();
            // Statuses 3 and 4 read from TeenagerModeConfig also go to the teenager home page. Any
            // other status closes the mode and opens the main screen on its createcenter tab.
            if (status == 3 || status == 4){
                ARouter.getInstance().build("/claw/teenagermain").navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finishExceptPlaySing();
                        ActionNodeReport.reportClick("青少年模式", "开启成功");
                    }
                });
            }else {
                ARouter.getInstance().build("/claw/main").withString("mainTab", "createcenter").navigation(activity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Here the mode is turned off only after the main screen has arrived. The
                        // MODE_OPEN branch of handleModeClick turns it off before navigating.
                        TeenagersModeConfig.getInstance().setModeEnabled(false);
                        finishExceptMain();
                        ActionNodeReport.reportClick("青少年模式", "关闭成功");
                    }
                });
            }
        }
    }

    /**
     * Walks AppManager's activity list in order and finishes each activity until the first
     * MainActivity. That one and every activity after it stay open. With no MainActivity in the
     * list, all activities are finished.
     */
    public void finishExceptMain() {
        List<Activity> activities = AppManager.getAppManager().getActivityList();
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                break;
            }
            activity.finish();
        }
    }

    public void handleModeClick(int mode) {
        // nowPassword is null when no password has been saved; ValidationUtils.isEqual decides how
        // that compares.
        String nowPassword = AppPrefs.getPrefs().getString(PASSWORD, null);
        if (ValidationUtils.isEqual(passwordInput, nowPassword)) {
            // Switches on the parameter, not the mode field. MODE_NEW_INPUT and MODE_CONFIRM do
            // nothing even when the password matches.
            switch (mode) {
                case MODE_OPEN:
                    // The mode is turned off before navigation starts, so it stays off even if the
                    // route never arrives.
                    TeenagersModeConfig.getInstance().setModeEnabled(false);
                    SnackbarUtils.showSuccess("青少年模式已关闭");
                    //打开创作中心
                    ARouter.getInstance().build("/claw/main").withString("mainTab", "createcenter").navigation(activity, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finishExceptMain();
                            ActionNodeReport.reportClick("青少年模式", "关闭成功");
                        }
                    });
                    break;
                case MODE_NEW_INPUT:
                    break;
                case MODE_CONFIRM:
                    break;
                case MODE_CLOSE:
                    // TeenagersCurfewManager.handleTriggerResult receives 1 when closing and 2
                    // when coming from the forget flow.
                    disableAntiAddiction(activity, 1);
                    break;
                case MODE_FORGET:
                    disableAntiAddiction(activity, 2);
                    break;
                case MODE_CURFEW:
                    // On a match the curfew screen returns to the teenager home page and the mode
                    // stays on.
                    SnackbarUtils.showSuccess("青少年模式已开启");
                    ARouter.getInstance().build("/claw/teenagermain").navigation(activity, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finishExceptPlaySing();
                            ActionNodeReport.reportClick("青少年模式", "开启成功");
                        }
                    });
                    break;

            }
        } else {
            SnackbarUtils.showFailure("密码输入有误，请重新输入");
        }
    }

    /**
     * The activity parameter hides the field of the same name. The code goes to the curfew manager
     * first. Then the screen mode is reset to MODE_OPEN so a reused presenter starts from the
     * default, and the page is closed.
     */
    public void disableAntiAddiction(TeenagersTypeCodeActivity activity,int disableNum) {
        TeenagersCurfewManager.handleTriggerResult(disableNum);
        setMode(MODE_OPEN);
        activity.finish();
        ActionNodeReport.reportClick("防沉迷提示", "解除防沉迷");
    }

    /**
     * Same walk as finishExceptMain, but it stops at the first TeenagerPlaySingActivity, so that
     * screen and everything after it stay open.
     */
    public void finishExceptPlaySing() {
        List<Activity> activities = AppManager.getAppManager().getActivityList();
        for (Activity activity : activities) {
            if (activity instanceof TeenagerPlaySingActivity) {
                break;
            }
            activity.finish();
        }
    }
}
