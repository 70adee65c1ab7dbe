/*
 * Lets every ARouter navigation pass unchanged: process hands the postcard straight back to the
 * callback and init does no setup, while priority 8 places it among other interceptors.
 */
package com.obtara.claw.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(name = "RouterInterceptor", priority = 8)
public class RouterInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        callback.onContinue(postcard);
    }
}
