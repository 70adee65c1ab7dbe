/*
 * Handles the permission result for starting a KTV recording from a search row. The grant counts
 * only when it carries the row's position as request code and every requested permission is in the
 * granted list. It then sets upload state 1, copies the Song into a KtvSong by a Gson round trip
 * and caches it. Finally it routes to the record page with the song id and reports the click with
 * the row's line. Denials do nothing.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.record.db.KtvSongCache;

import app.upload.state.UploadStateHolder;

import java.util.HashMap;
import java.util.List;

public class SingPermissionListener implements PermissionUtils.PermissionCallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	final PlaySingSearchKSongListViewHolder holder;
	final int position;
	final String[] permissions;
	final Song song;
	final View view;
	final int line;

	/**
	 * position also serves as the permission request code that onPermissionsGranted compares
	 * against.
	 */
	SingPermissionListener(PlaySingSearchKSongListViewHolder holder, int position, String[] permissions, Song song, View view, int line) {
		this.holder = holder;
		this.position = position;
		this.permissions = permissions;
		this.song = song;
		this.view = view;
		this.line = line;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if(PatchProxy.proxy(new Object[]{new Integer(requestCode),perms},this,changeQuickRedirect,false,22439,new Class[]{int.class, List.class},Void.TYPE).isSupported){

			return;
		}
		boolean hasAllPermission = true;

		// Grants for any other request code, such as one made for another row, are ignored.
		if (requestCode == position) {
			// The loop stops at the first missing permission, so asking for two and getting one
			// leaves hasAllPermission false; an empty permissions array leaves it true.
			for (String permission : permissions) {
				if (perms.contains(permission)) {
					hasAllPermission = true;
				} else {
					hasAllPermission = false;
					break;
				}
			}

			if (hasAllPermission) {
				UploadStateHolder.getInstance().setState(1);
				// Serialising the Song and parsing the JSON as a KtvSong carries over the fields
				// whose JSON names match, so the cache receives its own type.
				String songGson = SdkConfig.getGson().toJson(song);
				if (!TextUtils.isEmpty(songGson)) {
					KtvSong ktvSong = SdkConfig.getGson().fromJson(songGson, KtvSong.class);
					KtvSongCache.getInstance().cacheSong(ktvSong);
				}
				ARouter.getInstance().build("/ktv/record")
					.withString("songid", String.valueOf(song.getSongId()))
					.withString("extra_statistic_record_origin_source", PageNames.getViewPagePath(holder.itemView) + "_演唱按钮")
					.navigation();

				// The report uses the clicked view's page path and extra params, while the route's
				// origin source uses the holder's item view.
				HashMap universalMap = MapUtil.toMultiUniversalMap(PageNames.getViewExtraParams(view), MapUtil.KV.of("line", line + ""), MapUtil.KV.of("songid", song.getSongId()));
				ActionNodeReport.reportClick(PageNames.getViewPagePath(view), "演唱", universalMap);
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
	}
}
