package com.sina.weibo.sdk.api;

/** Stand-in (Weibo SDK): what a share sends. */
public class WeiboMultiMessage {
    public TextObject textObject;
}
