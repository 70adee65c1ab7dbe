/*
 * Holds one reference of any type that callers can set, read and drop, and separately checks
 * whether a chat view is still usable. clear nulls the reference and asks for a garbage
 * collection. isAlive never looks at the held reference.
 */
package com.obtara.module.im.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.roomchat.ChatView;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;

/**
 * 持有视图引用，可手动释放
 */
public class ViewReference<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private T ref;

    public void setRef(T ref) {
        this.ref = ref;
    }

    public T getRef() {
        return ref;
    }

    public void clear(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After clear, getRef returns null until setRef is called again; System.gc is only a
        // request.
        ref = null;
        System.gc();
    }

    public boolean isAlive(ChatView view){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17893, new Class[]{ChatView.class}, Boolean.TYPE);
        if (result.isSupported){
            return ((Boolean) result.result).booleanValue();
        }

        // A view counts as alive unless it is null, a finishing ChatActivity or a detached
        // RoomPrivateChatFragment; any other ChatView always counts as alive.
        if (view == null){
            return false;
        }

        if (view instanceof ChatActivity){
            if (((ChatActivity)view).isFinishing())
                return false;
        }

        if (view instanceof RoomPrivateChatFragment){
            if (((RoomPrivateChatFragment)view).isDetached())
                return false;
        }
        return true;
    }
}
