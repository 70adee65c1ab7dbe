package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;

import java.util.ArrayList;

/** Stand-in for the Douyin open SDK's Share (the SDK is not served): the request's fields. */
public class Share {
    public static class Request {
        public MediaContent mMediaContent;
        public String mState;
        public ArrayList<String> mHashTagList;
    }
}
