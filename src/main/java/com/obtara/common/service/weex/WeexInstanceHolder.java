/*
 * Lets an implementer expose its Weex SDK instance through a single getter.
 */
package com.obtara.common.service.weex;

import com.taobao.weex.WXSDKInstance;

public interface WeexInstanceHolder {

    WXSDKInstance getWXSDKInstance();
}
