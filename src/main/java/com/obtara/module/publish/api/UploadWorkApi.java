/*
 * Requests upload information from the upload.work.uploadworkwithqiniu endpoint and reduces the
 * response to its pre-work id as an RxJava 1 Observable of String. URL building and the request
 * helper come from HttpApi.
 */
package com.obtara.module.publish.api;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.publish.bean.UploadInfoModel;

import rx.Observable;
import rx.functions.Func1;

/**
 * 一站式获取 token 之类的参数
 */
public class UploadWorkApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Observable<String> fetchPreWorkId() {
        // This is a Robust hot-patch hook. When a patch claims this method, its result is returned
        // and the request below is never built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25022, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        // The anonymous TypeToken keeps the UploadInfoModel generic type for parsing the reply. No
        // request parameters are sent, so null is passed, and map runs only once the single
        // response arrives.
        return HttpApi.<UploadInfoModel>getSingle(buildUrl("upload.work.uploadworkwithqiniu"), null, new TypeToken<UploadInfoModel>() {}.getType()).map(new Func1<UploadInfoModel, String>() {
            @Override
            public String call(UploadInfoModel uploadInfoModel) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{uploadInfoModel}, this, changeQuickRedirect, false, 25023, new Class[]{UploadInfoModel.class}, String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return uploadInfoModel.getPreWorkId();
            }
        });
    }
}
