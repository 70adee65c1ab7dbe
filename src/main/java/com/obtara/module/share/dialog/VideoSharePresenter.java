/*
 * Drives the dialogs around saving and sharing a video: a loading dialog while work runs, then,
 * once saving succeeds, one of three outcomes chosen by the share's platform type. The loading
 * dialog and the save-success dialog are each created lazily and reused for the presenter's life.
 * The presenter registers itself as the success dialog's listener, so a share requested there
 * comes back through onShareRequested.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;

import com.jess.arms.integration.e_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;
import com.obtara.module.share.video.VideoShareHelper;

public class VideoSharePresenter implements SaveVideoSuccessDialog.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SaveVideoSuccessDialog saveSuccessDialog;

    private LoadingDialog loadingDialog;
    private Activity activity;

    public VideoSharePresenter(Activity activity, Object ignored) {
        this.activity = activity;
    }

    public void showLoading(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 28848, new Class[]{String.class},
            Void.TYPE).isSupported) {
            return;
        }
        getLoadingDialog().setMessage(message);
        // Made non-cancelable so the user cannot dismiss it while work runs; showSaveSuccess turns
        // cancelling back on.
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().show();
    }

    public void showSaveSuccess(VideoShare videoShare) {
        if (PatchProxy.proxy(new Object[]{videoShare}, this, changeQuickRedirect, false, 28846,
            new Class[]{VideoShare.class}, Void.TYPE).isSupported) {
            return;
        }
        setBusy(true);
        dismissLoading();
        getLoadingDialog().setCancelable(true);
        // Type 8 shares straight away, type 11 only shows a saved toast, and any other type opens
        // the success dialog.
        if (videoShare.getPlatformType() == 8) {
            VideoShareHelper.shareVideo(videoShare);
        } else if (videoShare.getPlatformType() == 11) {
            ToastUtils.show(e_2.f().d(), R.string.share_save_success);
        } else {
            // The dialog is built and given its listener only once; later calls reuse it with the
            // new share.
            if (saveSuccessDialog == null) {
                saveSuccessDialog = new SaveVideoSuccessDialog(activity);
                saveSuccessDialog.setListener(this);
            }
            saveSuccessDialog.showVideoShare(videoShare);
        }
    }

    public LoadingDialog getLoadingDialog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28851, new Class[0],
            LoadingDialog.class);
        if (proxy.isSupported) {
            return (LoadingDialog) proxy.result;
        }
        // initView runs once, right after creation, before the dialog is first configured or
        // shown.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.initView();
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    @Override
    public void onShareRequested(VideoShare videoShare) {
        if (PatchProxy.proxy(new Object[]{videoShare}, this, changeQuickRedirect, false, 28852, new Class[]{
            VideoShare.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reached from SaveVideoSuccessDialog through the listener set in showSaveSuccess.
        VideoShareHelper.shareVideo(videoShare);
    }

    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28850, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            LoadingDialog dialog = getLoadingDialog();
            // Only a showing dialog is dismissed, so calling this twice or before showLoading does
            // nothing; any exception is printed rather than thrown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBusy(boolean busy) {
    }
}
