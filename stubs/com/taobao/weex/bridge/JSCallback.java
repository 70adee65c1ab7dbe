package com.taobao.weex.bridge;

/** Stand-in for the Weex SDK's callback into JS: the result of a module method. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
