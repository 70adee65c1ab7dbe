/*
 * Main-screen model whose Gson and Application fields are set after construction by
 * MainModelInjector and cleared again in onDestroy.
 */
package com.obtara.module.claw.main.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.claw.main.mvp.view.ClawBaseView;

/**
 * Implementing ClawBaseView lets an instance be passed where MainPresenter expects its model type.
 */
public class MainModel extends BaseModel implements ClawBaseView {

    Gson mGson;
    Application mApplication;

    public MainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
