/*
 * Lets Weex JavaScript clear and read the red-dot counter for the "moment" item, backed by
 * RemindManager. Clearing zeroes the counter and posts an EmptyModel on RxBus so subscribers can
 * refresh.
 */
package com.obtara.module.claw.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.obtara.common.res.utils.WeexUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.claw.common.model.EmptyModel;
import com.obtara.module.core.component.tools.RemindManager;

/**
 * @className WxRedDotModule
 * @packageName com.obtara.module.claw.weex.module
 */
public class WxRedDotModule extends WXModule {
    /**
     * 朋友圈
     */
    public static final String MOMENT = "moment";


    /**
     * 清除红点提示
     *
     * @param json
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void clearItem(String json, JSCallback callback) {
        // Only "moment" is handled; any other key still gets a true result without touching
        // anything.
        if (MOMENT.equals(json)) {
            RemindManager.getInstance().setNewMomentFeedNum(0);
            // Posts an event with no payload; it only signals that the count changed.
            RxBus.getInstance().post(new EmptyModel());
        }
        callback.invoke(WeexUtils.buildResultMap(true, null));
    }


    /**
     * 数字提示
     *
     * @param json
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void numberForItem(String json, JSCallback callback) {
        // For any key other than "moment", the callback is never invoked.
        if (MOMENT.equals(json)) {
            callback.invoke(WeexUtils.buildResultMap(RemindManager.getInstance().getNewMomentFeedNum(), null));
        }
    }
}
