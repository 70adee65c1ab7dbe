/*
 * Coordinates a share dialog with a lazily built loading dialog and a reused save-success dialog.
 * share makes the share and loading dialogs cancelable again, then dismisses loading. It routes by
 * platform type: type 8 goes straight to ShareDispatcher, and type 11 shows a saved message. Any
 * other type opens the SaveVideoSuccessDialog, whose callback onShare forwards to ShareDispatcher.
 */
package com.obtara.module.share.dialog;

import android.app.Activity;

import com.jess.arms.integration.AppManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.export.ShareDispatcher;
import com.obtara.module.share.entity.VideoShare;

public class ShareDialogPresenter implements SaveVideoSuccessDialog.Callback{
    private Activity activity;
    private ShareDialog shareDialog;
    private ShareDownloadDialog loadingDialog;
    private SaveVideoSuccessDialog platformHandler;
      /*************************ShareDialog***************************************/
    public ShareDialogPresenter(Activity activity, ShareDialog dialog){
        this.activity=activity;
        this.shareDialog=dialog;
    }
    /*********************************loading****************************************/
    public ShareDownloadDialog getLoadingDialog() {
        // Built once with cancelable true; showLoading switches it to false while shown, and share
        // sets it back.
        if (null == loadingDialog) {
            loadingDialog = new ShareDownloadDialog(activity);
            loadingDialog.initView();
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }
    public void showLoading(String message){
        getLoadingDialog().setMessage(message);
        getLoadingDialog().setCancelable(false);
        getLoadingDialog().show();
    }

    public void setDialogCancelable(boolean cancelable) {
        shareDialog.getDialog().setCancelable(cancelable);
    }
    public void dismissLoading(){
        try{
            // getLoadingDialog builds the dialog when absent, so dismissing before any show
            // creates one that is not showing and does nothing.
            ShareDownloadDialog loadingDialog = getLoadingDialog();
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onShare(VideoShare videoShare) {
        ShareDispatcher.share(videoShare);
    }

    /**
     * 关闭加载框，并按平台类型处理分享
     */
    public void share(VideoShare videoShare){
        setDialogCancelable(true);
        dismissLoading();
        getLoadingDialog().setCancelable(true);
        if(videoShare.getPlatformType() == 8){
            ShareDispatcher.share(videoShare);
        }else if(videoShare.getPlatformType() == 11){
            // 已保存到本地
            SnackbarUtils.showMessage(AppManager.f().d(), R.string.share_save_success);
        }else if (platformHandler == null) {
            // Built once with this presenter as its callback, then reused for every later share of
            // another type.
            platformHandler = new SaveVideoSuccessDialog(activity);
            platformHandler.setCallback(this);
            platformHandler.showForShare(videoShare);
        }else{
            platformHandler.showForShare(videoShare);
        }
    }
}
