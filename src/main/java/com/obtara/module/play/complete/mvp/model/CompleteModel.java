/*
 * A model with no data access of its own: it hands the repository manager to BaseModel and, on
 * destroy, drops its Gson and Application references after the base cleanup.
 */
package com.obtara.module.play.complete.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.play.contract.PlayView;

public class CompleteModel extends BaseModel implements PlayView {

    Gson mGson;

    Application mApplication;

    public CompleteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
