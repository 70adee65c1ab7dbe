/*
 * A selectable video-filter option in the ReverbPitchItem item model, pairing a preview filter
 * type with a VideoFilterParam built from it. Equality and hash code depend only on the filter
 * type.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

import java.util.Objects;

public class MVFilterItem extends ReverbPitchItem {
    private PreviewFilterType filterType;
    private VideoFilterParam filterParam;

    public MVFilterItem(int bgResourceId, int tipResourceId, boolean isSelected, PreviewFilterType filterType) {
        this.bgResourceId = bgResourceId;
        this.tipResourceId = tipResourceId;
        this.isSelected = isSelected;
        this.filterType = filterType;
        // The parameter object is created once from the filter type and kept for getFilterParam.
        this.filterParam = new VideoFilterParam(filterType);
        // Every filter item is tagged with the PITCH type of its parent model.
        this.type = ReverbPitchType.PITCH;
    }

    public PreviewFilterType getFilterType() {
        return filterType;
    }

    public VideoFilterParam getFilterParam() {
        return filterParam;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (MVFilterItem.class != obj.getClass()) {
            // Only the exact class MVFilterItem matches, so a ReverbPitchItem of another class
            // never equals a filter item.
            return false;
        }

        MVFilterItem item = (MVFilterItem) obj;
        if (this.filterType != item.filterType) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterType);
    }
}
