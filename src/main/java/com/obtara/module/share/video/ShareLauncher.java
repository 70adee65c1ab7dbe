/*
 * Static helpers that hand a finished video share off to other apps. share switches on the
 * platform type: 8 goes through the social SDK with the share parameters, while 9 and 10 launch
 * the target package if it is installed or show a snackbar if it is missing; any other value does
 * nothing. isPlatformInstalled runs the same installation checks ahead of time for those three
 * types and returns the result.
 */
package com.obtara.module.share.video;

import android.content.Intent;

import com.jess.arms.integration.AppManager;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;

/**
 * 功能描述：跳转各个异构分享平台的类
 */
public class ShareLauncher {


    /**
     * 根据平台类型启动对应的分享
     * */
    public static void share(VideoShare videoShare){
        int platformType = videoShare.getPlatformType();
        ShareParams shareParams = videoShare.getShareParams();
        switch (platformType){
            case 8://抖音
                shareViaSdk(shareParams);
                break;
            case 9://快手
                shareToKuaishou();
                break;
            case 10://视频分享微信
                shareToWeChat();
                break;
        }
    }

    /**
     * 分享视频到微信
     */
    private static void shareToWeChat(){
        boolean installed = DeviceInfo.isAppInstalled(com.jess.arms.utils.ArmsUtils.getContext(), "com.tencent.mm");
        if (installed) {
            launchApp("com.tencent.mm");
        } else {
            SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_wechat_not_install));
        }
    }



    private static void shareViaSdk(ShareParams shareParams){
        OauthListener listener = new OauthListener() {

            @Override
            public void onCancel(Platform platform, int action) {

            }

            @Override
            public void onComplete(Platform platform, int action, Object data) {
                // Only completion gives feedback; cancel, error and start are left empty, so a
                // failed share shows nothing.
                SnackbarUtils.showMessage(AppManager.getAppManager().getCurrentActivity(), R.string.share_success);
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {

            }

            @Override
            public void onStart(Platform platform, int action) {

            }
        };
        // Platform 8 is fetched from SocialManager, and the share is started from the current
        // activity with the listener above attached.
        SocialManager.getInstance().getPlatform(8).setPlatformActionListener(listener).share(AppManager.getAppManager().getCurrentActivity(), shareParams);
    }

    /**
     * 分享至快手
     */
    private static void shareToKuaishou(){
        boolean installed = DeviceInfo.isPackageInstalled("com.smile.gifmaker");
        if (installed) {
            launchApp("com.smile.gifmaker");
        } else {
            SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_kuaishou_not_install));
        }
    }

    private static void launchApp(String packageName){
        // getLaunchIntentForPackage returns null when the package has no launchable activity, and
        // in that case nothing happens.
        Intent intent = com.jess.arms.utils.ArmsUtils.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK starts the other app in its own task rather than on this app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getAppManager().getCurrentActivity().startActivity(intent);
        }
    }

    public static boolean isPlatformInstalled(int platform){
        // Starts true, so any platform other than 8, 9 or 10 counts as installed and shows no
        // message.
        boolean state = true;
        switch (platform){
            case 8:
                if (!DeviceInfo.isPackageInstalled("com.ss.android.ugc.aweme")) {
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_douyin_not_install));
                    state = false;
                }else {
                    state = true;
                }
                break;
            case 10:
                if (!DeviceInfo.isPackageInstalled("com.tencent.mm")){
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_wechat_not_install));
                    state = false;
                }else{
                    state = true;
                }
                break;
            case 9:
                if (!DeviceInfo.isPackageInstalled("com.smile.gifmaker")) {
                    SnackbarUtils.showMessage(AppManager.getAppManager().getTopActivity(), ResourceUtils.getString(R.string.share_kuaishou_not_install));
                    state = false;
                }else {
                    state = true;
                }
                break;
        }
        return state;
    }

}
