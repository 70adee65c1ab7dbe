package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the Douyin open SDK's ImageObject (the SDK is not served). */
public class ImageObject implements MediaContent.IMediaObject {
    public ArrayList<String> mImagePaths;
}
