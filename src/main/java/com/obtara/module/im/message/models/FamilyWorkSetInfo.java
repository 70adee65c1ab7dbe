/*
 * Carries one work set as a TopicMessage subtype read from JSON: its id, title, description, two
 * counts, a status and two nested lists, one of works and one of participating users. Each field
 * is filled from the Gson key named in its annotation, and this class adds no ORMLite annotations.
 * The counts are plain ints taken as given; nothing here checks them against the sizes of the
 * lists, which are null when their keys are absent.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;
import java.util.List;

public class FamilyWorkSetInfo extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("worksetid")
    private String worksetid;
    @SerializedName("worksettitle")
    private String worksettitle;
    @SerializedName("worksetdescription")
    private String worksetdescription;
    @SerializedName("worksetusercount")
    private int worksetusercount;
    @SerializedName("worksetworkcount")
    private int worksetworkcount;
    @SerializedName("worksetstatus")
    private int worksetstatus;
    /**
     * The key "worksetworklist" differs from the field name, so renaming the field leaves JSON
     * parsing unchanged as long as the annotation stays.
     */
    @SerializedName("worksetworklist")
    private List<FamilyWorkSetWorkInfo> workInfos;
    @SerializedName("worksetuserlist")
    private List<FamilyWorkSetUserInfo> userInfos;

    public List<FamilyWorkSetUserInfo> getUserInfos() {
        return userInfos;
    }

    public List<FamilyWorkSetWorkInfo> getWorkInfos() {
        return workInfos;
    }

    public String getWorksetdescription() {
        return worksetdescription;
    }

    public String getWorksetid() {
        return worksetid;
    }

    public int getWorksetstatus() {
        return worksetstatus;
    }

    public String getWorksettitle() {
        return worksettitle;
    }

    public int getWorksetusercount() {
        return worksetusercount;
    }

    public int getWorksetworkcount() {
        return worksetworkcount;
    }

    public void setUserInfos(List<FamilyWorkSetUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public void setWorkInfos(List<FamilyWorkSetWorkInfo> workInfos) {
        this.workInfos = workInfos;
    }

    public void setWorksetdescription(String worksetdescription) {
        this.worksetdescription = worksetdescription;
    }

    public void setWorksetid(String worksetid) {
        this.worksetid = worksetid;
    }

    public void setWorksetstatus(int worksetstatus) {
        this.worksetstatus = worksetstatus;
    }

    public void setWorksettitle(String worksettitle) {
        this.worksettitle = worksettitle;
    }

    public void setWorksetusercount(int worksetusercount) {
        this.worksetusercount = worksetusercount;
    }

    public void setWorksetworkcount(int worksetworkcount) {
        this.worksetworkcount = worksetworkcount;
    }
}
