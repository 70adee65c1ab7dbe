package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Stand-in for the Weex SDK's native component: it makes its host view on first use and passes the
 * page's activity lifecycle on.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    protected final WXVContainer mParent;
    private final BasicComponentData basicComponentData;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        // The lazy flag and the type argument are dropped by this stub; the Weex SDK keeps both on
        // the component.
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.mParent = parent;
        this.basicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(@NonNull Context context);

    /**
     * Unlike the Weex SDK, where the host view is made by createView and this getter can return
     * null before then, this stub builds the view on its first call.
     */
    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public String getRef() {
        return basicComponentData == null ? null : basicComponentData.mRef;
    }
}
