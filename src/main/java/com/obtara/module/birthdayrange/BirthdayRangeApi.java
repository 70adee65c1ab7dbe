package com.obtara.module.birthdayrange;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import rx.d;

/**
 * api
 */
public class BirthdayRangeApi extends BaseApi {

    /**
     * 获取生日范围
     */
    public d<BirthdayRangeBean> getBirthdayRange() {
        // Fetches one BirthdayRangeBean with null request parameters; the TypeToken keeps the
        // generic type for parsing.
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("account.userinfo.getBirthdayRange"), null, new TypeToken<BirthdayRangeBean>(){}.getType());
    }

}
