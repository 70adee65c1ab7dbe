/*
 * Login model built on the repository-manager base model. On destroy it runs the base teardown,
 * then clears its Gson and Application fields so the model no longer holds them.
 */
package com.obtara.claw.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.claw.login.core.contract.ILoginModel;

public class LoginModel extends BaseModel implements ILoginModel {
    Gson mGson;
    Application mApplication;

    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
