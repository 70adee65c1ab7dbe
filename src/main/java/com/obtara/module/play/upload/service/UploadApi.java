/*
 * Builds the server requests for uploading a work on top of PlaySingAPI. Each method turns an
 * endpoint name into a URL with buildApiUrl and hands it, with its parameters, to BaseApi.request,
 * which returns an rx Observable typed by the TypeToken. confirmUpload sends the finished work's
 * metadata and yields a String, getQiniuUploadInfo yields an UploadInfoModel, and checkWorkTitle
 * submits a title and yields an Integer.
 */
package com.obtara.module.play.upload.service;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.request.BaseApi;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;

import java.util.Collections;
import java.util.HashMap;

import rx.Observable;

public class UploadApi extends PlaySingAPI {

    public Observable<String> confirmUpload(final String songId, final String songName, final String title, final String preWorkId, final int type,
                                     final int playType, final int isPrivate, final float duration, final String score, final String sourceWorkId,
                                     final String longitude, final String latitude, final String instrumentId, final int videoWidth,
                                     final int videoHeight) {
        final String apiUrl = buildApiUrl("upload.work.clientconfirm");
        // The double-brace anonymous HashMap fills the request body. Its keys are the server's
        // field names (songid, preWorkid, sourceWorkid, instrumentid), not the Java parameter
        // names, so renaming a key changes what the server receives.
        return BaseApi.request(apiUrl, new HashMap<String, Object>() {{
            put("songid", songId);
            put("songname", songName);
            put("title", title);
            put("preWorkid", preWorkId);
            put("type", type);
            put("playType", playType);
            put("isPrivate", isPrivate);
            put("duration", duration);
            put("score", score);
            put("sourceWorkid", sourceWorkId);
            put("longitude", longitude);
            put("latitude", latitude);
            put("instrumentid", instrumentId);
            put("videoWidth", videoWidth);
            put("videoHeight", videoHeight);
        }}, new TypeToken<String>() {
        }.getType());
    }


    /**
     * 获取七牛token
     */
    public Observable<UploadInfoModel> getQiniuUploadInfo() {
        final String apiUrl = buildApiUrl("upload.work.uploadworkwithqiniu");
        // Passes null as the parameter map, so this request carries no fields of its own.
        return BaseApi.request(apiUrl, null, new TypeToken<UploadInfoModel>() {
        }.getType());
    }

    public Observable<Integer> checkWorkTitle(String title) {
        final String apiUrl = buildApiUrl("work.work.checkWorkTitle");
        // singletonMap builds an immutable one-entry map holding only the title.
        return BaseApi.request(apiUrl, Collections.singletonMap("title", title), new TypeToken<Integer>() {
        }.getType());
    }
}
