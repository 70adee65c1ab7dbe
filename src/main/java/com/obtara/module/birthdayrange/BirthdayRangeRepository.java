/*
 * Fetches the allowed birthday range as an rx.Observable of BirthdayRangeBean, using the HttpApi
 * helpers this class inherits; a Robust patch can replace the call.
 */
package com.obtara.module.birthdayrange;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.HttpApi;

public class BirthdayRangeRepository extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public rx.Observable<BirthdayRangeBean> getBirthdayRange() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11283,
                new Class[0], rx.Observable.class);
        if (proxy.isSupported) {
            return (rx.Observable) proxy.result;
        }
        // The request has no parameters (null), and the anonymous TypeToken subclass keeps the
        // generic BirthdayRangeBean type at runtime so Gson can parse the response into it.
        return getSingle(buildUrl("account.userinfo.getBirthdayRange"), null, new TypeToken<BirthdayRangeBean>() {
        }.getType());
    }
}
