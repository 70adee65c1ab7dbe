/*
 * An MVP model on BaseModel that holds Gson and Application references, which WalletModelInjector
 * assigns directly because they are package-private.
 */
package com.obtara.module.room.pay.mvp.model;

import com.jess.arms.integration.IRepositoryManager;
import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.room.contract.WalletModelContract;

public class WalletModel extends BaseModel implements WalletModelContract {
    Gson mGson;
    Application mApplication;

    public WalletModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both references after the base cleanup so the model no longer holds them.
        mGson = null;
        mApplication = null;
    }
}
