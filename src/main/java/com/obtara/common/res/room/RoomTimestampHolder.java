/*
 * Keeps one shared long timestamp behind a lazily created single instance, using double-checked
 * locking in getInstance. setTimestamp stores a value, getTimestamp reads it back, and
 * clearTimestamp returns it to 0, the same value a new instance starts with.
 */
package com.obtara.common.res.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomTimestampHolder {
    private static volatile RoomTimestampHolder instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Since 0 is both the start value and what clearTimestamp restores, a cleared holder looks the
     * same as one given 0.
     */
    private long timestamp = 0;

    private RoomTimestampHolder(){

    }

    public static RoomTimestampHolder getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7655, new Class[0], RoomTimestampHolder.class);
        if (result.isSupported) {
            return (RoomTimestampHolder) result.result;
        }
        // Same double-checked locking as the volatile field above needs: lock only while the
        // instance is still null.
        if (instance == null) {
            synchronized(RoomTimestampHolder.class) {
                if (instance == null) {
                    instance = new RoomTimestampHolder();
                }
            }
        }
        return instance;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public void clearTimestamp(){
        timestamp = 0;
    }
}
