package com.obtara.module.share.flow.strategy;

import com.obtara.common.service.share.bean.ShareModel;

/**
 * 根据ShareModel获取对应的ShareStrategy
 */
public class ShareStrategyFactory {
    /**
     * Content types 100, 101, 102, 103 and 105 each have their own strategy. Every other value,
     * 104 included, gets the default one.
     */
    public static ShareStrategy create(ShareModel shareModel) {

        switch (shareModel.getContentType()) {
            case 102: {
                return new UserProfileShareStrategy(shareModel);
            }
            case 101: {
                return new ShareChannelProvider(shareModel);
            }
            case 105: {
                return new MomentShareStrategy(shareModel);
            }
            case 103: {
                return new UserIdShareStrategy(shareModel);
            }
            case 100: {
                return new WebViewShareStrategy(shareModel);
            }
            default: {
                return new DefaultShareStrategy(shareModel);

            }
        }
    }
}
