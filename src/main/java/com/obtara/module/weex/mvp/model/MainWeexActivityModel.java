/*
 * Model for the Weex screen that adds no data access beyond what BaseModel provides from the
 * repository manager. It only holds Gson and Application references and releases them on destroy.
 */
package com.obtara.module.weex.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.weex.contract.MainWeexModel;

public class MainWeexActivityModel extends BaseModel implements MainWeexModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    Gson mGson;
    Application mApplication;

    public MainWeexActivityModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base cleanup runs first, and then the held references are cleared so the model no
        // longer keeps them.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
