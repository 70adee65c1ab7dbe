package com.obtara.module.play.mvp.playsing.mainboard.playback;

import android.net.Uri;
import android.text.TextUtils;

import com.obtara.common.sdk.player.PlayerMessage;
import com.obtara.common.service.claw.bean.WorkInfo;

public class PlaySourceFactory {

    /**
     * Returns null when the work has no media; otherwise returns the string as re-rendered by Uri.
     */
    private static String getMediaUrl(WorkInfo workInfo) {
        Uri mediaUri = workInfo.getMedia() != null ? Uri.parse(workInfo.getMedia()) : null;
        return mediaUri != null ? mediaUri.toString() : null;
    }

    private static String forceHttps(String url, Object tag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!(tag instanceof WorkInfo)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("http://")) {
            return url;
        }
        if (((WorkInfo) tag).getUser() == null) {
            return url;
        }
        return url.replace("http://", "https://");
    }

    public static PlayerMessage createSource(WorkInfo workInfo) {
        String uri = forceHttps(getMediaUrl(workInfo), workInfo);
        return new PlayerMessage(uri, workInfo);
    }
}
