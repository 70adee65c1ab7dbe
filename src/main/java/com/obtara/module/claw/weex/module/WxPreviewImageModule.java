/*
 * Shows a full-screen image preview from Weex JavaScript. It parses a JSON payload with Gson into
 * a start index and a list of paths, wraps each path in an ImageBean, and opens
 * PreviewImageActivity from the current activity. A null, empty or image-less payload opens
 * nothing.
 */
package com.obtara.module.claw.weex.module;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.publish.activity.PreviewImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @packageName com.obtara.module.claw.weex.module
 */
public class WxPreviewImageModule extends WXModule {

    /**
     * @param json {
     *             index:0,
     *             url:['11','22','33','44']
     *             }
     */

    @JSMethod(uiThread = false)
    public void show(String json) {
        // Returns early for null or empty input, before Gson is called.
        if (TextUtils.isEmpty(json)) return;
        ImagesBean imagesBean = ArmsUtils.getGson().fromJson(json, new TypeToken<ImagesBean>() {
        }.getType());
        // Also stops when the parsed object is null or the url list is missing or empty.
        if (imagesBean == null || ValidationUtils.isEmptyCollection(imagesBean.url)) return;
        ArrayList<ImageBean> images = new ArrayList<>();
        for (int i = 0; i < imagesBean.url.size(); i++) {
            ImageBean imageBean = new ImageBean();
            imageBean.setImagePath(imagesBean.url.get(i));
            images.add(imageBean);
        }
        // The index is passed through without range checks; the two trailing arguments are fixed
        // for every call.
        PreviewImageActivity.show(AppManager.getAppManager().getCurrentActivity(),
                images, imagesBean.index, 0, false);

    }

    /**
     * Gson target for the payload: index is the image shown first and url holds the image paths in
     * display order.
     */
    public class ImagesBean implements Serializable {
        public int index;
        public List<String> url;
    }
}
