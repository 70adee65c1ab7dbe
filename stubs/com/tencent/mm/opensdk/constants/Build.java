package com.tencent.mm.opensdk.constants;

/** Stand-in: SDK levels the app compares getWXAppSupportAPI() with. */
public final class Build {
    public static final int SDK_INT = 0x27000d00;
    public static final int PAY_SUPPORTED_SDK_INT = 0x21020001;

    private Build() {
    }
}
