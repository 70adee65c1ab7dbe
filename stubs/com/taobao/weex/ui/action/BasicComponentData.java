package com.taobao.weex.ui.action;

/** Stand-in for the Weex SDK's component description: its ref and type. */
public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }
}
