package com.obtara.common.service.weex;

import com.taobao.weex.WXSDKInstance;

/**
 * 提供WXSDKInstance对象的接口
 */
public interface WXInstanceProvider {

    /**
     * 获取Weex容器的WXSDKInstance对象
     */
    WXSDKInstance getWXSDKInstance();
}
