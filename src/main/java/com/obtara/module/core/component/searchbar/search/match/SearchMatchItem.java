/*
 * Holds one match suggestion as a keyword plus a type string, read from the JSON fields keyword
 * and type through Gson's SerializedName. The TYPE constants are the type values named in the
 * getter's doc, and the class itself has no setters.
 */
package com.obtara.module.core.component.searchbar.search.match;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索匹配的实体类
 *
 */

public class SearchMatchItem implements Serializable {

    public static final String TYPE_USER = "user";
    public static final String TYPE_SONG = "song";
    public static final String TYPE_ARTIST = "artist";

    @SerializedName("keyword")
    private String keyword;
    @SerializedName("type")
    private String type;

    /**
     * 获取搜索匹配的关键字
     * @return 关键字
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 获取匹配类型，user/song/artist
     *
     * @return 匹配类型
     */
    public String getType() {
        return type;
    }
}
