/*
 * Opens the "/play/record" route for a TopicPlaySingViewHolder card once a permission request
 * returns. It navigates only when the request code matches the one given at construction and the
 * granted list contains every permission asked for. It passes the song id and the recommended
 * work's config URL, then reports the click. The holder's song info and position are read at
 * callback time. Denied results are ignored.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;

import java.util.List;
import java.util.Map;

class PlaySingRecordPermissionListener implements PermissionUtils.PermissionCallback {

    /**
     * Provides the bound song info, the item view for the page path, and the list position.
     */
    final TopicPlaySingViewHolder viewHolder;
    final int requestCode;
    final String[] permissions;

    PlaySingRecordPermissionListener(TopicPlaySingViewHolder viewHolder, int requestCode, String[] permissions) {
        this.viewHolder = viewHolder;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == this.requestCode) {
            // All requested permissions must be granted; one missing entry, e.g.
            // WRITE_EXTERNAL_STORAGE, aborts the navigation. An empty array passes.
            boolean containAll = true;
            for (String permission : permissions) {
                if (!perms.contains(permission)) {
                    containAll = false;
                    break;
                }
            }

            if (containAll) {
                // The song id is passed through String.valueOf, so the extra is a string whatever
                // type getSongid returns. "key_from_home" is sent as a Serializable whose value
                // equals its key. The config URL comes from the recommended work, so that work
                // must be non-null.
                ARouter.getInstance().build("/play/record")
                        .withBoolean("extra_playsing_use_config", true)
                        .withString("songid", String.valueOf(viewHolder.mPlaySingSongInfo.getSongid()))
                        .withString("extra_playsing_config_url", viewHolder.mPlaySingSongInfo.getRecommendWork().getConfig())
                        .withSerializable("key_from_home", "key_from_home")
                        .withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(viewHolder.itemView) + "_弹唱按钮")
                        .navigation();

                // Common pager parameters plus the song id and the bound position as "line".
                Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
                queryParams.put("songid", viewHolder.mPlaySingSongInfo.getSongid());
                queryParams.put("line", viewHolder.mPosition);
                ActionNodeReport.reportClick(PageNames.getViewPagePath(viewHolder.itemView), "片段_弹唱", queryParams);
            }

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
