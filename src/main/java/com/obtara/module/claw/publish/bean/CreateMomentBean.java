/*
 * Serializable data holder with a list of photoids, a single preworkid and a list of
 * MomentUpinfoBean entries, each reached through plain getters and setters.
 */
package com.obtara.module.claw.publish.bean;

import java.io.Serializable;
import java.util.List;

public class CreateMomentBean implements Serializable {

    /**
     * The fixed serial version keeps earlier serialized instances readable after changes to the
     * class that stay compatible.
     */
    private static final long serialVersionUID = 4927261894330150327L;

    private List<String> photoids;
    private String preworkid;
    private List<MomentUpinfoBean> upinfos;

    public List<String> getPhotoids() {
        return photoids;
    }

    public String getPreworkid() {
        return preworkid;
    }

    public List<MomentUpinfoBean> getUpinfos() {
        return upinfos;
    }

    public void setPhotoids(List<String> photoids) {
        this.photoids = photoids;
    }

    public void setPreworkid(String preworkid) {
        this.preworkid = preworkid;
    }

    public void setUpinfos(List<MomentUpinfoBean> upinfos) {
        this.upinfos = upinfos;
    }
}
