/*
 * Fetches one work's details by id: it builds the endpoint URL for the getWorkInfo method, sends
 * the id as the workid parameter, and returns an Observable that HttpApi parses into a WorkInfo.
 */
package com.obtara.module.claw.main.mvp.ui.dialog;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.core.api.HttpApi;

import java.lang.reflect.Type;
import java.util.Map;

public class WorkInfoApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public rx.Observable<WorkInfo> fetchWorkInfo(String workId){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 13510, new Class[]{String.class}, rx.Observable.class);
        if (result.isSupported) {
            return (rx.Observable<WorkInfo>) result.result;
        }
        String url = HttpApi.buildUrl("work.work.getWorkInfo");
        Map<String, String> params = MapUtil.toMultiMap(MapUtil.KV.of("workid", workId));

        // The anonymous TypeToken subclass keeps the WorkInfo type available at runtime, so the
        // response parser knows which class to build.
        Type type = new TypeToken<WorkInfo>(){}.getType();
        return HttpApi.getSingle(url, params, type);
    }
}
