/*
 * Static helpers that route a VideoShare by its numeric platform type. Type 8 goes through
 * SocialManager's share call with the share params. Types 9 and 10 only check for an installed
 * package and open its launcher activity, showing a not-installed toast when it is missing.
 * isPlatformInstalled is a separate pre-check using the same type codes, and it also toasts on a
 * missing app. Each method first offers the call to the PatchProxy guard and runs its own body
 * only when the guard reports it unsupported.
 */
package com.obtara.module.share.video;

import android.content.Intent;

import com.jess.arms.integration.e_2;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.DeviceInfo;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.share.listener.PlatformActionListener;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;

public class VideoShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any type other than 8, 9 or 10 falls to the default and returns with no action or message.
     * The share params reach the platform only for type 8.
     */
    public static void shareVideo(VideoShare share) {
        if (!PatchProxy.proxy(new Object[]{share}, null, changeQuickRedirect, true, 29008, new Class[]{VideoShare.class}, Void.TYPE).isSupported) {
            int platformType = share.getPlatformType();
            ShareParams shareParams = share.getShareParams();
            switch (platformType) {
                case 8:
                    shareToDouyin(shareParams);
                    return;
                case 9:
                    shareToKuaishou();
                    return;
                case 10:
                    shareToWechat();
                    return;
                default:
                    return;
            }
        }
    }

    private static void shareToWechat() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29011, new Class[0], Void.TYPE).isSupported) {
            // This check calls isAppInstalled with a context, while shareToKuaishou and
            // isPlatformInstalled use isPackageInstalled, so the two checks for com.tencent.mm go
            // through different DeviceInfo methods.
            if (DeviceInfo.isAppInstalled(ArmsUtils.getContext(), "com.tencent.mm")) {
                launchApp("com.tencent.mm");
                return;
            }
            // Reached only when the package is absent: nothing is launched and only the toast
            // tells the user.
            ToastUtils.show(e_2.f().c(), ResourceUtils.getString(R.string.share_wechat_not_install));
        }
    }

    private static void shareToDouyin(ShareParams params) {
        if (!PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 29009, new Class[]{ShareParams.class}, Void.TYPE).isSupported) {
            // Only onComplete reacts, with a success toast. Errors, cancels and starts produce no
            // feedback to the user.
            PlatformActionListener listener = new PlatformActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onError(Platform platform, int action, Throwable t) {
                }

                public void onComplete(Platform platform, int action, Object obj) {
                    if (!PatchProxy.proxy(new Object[]{platform, new Integer(action), obj}, this, changeQuickRedirect, false, 29014, new Class[]{Platform.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                        ToastUtils.showRes(e_2.f().d(), R.string.share_success);
                    }
                }

                public void onCancel(Platform platform, int action) {
                }

                public void onStart(Platform platform, int action) {
                }
            };
            // getPlatform(8) uses the same code as the type-8 case in shareVideo. The listener
            // must be set before share is called so that it sees the completion.
            SocialManager.getInstance().getPlatform(8).setPlatformActionListener(listener).share(e_2.f().d(), params);
        }
    }

    private static void shareToKuaishou() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29010, new Class[0], Void.TYPE).isSupported) {
            if (DeviceInfo.isPackageInstalled("com.smile.gifmaker")) {
                launchApp("com.smile.gifmaker");
                return;
            }
            ToastUtils.show(e_2.f().c(), ResourceUtils.getString(R.string.share_kuaishou_not_install));
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is missing or has no launcher
     * activity. In that case this method does nothing and shows no toast.
     */
    private static void launchApp(String packageName) {
        if (!PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 29012, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intent iVideo = ArmsUtils.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (iVideo != null) {
                // FLAG_ACTIVITY_NEW_TASK
                iVideo.setFlags(268435456);
                e_2.f().d().startActivity(iVideo);
            }
        }
    }

    /**
     * Returns false only for types 8, 9 or 10 whose package is absent, and a toast has already
     * been shown by then. Unknown types return true. Example: isPlatformInstalled(8) without
     * com.ss.android.ugc.aweme installed shows share_douyin_not_install and returns false.
     */
    public static boolean isPlatformInstalled(int platformType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(platformType)}, null, changeQuickRedirect, true, 29013, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            // A patch can supply the whole answer. Its boxed result is unboxed and returned, and
            // none of the package checks or toasts below run.
            return ((Boolean) proxyResult.result).booleanValue();
        }
        switch (platformType) {
            case 8:
                if (DeviceInfo.isPackageInstalled("com.ss.android.ugc.aweme")) {
                    return true;
                }
                ToastUtils.show(e_2.f().c(), ResourceUtils.getString(R.string.share_douyin_not_install));
                return false;
            case 9:
                if (DeviceInfo.isPackageInstalled("com.smile.gifmaker")) {
                    return true;
                }
                ToastUtils.show(e_2.f().c(), ResourceUtils.getString(R.string.share_kuaishou_not_install));
                return false;
            case 10:
                if (DeviceInfo.isPackageInstalled("com.tencent.mm")) {
                    return true;
                }
                ToastUtils.show(e_2.f().c(), ResourceUtils.getString(R.string.share_wechat_not_install));
                return false;
            default:
                return true;
        }
    }
}
