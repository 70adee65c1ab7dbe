package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.CropInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Crop choices made in this process, newest last: which ratio button was picked for which image
 * path, so the crop screen opens with the same choice again.
 */
public class SelectedImageCache {
    public static final List<CropInfo> cropInfos = new ArrayList<>();
}
