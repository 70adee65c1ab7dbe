/*
 * Builds player items from WorkInfo. getMediaUrl takes the work's media string through Uri.parse,
 * and upgradeToHttps may rewrite the result. createPlayItem then pairs the final URL with the
 * WorkInfo in a PlayListItem.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playlist;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.service.claw.bean.WorkInfo;

public class PlayItemFactory {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static String upgradeToHttps(String url, Object source) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{url,source},null,changeQuickRedirect,true,22455,new Class[]{String.class, Object.class},String.class);
		if(result.isSupported){

			return (String) result.result;
		}
		if (TextUtils.isEmpty(url)) {
			return url; // avoid transform for empty urls
		} else if (!(source instanceof WorkInfo)) {
			return url; // only work info can be transformed
		}
		if (TextUtils.isEmpty(url)) {
			return url; // avoid transform for empty urls
		} else if (!url.startsWith("http://")) {
			return url; // not an http url, no need to be transformed
		} else if (((WorkInfo) source).getUser() == null) {
			return url;
		}
		return url.replace("http://", "https://");
	}

	/**
	 * 创建play item
	 */
	public static PlayListItem createPlayItem(WorkInfo workInfo) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{workInfo},null,changeQuickRedirect,true,22453,new Class[]{WorkInfo.class},PlayListItem.class);
		if(result.isSupported){

			return (PlayListItem) result.result;
		}
		// A work with no media gives a null URL, which upgradeToHttps returns unchanged.
		return new PlayListItem(upgradeToHttps(getMediaUrl(workInfo), workInfo), workInfo);
	}

	private static String getMediaUrl(WorkInfo workInfo) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{workInfo},null,changeQuickRedirect,true,22456,new Class[]{WorkInfo.class},String.class);
		if(result.isSupported){

			return (String) result.result;
		}
		// A null media string gives null and is never passed to Uri.parse.
		Uri uri = workInfo.getMedia() != null ? Uri.parse(workInfo.getMedia()) : null;
		return uri != null ? uri.toString() : null;
	}
}
