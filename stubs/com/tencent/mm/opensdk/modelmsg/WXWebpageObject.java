package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK media object WXWebpageObject. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String extInfo;

    @Override
    public int type() {
        return 5;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
