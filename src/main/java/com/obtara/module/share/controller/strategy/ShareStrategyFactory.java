/*
 * Chooses a ShareStrategy from the model's content type. Values 100, 101, 102, 103 and 105 each
 * get their own class, and every other value, 104 included, falls back to DefaultShareStrategy;
 * ShareController calls this once per controller.
 */
package com.obtara.module.share.controller.strategy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.share.bean.ShareModel;

public class ShareStrategyFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ShareStrategy create(ShareModel model) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 28880, new Class[]{ShareModel.class}, ShareStrategy.class);
        if (result.isSupported) {
            return (ShareStrategy) result.result;
        }
        // The model is read immediately, so a null model cannot reach this switch without
        // throwing.
        switch (model.getContentType()) {
            case 100:
                return new WorkShare(model);
            case 101:
                return new WebViewShare(model);
            case 102:
                return new PersonalPageShare(model);
            case 103:
                return new UserShareStrategy(model);
            case 105:
                return new DynamicShareStrategy(model);
            default:
                return new DefaultShareStrategy(model);
        }
    }
}
