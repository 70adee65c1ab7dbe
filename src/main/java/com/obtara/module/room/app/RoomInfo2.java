/*
 * Holds one process-wide set of room details (a source, an owner and a play mode) behind a lazily
 * created singleton. Callers store all three at once with setInfo and read them back through the
 * getters. Before any setInfo call, the strings are null and playMode is 0.
 */
package com.obtara.module.room.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RoomInfo2 instance;

    private String source;
    private String owner;
    private int playMode;

    public static RoomInfo2 getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null,
                changeQuickRedirect, true, 25288, new Class[]{},
                RoomInfo2.class);
        if(result.isSupported){
            return (RoomInfo2) result.result;
        }
        // The instance is created on the first call and reused after that.
        if(instance == null){
            instance = new RoomInfo2();

        }
        return instance;

    }

    /**
     * All three values are overwritten together, so a later call replaces the whole previous set.
     */
    public void setInfo(String source, String owner, int playMode){
        this.source = source;
        this.owner = owner;
        this.playMode = playMode;
    }

    public String getSource() {
        return source;
    }

    public int getPlayMode(){
        return this.playMode;
    }


    public String getOwner() {
        return owner;
    }

}
