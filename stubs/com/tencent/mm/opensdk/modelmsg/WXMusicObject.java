package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK media object WXMusicObject. */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicLowBandUrl;
    public String musicDataUrl;
    public String musicLowBandDataUrl;

    @Override
    public int type() {
        return 3;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
