/*
 * Model for the chat main screen: its package-private Gson and Application fields are filled by
 * ChatMainModelInjector after construction and cleared in onDestroy after the base cleanup.
 */
package com.obtara.module.chat.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.chat.contract.main.ChatMainModelContract;

public class ChatMainModel extends BaseModel implements ChatMainModelContract {

    Gson mGson;
    Application mApplication;

    public ChatMainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
