/*
 * Server record for a special fingering set, with an id, a name, a type code and speed-specific
 * URL entries; getSpecialDetailUrl picks the entry that fits a requested speed.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Server data holding a list of {@link FingeringDetailUrl} entries, one per playing speed.
 */
public class SpecialDetail implements Serializable {

    private static final long serialVersionUID = -7727914980418312883L;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    @SerializedName("urls")
    private List<FingeringDetailUrl> urls;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<FingeringDetailUrl> getUrls() {
        return urls;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Returns the entry with the exact speed, or else the one whose speed is closest.
    public FingeringDetailUrl getSpecialDetailUrl(int speed) {
        // The search starts at the first entry. An empty urls list makes the final get(0) throw,
        // and a null list fails at size().
        int index = 0;

        // speedInterval begins at Integer.MAX_VALUE, so the first entry always becomes the
        // candidate; the strict less-than keeps the earlier entry when two gaps are equal.
        for (int i = 0, speedInterval = Integer.MAX_VALUE; i < urls.size(); i++) {
            int s = urls.get(i).getSpeed();
            if (s == speed) {
                index = i;
                break;
            }

            // For speed 90 and entry speeds 60, 100 and 120, the gaps are 30, 10 and 30, so index
            // ends at 1.
            int si = speed - s;
            if (Math.abs(si) < speedInterval) {
                index = i;
                speedInterval = Math.abs(si);
            }
        }

        return urls.get(index);
    }

}
