/*
 * Gson-mapped magic effect with an id, name, type and download URL, compared on all four fields.
 * getLocalFileDir derives the effect's local folder from the last path segment of its URL.
 */
package com.obtara.module.play.mvp.playsing.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.storage.StorageDirs;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

public class MagicPlaysingEffect implements Serializable {
    private static final long serialVersionUID = 3817186844914710145L;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof MagicPlaysingEffect)) {
            return false;
        }

        MagicPlaysingEffect effect = (MagicPlaysingEffect) obj;
        return ValidationUtils.isEqual(this.getId(), effect.getId())
                && ValidationUtils.isEqual(this.getName(), effect.getName())
                && ValidationUtils.isEqual(this.getUrl(), effect.getUrl())
                && ValidationUtils.isEqual(this.getType(), effect.getType());
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal effects get equal hash codes.
        return Arrays.hashCode(new Object[]{getId(), getName(), getUrl(), getType()});
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFileDir() {
        if (!TextUtils.isEmpty(getUrl())) {
            // Takes the text after the last slash, up to its first dot. Example: a URL ending in
            // /fx/glow.v2.zip gives the folder glow under the magic download directory. A URL with
            // no slash uses the whole string before its first dot. A null or empty URL returns
            // null.
            return StorageDirs.getMagicDownloadDir()
                    + File.separator
                    + getUrl().substring(getUrl().lastIndexOf("/") + 1).split("\\.")[0];
        }

        return null;
    }
}
