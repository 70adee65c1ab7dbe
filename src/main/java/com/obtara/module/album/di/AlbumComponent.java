/*
 * Component contract for the album screen: its Builder takes the view contract and the app
 * component, build() returns the component, and inject supplies an AlbumActivity's dependencies.
 */
package com.obtara.module.album.di;

import com.obtara.module.album.contract.AlbumViewContract;
import com.obtara.module.album.mvp.ui.activity.AlbumActivity;

public interface AlbumComponent {


    /**
     * 内部builder
     */
    interface Builder {
        AlbumComponent.Builder albumModule(AlbumViewContract albumModule);

        AlbumComponent.Builder appComponent(com.jess.arms.a.a.a appComponent);

        AlbumComponent build();
    }

    void inject(AlbumActivity albumActivity);

}
