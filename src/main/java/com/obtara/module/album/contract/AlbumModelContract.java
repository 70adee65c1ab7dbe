/*
 * Album model contract that declares no members beyond those it inherits.
 */
package com.obtara.module.album.contract;

public interface AlbumModelContract extends com.jess.arms.mvp.a {
}
