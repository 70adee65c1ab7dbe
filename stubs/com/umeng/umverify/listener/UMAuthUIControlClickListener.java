package com.umeng.umverify.listener;

import android.content.Context;

/** Stand-in (Umeng one-tap sign-in SDK): clicks on the SDK's auth page controls. */
public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
