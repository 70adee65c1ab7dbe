package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK media object WXImageObject. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    @Override
    public int type() {
        return 2;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
