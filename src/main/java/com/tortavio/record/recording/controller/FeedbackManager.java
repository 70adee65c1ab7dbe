/*
 * A singleton that builds report payloads for song problems, screen/device details and free-text
 * feedback, then sends them through the EffectResourceAPI from ServiceLocator. When the result is
 * non-null, it posts message 630 to the caller's Handler. That message has the report type in
 * arg1, the caller's type in arg2 and a localized success string as obj. The REPORT_TYPE constants
 * are public static and not final, so other code can change the values this class compares
 * against.
 */
package com.tortavio.record.recording.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.error.VolleyError;
import com.tortavio.api.EffectResourceAPI;
import com.tortavio.models.Song;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ScreenMetrics;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.ktv.R;

import java.util.HashMap;

/**
 * 反馈管理器
 */
public class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();

    /*
        举报的对应类型
     */
    public static int REPORT_TYPE_SONG = 10;//歌曲举报
    public static int REPORT_TYPE_LYRICS = 12;//歌词举报
    public static int REPORT_TYPE_ACCOMPANY = 13;//伴奏举报
    public static int REPORT_TYPE_SCORE = 14;//评分举报
    public static int REPORT_TYPE_RECORD = 18;//录音举报
    public static int REPORT_TYPE_FEEDBACK = 31;//反馈

    private FeedbackManager() {

    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 提交报错信息
     */
    public void reportSong(Context context, Handler handler, int type, int requestTypeId, Song song) {
        // The content is null here, so the message is only the song name and artist.
        reportSongWithMessage(context, handler, type, requestTypeId, song, null);
    }

    /**
     * 提交歌曲错误信息
     * @param content 自定义错误信息
     */
    public void reportSongWithMessage(Context context, Handler handler, int type, int requestTypeId, Song song, String content) {
        // When song is null, an empty message and an empty map are still sent.
        HashMap<String, String> map = new HashMap();
        String messages = "";
        if (song != null) {
            map.put("songid", String.valueOf(song.getSongIdInt()));
            map.put("zrc", song.getZrc());
            map.put("mel", song.getServerMel());
            map.put("music", song.getMusic());
            map.put("mp3", song.getOriginal());
            // The stats event is logged before "uploader" is added, so only the report map carries
            // the uploader.
            DataStats.onEvent("SONG_FEEDBACK", map);

            map.put("uploader", song.getUploader());
            messages = song.getName() + " " + song.getArtist();
            if (!TextUtils.isEmpty(content))
                messages += "|"+content;
        }

        sendReport(context, handler, type, requestTypeId, REPORT_TYPE_SONG, messages, map);
    }

    /**
     * 反馈设备信息
     */
    public void reportDeviceInfo(Context context, Handler handler, int requestTypeId, String songName) {
        StringBuilder sb = new StringBuilder();
        // With this format, the text looks like "1080 1920 480||SongName", or ends in a single "|"
        // when there is no song name.
        sb.append(ScreenMetrics.getInstance().getWidth())
        .append(" ").append(ScreenMetrics.getInstance().getHeight())
        .append(" ").append(ScreenMetrics.getInstance().getDensityDpi())
        .append("|");
        if (!TextUtils.isEmpty(songName)) {
            sb.append("|").append(songName);
        }
        sendReport(context, handler, requestTypeId, 0, REPORT_TYPE_SCORE, sb.toString(), null);
    }

    /**
     * 反馈信息或建议到服务器
     */
    public void reportFeedback(Context context, Handler handler, String feedback) {
        sendReport(context, handler, 3, 0, REPORT_TYPE_FEEDBACK, feedback, null);
    }

    private void sendReport(Context context, Handler handler, int type, int requestTypeId, int reportType, String content, HashMap<String, String> map) {
        EffectResourceAPI effectResourceApi = ServiceLocator.getInstance().getService(EffectResourceAPI.class);
        String copyright = requestTypeId + "";
        com.android.volley.p.b.BaseVolleyHandler<Object> callback = new com.android.volley.p.b.BaseVolleyHandler<Object>() {
            @Override
            public void onDelivered(Object result, VolleyError e) {
                // A null result posts nothing to the Handler.
                if (CommonUtils.isNotNull(result)) {
                    String message;
                    // Score reports also get the song-success text; only other types, such as
                    // FEEDBACK, get the person-success text.
                    if (reportType == REPORT_TYPE_SONG || reportType == REPORT_TYPE_LYRICS || reportType == REPORT_TYPE_ACCOMPANY || reportType == REPORT_TYPE_SCORE || reportType == REPORT_TYPE_RECORD) {
                        message = context.getString(R.string.add_report_song_success);
                    } else {
                        message = context.getString(R.string.add_report_person_success);
                    }
                    // The Handler must handle what=630 and read reportType from arg1 and the
                    // caller's type from arg2.
                    handler.sendMessage(handler.obtainMessage(630, reportType, type, message));
                }
            }
        };
        callback.enableErrorToast();
        effectResourceApi.reportEvent(context, content, reportType, type, copyright, "", map, callback);
    }
}
