/*
 * Requests one work's details from the work.work.getWorkInfo API, sending the id as workid and
 * parsing the reply into a WorkInfo.
 */
package com.obtara.module.claw.main.mvp.model.work;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.core.api.base.BaseApi;

/**
 * <p> Description  : 作品模型</p>
 *
 */
public class WorkInfoModel extends BaseApi {

    /**
     * 获取作品信息
     */
    public rx.Observable<WorkInfo> fetchWorkInfo(String workId) {
        // The anonymous TypeToken keeps WorkInfo as the parse type.
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("work.work.getWorkInfo"),
                MapUtil.toMultiMap(MapUtil.KV.of("workid", workId)),
                new TypeToken<WorkInfo>() {
                }.getType());
    }
}
