/*
 * Requests the upload configuration from the server and narrows the result to its pre-work id.
 */
package com.obtara.module.publish.upload;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.publish.bean.UploadInfoModel;

import rx.Observable;
import rx.functions.Func1;

public class UploadWorkApi extends BaseApi {

    /**
     * 获取上传配置，返回作品预id
     */
    public Observable<String> uploadWork() {
        // fetchSingle parses the response into UploadInfoModel through the TypeToken; the map
        // keeps only getPreWorkId, which Gson leaves null if the field is absent.
        return UploadWorkApi.<UploadInfoModel>fetchSingle(buildApiUrl("upload.work.uploadworkwithqiniu"), null, new TypeToken<UploadInfoModel>() {
        }.getType())
                .map(new Func1<UploadInfoModel, String>() {
                    @Override
                    public String call(UploadInfoModel uploadInfoModel) {
                        return uploadInfoModel.getPreWorkId();
                    }
                });
    }

}
