/*
 * One user hit in the search results, filled by Gson from the JSON keys named in each
 * SerializedName. Some keys differ from the field names: "highlight" fills hightLight and
 * "userBase" fills userinfo. A fixed serialVersionUID pins the version used for Java
 * serialization.
 */
package com.obtara.module.claw.search.modle;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class SearchUserModle implements Serializable {
    private static final long serialVersionUID = 5643266417285868231L;
    @SerializedName("extra")
    public String extra;
    @SerializedName("fanNum")
    public int fanNum;
    @SerializedName("feedid")
    public String feedid;
    @SerializedName("highlight")
    public HighLight hightLight;
    @SerializedName("rank")
    public int rank;
    @SerializedName("relation")
    public int relation;
    @SerializedName("type")
    public String type;
    @SerializedName("userBase")
    public UserInfo userinfo;

    public class HighLight {
        @SerializedName("nickname")
        public List<String> nickname;
    }
}
