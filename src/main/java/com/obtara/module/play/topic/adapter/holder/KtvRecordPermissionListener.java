/*
 * Handles the result of a permission request made from a TopicKtvViewHolder card. It acts only
 * when the request code matches the one given at construction and the granted list holds every
 * permission asked for. In that case it sets the shared upload state, caches the song, opens the
 * "/ktv/record" route with the song id and range, and reports a click. The holder's song info and
 * position are read when the callback fires, so the holder must be bound by then. Denials do
 * nothing.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.record.db.KtvSongCache;

import java.util.List;
import java.util.Map;
import app.upload.state.UploadStateHolder;

class KtvRecordPermissionListener implements PermissionUtils.PermissionCallback {

    /**
     * Supplies the bound song info, the item view and the list position that are used for
     * navigation and reporting.
     */
    final TopicKtvViewHolder viewHolder;
    final int requestCode;
    final String[] permissions;

    KtvRecordPermissionListener(TopicKtvViewHolder viewHolder, int requestCode, String[] permissions) {
        this.viewHolder = viewHolder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == this.requestCode) {
            // Every permission asked for must appear in the granted list. A partial grant, such as
            // audio without storage, leaves containAll false and nothing happens. An empty
            // permissions array counts as fully granted.
            boolean containAll = true;
            for (String permission : permissions) {
                if (!perms.contains(permission)) {
                    containAll = false;
                    break;
                }
            }

            if (containAll) {
                // Sets the UploadStateHolder singleton's state before navigating away.
                UploadStateHolder.getInstance().setState(1);

                // 记录演唱歌曲缓存
                KtvSongCache.getInstance().cacheSong(viewHolder.mKtvSongInfo);

                // startIndex and endIndex go as Serializable extras. The origin source is this
                // card's page path plus a fixed suffix.
                ARouter.getInstance()
                        .build("/ktv/record")
                        .withString("songid", viewHolder.mKtvSongInfo.getSongId())
                        .withSerializable("startIndex", viewHolder.mKtvSongInfo.getStartIndex())
                        .withSerializable("endIndex", viewHolder.mKtvSongInfo.getEndIndex())
                        .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(viewHolder.itemView) + "_演唱按钮")
                        .navigation();

                // Starts from the pager's common query parameters, then adds the song id and the
                // bound position as "line".
                Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
                queryParams.put("songid", viewHolder.mKtvSongInfo.getSongId());
                queryParams.put("line", viewHolder.mPosition);
                ActionNodeReport.reportClick(PageNames.getViewPagePath(viewHolder.itemView), "片段_演唱", queryParams);
            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
