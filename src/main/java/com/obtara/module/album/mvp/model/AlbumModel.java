/*
 * Model layer of the album MVP screen. AlbumModelFactory constructs it with the repository
 * manager, then AlbumModelInjector assigns the Gson and Application fields, which onDestroy clears
 * again.
 */
package com.obtara.module.album.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.obtara.module.album.mvp.view.AlbumView;

public class AlbumModel extends BaseModel implements AlbumView {

    /**
     * Package-private so AlbumModelInjector in the same package can assign them. Both are null
     * inside the constructor because they are set afterwards.
     */
    Gson mGson;
    Application mApplication;

    public AlbumModel(IRepositoryManager manager) {
        super(manager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
