/*
 * Model for the web view screen. It passes the repository manager to the base model; on destroy it
 * runs the base cleanup first and then drops its Gson and Application references.
 */
package com.obtara.claw.webview.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.claw.webview.view.WebViewModelContract;

public class WebViewModel extends BaseModel implements WebViewModelContract {
    Gson mGson;
    Application mApplication;

    public WebViewModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
