/*
 * Dagger component contract for the album screen: it injects an AlbumActivity, and its builder
 * needs both the app component and the view before build.
 */
package com.obtara.module.album.di.component;

import com.obtara.module.album.mvp.view.AlbumPresenterContract;
import com.obtara.module.album.mvp.ui.activity.AlbumActivity;

public interface AlbumComponent {
    void inject(AlbumActivity activity);

    interface AlbumComponentBuilder{

        AlbumComponentBuilder setAppComponent(com.jess.arms.di.component.AppComponent appComponent);

        AlbumComponentBuilder setView(AlbumPresenterContract view);

        AlbumComponent build();
    }
}
