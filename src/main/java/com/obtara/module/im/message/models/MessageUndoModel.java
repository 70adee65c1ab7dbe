/*
 * Holds the payload of an undo message, which gives the source id and role. It is parsed from JSON
 * with Gson, which maps the keys named in the SerializedName annotations onto the fields.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class MessageUndoModel implements Serializable {

    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("undoSourceId")
    private String undoSourceId;
    @SerializedName("undoSourceRole")
    private int undoSourceRole;

    public static MessageUndoModel parseContentJson(String json) {
        // A supported patch result is returned in place of the parsing below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 17963, new Class[]{String.class}, MessageUndoModel.class);
        if (result.isSupported) {
            return (MessageUndoModel) result.result;
        }

        // Null or empty input returns null without calling Gson. Malformed JSON is not caught
        // here, so Gson's exception reaches the caller.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            return gson.fromJson(json, MessageUndoModel.class);
        }
        return null;
    }

    public String getUndoSourceId() {
        return undoSourceId;
    }

    public int getUndoSourceRole() {
        return undoSourceRole;
    }

    public void setUndoSourceId(String undoSourceId) {
        this.undoSourceId = undoSourceId;
    }

    public void setUndoSourceRole(int undoSourceRole) {
        this.undoSourceRole = undoSourceRole;
    }
}
