/*
 * Holds a lazily created singleton that keeps marker-interface listeners on a stack without
 * duplicates. addListener pushes only listeners not already present, and removeListener deletes by
 * equals. The code shown offers no way to read or notify the stored listeners.
 */
package com.tortavio.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Stack;

/**
 * 用来管理Listener
 */
public class ListenerManager {
    private static ListenerManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Stack<Listener> listeners =new Stack<>();

    public static ListenerManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null , changeQuickRedirect, true, 6324, new Class[]{}, ListenerManager.class);
        if (result.isSupported) {
            return (ListenerManager) result.result;
        }
        // Created on the first call and reused by every later call.
        if(instance == null){
            instance = new ListenerManager();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this , changeQuickRedirect, false, 6325, new Class[]{Listener.class}, Void.TYPE).isSupported) {
            return;
        }
        // contains compares by equals, so a listener already present keeps its original stack
        // position and is not pushed again.
        if(!listeners.contains(listener)) {
            listeners.push(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this , changeQuickRedirect, false, 6326, new Class[]{Listener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes only the first match; an absent or null listener leaves the stack unchanged.
        listeners.remove(listener);
    }

    public interface Listener {

    }
}
