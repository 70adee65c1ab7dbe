/*
 * ApiRequest tags and flags this listener, then delivers results with l() through queued
 * runnables.
 */
package com.android.volley.request;

import com.android.volley.k;

import java.util.Map;

@Deprecated
public interface ResponseListener<K> extends k.a {

    void onResponse(K res, Map<String, String> paramsMap);

    /**
     * 设置tag
     */
    void setTag(Object tag);

    boolean isSilent();

    boolean setFlag(boolean flag);
}
