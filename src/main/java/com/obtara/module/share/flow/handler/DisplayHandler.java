/*
 * Last step of the chain: reads the model's display type and builds one of two dialogs. A
 * ShareDialog gets both channel lists with two titles, and a CenterShareDialog gets one list plus
 * the work info; the dialog is then shown. It never calls next, so any handler set after it is not
 * reached.
 */
package com.obtara.module.share.flow.handler;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.flow.ShareSession;
import com.obtara.module.share.flow.strategy.ShareStrategy;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.display.CenterShareDialog;
import com.obtara.module.share.restructure.display.ShareDialog;

import java.util.List;

public class DisplayHandler extends ShareHandler {
    public DisplayHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(ShareSession session) {
        ShareModel model = session.getShareModel();
        // Type 1000 selects the two-list dialog and type 1001 the centered one; any other value
        // shows nothing and the call returns quietly.
        if(model.getDisplayType() == 1000){
            ShareDialog shareDialog = new ShareDialog(model.getContext(), model.getDisplayListener());
            List<ShareChannel> h5Channels = session.getChannels();
            List<ShareChannel> videoChannels = session.getFallbackChannels();
            shareDialog.setData(h5Channels, model.getViewTitle(), videoChannels, model.getViewTitle2());
            shareDialog.show();

        }else if(model.getDisplayType() == 1001){
            CenterShareDialog centerShareDialog = new CenterShareDialog(model.getContext());

            List<ShareChannel> h5Channels = session.getChannels();
            // 播放类型大于3时去掉第一个通道
            if (model !=null && model.getWorkInfo() != null && model.getWorkInfo().getPlayType() > 3){
                if (!ValidationUtils.isEmptyCollection(h5Channels)){
                    // Only the first element is dropped. For example, play type 4 with channels
                    // [a, b, c] shows [b, c], and an empty or null list is left alone.
                    h5Channels.remove(0);
                }
            }
            centerShareDialog.setData(h5Channels, model.getViewTitle(), model.getWorkInfo());
            centerShareDialog.setListener(model.getDisplayListener());
            centerShareDialog.show();
        }
    }
}
