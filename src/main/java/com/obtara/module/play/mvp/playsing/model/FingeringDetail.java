/*
 * Describes one fingering variant with an id, a name and a list of speed-specific URLs. It picks
 * the URL whose speed best matches a requested speed. Two details are equal when their ids are
 * equal.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FingeringDetail implements Serializable {

    private static final long serialVersionUID = 7611962041664100943L;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("urls")
    private List<FingeringDetailUrl> urls;

    /**
     * Returns the entry with exactly this speed, or else the one with the smallest absolute speed
     * difference; on a tie the earlier entry wins because the comparison is strict. Example:
     * speeds [60, 90, 120] with speed 100 give differences 40, 10 and 20, so the 90 entry is
     * returned. urls needs at least one entry, since index starts at 0 and get(0) runs even when
     * the loop does not.
     */
    public FingeringDetailUrl getFingeringDetailUrl(int speed) {
        int temp = Integer.MAX_VALUE;
        int index = 0;
        for (int i = 0; i < urls.size(); i++) {
            int speedtemp = urls.get(i).getSpeed();
            if (speedtemp == speed) {
                index = i;
                break;
            } else {
                if (Math.abs(speed - speedtemp) < temp) {
                    temp = Math.abs(speed - speedtemp);
                    index = i;
                }
            }
        }
        return urls.get(index);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FingeringDetailUrl> getUrls() {
        return urls;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (FingeringDetail.class != obj.getClass()) {
            return false;
        }

        FingeringDetail detail = (FingeringDetail) obj;

        // Needs a non-null id on this object; name and urls play no part.
        return id.equals(detail.id);
    }
}
