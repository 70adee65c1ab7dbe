package com.sina.weibo.sdk.api;

/** Stand-in (Weibo SDK): a share's text and link. */
public class TextObject {
    public String text;
    public String actionUrl;
}
