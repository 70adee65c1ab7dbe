/*
 * Holds one liked emotion, identified by package name and index, plus a type string read from
 * JSON. Equality compares pname and index through ValidationUtils.isEqual and ignores type.
 */
package com.obtara.common.res.emoji.module;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;

public class LikeEmotion implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("pname")
    public String pname;

    @SerializedName("index")
    public String index;

    @SerializedName("type")
    public String type;//类型:"1":内置表情,其他值:表情包表情

    public LikeEmotion(String pname, String index) {
        this.pname = pname;
        this.index = index;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof LikeEmotion)) return false;
        LikeEmotion likeEmotion = (LikeEmotion) obj;
        return ValidationUtils.isEqual(pname, likeEmotion.pname) && ValidationUtils.isEqual(index, likeEmotion.index);
    }

    //"1":内置表情,其他值:表情包表情
    public boolean isBuildin() {
        // Only the exact string "1" counts as built-in. The constructor never sets type, so a new
        // object reports false until type is assigned.
        return ValidationUtils.isEqual("1", type);
    }
}
