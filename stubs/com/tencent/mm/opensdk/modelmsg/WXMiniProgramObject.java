package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK media object WXMiniProgramObject. */
public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public boolean withShareTicket;
    public int miniprogramType;

    @Override
    public int type() {
        return 36;
    }

    @Override
    public boolean checkArgs() {
        return true;
    }
}
