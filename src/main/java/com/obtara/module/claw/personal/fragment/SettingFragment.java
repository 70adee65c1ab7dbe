/*
 * Settings screen that routes to sub-settings and shows live status texts. initView binds every
 * row with this fragment as the click listener, and onClick dispatches on the view id to other
 * fragments, router paths, web pages or confirmation dialogs. onResume refreshes the right-hand
 * texts each time: cache size (only with storage permission), teenager-mode state and whether
 * notifications are enabled. Clear-cache runs through a storage permission request, a confirm
 * dialog and a TaskDispatcher job, then recomputes the size. onLogoutEvent finishes the hosting
 * activity when a NO_CONTENT result code arrives through the event bus.
 */
package com.obtara.module.claw.personal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.downloader.taskqueue.TaskDispatcher;
import com.obtara.common.sdk.downloader.taskqueue.TaskError;
import com.obtara.common.sdk.downloader.taskqueue.Task2;
import com.obtara.common.sdk.downloader.taskqueue.TaskJob;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.model.StatusCodes;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.utils.CacheManager;
import com.obtara.module.claw.personal.view.InfoLayout;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;
import com.obtara.module.claw.teenagers.activity.TeenagersModelActivity;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Description: 设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private MyTitleBar mTitleBar;
    private InfoLayout mLayoutAccountSetting;
    private InfoLayout mLayoutClearCache;
    private InfoLayout mLayoutAboutUs;
    private InfoLayout mLayoutLogOut;
    private InfoLayout mLayoutPrivacySetting;
    private InfoLayout mLayoutTeenagerItem;
    private InfoLayout mLayoutGeneralSetting;
    private InfoLayout mLayoutPushSetting;
    private InfoLayout mLayoutHelpFeedback;
    private InfoLayout mDebugSwitch;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * setWebContentsDebuggingEnabled is a static switch, so in debug builds it affects every
     * WebView in the process, not just ones opened from here.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    	//开启webview调试
        if (GlobalConfig.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_fragment_settings, container, false);
        mLayoutAccountSetting = view.findViewById(R.id.layout_account_setting);
        mLayoutAccountSetting.setOnClickListener(this);
        mLayoutPushSetting = view.findViewById(R.id.layout_push_setting);
        mLayoutPushSetting.setOnClickListener(this);
        mLayoutPrivacySetting = view.findViewById(R.id.layout_privacy_setting);
        mLayoutPrivacySetting.setOnClickListener(this);
        mLayoutGeneralSetting = view.findViewById(R.id.layout_general_setting);
        mLayoutGeneralSetting.setOnClickListener(this);
        mLayoutClearCache = view.findViewById(R.id.layout_clear_cache);
        mLayoutClearCache.setOnClickListener(this);

        //青少年模式
        mLayoutTeenagerItem = view.findViewById(R.id.layout_teenager_item);
        mLayoutTeenagerItem.setOnClickListener(this);

        mLayoutHelpFeedback = view.findViewById(R.id.layout_help_feedback);
        mLayoutHelpFeedback.setOnClickListener(this);
        mLayoutAboutUs = view.findViewById(R.id.layout_about_us);
        mLayoutAboutUs.setOnClickListener(this);
        mLayoutLogOut = view.findViewById(R.id.layout_log_out);
        mLayoutLogOut.setOnClickListener(this);
        mTitleBar = view.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ResourceUtils.getString(R.string.claw_settings));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mDebugSwitch = view.findViewById(R.id.layout_debug_switch);
        //mDebugSwitch仅供测试使用,非debug包隐藏该测试入口
        if (GlobalConfig.isDebug) {
            mDebugSwitch.setVisibility(View.VISIBLE);
            mDebugSwitch.setOnClickListener(this);
        } else {
            mDebugSwitch.setVisibility(View.GONE);
        }
        // Placeholder until onResume computes the size. It stays as is when storage permission is
        // missing, because onResume then skips the calculation.
        mLayoutClearCache.setRightText("未知");
        return view;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with one row id. A click from a view matching
        // none of them does nothing.
        if (v.getId() == R.id.layout_account_setting) {//账号管理
            CommonFragmentActivity.show(getContext(), AccountManagementFragment.class.getName());
        } else if (v.getId() == R.id.layout_push_setting) {//消息设置
            ARouter.getInstance().build("/push/setting")
                    .navigation();
        } else if (v.getId() == R.id.layout_privacy_setting) {//隐私设置
        	
            CommonFragmentActivity.show(getContext(), PrivacySettingFragment.class.getName());
        } else if (v.getId() == R.id.layout_general_setting) {//通用设置
            CommonFragmentActivity.show(getContext(), CommonSettingFragment.class.getName());
        } else if (v.getId() == R.id.layout_clear_cache) {//清理缓存
            // "0.0M" is what the size formatting produces when the cache rounds to zero: 0.004
            // becomes Math.round(0.4) = 0, then 0/100f = 0.0, giving "0.0M". In that case only a
            // no-cache message is shown.
            if ("0.0M".equals(mLayoutClearCache.getRightTextView().getText().toString())) {
                SnackbarUtils.showMessage(getActivity(), R.string.claw_no_cache);
                return;
            }

            // Asks for storage read and write with request code 5. A grant opens the clear-all
            // confirmation, and a denial replaces the size text with a no-permission message.
            PermissionUtils.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 5, new PermissionUtils.PermissionCallback() {

                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.claw_clear_all_cache_tips), "", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Clearing runs as a TaskDispatcher job instead of in the dialog
                            // callback itself. The negative button's listener does nothing beyond
                            // the dialog's own dismissal.
                            TaskDispatcher.getInstance().submit(new TaskJob() {
                                @Override
                                public void execute(Task2 task) throws TaskError {
                                    // The cache is cleared first and the size recomputed
                                    // afterwards, so the row shows what is left after clearing.
                                    CacheManager.clearAll();
                                    SnackbarUtils.showMessage(getActivity(), R.string.claw_clear);
                                    // Added to mSubscriptions, as in onResume, so the size
                                    // subscription is tracked with the fragment's other
                                    // subscriptions.
                                    mSubscriptions.add(CacheManager.getTotalCacheSize()
                                            .subscribe(new ErrorToastSubscriber<Float>() {
                                                @Override
                                                public void onNext(Float value) {
                                                    super.onNext(value);
                                                    // Keeps two decimals: 12.345 becomes 1234.5,
                                                    // Math.round gives 1235, and dividing by 100f gives
                                                    // 12.35, shown as "12.35M".
                                                    Float f = Math.round(value * 100) / 100f;
                                                    mLayoutClearCache.setRightText(f + "M");
                                                }
                                            }));
                                }

                                @Override
                                public void cancel() {

                                }

                            }, null, 2, 1);

                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
            		//未获得存储读写权限,清除缓存功能将不可用
                    mLayoutClearCache.setRightText("无存储读写权限");
                }
            });


        } else if (v.getId() == R.id.layout_teenager_item) {//青少年模式
            // Opens the teenager-mode activity and reports the click against the settings page
            // node.
            startActivity(new Intent(getContext(), TeenagersModelActivity.class));
            ActionNodeReport.reportClick("设置页", "青少年模式");
        } else if (v.getId() == R.id.layout_help_feedback) {//帮助与反馈
            // Help and about-us both route to the same browser path with the page address in the
            // "url" bundle key.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.example/app/feedback");
            RouterUtils.navigate(getContext(), "/webview/Browser", bundle);
        } else if (v.getId() == R.id.layout_about_us) {//关于我们

            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.example/app/about-us");
            RouterUtils.navigate(getContext(), "/webview/Browser", bundle);
        } else if (v.getId() == R.id.layout_log_out) {//退出登录
            String logoutTip = getString(R.string.claw_logout_tip);
            // The confirm button dismisses the dialog, looks up LoginService through its ARouter
            // path and calls logout. The cancel button only dismisses.
            DialogHelper.showConfirmDialog(getActivity(), logoutTip, "", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    LoginService loginService = (LoginService) ARouter.getInstance()
                            .build("/login/service/LoginService")
                            .navigation();
                    loginService.logout();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

        } else if (v.getId() == R.id.layout_debug_switch) {
            CommonFragmentActivity.show(getContext(), DebugFragment.class.getName());
        }
    }

    @Subscriber
    public void onLogoutEvent(int resultCode) {
        // Only the NO_CONTENT code closes the screen, and only when the fragment still has an
        // activity. Any other code is ignored.
        if (resultCode == StatusCodes.NO_CONTENT) {
            if (ValidationUtils.isNotNull(getActivity())) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //计算缓存大小 没有权限则不进行计算
        if (PermissionUtils.hasStoragePermissions(getContext())) {
            mSubscriptions.add(CacheManager.getTotalCacheSize()
                    .subscribe(new ErrorToastSubscriber<Float>() {
                        @Override
                        public void onNext(Float size) {
                            super.onNext(size);
                            Float f = Math.round(size * 100) / 100f;
                            mLayoutClearCache.setRightText(f + "M");
                        }
                    }));
        }
        //计算青少年模式状态
        if (TeenagersModeConfig.getInstance().isModeEnabled()) {
            mLayoutTeenagerItem.setRightText("已开启");
        } else {
            mLayoutTeenagerItem.setRightText("未开启");
        }
        //推送设置
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getContext());
        // Reads the system notification setting on every resume, so a change made outside the app
        // appears on return.
        mLayoutPushSetting.setRightText(notificationManagerCompat.areNotificationsEnabled() ? "已开启" : "未开启");
    }
}
