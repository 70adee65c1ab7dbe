/*
 * Shows a list dialog on the current activity. The button labels are parsed from a JSON string
 * array, and the tapped label is returned to JavaScript through the callback.
 */
package com.tortavio.weex.module;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.integration.AppManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.res.utils.WeexUtils;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.util.List;

public class WxActionSheetModule extends WXModule {


    @JSMethod(uiThread = true)
    public void create(String option, final JSCallback callback) {
        List<String> buttonTexts = GlobalConfig.getGson().fromJson(option, new TypeToken<List<String>>() {}.getType());
        // The list is copied into a fixed array so the click handler can look up the label by
        // position.
        final String[] items = new String[buttonTexts.size()];
        buttonTexts.toArray(items);
        DialogHelper.showListDialog(AppManager.getAppManager().getCurrentActivity(), items, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet dialog, int which) {
                // which is the tapped row index; for ["Copy","Delete"], a tap on the second row
                // sends "Delete" in the result map.
                callback.invoke(WeexUtils.buildResultMap(items[which], null));
            }
        });

    }
}
