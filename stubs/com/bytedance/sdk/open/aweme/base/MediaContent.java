package com.bytedance.sdk.open.aweme.base;

/** Stand-in for the Douyin open SDK's MediaContent (the SDK is not served). */
public class MediaContent {
    public IMediaObject mMediaObject;

    public interface IMediaObject {
    }
}
