/*
 * Orders ImageBeans by last-modified time, newest first. Beans with equal times compare as 0.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

import java.util.Comparator;

public class ImageBeanComparator implements Comparator<ImageBean> {
    @Override
    public int compare(ImageBean file, ImageBean newFile) {
        // Explicit comparisons avoid the overflow that casting a difference of longs to int could
        // cause. For example, a time of 200 against 100 returns -1, so the newer bean sorts first.
        if (file.getLastModified() > newFile.getLastModified()) {
            return -1;
        } else if (file.getLastModified() < newFile.getLastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
