/*
 * An MVP model on BaseModel that holds Gson and Application references and drops both in onDestroy
 * after the base cleanup.
 */
package com.obtara.module.room.pay.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.room.contract.PayModelContract;

public class PayModel extends BaseModel implements PayModelContract {
    Gson mGson;
    Application mApplication;

    public PayModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGson = null;
        mApplication = null;
    }
}
