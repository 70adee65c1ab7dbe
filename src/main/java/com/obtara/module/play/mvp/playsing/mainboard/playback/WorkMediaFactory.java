/*
 * Builds a NamedValue from a work's media string, parsed as a URI and tagged with the work. The
 * http scheme is upgraded to https when the work has a user.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import android.net.Uri;
import android.text.TextUtils;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.service.claw.bean.WorkInfo;

public class WorkMediaFactory {

    private static String toHttps(String url, Object tag) {
        if (TextUtils.isEmpty(url)) return url;
        if (!(tag instanceof WorkInfo)) return url;
        if (TextUtils.isEmpty(url)) return url;
        if (!url.startsWith("http://")) return url;
        if (((WorkInfo) tag).getUser() == null) return url;
        return url.replace("http://", "https://");
    }

    public static NamedValue createMediaSource(WorkInfo work) {
        return new NamedValue(toHttps(getMediaUrl(work), work), work);
    }

    private static String getMediaUrl(final WorkInfo work) {
        Uri uri = null;
        if (work.getMedia() != null) {
            // A null media field gives a null URL, which toHttps returns unchanged.
            uri = Uri.parse(work.getMedia());
        }
        return uri != null ? uri.toString() : null;
    }
}
