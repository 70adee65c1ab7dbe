/*
 * Gson-mapped instrument description with an id, name and icon, plus lists of fingering, special
 * and end details. It also holds a download progress value that can be set after parsing.
 * getEndSpecialDetail chooses one end detail by comparing a speed with 100.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class InstrumentConfig implements Serializable {
    private static final long serialVersionUID = 4213495910200752576L;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("fingering")
    private List<FingeringConfig> fingeringList;
    @SerializedName("special")
    private List<SpecialDetail> specialList;
    @SerializedName("end")
    private List<EndDetail> endList;
    /**
     * Has no SerializedName, so Gson maps it by the field name downloadProcess; setDownloadProcess
     * can change it afterwards.
     */
    private int downloadProcess;

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public List<EndDetail> getEndList() {
        return endList;
    }

    /**
     * A speed above 100 selects the first entry with id end_quick; a speed of 100 or less selects
     * the first with id end_slow, in list order. Example: speed 100 counts as slow and returns the
     * end_slow entry. Returns null when endList is null or empty, or when no entry has the wanted
     * id.
     */
    public EndDetail getEndSpecialDetail(int speed) {
        if (ValidationUtils.isEmptyCollection(endList)) {
            return null;
        }

        boolean fast = false;
        if (speed > 100) {
            fast = true;
        }
        for (EndDetail detail : endList) {
            if ("end_quick".equals(detail.getId()) && fast) {
                return detail;

            }
            if ("end_slow".equals(detail.getId()) && !fast) {
                return detail;
            }
        }

        return null;
    }

    public List<FingeringConfig> getFingeringList() {
        return fingeringList;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SpecialDetail> getSpecialList() {
        return specialList;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    @Override
    public String toString() {
        return "InstrumentConfig{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", fingeringList=" + fingeringList +
                ", specialList=" + specialList +
                ", endList=" + endList +
                ", downloadProcess=" + downloadProcess +
                '}';
    }
}
