/*
 * MVP model for recording, built on the repository manager passed to BaseModel; onDestroy runs the
 * base cleanup first and then drops its Gson and Application references.
 */
package com.obtara.module.play.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.play.view.PlaySingBaseView;

public class RecordModel extends BaseModel implements PlaySingBaseView {

    Application mApplication;

    Gson mGson;

    public RecordModel(IRepositoryManager manager) {
        super(manager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGson = null;
        mApplication = null;
    }

}
