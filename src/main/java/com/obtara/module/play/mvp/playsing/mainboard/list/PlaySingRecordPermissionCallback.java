/*
 * Handles the result of a permission request made before singing a song from a list row. When
 * every requested permission is granted, it sets the upload state, caches the song for recording,
 * opens the record page and reports a click. The constructor captures the request code, the
 * permission set, the song, the clicked view, the row position and the holder, and
 * onPermissionsGranted checks against them. A denial does nothing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.record.db.KtvSongCache;

import app.upload.state.UploadStateHolder;

import java.util.HashMap;
import java.util.List;

class PlaySingRecordPermissionCallback implements PermissionUtils.PermissionCallback {
    final PlaySingSearchKSongListViewHolder holder;
    final int requestCode;
    final String[] permissions;
    final Song song;
    final View view;
    final int position;


    PlaySingRecordPermissionCallback(PlaySingSearchKSongListViewHolder holder, int requestCode, String[] permissions, Song song, View view, int position) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.song = song;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Results for other requests are ignored; only the code passed to the constructor counts.
        if (requestCode == this.requestCode) {
            boolean granted = true;
            // Every requested permission must appear in perms; if two are requested and only one
            // is granted, granted stays false and nothing happens.
            for (String permission : permissions) {
                if (!perms.contains(permission)) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                UploadStateHolder.getInstance().setState(1);
                // The Song becomes a KtvSong through a Gson round trip: it is serialized and the
                // JSON is parsed as KtvSong, so fields with matching names carry over.
                String songBeanJson = GlobalConfig.getGson().toJson(song);

                if (!TextUtils.isEmpty(songBeanJson)) {
                    KtvSong ktvSong = GlobalConfig.getGson().fromJson(songBeanJson, KtvSong.class);
                    KtvSongCache.getInstance().cacheSong(ktvSong);
                }

                // The record page gets the song id as a string and an origin source made from the
                // holder row's page path plus a fixed suffix.
                ARouter.getInstance().build("/ktv/record")
                        .withString("songid", String.valueOf(song.getSongId()))
                        .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(holder.itemView) + "_演唱按钮")
                        .navigation();

                // The click report merges the clicked view's extra params with the row position,
                // as a string, and the song id.
                HashMap<String, Object> params = MapUtil.toMultiUniversalMap(PageNames.getViewExtraParams(view), MapUtil.KV.of("line", "" + position), MapUtil.KV.of("songid", song.getSongId()));
                ActionNodeReport.reportClick(PageNames.getViewPagePath(view), "演唱", params);
            }
        }
    }

    /**
     * On denial there is no caching, navigation or report.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
