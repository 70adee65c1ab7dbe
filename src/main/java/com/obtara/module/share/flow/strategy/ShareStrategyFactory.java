/*
 * Picks the ShareStrategy for a ShareModel from its content type. ShareController calls this once
 * per controller, and the strategy keeps the model it was given. The strategies' constructors are
 * package-private, so this is the way other packages obtain one.
 */
package com.obtara.module.share.flow.strategy;

import com.obtara.common.service.share.bean.ShareModel;

/**
 * 根据ShareModel获取对应的ShareStrategy
 */
public class ShareStrategyFactory {
    public static ShareStrategy create(ShareModel shareModel) {

        // Each listed content type gets its own strategy; every other value falls to
        // DefaultShareStrategy.
        switch (shareModel.getContentType()) {
            case ShareModel.PERSONAL_PAGE: {
                return new UserProfileShareStrategy(shareModel);
            }
            case ShareModel.USER_WORK: {
                return new ShareChannelProvider(shareModel);
            }
            case ShareModel.DYNAMIC: {
                return new MomentShareStrategy(shareModel);
            }
            case ShareModel.MUSICAL: {
                return new UserIdShareStrategy(shareModel);
            }
            case ShareModel.WEB_VIEW: {
                return new WebViewShareStrategy(shareModel);
            }
            default: {
                return new DefaultShareStrategy(shareModel);

            }
        }
    }
}
