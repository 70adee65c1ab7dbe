/*
 * Builds the picker's default cache directory from ClickUtils.getBasePath plus a trailing slash;
 * as an interface field it is computed once, when first used.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;

public interface PathConstants {

    String basePath = ClickUtils.getBasePath() + "/";
}
