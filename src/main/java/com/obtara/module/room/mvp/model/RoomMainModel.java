/*
 * A BaseModel for the main room screen. RoomMainModel_MembersInjector fills its Gson and
 * Application fields after construction, and onDestroy clears them.
 */
package com.obtara.module.room.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.room.view.RoomSimpleView;

public class RoomMainModel extends BaseModel implements RoomSimpleView {

    Application mApplication;
    Gson mGson;


    public RoomMainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    /**
     * Clears the injected references once the base teardown has run, so later access sees null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
