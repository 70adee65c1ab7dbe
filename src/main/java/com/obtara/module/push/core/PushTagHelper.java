/*
 * Chooses one device tag based on which platform ids are saved in preferences, and binds it
 * through the push provider. BindClientIdController calls syncTag after the server accepts a
 * registration.
 */
package com.obtara.module.push.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PushTagHelper {
    private static String tagPrefix = "push_tag_";
    private static String huaweiTag = "huawei";
    private static String oppoTag = "oppo";
    private static String xiaomiTag = "xiaomi";
    private static String vivoTag = "vivo";
    private static String otherTag = "other";

    @NonNull
    private static String resolveTag() {
        BindClientIdController bindController = BindClientIdController.getInstance();
        String tag;
        // Checked in order huawei, oppo, vivo, then xiaomi, and the first saved id wins. Example:
        // with saved ids for both huawei and xiaomi, the tag is "push_tag_huawei".
        if (!TextUtils.isEmpty(bindController.getToken("huawei"))) {
            tag = tagPrefix + huaweiTag;
        } else if (!TextUtils.isEmpty(bindController.getToken("oppo"))) {
            tag = tagPrefix + oppoTag;
        } else if (!TextUtils.isEmpty(bindController.getToken("vivo"))) {
            tag = tagPrefix + vivoTag;
        } else {
            String token = bindController.getToken("xiaomi");
            // The xiaomi tag also needs the manufacturer check; a saved id alone falls through to
            // "push_tag_other".
            boolean xiaomiTag = VendorUtils.isXiaomi() && !TextUtils.isEmpty(token);
            if (xiaomiTag) {
                tag = tagPrefix + PushTagHelper.xiaomiTag;
            } else {
                tag = tagPrefix + otherTag;
            }
        }
        return tag;
    }

    public static void syncTag() {
        String tag = resolveTag();
        // Passes the bare prefix as the old topic and the full tag as the new one.
        PushPlugin.getProvider().bindAliasAndTag(tagPrefix, tag);
    }
}
