package com.taobao.weex.dom;

/** Stand-in for the Weex SDK's image quality of an image component. */
public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
