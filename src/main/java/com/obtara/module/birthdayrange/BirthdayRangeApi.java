/*
 * Exposes one Observable call that fetches the account.userinfo.getBirthdayRange endpoint through
 * BaseApi and decodes the result as a BirthdayRangeBean.
 */
package com.obtara.module.birthdayrange;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import rx.Observable;

/**
 * api
 */
public class BirthdayRangeApi extends BaseApi {

    /**
     * 获取生日范围
     */
    public Observable<BirthdayRangeBean> getBirthdayRange() {
        return BaseApi.fetchSingle(BaseApi.buildApiUrl("account.userinfo.getBirthdayRange"), null, new TypeToken<BirthdayRangeBean>(){}.getType());
    }

}
