/*
 * Coordinates the video share UI for one activity: a lazily created LoadingDialog shows progress,
 * and shareVideo routes a finished VideoShare by platform type. Type 8 goes straight to
 * ShareLauncher, and type 11 only shows a save-success snackbar. Any other type opens a reused
 * VideoShareDialog whose listener is this presenter, so its share-now button comes back through
 * onShareRequested to ShareLauncher.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;
import com.obtara.module.share.video.ShareLauncher;

public class SharePresenter implements VideoShareDialog.VideoShareListener {
    private Activity activity;
    private LoadingDialog loadingDialog;
    private VideoShareDialog saveDialog;

    /**
     * The loadingView argument is not stored.
     */
    public SharePresenter(Activity activity, Object loadingView) {
        this.activity = activity;
    }

    public void showLoading(String message) {
        getLoadingDialog().setMessage(message);
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().show();
    }

    public void shareVideo(VideoShare shareModel) {
        setLoadingShown(true);
        dismissLoading();
        // showLoading makes the dialog non-cancelable, so cancelability is restored here after the
        // loading step ends.
        getLoadingDialog().setCancelable(true);
        if (shareModel.getPlatformType() == 8) {
            ShareLauncher.share(shareModel);
            return;
        }
        // saved to the local album
        if (shareModel.getPlatformType() == 11) {
            // The snackbar goes to AppManager's current activity, not the activity held by this
            // presenter.
            SnackbarUtils.showMessage(AppManager.getAppManager().getCurrentActivity(), R.string.share_save_success);
            return;
        }
        // The dialog is created once and reused, so the listener is set only at creation.
        if (saveDialog == null) {
            saveDialog = new VideoShareDialog(activity);
            saveDialog.setListener(this);
        }
        saveDialog.setShareData(shareModel);
    }

    public void setLoadingShown(boolean loadingShown) {
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.initView();
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }


    @Override
    public void onShareRequested(VideoShare shareData) {
        ShareLauncher.share(shareData);
    }


    public void dismissLoading() {
        try {
            // getLoadingDialog creates and initializes the dialog if it is absent, so calling this
            // before any showLoading still builds one.
            LoadingDialog loadingDialog = getLoadingDialog();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
