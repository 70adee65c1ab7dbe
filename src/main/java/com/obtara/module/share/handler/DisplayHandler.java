/*
 * Chain step that reads the ShareModel from the state and shows a dialog chosen by the model's
 * display type, filled with the channel lists that earlier handlers stored in the state. It never
 * calls nextHandler.
 */
package com.obtara.module.share.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.share.controller.ShareState;
import com.obtara.module.share.controller.strategy.ShareStrategy;
import com.obtara.module.share.restructure.channel.ShareChannel;
import com.obtara.module.share.restructure.display.ShareDialog;
import com.obtara.module.share.restructure.display.ShareCenterDialog;

import java.util.List;

public class DisplayHandler extends ShareHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DisplayHandler(ShareStrategy source) {
        super(source);
    }

    @Override
    public void handle(ShareState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28967, new Class[]{ShareState.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareModel model = state.getModel();

        int displayType = model.getDisplayType();
        // A display type of 1000 shows ShareDialog with both lists and two titles. A type of 1001
        // shows ShareCenterDialog with only the regular list. Any other value shows nothing.
        if (displayType == 1000) {
            ShareDialog dialog = new ShareDialog(model.getContext(), model.getDisplayListener());
            List<ShareChannel> dataList = state.getChannels();
            List<ShareChannel> videoDataList = state.getVideoChannels();
            dialog.setData(dataList, model.getViewTitle(), videoDataList, model.getViewTitle2());
            dialog.show();
        } else if (displayType == 1001) {
            ShareCenterDialog dialog = new ShareCenterDialog(model.getContext());
            List<ShareChannel> dataList = state.getChannels();
            // When the work's play type is above 3 and the list is non-empty, the first entry is
            // removed from the list returned by state.getChannels(). For example, channels [A, B,
            // C] with play type 4 reach the dialog as [B, C].
            if(model != null && model.getWorkInfo() != null && model.getWorkInfo().getPlayType() > 3 && !CommonUtils.isEmptyCollection(dataList)){
                dataList.remove(0);
            }
            dialog.setShareData(dataList, model.getViewTitle(), model.getWorkInfo());
            // ShareCenterDialog gets the display listener through a setter, whereas ShareDialog
            // receives it in its constructor.
            dialog.setShareListener(model.getDisplayListener());
            dialog.show();
        }
    }
}
