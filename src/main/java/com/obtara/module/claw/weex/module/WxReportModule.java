/*
 * Opens report flows for Weex JavaScript. The type code chooses which ReportDialogHelper call runs
 * and which id slot receives the json argument.
 */
package com.obtara.module.claw.weex.module;

import com.jess.arms.integration.AppManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.obtara.module.claw.report.ui.ReportDialogHelper;

/**
 * @className WxReportModule
 * @packageName com.obtara.module.claw.weex.module
 */
public class WxReportModule extends WXModule {
    /**
     * 朋友圈
     */
    public static final String MOMENT = "moment";

    /**
     * 举报
     *
     * @param type
     * @param json
     */
    @JSMethod
    public void showReport(final String type, String json) {
        // Codes 1 to 5 and 8 each fill a different one of six id slots with json and set the rest
        // to "0", and the code is also passed as an int. Codes 2 and 9 share the second slot, code
        // 7 uses reportRecentChat instead, and any other code does nothing.
        switch (type) {
            case "1":
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), json, "0", "0", "0", "0", "0", Integer.parseInt(type));
                break;
            case "9":
            case "2":
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), "0", json, "0", "0", "0", "0", Integer.parseInt(type));
                break;
            case "3":
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), "0", "0", json, "0", "0", "0", Integer.parseInt(type));
                break;
            case "4":
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), "0", "0", "0", json, "0", "0", Integer.parseInt(type));
                break;
            case "5":
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), "0", "0", "0", "0", json, "0", Integer.parseInt(type));
                break;
            case "7":
                // Code 7 uses the chat-report call with the json argument and an empty last
                // argument, not the six-slot form.
                ReportDialogHelper.getInstance().reportRecentChat(AppManager.getAppManager().getCurrentActivity(), json, "");
                break;
            case "8":
                // Code 8 fills the sixth slot.
                ReportDialogHelper.getInstance().submitReport(AppManager.getAppManager().getCurrentActivity(), "0", "0", "0", "0", "0", json, Integer.parseInt(type));
                break;
        }
    }
}
