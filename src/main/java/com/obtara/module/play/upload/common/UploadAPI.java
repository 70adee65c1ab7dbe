/*
 * Builds the upload requests for a recorded work on top of the PlaySingAPI base. fetchPreWorkId
 * and fetchUploadInfo call the same upload endpoint, without and with a preWorkid. The first
 * yields only the id; the second yields the full UploadInfoModel with its storage keys and tokens.
 * confirmUpload posts the finished work's metadata to the client-confirm endpoint and yields the
 * reply as a String. All three return rx Observables built by BaseApi helpers.
 */
package com.obtara.module.play.upload.common;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.upload.model.UploadInfoModel;

import java.util.HashMap;

import rx.functions.Func1;

public class UploadAPI extends PlaySingAPI {

    /**
     * Every argument becomes one request field. The server sees the quoted key strings, including
     * mixed-case ones such as preWorkid and sourceWorkid, so renaming a Java parameter leaves the
     * request unchanged.
     */
    public rx.Observable<String> confirmUpload(final String songId, final String songName, final String songTitle,
                                            final String preWorkId, final int type, final int playType, final int isPrivate,
                                            final float workTotalDuration,
                                            final String score, final String sourceWorkId,
                                            final String longitude, final String latitude,
                                            final String instrumentId, final int videoWidth, final int videoHeight,
                                            final boolean isUseSavePic, final boolean isUploadedAcc,
                                            final boolean isUploadedCaf, final boolean isUploadMusic,
                                            final boolean isUploadVoice,
                                            final boolean isAllowCooperate, final String instrumentTracks,
                                            final String isMoment, final String photoids,
                                            final String referWorkId, int voiceRate, int playRate,
                                            int recordRate, String matchWorkId, int pitchLevel, int standardOffset) {

        return BaseApi.requestSingle(
                BaseApi.buildApiUrl("upload.work.clientconfirm"),
                new HashMap<String, Object>() {
                    {
                        // The anonymous HashMap subclass fills itself in an instance initializer
                        // and reads the enclosing parameters, so they must be final or effectively
                        // final.
                        put("songid", songId);
                        put("songname", songName);
                        put("title", songTitle);
                        put("preWorkid", preWorkId);
                        put("type", type);
                        put("playType", playType);
                        put("isPrivate", isPrivate);
                        // The duration is sent as the float received, with no rounding.
                        put("duration", workTotalDuration);
                        put("score", score);
                        put("sourceWorkid", sourceWorkId);
                        put("longitude", longitude);
                        put("latitude", latitude);

                        put("instrumentid", instrumentId);
                        put("videoWidth", videoWidth);
                        put("videoHeight", videoHeight);
                        // Booleans go out as 1 or 0, e.g. isUploadedAcc true becomes 1.
                        put("isUseSavePic", isUseSavePic ? 1 : 0);
                        put("isUploadedAcc", isUploadedAcc ? 1 : 0);
                        put("isUploadedCaf", isUploadedCaf ? 1 : 0);
                        put("isUploadMusic", isUploadMusic ? 1 : 0);
                        put("isUploadVoice", isUploadVoice ? 1 : 0);
                        put("isAllowCooperate", isAllowCooperate ? 1 : 0);
                        put("instrumentTracks", instrumentTracks);

                        put("isMoment", isMoment);
                        put("photoids", photoids);
                        put("referWorkid", referWorkId);

                        put("voiceRate", voiceRate);
                        put("playRate", playRate);
                        put("recordRate", recordRate);
                        put("matchWorkid", matchWorkId);
                        put("pitchLevel", pitchLevel);
                        // Derived, not passed in: a playType of 6 sends isSimpleMode 0, and any
                        // other playType sends 1.
                        put("isSimpleMode", playType == 6 ? 0 : 1);
                        put("standardOffset", standardOffset);
                    }
                },
                new TypeToken<String>() {
                }.getType());
    }

    /**
     * 获取 preWorkId
     *
     * @return preWorkId
     */
    public rx.Observable<String> fetchPreWorkId() {
        // Calls the upload endpoint with no parameters, parses the reply as UploadInfoModel and
        // keeps only its pre-work id, the kind of value that fetchUploadInfo and confirmUpload
        // take.
        return BaseApi.<UploadInfoModel>fetchSingle(
                BaseApi.buildApiUrl("upload.work.uploadworkwithqiniu"),
                null,
                TypeToken.get(UploadInfoModel.class).getType())
                .map(new Func1<UploadInfoModel, String>() {
                    @Override
                    public String call(UploadInfoModel uploadInfoModel) {
                        return uploadInfoModel.getPreWorkId();
                    }
                });
    }

    /**
     * 通过preWorkId获取上传对象信息
     *
     * @return UploadInfoModel
     */
    public rx.Observable<UploadInfoModel> fetchUploadInfo(final String preworkid) {
        // Same endpoint as fetchPreWorkId, but with preWorkid attached, and the reply is returned
        // as the whole parsed model.
        return BaseApi.fetchSingle(
                BaseApi.buildApiUrl("upload.work.uploadworkwithqiniu"),
                new HashMap<String, Object>() {
                    {
                        put("preWorkid", preworkid);
                    }
                },
                TypeToken.get(UploadInfoModel.class).getType());
    }

}
