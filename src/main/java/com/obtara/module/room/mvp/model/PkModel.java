/*
 * A BaseModel whose Gson and Application fields are filled after construction by
 * PkModel_MembersInjector and cleared again in onDestroy.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.room.view.RoomPlainView;

public class PkModel extends BaseModel implements RoomPlainView {

    Application mApplication;
    Gson mGson;

    public PkModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    /**
     * Nulls the injected references after the base teardown, so any later use sees null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
