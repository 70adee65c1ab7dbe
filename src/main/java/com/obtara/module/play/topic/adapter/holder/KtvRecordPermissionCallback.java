/*
 * Handles the result of a record-permission request for a song item. When the result carries the
 * stored request code and every required permission is in the granted list, it sets the upload
 * state, caches the holder's song, opens the "/ktv/record" route with the song id and start and
 * end indexes, and then reports a click with the song id and the holder's position. A denial does
 * nothing.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.record.db.KtvSongCache;

import app.upload.state.UploadStateHolder;

import java.util.List;
import java.util.Map;

public class KtvRecordPermissionCallback implements PermissionUtils.PermissionCallback {
    /**
     * Static patch hook. When PatchProxy reports a call as supported, onPermissionsGranted returns
     * before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final TopicKtvViewHolder holder;
    /**
     * Results for other request codes are ignored, so one callback only acts on the request it was
     * built for.
     */
    final int requestCode;
    final String[] permissions;

    KtvRecordPermissionCallback(TopicKtvViewHolder holder, int requestCode, String[] permissions) {
        this.holder = holder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{requestCode, perms}, this, changeQuickRedirect, false, 24308, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A mismatched request code skips everything, including navigation and reporting.
        if (requestCode == this.requestCode) {
            boolean isGranted = true;
            String[] required = permissions;
            int len = required.length;
            // Every entry of permissions must be present in perms. For example, with required {A,
            // B} and granted [A], B is missing, isGranted becomes false, and nothing opens. An
            // empty required array leaves isGranted true.
            for (int i = 0; i < len; ++i) {
                if (!perms.contains(required[i])) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                // The state is set and the song cached before navigation, so both are in place
                // when the record page starts.
                UploadStateHolder.getInstance().setState(1);
                KtvSongCache.getInstance().cacheSong(holder.mKtvSongInfo);
                ARouter.getInstance().build("/ktv/record").withString("songid", holder.mKtvSongInfo.getSongId()).withSerializable("startIndex", holder.mKtvSongInfo.getStartIndex()).withSerializable("endIndex", holder.mKtvSongInfo.getEndIndex()).withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(holder.itemView) + "_演唱按钮").navigation();
                // The report starts from the pager's shared query parameters and adds the song id
                // and the holder's list position.
                Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
                map.put("songid", holder.mKtvSongInfo.getSongId());
                map.put("line", holder.mPosition);
                ActionNodeReport.reportClick(PageNames.getViewPagePath(holder.itemView), "片段_演唱", map);
            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }
}
