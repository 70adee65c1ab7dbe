package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK media object WXVideoObject. */
public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
    public String videoLowBandUrl;

    @Override
    public int type() {
        return 4;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
