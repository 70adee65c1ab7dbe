/*
 * Sends the request made before a moment upload and returns the server's CreateMomentBean as an rx
 * Observable, after the usual PatchProxy check.
 */
package com.obtara.module.claw.app.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.publish.bean.CreateMomentBean;
import com.obtara.module.core.api.HttpApi;

/**
 * 动态 api
 */

public class MomentApi extends HttpApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传动态之前调用
     * @param sum 上传数量
     * @param ratios 宽高比例
     * @param sizes 大小
     */
    public rx.Observable<CreateMomentBean> requestMomentPreUpload(String sum, String ratios, String sizes) {
        // When PatchProxy supports this method, accessDispatch gets the same three arguments and
        // its result replaces the body below.
        if (PatchProxy.isSupport(new Object[]{sum, ratios, sizes}, this, changeQuickRedirect, false, 14493, new Class[]{String.class, String.class, String.class}, rx.Observable.class)) {
            return (rx.Observable<CreateMomentBean>) PatchProxy.accessDispatch(new Object[]{sum, ratios, sizes}, this, changeQuickRedirect, false, 14493, new Class[]{String.class, String.class, String.class}, rx.Observable.class);
        }
        // The count is sent under the key "num", not "sum". The three strings go into a multimap,
        // and getSingle parses the reply with the TypeToken type.
        return getSingle(HttpApi.buildUrl("upload.Work.createMomentPreWorkid"),
                MapUtil.toMultiMap(MapUtil.KV.of("num", sum), MapUtil.KV.of("ratios", ratios), MapUtil.KV.of("sizes", sizes)),
                new TypeToken<CreateMomentBean>() {
                }.getType());
    }
}
