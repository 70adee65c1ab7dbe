package com.obtara.common.service.weex;

import org.apache.weex.WXSDKInstance;

/**
 * Exposes the WXSDKInstance its implementer holds.
 */
public interface WeexInstanceHolder {

    WXSDKInstance getWXSDKInstance();
}
