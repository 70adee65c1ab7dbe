/*
 * Album view contract that adds nothing to the type it extends.
 */
package com.obtara.module.album.contract;

import com.jess.arms.mvp.d;

public interface AlbumViewContract extends d {
}
