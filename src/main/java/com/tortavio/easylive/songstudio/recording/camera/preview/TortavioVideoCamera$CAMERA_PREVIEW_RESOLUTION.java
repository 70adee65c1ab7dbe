/*
 * Lists the two camera preview sizes on offer: 640x480 for 4:3 and 1280x720 for 16:9.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import com.meituan.robust.ChangeQuickRedirect;

public enum TortavioVideoCamera$CAMERA_PREVIEW_RESOLUTION {
        RESOLUTION_640_480,  //4:3模式
        RESOLUTION_1280_720;  //16:9模式
        public static ChangeQuickRedirect changeQuickRedirect;
    }
